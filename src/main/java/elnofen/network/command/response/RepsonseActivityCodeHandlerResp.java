/*
 * Decodes a server reply into the shared SceneModel singleton and then notifies the scene listener
 * with the command id. The fields are read in this fixed wire order: one signed byte, a
 * length-prefixed string, a four-byte int, and two more strings.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class RepsonseActivityCodeHandlerResp extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmd_id, byte[] recvbytes) throws Exception {
		ByteArrayInputStream recv_bin_input = null;
		DataInputStream recv_dis = null;
		try {
			recv_bin_input = new ByteArrayInputStream(recvbytes);
			recv_dis = new DataInputStream(recv_bin_input);
			SceneModel.getInstance().codeType = recv_dis.readByte();
			SceneModel.getInstance().codeStrInfo = recv_dis.readUTF();
			SceneModel.getInstance().codeId = recv_dis.readInt();
			SceneModel.getInstance().codeName = recv_dis.readUTF();
			SceneModel.getInstance().codeDes = recv_dis.readUTF();
			
			// Notification happens only after all five fields are stored. A buffer that is too
			// short throws EOFException earlier, so the listener is skipped, while the fields
			// already read keep their new values.
			SceneModel.getInstance().callSceneListener(cmd_id);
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
