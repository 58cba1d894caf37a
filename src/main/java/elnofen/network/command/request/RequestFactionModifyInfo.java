/*
 * Builds request 2305 from a type byte and a text string. The body is the byte followed by the
 * string in writeUTF form.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestFactionModifyInfo extends RequestCommand {
	byte type = 0;
	String info = null;

	public RequestFactionModifyInfo(byte _type, String _info) {
		this.requestCommandID = 2305;
		this.type = _type;
		this.info = _info;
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
			// writeUTF puts a 2-byte length before the text, so type 1 with "ab" gives 01 00 02 61
			// 62. A null info throws inside the try, and the method then returns null.
			data.writeUTF(this.info);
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
