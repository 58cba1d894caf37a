/*
 * Builds the body of command 2302, holding only the target role name as a two-byte length followed
 * by its modified UTF-8 bytes.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestFactionInvite extends RequestCommand {

	String destRoleName;

	public RequestFactionInvite(String _destRoleName) {
		requestCommandID = 2302;
		this.destRoleName = _destRoleName;

	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytesOut = null;
		DataOutputStream dataOut = null;
		try {
			bytesOut = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(bytesOut);
			// A name "Kai" gives 00 03 followed by three bytes, five in total. A null name is
			// caught below and yields a null result.
			dataOut.writeUTF(destRoleName);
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
