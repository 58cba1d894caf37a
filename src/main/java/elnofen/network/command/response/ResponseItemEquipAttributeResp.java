/*
 * Decodes a suit view reply into ItemModel. It reads the view type byte, a UTF info string, the
 * suit type and suit level bytes, and then a byte count of SynAttriButeBody records parsed from
 * the same stream. The scene listener is notified last.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynAttriButeBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseItemEquipAttributeResp extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int commandID, byte[] data)
			throws Exception {
		ByteArrayInputStream byteInput = null;
		DataInputStream dataInput = null;
		try {
			byteInput = new ByteArrayInputStream(data);
			dataInput = new DataInputStream(byteInput);
			ItemModel.getInstance().suitViewType = dataInput.readByte();
			ItemModel.getInstance().suitViewInfo = dataInput.readUTF();
			ItemModel.getInstance().suitTypeResp = dataInput.readByte();
			ItemModel.getInstance().suitLevel = dataInput.readByte();
			// Cleared before the count is read, so zero or a negative byte leaves null. A count of
			// 3 builds three records, read back to back.
			ItemModel.getInstance().SynAttriButeSuitViewBody = null;
			byte num = dataInput.readByte();
			if (num > 0) {
				ItemModel.getInstance().SynAttriButeSuitViewBody = new SynAttriButeBody[num];
				for (int i = 0; i < num; i++) {
					ItemModel.getInstance().SynAttriButeSuitViewBody[i] = new SynAttriButeBody();
					ItemModel.getInstance().SynAttriButeSuitViewBody[i]
							.DealSynAttriButeBody(dataInput);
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
