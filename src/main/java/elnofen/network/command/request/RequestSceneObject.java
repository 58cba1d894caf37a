/*
 * Packs a map ID and a scene ID, in that order, as two length-prefixed strings into the body of
 * request command 1318.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestSceneObject extends RequestCommand {

	String mapID = null;
	String sceneID = null;

	public RequestSceneObject(String _mapID, String _sceneID) {
		mapID = _mapID;
		sceneID = _sceneID;

		requestCommandID = 1318;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		// This stays null if either write fails, because the catch only prints the stack trace, so
		// callers receive null rather than an exception.
		byte[] getCmdData = null;
		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try {
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);

			_dos.writeUTF(mapID);
			_dos.writeUTF(sceneID);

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
