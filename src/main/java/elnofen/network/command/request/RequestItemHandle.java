package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1703. Buy, sell or discard an item; answered by 61703.
 */
public class RequestItemHandle extends RequestCommand {
	byte handleType = 0;
	String shopID = null;
	String itemCode = null;
	byte itemNum = 0;

	public RequestItemHandle(byte _handleType, String _shopID, String _itemCode, byte _itemNum) {
		requestCommandID = 1703;
		handleType = _handleType;
		shopID = _shopID;
		itemCode = _itemCode;
		itemNum = _itemNum;
	}

	/**
	 * The body is handleType as one byte, shopID as UTF, itemCode as UTF, itemNum as one byte, in
	 * this order. A null string makes this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeByte(handleType);
			data.writeUTF(shopID);
			data.writeUTF(itemCode);
			data.writeByte(itemNum);
			getCmdData = bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
			if (bytes != null) {
				bytes.close();
			}
		}
		return getCmdData;
	}
}
