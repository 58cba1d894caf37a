/*
 * Builds the body of a role-entry request, command ID 1203. The role ID goes out as a four-byte
 * big-endian int, followed by the login code as a length-prefixed modified UTF-8 string.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestEnterRole extends RequestCommand {

	int rqeRoleID;
	String strLogincode = null;

	public RequestEnterRole(int _rqeRoleID, String _strLogincode) {
		requestCommandID = 1203;
		rqeRoleID = _rqeRoleID;
		strLogincode = _strLogincode;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytesOut = null;
		DataOutputStream dataOut = null;
		try {
			bytesOut = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(bytesOut);
			dataOut.writeInt(rqeRoleID);
			// writeUTF throws on a null code or on one whose encoding exceeds 65535 bytes; that is
			// caught below, so CreatBodyPack returns null. A four-character ASCII code gives a
			// 4+2+4 = 10-byte body.
			dataOut.writeUTF(strLogincode);
			getCmdData = bytesOut.toByteArray();
		} catch (Exception ex) {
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
