/*
 * Builds the body of request 3003 from three filter bytes, a page number and a price type;
 * CreatBodyPack writes them in declaration order into a fixed eleven-byte body.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestAuctionQuery extends RequestCommand {
	byte itemType;
	byte quality;
	byte level;
	int curPageNum;
	int priceType;
	public RequestAuctionQuery(byte itemType , byte quality , byte level , int curPageNum , int priceType){
		requestCommandID = (short) 3003;
		this.itemType = itemType;
		this.quality = quality;
		this.level = level;
		this.curPageNum = curPageNum;
		this.priceType = priceType;
	}

	public byte[] CreatBodyPack() throws Exception  {
		byte[] cmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;

		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);

			data.writeByte(this.itemType);
			data.writeByte(this.quality);
			data.writeByte(this.level);
			// The three single bytes come first, so the page number starts at offset 3 and the
			// price type at offset 7; reordering these writes shifts every offset.
			data.writeInt(this.curPageNum);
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
