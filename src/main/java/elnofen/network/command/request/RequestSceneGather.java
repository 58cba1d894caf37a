/*
 * Builds the body of request 1314 from a single NPC id string, written as a length-prefixed UTF
 * string.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestSceneGather extends RequestCommand {
	String npcID;

	public RequestSceneGather(String _npcID) {
		npcID = _npcID;
		requestCommandID = 1314;
	}

	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try {
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);
			// For npcID "n1" the body is four bytes: 0x00 0x02 followed by the two characters. A
			// null id makes the method return null.
			_dos.writeUTF(npcID);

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
