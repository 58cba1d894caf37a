package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1762. Refreshes equipment; answered by 61762.
 */
public class RequestItemRefresh extends RequestCommand {
	String equipItemCode = null;
	String costItemCode = null;
	byte type = 0;

	public RequestItemRefresh(String _equipItemCode, String _costItemCode, byte _type) {
		requestCommandID = 1762;
		equipItemCode = _equipItemCode;
		costItemCode = _costItemCode;
		type = _type;
	}

	/**
	 * The body is equipItemCode as UTF, costItemCode as UTF, type as one byte, in this order. A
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
			data.writeUTF(equipItemCode);
			data.writeUTF(costItemCode);
			data.writeByte(type);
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
