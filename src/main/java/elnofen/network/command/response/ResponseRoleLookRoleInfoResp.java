/*
 * Decodes the reply describing one inspected role. A type byte and a UTF message go onto the
 * RoleModel singleton, and a new RoleInfoBody stored there reads the rest of the body, before
 * callSceneListener runs with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.RoleInfoBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

//角色角色详细信息返回命令

public class ResponseRoleLookRoleInfoResp extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int CMDID, byte[] body) throws Exception {

		ByteArrayInputStream btis = null;
		DataInputStream dis = null;

		try {
			btis = new ByteArrayInputStream(body);
			dis = new DataInputStream(btis);

			RoleModel.getInstance().look_Type = dis.readByte();
			RoleModel.getInstance().look_Info = dis.readUTF();

			RoleModel.getInstance().lookRoleInfoBody = null;
			// A fresh body for each reply, so fields from an earlier lookup never carry over.
			RoleModel.getInstance().lookRoleInfoBody = new RoleInfoBody();
			RoleModel.getInstance().lookRoleInfoBody.DealBodyData(dis);

			RoleModel.getInstance().callSceneListener(CMDID);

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
