/*
 * Decodes the role list reply into parallel arrays on the RoleModel singleton, one slot per role,
 * and then calls callSceneListener with the command id. A type byte and a UTF message come first,
 * then a count byte, then for each role an int id, UTF name, int level, UTF avatar, type byte and
 * sex byte.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 角色列表返回命令
 * */

public class ResponseRoleList extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int CMDID, byte[] body) throws Exception {

		ByteArrayInputStream btis = null;
		DataInputStream dis = null;

		try {
			btis = new ByteArrayInputStream(body);
			dis = new DataInputStream(btis);

			RoleModel.getInstance().role_InfoType = dis.readByte();
			RoleModel.getInstance().role_Info = dis.readUTF();

			// The count is a signed byte, so values above 127 read as negative. Those, like zero,
			// skip the block below and leave the six arrays as they were.
			RoleModel.getInstance().role_Num = dis.readByte();

			int num = RoleModel.getInstance().role_Num;

			if (num > 0) {
				RoleModel.getInstance().role_ID = new int[num];
				RoleModel.getInstance().role_Name = new String[num];

				RoleModel.getInstance().role_Level = new int[num];
				RoleModel.getInstance().role_Avatar = new String[num];

				RoleModel.getInstance().role_Type = new byte[num];
				RoleModel.getInstance().role_Sex = new byte[num];

				// Index n refers to the same role in all six arrays.
				for (int n = 0; n < num; n++) {

					RoleModel.getInstance().role_ID[n] = dis.readInt();
					RoleModel.getInstance().role_Name[n] = dis.readUTF();

					RoleModel.getInstance().role_Level[n] = dis.readInt();
					RoleModel.getInstance().role_Avatar[n] = dis.readUTF();

					RoleModel.getInstance().role_Type[n] = dis.readByte();
					RoleModel.getInstance().role_Sex[n] = dis.readByte();

				}
			}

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
