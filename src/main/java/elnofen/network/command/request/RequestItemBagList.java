/*
 * Builds request 1702, whose body is exactly two bytes: bag type, then page index.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestItemBagList extends RequestCommand {
	byte bagType = 0;
	/**
	 * Held as a signed byte, so page indices above 127 wrap to negative values when passed in.
	 * writeByte then sends the low 8 bits unchanged.
	 */
	byte bagPageIndex = 0;

	public RequestItemBagList(byte _bagType, byte _bagPageIndex) {
		this.requestCommandID = 1702;
		this.bagType = _bagType;
		this.bagPageIndex = _bagPageIndex;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeByte(this.bagType);
			// Example: bag type 1 and page 3 give the body 01 03.
			data.writeByte(this.bagPageIndex);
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
