/*
 * Builds the body of command 2303 from a type byte, a flag byte and a target role ID, written in
 * the same order the constructor receives them.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestFactionControl extends RequestCommand {

	byte type = -1;
	byte flag = -1;
	int destRoleId = -1;

	public RequestFactionControl(byte _type, byte _flag, int _destRoleId) {
		requestCommandID = 2303;
		this.type = _type;
		this.flag = _flag;
		this.destRoleId = _destRoleId;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytesOut = null;
		DataOutputStream dataOut = null;
		try {
			bytesOut = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(bytesOut);
			dataOut.writeByte(type);
			dataOut.writeByte(flag);
			// The body is fixed at 1+1+4 = 6 bytes; type 2, flag 0 and role 300 encode as 02 00 00
			// 00 01 2C.
			dataOut.writeInt(destRoleId);
			getCmdData = bytesOut.toByteArray();
		} catch (Exception ex) {
			// As in the other requests, an error is printed and the method returns null.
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
