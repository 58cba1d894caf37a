/*
 * Unpacks an easy-register reply into UserModel's ue_ fields and login_Batch by reading eleven
 * values in a fixed order, and then notifies scene listeners with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.UserModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** 简单注册 */
public class ResponseUserEasyRegister extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int commandID, byte[] bytes)
			throws Exception {

		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream in = null;
		try {
			byteArrayInputStream = new ByteArrayInputStream(bytes);
			in = new DataInputStream(byteArrayInputStream);
			
			// Each readUTF takes a two-byte length and then that many bytes of modified UTF-8, so
			// one misread length shifts every later field.
			UserModel.getInstance().ue_StrInfo = in.readUTF();
			UserModel.getInstance().ue_UserName = in.readUTF();
			UserModel.getInstance().ue_PassWord = in.readUTF();
			// readInt consumes four big-endian bytes; ue_ServerId and ue_Port are the only ints in
			// this layout.
			UserModel.getInstance().ue_ServerId = in.readInt();
			UserModel.getInstance().ue_StrHost = in.readUTF();
			UserModel.getInstance().ue_Port = in.readInt();
			UserModel.getInstance().ue_LoginCode = in.readUTF();
			UserModel.getInstance().ue_SafePwd = in.readUTF();
			UserModel.getInstance().ue_UpdateAble = in.readByte();
			UserModel.getInstance().ue_serverDesc = in.readUTF();
			UserModel.getInstance().login_Batch = in.readUTF();
			
			// Runs only if all eleven reads succeed; a short payload jumps to the catch with the
			// earlier fields already overwritten.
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
