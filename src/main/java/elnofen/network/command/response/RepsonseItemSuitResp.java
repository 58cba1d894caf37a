/*
 * Reads a suit reply into the ItemModel singleton and then notifies the scene listener for the
 * command id. The reply holds a type byte, a display string and a four-byte role id.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class RepsonseItemSuitResp extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmd_id, byte[] recvbytes) throws Exception {
		ByteArrayInputStream recv_bin_input = null;
		DataInputStream recv_dis = null;
		try {
			recv_bin_input = new ByteArrayInputStream(recvbytes);
			recv_dis = new DataInputStream(recv_bin_input);
			ItemModel.getInstance().suitType = recv_dis.readByte();
			ItemModel.getInstance().suitViewInfo = recv_dis.readUTF();
			ItemModel.getInstance().suitRoleID = recv_dis.readInt();
			// Reached only when all three reads succeed. Any decode error is printed and
			// swallowed, so callers see neither an exception nor a notification.
			ItemModel.getInstance().callSceneListener(cmd_id);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (recv_bin_input != null) {
				recv_bin_input.close();
			}
			if (recv_dis != null) {
				recv_dis.close();
			}
		}
	}

}
