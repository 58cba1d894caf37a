/*
 * Builds the body of request 3005, which holds only the id as a length-prefixed UTF string.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestAuctionViewInfo extends RequestCommand {
	String id;
	
	public RequestAuctionViewInfo(String id){
		requestCommandID = (short) 3005;
		this.id = id;
	}
	
	public byte[] CreatBodyPack() throws Exception  {
		byte[] cmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			// A null id throws NullPointerException, and an id whose encoding exceeds 65535 bytes
			// throws UTFDataFormatException; the catch below handles both, and the method returns
			// null.
			data.writeUTF(this.id);
			cmdData = bytes.toByteArray();
		} catch (Exception e) {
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
