package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1775. Refuses a mail; answered by 61775.
 */
public class RequestMailRefuseMailReqMessage extends RequestCommand {
	int sNum = 0;

	public RequestMailRefuseMailReqMessage(int _sNum) {
		requestCommandID = 1775;
		sNum = _sNum;
	}

	/**
	 * The body is sNum as a 4-byte int, in this order. A null string makes this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeInt(sNum);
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
