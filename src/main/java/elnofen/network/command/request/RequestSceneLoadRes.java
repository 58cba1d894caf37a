/*
 * Builds the body of request 1304, a resource load: a type byte followed by the resource id
 * string, serialized by CreatBodyPack.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * 请求加载资源
 * 
 * 
 */
public class RequestSceneLoadRes extends RequestCommand {

	byte type = -1;
	String resIDs = null;

	public RequestSceneLoadRes(byte _type, String _resIDs) {
		requestCommandID = 1304;
		type = _type;
		resIDs = _resIDs;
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
			// resIDs is written as one UTF string without splitting. An empty string writes only
			// its zero length, 0x00 0x00, so together with the type the body is three bytes.
			_dos.writeUTF(resIDs);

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
