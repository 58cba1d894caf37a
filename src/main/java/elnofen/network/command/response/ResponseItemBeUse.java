/*
 * Decodes an item-use reply into ItemModel and then notifies the scene listener. The fields are,
 * in order: a result type byte, a UTF message, the item type, the used item ID, an effect string,
 * the CD type and seconds, and a property count byte. That many SynAttriButeBody records follow.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynAttriButeBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseItemBeUse extends ResponseCommand {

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
			ItemModel.getInstance().itemType = dataInput.readByte();
			ItemModel.getInstance().usedItemID = dataInput.readUTF();
			ItemModel.getInstance().effectAvt = dataInput.readUTF();
			ItemModel.getInstance().cdType = dataInput.readInt();
			ItemModel.getInstance().cdSeconds = dataInput.readInt();
			ItemModel.getInstance().propNum = dataInput.readByte();
			byte num = ItemModel.getInstance().propNum;
			// Reset before the count check, so a count of zero or a negative byte leaves null. For
			// example, 0x80 reads as -128.
			ItemModel.getInstance().itemPropInfo = null;
			if (num > 0) {
				ItemModel.getInstance().itemPropInfo = new SynAttriButeBody[num];
				for (int i = 0; i < num; i++) {
					ItemModel.getInstance().itemPropInfo[i] = new SynAttriButeBody();
					ItemModel.getInstance().itemPropInfo[i]
							.DealSynAttriButeBody(dataInput);
				}
			}
			// Reached only when every field parses. On an exception, fields already read keep
			// their new values and no listener runs.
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
