/*
 * Reads a level-up notice into the SceneModel singleton, in this order: an int role id, an int
 * level and a UTF message, then calls its callSceneListener with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

//角色升级返回命令

public class ResponseRoleLevelUp extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int CMDID, byte[] body) throws Exception {

		ByteArrayInputStream btis = null;
		DataInputStream dis = null;

		try {
			btis = new ByteArrayInputStream(body);
			dis = new DataInputStream(btis);

			SceneModel.getInstance().up_RoleID = dis.readInt();
			SceneModel.getInstance().up_RoleLevel = dis.readInt();
			SceneModel.getInstance().up_RoleInfo = dis.readUTF();

			// Reached only when all three reads succeed; a short body throws, and the exception is
			// printed instead.
			SceneModel.getInstance().callSceneListener(CMDID);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {

			if (btis != null) {
				btis.close();
			}

			if (dis != null) {
				dis.close();
			}

		}

	}

}
