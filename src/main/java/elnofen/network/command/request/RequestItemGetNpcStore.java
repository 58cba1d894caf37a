package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1701. NPC store goods; answered by 61701.
 */
public class RequestItemGetNpcStore extends RequestCommand {
	String storeID = null;
	byte itemType = 0;

	public RequestItemGetNpcStore(String _storeID, byte _itemType) {
		requestCommandID = 1701;
		storeID = _storeID;
		itemType = _itemType;
	}

	/**
	 * The body is storeID as UTF, itemType as one byte, in this order. A null string makes this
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
			data.writeUTF(storeID);
			data.writeByte(itemType);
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
