/*
 * Builds the body of request command 1309 from two bytes given to the constructor. CreatBodyPack
 * serializes them through a DataOutputStream over an in-memory buffer and returns the resulting
 * array.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestSceneMagicList extends RequestCommand {

	byte careerType;
	byte filterType;

	public RequestSceneMagicList(byte _careerType, byte _filterType) {
		requestCommandID = 1309;
		careerType = _careerType;
		filterType = _filterType;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try {
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);

			// Field order is the wire order, so careerType 2 and filterType 0 yield the two-byte
			// body {0x02, 0x00}.
			_dos.writeByte(careerType);
			_dos.writeByte(filterType);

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
