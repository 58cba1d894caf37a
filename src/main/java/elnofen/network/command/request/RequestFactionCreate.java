/*
 * Builds the body of command 2301 from a name and a description. Each is written as a
 * length-prefixed modified UTF-8 string, name first.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestFactionCreate extends RequestCommand {

	String strName = null;
	String strInfo = null;

	public RequestFactionCreate(String _strName, String _strInfo) {
		requestCommandID = 2301;
		strName = _strName;
		strInfo =_strInfo;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytesOut = null;
		DataOutputStream dataOut = null;
		try {
			bytesOut = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(bytesOut);
			dataOut.writeUTF(strName);
			// A null description, or one whose encoded form passes 65535 bytes, makes writeUTF
			// throw; the catch then prints it and null is returned. Name "ab" with info "xyz"
			// gives 2+2+2+3 = 9 bytes.
			dataOut.writeUTF(strInfo);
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
