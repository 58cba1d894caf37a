/*
 * Decodes an activity question reply into SceneModel and then notifies the scene listener. The
 * reply holds type and info, an isOver byte, a four-byte question id, and two strings for the
 * title and options.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseActivityHandlerResp extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmd_id, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream recv_bin_input = null;
		DataInputStream recv_dis = null;
		try {
			recv_bin_input = new ByteArrayInputStream(recvbytes);
			recv_dis = new DataInputStream(recv_bin_input);
			SceneModel.getInstance().type = recv_dis.readByte();
			SceneModel.getInstance().info = recv_dis.readUTF();
			// isOver is stored as the raw byte. This method does not check its value, and the
			// question fields after it are read whether or not it is set.
			SceneModel.getInstance().isOver = recv_dis.readByte();
			SceneModel.getInstance().questionId = recv_dis.readInt();
			SceneModel.getInstance().title = recv_dis.readUTF();
			SceneModel.getInstance().options = recv_dis.readUTF();
			
			// Called with the same cmd_id that was passed in, after every field is in place.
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
