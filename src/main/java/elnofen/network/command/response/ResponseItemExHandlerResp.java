/*
 * Decodes a reply into ItemModel, then notifies the scene listener. The reply carries a type byte,
 * a UTF string stored in strongInfo, and a byte count of SynAttriButeBody records.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynAttriButeBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseItemExHandlerResp extends ResponseCommand {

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
			ItemModel.getInstance().strongInfo = dataInput.readUTF();
			// itemPropInfo is also filled by the item-use reply. Clearing it here means a count of
			// zero or below leaves null instead of that reply's records.
			ItemModel.getInstance().itemPropInfo = null;
			byte num = dataInput.readByte();
			if (num > 0) {
				ItemModel.getInstance().itemPropInfo = new SynAttriButeBody[num];
				for (int i = 0; i < num; i++) {
					ItemModel.getInstance().itemPropInfo[i] = new SynAttriButeBody();
					ItemModel.getInstance().itemPropInfo[i]
							.DealSynAttriButeBody(dataInput);
				}
			}
			// Runs only after all records parse; a failure is printed and the listener is skipped.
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
