/*
 * Builds request 2310 from a type byte and two strings, written as the byte, then state, then
 * strMsg, each string with a writeUTF length prefix.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestFactionQuery extends RequestCommand {
	byte type = 0;
	String state = null;
	String strMsg = null;

	public RequestFactionQuery(byte _type, String _state, String _strMsg) {
		this.requestCommandID = 2310;
		this.type = _type;
		this.state = _state;
		this.strMsg = _strMsg;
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
			data.writeUTF(this.state);
			// Both strings must be non-null and encode to at most 65535 bytes. Otherwise writeUTF
			// throws, the catch prints the exception and null is returned.
			data.writeUTF(this.strMsg);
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
