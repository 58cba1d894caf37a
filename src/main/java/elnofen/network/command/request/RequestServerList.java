/*
 * Writes the user name as the only field of the body of request command 1104.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestServerList extends RequestCommand {

	String strUserName = null;

	public RequestServerList(String _strUserName) {
		requestCommandID = 1104;

		strUserName = _strUserName;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try {
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);

			// The string is prefixed with its encoded length in two bytes, so the name "Bob"
			// yields the five-byte body 00 03 42 6F 62.
			_dos.writeUTF(strUserName);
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
