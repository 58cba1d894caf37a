/*
 * Decodes a transfer-ok reply by storing its leading type byte in the ItemModel singleton and then
 * notifying scene listeners with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseTranUserTransferOk extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int commandID, byte[] bytes)
			throws Exception {

		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream in = null;
		try {
			byteArrayInputStream = new ByteArrayInputStream(bytes);
			in = new DataInputStream(byteArrayInputStream);
			
			// An empty payload throws EOFException here, which is caught and printed, so listeners
			// are not called.
			ItemModel.getInstance().type = in.readByte();
			ItemModel.getInstance().callSceneListener(commandID);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (byteArrayInputStream != null)
				byteArrayInputStream.close();
			if (in != null)
				in.close();
		}
	}
}
