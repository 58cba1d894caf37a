/*
 * Builds the one-byte body of request 1320, which holds only the event value passed to the
 * constructor.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestSceneConsumeCheckAction extends RequestCommand {
	byte event;

	public RequestSceneConsumeCheckAction(byte _event) {
		requestCommandID = 1320;
		event = _event;
	}

	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try {
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);
			// The event byte is written unchanged, so -1 goes out as 0xFF, and the returned array
			// has length one.
			_dos.writeByte(event);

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
