package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1707. Tidies a bag page.
 */
public class RequestItemCleanBagHouse extends RequestCommand {
	byte containerType = 0;
	byte pageIndex = 0;

	public RequestItemCleanBagHouse(byte _containerType, byte _pageIndex) {
		requestCommandID = 1707;
		containerType = _containerType;
		pageIndex = _pageIndex;
	}

	/**
	 * The body is containerType as one byte, pageIndex as one byte, in this order. A null string
	 * makes this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeByte(containerType);
			data.writeByte(pageIndex);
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
