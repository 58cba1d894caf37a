/*
 * Serializes the user name for request command 1108 with the same single-string layout as the 1104
 * server list request.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestServerLoad extends RequestCommand {
	String strUserName = null;

	public RequestServerLoad(String _strUserName) {
		requestCommandID = 1108;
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

			// A null strUserName fails inside the try, so CreatBodyPack prints the trace and
			// returns null instead of a body.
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
