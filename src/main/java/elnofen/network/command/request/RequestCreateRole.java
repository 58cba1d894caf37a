/*
 * Serializes a role-creation request body for command ID 1202. The constructor stores the account
 * and role fields, and CreatBodyPack writes them in a fixed order with DataOutputStream. The
 * receiver must read them in that same order and with the same types.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestCreateRole extends RequestCommand {

	String strBatch = null;
	String userName;
	String sroleName;
	byte sroleSex;
	byte sroleType;
	byte userType;
	int commandID;

	public RequestCreateRole(String _userName, String _roleName, byte _roleSex,
			byte _roleType, byte _userType, String _strBatch) {
		requestCommandID = 1202;
		userName = _userName;
		sroleName = _roleName;
		sroleSex = _roleSex;
		sroleType = _roleType;
		userType = _userType;
		this.strBatch = _strBatch;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytesOut = null;
		DataOutputStream dataOut = null;
		try {
			bytesOut = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(bytesOut);
			// Each writeUTF emits a two-byte big-endian length followed by modified UTF-8 bytes.
			// With "ab", "cd", the three bytes and batch "x", the body is 4+4+3+3 = 14 bytes.
			dataOut.writeUTF(userName);
			dataOut.writeUTF(sroleName);
			dataOut.writeByte(sroleSex);
			dataOut.writeByte(sroleType);
			dataOut.writeByte(userType);
			dataOut.writeUTF(this.strBatch);

			getCmdData = bytesOut.toByteArray();
		} catch (Exception ex) {
			// Any write failure, including a null string, is only printed here, so the method then
			// returns null rather than throwing.
			ex.printStackTrace();
		} finally {
			if (dataOut != null) {
				dataOut.close();
			}
			if (bytesOut != null) {
				bytesOut.close();
			}
		}
		return getCmdData;
	}

}
