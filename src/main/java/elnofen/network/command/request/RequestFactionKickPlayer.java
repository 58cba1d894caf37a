/*
 * Builds the body of request 2304 for one role ID. The constructor stores the ID, and
 * CreatBodyPack writes it as a single 4-byte big-endian int. If writing throws, the exception is
 * printed and the method returns null instead of bytes.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestFactionKickPlayer extends RequestCommand {
	int destRoleID = 0;

	public RequestFactionKickPlayer(int _destRoleID) {
		this.requestCommandID = 2304;
		this.destRoleID = _destRoleID;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			// Example: role ID 258 becomes the four bytes 00 00 01 02.
			data.writeInt(this.destRoleID);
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
