package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1715. Exchange shop page; answered by 61715.
 */
public class RequestItemExChangeShop extends RequestCommand {
	String shopID = null;
	byte pageIndex = 0;
	byte currPage = 0;
	byte pageRow = 0;

	public RequestItemExChangeShop(String _shopID, byte _pageIndex, byte _currPage, byte _pageRow) {
		requestCommandID = 1715;
		shopID = _shopID;
		pageIndex = _pageIndex;
		currPage = _currPage;
		pageRow = _pageRow;
	}

	/**
	 * The body is shopID as UTF, pageIndex as one byte, currPage as one byte, pageRow as one byte,
	 * in this order. A null string makes this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeUTF(shopID);
			data.writeByte(pageIndex);
			data.writeByte(currPage);
			data.writeByte(pageRow);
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
