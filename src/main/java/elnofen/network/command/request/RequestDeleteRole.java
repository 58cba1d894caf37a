/*
 * Builds the body of a role-deletion request, command ID 1206, from a role ID and a confirm byte
 * written in that order.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestDeleteRole extends RequestCommand {

	int roleID = -1;
	byte confirm = -1;

	public RequestDeleteRole(int _roleID, byte _confirm) {
		requestCommandID = 1206;
		roleID = _roleID;
		confirm = _confirm;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytesOut = null;
		DataOutputStream dataOut = null;
		try {
			bytesOut = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(bytesOut);
			// A big-endian int followed by one byte gives a fixed 5-byte body; role 7 with confirm
			// 1 encodes as 00 00 00 07 01.
			dataOut.writeInt(roleID);
			dataOut.writeByte(confirm);

			getCmdData = bytesOut.toByteArray();
		} catch (Exception ex) {
			// On failure the exception is printed and null is returned.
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
