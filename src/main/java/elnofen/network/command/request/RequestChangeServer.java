/*
 * Builds the body of request 1204, which holds only the destination server string given to the
 * constructor.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestChangeServer extends RequestCommand {
	String destServer = null;
	
	public RequestChangeServer(String _destServer) {
		this.requestCommandID = 1204;
		this.destServer = _destServer;
	}

	public byte[] CreatBodyPack() throws Exception  {
		byte[] cmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;

		try{
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);

			// For destServer "s1" the body is the two-byte length 0x0002 followed by one byte per
			// ASCII character, four bytes in all.
			data.writeUTF(this.destServer);

			cmdData = bytes.toByteArray();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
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
