/*
 * Decodes one exchange shop page into ItemModel. It reads the type, message, shop ID, shop type
 * and page index, then a byte count of ItemExChangeInfoBody entries, each parsed by DealData. Last
 * come the current page and page count, before the scene listener is notified.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.ItemExChangeInfoBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseItemExChangeShop extends ResponseCommand{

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
			ItemModel.getInstance().shopID = dataInput.readUTF();
			ItemModel.getInstance().shopType = dataInput.readByte();
			ItemModel.getInstance().pageIndex = dataInput.readByte();
			// Cleared first, so a count of zero or below leaves null rather than the previous
			// page's entries.
			ItemModel.getInstance().itemExChangeInfoBody = null;
			byte num = dataInput.readByte();
			if (num > 0) {
				ItemModel.getInstance().itemExChangeInfoBody = new ItemExChangeInfoBody[num];
				for (int i = 0; i < num; i++) {
					ItemModel.getInstance().itemExChangeInfoBody[i] = new ItemExChangeInfoBody();
					ItemModel.getInstance().itemExChangeInfoBody[i]
							.DealData(dataInput);
				}
			}
			// These bytes follow the entry list in the stream, so they must be read after every
			// entry.
			ItemModel.getInstance().currPage = dataInput.readByte();
			ItemModel.getInstance().pageCount = dataInput.readByte();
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
