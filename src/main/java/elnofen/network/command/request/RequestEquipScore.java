/*
 * Builds the body of command 1766 from a type byte and a string ID. The constructor takes type
 * first, and the body writes it first too.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestEquipScore extends RequestCommand {

	String id;
	byte type;

	public RequestEquipScore(byte type,String id) {
		requestCommandID = 1766;
		this.type = type;
		this.id = id;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytesOut = null;
		DataOutputStream dataOut = null;
		try {
			bytesOut = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(bytesOut);
			dataOut.writeByte( type );
			// The ID goes out as a two-byte length plus modified UTF-8, so ID "12" with any type
			// yields 1+2+2 = 5 bytes.
			dataOut.writeUTF( id );
			getCmdData = bytesOut.toByteArray();
		} catch (Exception ex) {
			// Failures are printed, not thrown, which leaves null as the result.
			ex.printStackTrace();
		} finally {
			if (dataOut != null) {
				dataOut.close();
			}
			if (bytesOut != null) {
				bytesOut.close();
			}
		}
		return getCmdData;
	}
}
