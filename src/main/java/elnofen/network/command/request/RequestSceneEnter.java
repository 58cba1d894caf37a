/*
 * Builds the body of request 1301, entering a scene. The constructor copies eight values into
 * fields, and CreatBodyPack writes them in an order that differs from the constructor's argument
 * order: type and money first, then the map and scene ids, then the position, the aspect and the
 * load flag.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * 进入场景
 * 
 * 
 */
public class RequestSceneEnter extends RequestCommand {

	String curMapID = null;

	String curScenceID = null;

	/**
	 * The only constructor overwrites the -1 and null initial values, so they never reach the
	 * stream.
	 */
	short curScenceX = -1;

	short curScenceY = -1;

	byte curAspect = -1;

	byte type = -1;

	int money = 0;

	boolean loadImage;

	public RequestSceneEnter(String _curMapID, String _curScenceID, short _curScenceX, short _curScenceY, byte _curAspect, boolean _loadImage, byte _type, int _money) {
		requestCommandID = 1301;
		curMapID = _curMapID;
		curScenceID = _curScenceID;
		curScenceX = _curScenceX;
		curScenceY = _curScenceY;
		curAspect = _curAspect;
		loadImage = _loadImage;
		type = _type;
		money = _money;

	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try {
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);
			// The field order here defines the byte layout. With four-character ASCII map and
			// scene ids, the body is 1+4+6+6+2+2+1+1 = 23 bytes.
			_dos.writeByte(type);
			_dos.writeInt(money);
			_dos.writeUTF(curMapID);
			_dos.writeUTF(curScenceID);
			_dos.writeShort(curScenceX);
			_dos.writeShort(curScenceY);
			_dos.writeByte(curAspect);
			_dos.writeBoolean(loadImage);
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
