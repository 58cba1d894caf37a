package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 2011. Inlay, unmount or punch; answered by 62011.
 */
public class RequestItemInlayHandler extends RequestCommand {
	byte type = 0;
	byte status = 0;
	String equipItemCode = null;
	String consumeItemCode = null;
	int genID = 0;

	public RequestItemInlayHandler(byte _type, byte _status, String _equipItemCode,
			String _consumeItemCode, int _genID) {
		requestCommandID = 2011;
		type = _type;
		status = _status;
		equipItemCode = _equipItemCode;
		consumeItemCode = _consumeItemCode;
		genID = _genID;
	}

	/**
	 * The body is type as one byte, status as one byte, equipItemCode as UTF, consumeItemCode as
	 * UTF, genID as a 4-byte int, in this order. A null string makes this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeByte(type);
			data.writeByte(status);
			data.writeUTF(equipItemCode);
			data.writeUTF(consumeItemCode);
			data.writeInt(genID);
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
