package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1714. Item cooldown type; answered by 61714.
 */
public class RequestItemCDType extends RequestCommand {
	String itemID = null;

	public RequestItemCDType(String _itemID) {
		requestCommandID = 1714;
		itemID = _itemID;
	}

	/**
	 * The body is itemID as UTF, in this order. A null string makes this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeUTF(itemID);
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
