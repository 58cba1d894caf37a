/*
 * Serializes an NPC sequence string into the body of request command 1306 when CreatBodyPack is
 * called.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestSceneNpcMenu extends RequestCommand {

	String npcSeq;

	public RequestSceneNpcMenu(String _npcSeq) {
		npcSeq = _npcSeq;
		requestCommandID = 1306;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try {
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);

			// writeUTF emits a two-byte big-endian length and then the modified UTF-8 bytes, so
			// "ab" becomes 00 02 61 62; a null npcSeq fails inside the try, and the method returns
			// null.
			_dos.writeUTF(npcSeq);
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
