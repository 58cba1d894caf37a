/*
 * Encodes a walk update for request command 1302: a move-type byte followed by four
 * length-prefixed strings for track, time, map and scene. All are fixed at construction and
 * written by CreatBodyPack.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestSceneSynWalk extends RequestCommand {

	/**
	 * The constructor always overwrites this -1, since it assigns every field.
	 */
	byte moveType = -1;
	String trackList = null;
	String sTime = null;
	String mapID = null;
	String sceneID = null;

	public RequestSceneSynWalk(byte _moveType, String _trackList,
			String _sTime, String mapid, String sceneid) {
		requestCommandID = 1302;

		moveType = _moveType;
		trackList = _trackList;
		this.sTime = _sTime;
		this.mapID = mapid;
		this.sceneID = sceneid;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try {
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);

			_dos.writeByte(moveType);
			// writeUTF rejects a string whose encoded form exceeds 65535 bytes, so an overlong
			// trackList makes the whole body null.
			_dos.writeUTF(trackList);
			_dos.writeUTF(sTime);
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
