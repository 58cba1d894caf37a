/*
 * Builds request 2307, whose body is always six bytes: type, then authType, then destRoleId as a
 * 4-byte big-endian int.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestFactionModifyMbLevel extends RequestCommand {
	byte type = 0;
	byte authType = 0;
	int destRoleId = 0;

	public RequestFactionModifyMbLevel(byte _type, byte _authType, int _destRoleId) {
		this.requestCommandID = 2307;
		this.type = _type;
		this.authType = _authType;
		this.destRoleId = _destRoleId;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeByte(this.type);
			data.writeByte(this.authType);
			// Example: type 1, authType 2 and role 5 give 01 02 00 00 00 05. The fields carry no
			// tags, so changing the order of these writes changes the byte layout.
			data.writeInt(this.destRoleId);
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
