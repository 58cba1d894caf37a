/*
 * Parses an auction query result into AuctionModel: a result byte, a UTF message, a byte count of
 * auction records, each record, then the current page and page count. It then notifies the model's
 * scene listener.
 */
package elnofen.network.command.response;

import elnofen.model.AuctionModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.AuctionInfoBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 拍卖查询响应包
 * @see AuctionModel
 */
public class ResponseAuctionQuery extends ResponseCommand {
	private static final long serialVersionUID = 1L;
	@Override
	public void DealResponseCommand(int iCmdId, byte[] bodyData) throws Exception {
		ByteArrayInputStream inBytes = null;
		DataInputStream in = null;
		try {
			inBytes = new ByteArrayInputStream(bodyData);
			in = new DataInputStream(inBytes);
			AuctionModel.getInstance().type = in.readByte();
			AuctionModel.getInstance().info = in.readUTF();
	
			// The list is cleared first, so a result with no records does not leave the previous
			// query's records in the model.
			AuctionModel.getInstance().auctionInfoBody = null;
			// The count is a signed byte, so only counts 1 to 127 allocate an array, and zero or a
			// negative value leaves auctionInfoBody null. For example, nSize 3 creates three
			// bodies, each parsing its own record in turn from the same stream.
			byte nSize = in.readByte();
			if (nSize > 0) {
				AuctionModel.getInstance().auctionInfoBody = new AuctionInfoBody[nSize];
				for (int i = 0; i < nSize; i++) {
					AuctionModel.getInstance().auctionInfoBody[i] = new AuctionInfoBody();
					AuctionModel.getInstance().auctionInfoBody[i].DealAuctionInfo(in);
				}
			}
			// The page numbers follow the last record. They line up only if each record parser
			// consumes exactly its own bytes.
			AuctionModel.getInstance().curPageNum = in.readInt();
			AuctionModel.getInstance().pageNum = in.readInt();
	
			AuctionModel.getInstance().callSceneListener(iCmdId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inBytes != null)
				inBytes.close();
			if (in != null)
				in.close();
		}
	}
}
