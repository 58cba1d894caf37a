package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1717. Fuses gems; the result comes as 60004.
 */
public class RequestItemFuseGemReq extends RequestCommand {
	byte type = 0;
	String itemCode1 = null;
	byte itemNum1 = 0;
	String itemCode2 = null;
	byte itemNum2 = 0;

	public RequestItemFuseGemReq(byte _type, String _itemCode1, byte _itemNum1, String _itemCode2,
			byte _itemNum2) {
		requestCommandID = 1717;
		type = _type;
		itemCode1 = _itemCode1;
		itemNum1 = _itemNum1;
		itemCode2 = _itemCode2;
		itemNum2 = _itemNum2;
	}

	/**
	 * The body is type as one byte, itemCode1 as UTF, itemNum1 as one byte, itemCode2 as UTF,
	 * itemNum2 as one byte, in this order. A null string makes this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeByte(type);
			data.writeUTF(itemCode1);
			data.writeByte(itemNum1);
			data.writeUTF(itemCode2);
			data.writeByte(itemNum2);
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
