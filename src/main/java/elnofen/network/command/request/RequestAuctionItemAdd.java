/*
 * Builds the body of request 3001 from the six values captured in the constructor; CreatBodyPack
 * writes them in constructor order with a DataOutputStream, so the order of the writes fixes the
 * byte layout.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestAuctionItemAdd extends RequestCommand {
	String itemCode;
	int Count;
	int fixedPrice;
	int price;
	byte durationHr;
	int priceType;
	public RequestAuctionItemAdd(String itemCode , int Count , int fixedPrice , int price , byte durationHr , int priceType){
		requestCommandID = (short) 3001;

		this.itemCode = itemCode;
		this.Count = Count;
		this.fixedPrice = fixedPrice;
		this.price = price;
		this.durationHr = durationHr;
		this.priceType = priceType;

	}
	public byte[] CreatBodyPack() throws Exception  {
		byte[] cmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;

		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);

			// Apart from the length-prefixed item code and the single byte for durationHr, each
			// field is a four-byte big-endian int, so the body is the item code bytes plus 2 plus
			// 17.
			data.writeUTF(this.itemCode);
			data.writeInt(this.Count);
			data.writeInt(this.fixedPrice);
			data.writeInt(this.price);
			data.writeByte(this.durationHr);
			data.writeInt(this.priceType);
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
