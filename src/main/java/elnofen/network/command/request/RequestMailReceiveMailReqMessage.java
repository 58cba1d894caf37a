package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1772. Mail list page; answered by 61772.
 */
public class RequestMailReceiveMailReqMessage extends RequestCommand {
	int pageIndex = 0;

	public RequestMailReceiveMailReqMessage(int _pageIndex) {
		requestCommandID = 1772;
		pageIndex = _pageIndex;
	}

	/**
	 * The body is pageIndex as a 4-byte int, in this order. A null string makes this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeInt(pageIndex);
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
