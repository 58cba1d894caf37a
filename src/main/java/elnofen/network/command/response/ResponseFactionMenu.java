/*
 * Decodes a faction menu reply into FactionModel: a signed byte item count, that many item bytes,
 * then five UTF titles, and finally calls the model's scene listener with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.FactionModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseFactionMenu extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try {
			bis = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bis);
			FactionModel.getInstance().menuNum = dis.readByte();
			int num = FactionModel.getInstance().menuNum;
			int i;
			if (num > 0) {
				FactionModel.getInstance().menuItem = new byte[num];
				for (i = 0; i < num; i++) {
					FactionModel.getInstance().menuItem[i] = dis.readByte();
				}
				// Titles are read only when the count is positive; strTitle must already hold at
				// least five slots, or the write fails and the listener is skipped.
				for (i = 0; i < 5; i++) {
					FactionModel.getInstance().strTitle[i] = dis.readUTF();
				}
			}

			FactionModel.getInstance().callSceneListener(cmdID);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (bis != null) {
				bis.close();
			}
			if (dis != null) {
				dis.close();
			}
		}

	}
}
