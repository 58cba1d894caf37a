/*
 * Reads a logout reply into the RoleModel singleton: a type byte, then two UTF strings for the
 * message and the daily task text. It then calls its callSceneListener with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

//角色登出返回命令

public class ResponseRoleLogout extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int CMDID, byte[] body) throws Exception {

		ByteArrayInputStream btis = null;
		DataInputStream dis = null;

		try {
			btis = new ByteArrayInputStream(body);
			dis = new DataInputStream(btis);

			RoleModel.getInstance().roleLogout_Type = dis.readByte();
			RoleModel.getInstance().roleLogout_Info = dis.readUTF();
			RoleModel.getInstance().roleLogout_DayTask = dis.readUTF();

			// Skipped if any read fails; the exception is printed, and the streams are still
			// closed in finally.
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
