/*
 * Produces a one-byte body for request command 1311 holding the map ID given to the constructor.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestSceneWorldMap extends RequestCommand {

	byte mapID;

	public RequestSceneWorldMap(byte _mapID) {
		requestCommandID = 1311;
		mapID = _mapID;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try {
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);

			// writeByte keeps only the low eight bits, so a byte value of -1 goes out as 0xFF.
			_dos.writeByte(mapID);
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
