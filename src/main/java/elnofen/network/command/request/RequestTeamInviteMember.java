package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 2202. Invites a role to the team.
 */
public class RequestTeamInviteMember extends RequestCommand {
	int destRoleID = 0;

	public RequestTeamInviteMember(int _destRoleID) {
		requestCommandID = 2202;
		destRoleID = _destRoleID;
	}

	/**
	 * The body is destRoleID as a 4-byte int, in this order. A null string makes this return null.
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
