/*
 * Builds the one-byte body of command 2313 from the type passed to the constructor. The -1 field
 * default is always replaced by that argument before CreatBodyPack can run.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestFactionBattleShowInfo extends RequestCommand {

	byte type = -1;

	public RequestFactionBattleShowInfo(byte _type) {
		requestCommandID = 2313;
		this.type = _type;

	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytesOut = null;
		DataOutputStream dataOut = null;
		try {
			bytesOut = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(bytesOut);
			// The body is this single byte, so its length is always one; a type of 3 is sent as
			// 03.
			dataOut.writeByte(type);
			getCmdData = bytesOut.toByteArray();
		} catch (Exception ex) {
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
