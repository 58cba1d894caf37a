/*
 * Decodes a password-change reply into UserModel, reading a type byte, an info string and the
 * password string in that order, and then notifies scene listeners with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.UserModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** 用户修改密码 */
public class ResponseUserModifyPwd extends ResponseCommand {    
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int commandID, byte[] bytes)
			throws Exception {

		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream in = null;
		try {
			byteArrayInputStream = new ByteArrayInputStream(bytes);
			in = new DataInputStream(byteArrayInputStream);
			
			UserModel.getInstance().um_Type = in.readByte();
			UserModel.getInstance().um_Info = in.readUTF();
			UserModel.getInstance().um_PassWord = in.readUTF();
			
			// Skipped when any read fails, because the exception is caught and only printed;
			// fields read earlier stay set.
			UserModel.getInstance().callSceneListener(commandID);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (byteArrayInputStream != null)
				byteArrayInputStream.close();
			if (in != null)
				in.close();
		}
	}  
}
