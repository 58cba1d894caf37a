/*
 * Reads a refine result made of a type byte, a UTF message and an int stored in smy, in that
 * order, then notifies the ItemModel scene listener.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseItemEquipRefine extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int commandID, byte[] data)
			throws Exception {
		ByteArrayInputStream byteInput = null;
		DataInputStream dataInput = null;
		try {
			byteInput = new ByteArrayInputStream(data);
			dataInput = new DataInputStream(byteInput);
			ItemModel.getInstance().type = dataInput.readByte();
			ItemModel.getInstance().strInfo = dataInput.readUTF();
			ItemModel.getInstance().smy = dataInput.readInt();
			// Not reached when the data is short: DataInputStream throws EOFException, which is
			// caught and printed.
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
