/*
 * Handles the auction notice response, whose body carries only a result byte. It stores that byte
 * as AuctionModel.type and notifies the model's scene listener.
 */
package elnofen.network.command.response;

import elnofen.model.AuctionModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 拍卖提示信息响应包
 * @see AuctionModel
 */
public class ResponseAuctionRes extends ResponseCommand {
	private static final long serialVersionUID = 1L;
	@Override
	public void DealResponseCommand(int iCmdId, byte[] bodyData) throws Exception {
		ByteArrayInputStream inBytes = null;
		DataInputStream in = null;
		try {
			inBytes = new ByteArrayInputStream(bodyData);
			in = new DataInputStream(inBytes);
			AuctionModel.getInstance().type = in.readByte();
	
			// An empty body makes readByte throw EOFException, which is printed, and then no
			// listener is called.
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
