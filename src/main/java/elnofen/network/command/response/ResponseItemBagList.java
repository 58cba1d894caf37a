/*
 * Decodes the item bag list reply into the shared ItemModel singleton, then notifies its scene
 * listener with the command ID. The stream holds, in order, a type byte, an int item count, the
 * maxLine and maxRow bytes, and then one ItemBagListBody per item, each reading its own fields.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.ItemBagListBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;

public class ResponseItemBagList extends ResponseCommand {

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
			int num = dataInput.readInt();
			ItemModel.getInstance().maxLine = dataInput.readByte();
			ItemModel.getInstance().maxRow = dataInput.readByte();
			ItemModel.getInstance().itemNum = (short) num;
			// Cleared first, so a count of zero or below leaves null rather than the previous
			// list.
			ItemModel.getInstance().itemBagListBody = null;
			if (num > 0) {
				// A count larger than the bytes left throws before the array is allocated. The
				// catch below prints it, and the listener is not called.
				if (num > dataInput.available()) {
					throw new EOFException("item count " + num
							+ " exceeds remaining data");
				}
				ItemModel.getInstance().itemBagListBody = new ItemBagListBody[num];
				for (int i = 0; i < num; i++) {
					ItemModel.getInstance().itemBagListBody[i] = new ItemBagListBody();
					ItemModel.getInstance().itemBagListBody[i]
							.DealItemBagListBody(dataInput);
				}
			}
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
