/*
 * Builds the body of request 3002: the constructor stores an id, a type byte and a price, and
 * CreatBodyPack writes them in that order through a DataOutputStream.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestAuctionBuction extends RequestCommand {
	String id ;
	byte type;
	int buctionPrice;
	/**
	 * 出价
	 */
	public RequestAuctionBuction(String id , byte type , int buctionPrice){
		requestCommandID = (short) 3002;
		this.id = id;
		this.type = type;
		this.buctionPrice = buctionPrice;
	}
	public byte[] CreatBodyPack() throws Exception  {
		byte[] cmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;

		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);

			// The id is length-prefixed UTF, so id "A1" takes 4 bytes, then 1 byte for the type
			// and 4 for the price, 9 bytes in all.
			data.writeUTF(this.id);
			data.writeByte(this.type);
			data.writeInt(this.buctionPrice);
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
