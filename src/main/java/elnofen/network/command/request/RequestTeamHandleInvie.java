package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 2203. Answers a team invitation.
 */
public class RequestTeamHandleInvie extends RequestCommand {
	byte type = 0;
	int destRoleID = 0;

	public RequestTeamHandleInvie(byte _type, int _destRoleID) {
		requestCommandID = 2203;
		type = _type;
		destRoleID = _destRoleID;
	}

	/**
	 * The body is type as one byte, destRoleID as a 4-byte int, in this order. A null string makes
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
			data.writeByte(type);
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
