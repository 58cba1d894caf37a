package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1765. Equipment attribute view; answered by 61765.
 */
public class RequestItemEquipAttributeReq extends RequestCommand {
	String itemCode = null;
	byte attributeType = 0;
	byte tp = 0;

	public RequestItemEquipAttributeReq(String _itemCode, byte _attributeType, byte _tp) {
		requestCommandID = 1765;
		itemCode = _itemCode;
		attributeType = _attributeType;
		tp = _tp;
	}

	/**
	 * The body is itemCode as UTF, attributeType as one byte, tp as one byte, in this order. A
	 * null string makes this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeUTF(itemCode);
			data.writeByte(attributeType);
			data.writeByte(tp);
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
