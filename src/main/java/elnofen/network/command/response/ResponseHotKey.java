/*
 * Decodes a hot key reply into ItemModel: a type byte and an info string, then a byte count of
 * HotKeyBody entries, each read from the same stream, then calls the model's scene listener with
 * the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.HotKeyBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseHotKey extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try {
			bis = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bis);

			ItemModel.getInstance().type = dis.readByte();
			ItemModel.getInstance().strInfo = dis.readUTF();
			// Cleared before the count is read, so a zero or negative count, or a failure while
			// reading the count, leaves hkeyBody null rather than stale.
			ItemModel.getInstance().hkeyBody = null;

			byte num = dis.readByte();
			if (num > 0) {
				ItemModel.getInstance().hkeyBody = new HotKeyBody[num];
				for (int i = 0; i < num; i++) {
					ItemModel.getInstance().hkeyBody[i] = new HotKeyBody();
					ItemModel.getInstance().hkeyBody[i].DealHotKey(dis);
				}
			}
			ItemModel.getInstance().callSceneListener(cmdID);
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
