/*
 * Decodes a rest-state change for a given role: a four-byte big-endian role id, a type byte and a
 * UTF message go into SceneModel before listeners are called, sharing rest_type and rest_info with
 * ResponseRoleRestResp.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

// 角色状态切换通知
public class ResponseRoleRestTran extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmd_id, byte[] data) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			SceneModel.getInstance().rest_roleId = dis.readInt();
			SceneModel.getInstance().rest_type = dis.readByte();
			SceneModel.getInstance().rest_info = dis.readUTF();
			// A failed read skips this call, but any fields read before the failure keep their new
			// values.
			SceneModel.getInstance().callSceneListener(cmd_id);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bais != null)
				bais.close();
			if (dis != null)
				dis.close();
		}
	}
}
