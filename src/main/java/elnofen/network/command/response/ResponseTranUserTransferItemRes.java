/*
 * Decodes a transfer-item reply into the shared ItemModel singleton, reading a type byte, a role
 * ID int and an info string in that order, and then notifies scene listeners with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseTranUserTransferItemRes extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int commandID, byte[] bytes)
			throws Exception {

		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream in = null;
		try {
			byteArrayInputStream = new ByteArrayInputStream(bytes);
			in = new DataInputStream(byteArrayInputStream);
			
			// Reads must follow the payload's byte order; a short payload throws EOFException,
			// which skips the listener call and leaves earlier fields updated.
			ItemModel.getInstance().type = in.readByte();
			ItemModel.getInstance().roleID = in.readInt();
			ItemModel.getInstance().strInfo = in.readUTF();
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
