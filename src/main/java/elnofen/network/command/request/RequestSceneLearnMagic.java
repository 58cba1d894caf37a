/*
 * Builds the body of request 1310 from one magic id, which CreatBodyPack writes as a
 * length-prefixed UTF string.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestSceneLearnMagic extends RequestCommand {

	String magicID = null;

	public RequestSceneLearnMagic(String _magicID) {
		requestCommandID = 1310;
		magicID = _magicID;
	}

	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try {
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);
			// The two-byte length prefix limits the encoded id to 65535 bytes. Longer or null ids
			// throw inside the try, the exception is printed, and the body is null.
			_dos.writeUTF(magicID);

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
