package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1704. Uses an item; answered by 61704.
 */
public class RequestItemBeUse extends RequestCommand {
	String srcItemCode = null;
	byte destType = 0;
	String destCode = null;

	public RequestItemBeUse(String _srcItemCode, byte _destType, String _destCode) {
		requestCommandID = 1704;
		srcItemCode = _srcItemCode;
		destType = _destType;
		destCode = _destCode;
	}

	/**
	 * The body is srcItemCode as UTF, destType as one byte, destCode as UTF, in this order. A null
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
			data.writeUTF(srcItemCode);
			data.writeByte(destType);
			data.writeUTF(destCode);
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
