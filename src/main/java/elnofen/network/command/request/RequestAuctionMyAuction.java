/*
 * Builds the body of request 3004 from a type byte and a page index, written in that order, which
 * always gives a five-byte body.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestAuctionMyAuction extends RequestCommand {
	byte type;
	int currentPageIndex ;
	/**
	 *  拍卖
	 */
	public RequestAuctionMyAuction(byte type , int currentPageIndex){
		requestCommandID = (short) 3004;
		this.type = type;
		this.currentPageIndex = currentPageIndex;
	}
	public byte[] CreatBodyPack() throws Exception  {
		byte[] cmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;

		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);

			data.writeByte(this.type);
			data.writeInt(this.currentPageIndex);
			cmdData = bytes.toByteArray();
		} catch (Exception e) {
			// A write failure is only printed here, so the method returns null instead of
			// throwing, and a null result marks failure.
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
