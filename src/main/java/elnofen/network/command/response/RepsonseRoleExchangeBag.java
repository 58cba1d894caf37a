/*
 * Decodes a reply into RoleModel: a label byte, a message string, and two big-endian four-byte
 * ints stored in smy and gmy. It then calls the listener with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class RepsonseRoleExchangeBag extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	public RepsonseRoleExchangeBag() {
		super();
	}

	@Override
	public void DealResponseCommand(int cmd_id, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream recv_bin_input = null;
		DataInputStream recv_dis = null;

		try {
			recv_bin_input = new ByteArrayInputStream(recvbytes);
			recv_dis = new DataInputStream(recv_bin_input);

			RoleModel.getInstance().labelType = recv_dis.readByte();
			RoleModel.getInstance().labelInfo = recv_dis.readUTF();
			// Each readInt needs four bytes. A shorter tail throws EOFException, which leaves the
			// earlier fields updated and skips the listener.
			RoleModel.getInstance().smy = recv_dis.readInt();
			RoleModel.getInstance().gmy = recv_dis.readInt();
			RoleModel.getInstance().callSceneListener(cmd_id);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing a ByteArrayInputStream has no effect, so the order of these two closes does
			// not matter.
			if (recv_bin_input != null) {
				recv_bin_input.close();
			}
			if (recv_dis != null) {
				recv_dis.close();
			}
		}
	}

}
