/*
 * Builds the body of command 2311, which holds only the faction ID as a four-byte big-endian int,
 * so every body is exactly four bytes.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestFactionApplicaiton extends RequestCommand {

	int factionId = 0;

	public RequestFactionApplicaiton(int _factionId) {
		requestCommandID = 2311;
		factionId = _factionId;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytesOut = null;
		DataOutputStream dataOut = null;
		try {
			bytesOut = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(bytesOut);
			// Faction 258 is written as 00 00 01 02. The field default of 0 never reaches the wire
			// on its own, because the only constructor always overwrites it.
			dataOut.writeInt(factionId);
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
