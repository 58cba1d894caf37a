/*
 * Builds request 1706 from a container type byte and an item code string. The body is the byte
 * followed by the writeUTF-encoded code.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestItemBagHouse extends RequestCommand {
	/**
	 * The -1 default is always replaced by the constructor argument, so it never reaches the body.
	 */
	byte containerType = -1;
	String itemCode = null;

	public RequestItemBagHouse(byte _containerType, String _itemCode) {
		this.requestCommandID = 1706;
		this.containerType = _containerType;
		this.itemCode = _itemCode;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeByte(this.containerType);
			// A null itemCode, or one longer than 65535 encoded bytes, throws inside the try, so
			// the caller gets null instead of a body.
			data.writeUTF(this.itemCode);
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
