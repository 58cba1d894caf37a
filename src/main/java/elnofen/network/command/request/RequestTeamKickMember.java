package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 2205. Kicks a member from the team.
 */
public class RequestTeamKickMember extends RequestCommand {
	int destRoleID = 0;
	String strCause = null;

	public RequestTeamKickMember(int _destRoleID, String _strCause) {
		requestCommandID = 2205;
		destRoleID = _destRoleID;
		strCause = _strCause;
	}

	/**
	 * The body is destRoleID as a 4-byte int, strCause as UTF, in this order. A null string makes
	 * this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeInt(destRoleID);
			data.writeUTF(strCause);
			getCmdData = bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
			if (bytes != null) {
				bytes.close();
			}
		}
		return getCmdData;
	}
}
