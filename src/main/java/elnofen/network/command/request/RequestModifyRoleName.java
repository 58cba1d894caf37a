package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1209. Role rename; answered by 61209.
 */
public class RequestModifyRoleName extends RequestCommand {
	int roleID = 0;
	String roleName = null;

	public RequestModifyRoleName(int _roleID, String _roleName) {
		requestCommandID = 1209;
		roleID = _roleID;
		roleName = _roleName;
	}

	/**
	 * The body is roleID as a 4-byte int, roleName as UTF, in this order. A null string makes this
	 * return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeInt(roleID);
			data.writeUTF(roleName);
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
