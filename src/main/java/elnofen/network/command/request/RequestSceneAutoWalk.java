/*
 * Builds the body of request 1305, an automatic walk: a type byte, then the destination id as a
 * length-prefixed UTF string.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * 自动移动
 * 
 */
public class RequestSceneAutoWalk extends RequestCommand {

	byte type;
	String destId;

	public RequestSceneAutoWalk(byte type, String destId) {
		this.type = type;
		this.destId = destId;
		requestCommandID = 1305;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try {
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);
			_dos.writeByte(type);
			// A null destId makes writeUTF throw. The catch prints the exception and the method
			// returns null, so callers get no body rather than an exception.
			_dos.writeUTF(destId);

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
