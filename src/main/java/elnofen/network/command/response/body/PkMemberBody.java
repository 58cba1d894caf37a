/*
 * Reads one PK member entry as info string, int role id and role name; role id stays -1 and the
 * strings stay null if reading fails first.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class PkMemberBody {

	public PkMemberBody() {
	}

	// 处理数据
	public void DealMemberData(DataInputStream dis) {
		try {
			strInfo = dis.readUTF();
			roleID = dis.readInt();
			roleName = dis.readUTF();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String strInfo = null;
	public int roleID = -1;
	public String roleName = null;
}
