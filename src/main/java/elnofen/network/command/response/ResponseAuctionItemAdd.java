/*
 * Parses the response to putting an item up for auction into AuctionModel: a result byte, a UTF
 * message and a four-byte big-endian int. It then fires the model's scene listener.
 */
package elnofen.network.command.response;

import elnofen.model.AuctionModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 上架拍卖响应包
 * @see AuctionModel
 */
public class ResponseAuctionItemAdd extends ResponseCommand {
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
			AuctionModel.getInstance().SMY = in.readInt();
			// Listeners are notified only after all three fields were read. A failed read skips
			// this call but leaves the earlier fields updated.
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
