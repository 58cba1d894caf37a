/*
 * Parses a generic notice response into CommonModel: the id of the request it answers, a type
 * byte, an app id byte and a UTF message. It then notifies CommonModel's scene listener.
 */
package elnofen.network.command.response;

import elnofen.model.CommonModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 提示信息响应包
 * @see CommonModel
 */
public class ResponseCommon extends ResponseCommand {
	private static final long serialVersionUID = 1L;
	@Override
	public void DealResponseCommand(int iCmdId, byte[] bodyData) throws Exception {
		ByteArrayInputStream inBytes = null;
		DataInputStream in = null;
		try {
			inBytes = new ByteArrayInputStream(bodyData);
			in = new DataInputStream(inBytes);
			// A fixed six-byte header, an int plus two bytes, comes before the message's two-byte
			// length, and multi-byte values are big-endian.
			CommonModel.getInstance().reqCmdID = in.readInt();
			CommonModel.getInstance().reqCmdType = in.readByte();
			CommonModel.getInstance().reqAppID = in.readByte();
			CommonModel.getInstance().reqInfo = in.readUTF();
	
			CommonModel.getInstance().callSceneListener(iCmdId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inBytes != null)
				inBytes.close();
			if (in != null)
				in.close();
		}
	}
}
