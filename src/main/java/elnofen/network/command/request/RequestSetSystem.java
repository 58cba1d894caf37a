/*
 * Packs a key and a value as two consecutive length-prefixed strings into the body of request
 * command 2402.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestSetSystem extends RequestCommand {

	String strKey = null;
	String strValue = null;

	public RequestSetSystem(String _strKey, String _strValue) {
		strKey = _strKey;
		strValue = _strValue;
		requestCommandID = 2402;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try {
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);

			// Each string carries its own two-byte length, which separates the key from the value:
			// key "a" and value "1" give 00 01 61 00 01 31.
			_dos.writeUTF(strKey);
			_dos.writeUTF(strValue);

			getCmdData = _baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (_dos != null) {
				_dos.close();
			}

			if (_baos != null) {
				_baos.close();
			}
		}
		return getCmdData;
	}

}
