package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1709. Moves an item between bag pages; answered by 61709.
 */
public class RequestItemBagMoveRes extends RequestCommand {
	String itemCode = null;
	byte currPageIndex = 0;
	byte desPageIndex = 0;

	public RequestItemBagMoveRes(String _itemCode, byte _currPageIndex, byte _desPageIndex) {
		requestCommandID = 1709;
		itemCode = _itemCode;
		currPageIndex = _currPageIndex;
		desPageIndex = _desPageIndex;
	}

	/**
	 * The body is itemCode as UTF, currPageIndex as one byte, desPageIndex as one byte, in this
	 * order. A null string makes this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeUTF(itemCode);
			data.writeByte(currPageIndex);
			data.writeByte(desPageIndex);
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
