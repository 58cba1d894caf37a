/*
 * Reads an item ID as a UTF string and an int CD type into ItemModel, then notifies the scene
 * listener with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseItemCDTypeResp extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int commandID, byte[] data)
			throws Exception {
		ByteArrayInputStream byteInput = null;
		DataInputStream dataInput = null;
		try {
			byteInput = new ByteArrayInputStream(data);
			dataInput = new DataInputStream(byteInput);
			ItemModel.getInstance().itemId = dataInput.readUTF();
			ItemModel.getInstance().cdType = dataInput.readInt();
			// Skipped if a read fails, because the exception is only printed; itemId may already
			// hold the new value.
			ItemModel.getInstance().callSceneListener(commandID);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (byteInput != null) {
				byteInput.close();
			}
			if (dataInput != null) {
				dataInput.close();
			}
		}
	}

}
