/*
 * Decodes a rest-state reply into the shared SceneModel: a signed type byte, then a
 * length-prefixed UTF message, after which scene listeners receive the command id.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

// 角色状态改变应答
public class ResponseRoleRestResp extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmd_id, byte[] data) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			SceneModel.getInstance().rest_type = dis.readByte();
			SceneModel.getInstance().rest_info = dis.readUTF();
			// Reached only when both reads succeed; a truncated payload ends in the catch with
			// rest_type already overwritten and no listener call.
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
