/*
 * Builds the body of request 1205, which holds only the single name string passed to the
 * constructor.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestChangeRoleName extends RequestCommand {
	String strUserName = null;

	public RequestChangeRoleName(String _strUserName) {
		this.requestCommandID = 1205;
		this.strUserName = _strUserName;
	}

	public byte[] CreatBodyPack() throws Exception  {
		byte[] cmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;

		try{
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);

			data.writeUTF(this.strUserName);

			cmdData = bytes.toByteArray();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Closing the DataOutputStream also closes the byte stream, but toByteArray above has
			// already copied the bytes, so closing here loses nothing.
			if (data != null) {
				data.close();
			}			
			if (bytes != null) {
				bytes.close();
			}
		}

		return cmdData;
	}
}
