/*
 * Parses the auction bid response body into the shared AuctionModel singleton and then notifies
 * its scene listener with the command id. The fields are read in a fixed order from one
 * DataInputStream, so this order must match the byte layout of the body.
 */
package elnofen.network.command.response;

import elnofen.model.AuctionModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynAttriButeBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 拍卖竞拍响应包
 * @see AuctionModel
 */
public class ResponseAuctionBuction extends ResponseCommand {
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
			// An attribute body that already exists is reused rather than replaced. Its parser
			// reads the bytes that follow the type byte and the UTF string.
			if (AuctionModel.getInstance().synAttriButeBody == null)
				AuctionModel.getInstance().synAttriButeBody = new SynAttriButeBody();
			AuctionModel.getInstance().synAttriButeBody.DealSynAttriButeBody(in);
	
			// This line runs only when every read succeeded. On a short or malformed body, the
			// exception is printed and no listener is called. Fields assigned before the failure
			// keep their new values.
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
