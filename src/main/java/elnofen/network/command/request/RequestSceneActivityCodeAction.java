/*
 * Builds the body of request 2504: an int id followed by the code string, which CreatBodyPack
 * writes into a new byte array on each call.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestSceneActivityCodeAction extends RequestCommand {
	int id;
	String code;

	public RequestSceneActivityCodeAction(int _id, String _code) {
		requestCommandID = 2504;
		id = _id;
		code = _code;
	}

	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try {
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);
			_dos.writeInt(id);
			// writeUTF puts a two-byte length before the modified UTF-8 bytes, so id 7 with code
			// "AB" gives 4+2+2 = 8 bytes.
			_dos.writeUTF(code);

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
