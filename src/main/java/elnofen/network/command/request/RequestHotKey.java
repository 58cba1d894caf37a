/*
 * Builds request 1210 carrying a type byte plus a key string and a value string, written in that
 * order, with writeUTF length prefixes on both strings.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestHotKey extends RequestCommand {
	byte type;
	String key;
	String value;

	public RequestHotKey(byte _type, String _key, String _value) {
		this.type = _type;
		this.key = _key;
		this.value = _value;
		this.requestCommandID = 1210;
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
			data.writeUTF(this.key);
			// The value follows the key directly, so only each 2-byte length prefix marks where
			// one string ends. A null key or value makes the method print the exception and return
			// null.
			data.writeUTF(this.value);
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
