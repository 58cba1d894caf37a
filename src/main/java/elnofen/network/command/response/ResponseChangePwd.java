/*
 * Reads the password change result, a status byte and then a UTF message, into UserModel. It then
 * notifies UserModel's scene listener with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.UserModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 修改密码响应包
 * @see UserModel
 */
public class ResponseChangePwd extends ResponseCommand {
	private static final long serialVersionUID = 1L;
	@Override
	public void DealResponseCommand(int iCmdId, byte[] bodyData) throws Exception {
		ByteArrayInputStream inBytes = null;
		DataInputStream in = null;
		try {
			inBytes = new ByteArrayInputStream(bodyData);
			in = new DataInputStream(inBytes);
	
			UserModel.getInstance().changePwd_Type = in.readByte();
			// readUTF expects a two-byte unsigned length followed by that many modified UTF-8
			// bytes.
			UserModel.getInstance().changePwd_Info = in.readUTF();
			UserModel.getInstance().callSceneListener(iCmdId);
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
