package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1716. Exchanges an item; answered by 61716.
 */
public class RequestItemExHandler extends RequestCommand {
	String shopID = null;
	int itemID = 0;
	byte count = 0;

	public RequestItemExHandler(String _shopID, int _itemID, byte _count) {
		requestCommandID = 1716;
		shopID = _shopID;
		itemID = _itemID;
		count = _count;
	}

	/**
	 * The body is shopID as UTF, itemID as a 4-byte int, count as one byte, in this order. A null
	 * string makes this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeUTF(shopID);
			data.writeInt(itemID);
			data.writeByte(count);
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
