package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1705. Repairs equipment; answered by 61705.
 */
public class RequestItemRepair extends RequestCommand {
	byte repairType = 0;
	String itemCode = null;

	public RequestItemRepair(byte _repairType, String _itemCode) {
		requestCommandID = 1705;
		repairType = _repairType;
		itemCode = _itemCode;
	}

	/**
	 * The body is repairType as one byte, itemCode as UTF, in this order. A null string makes this
	 * return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeByte(repairType);
			data.writeUTF(itemCode);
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
