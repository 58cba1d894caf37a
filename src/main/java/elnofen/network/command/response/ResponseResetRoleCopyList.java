/*
 * Decodes a copy-reset reply. A result byte goes into SceneModel.ResetType, and only when that
 * byte is nonzero are an int read into RoleModel.gmy and a UTF message into SceneModel.info,
 * before the scene listener is notified.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseResetRoleCopyList extends ResponseCommand {
	private static final long serialVersionUID = 1L;
	public ResponseResetRoleCopyList() {	
	}
	@Override
	public void DealResponseCommand(int commandType, byte[] serverReplyData)
			throws Exception {
		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream dataInputStream = null;
		try {
			byteArrayInputStream = new ByteArrayInputStream(serverReplyData);
			dataInputStream = new DataInputStream(byteArrayInputStream); 
			SceneModel.getInstance().ResetType = dataInputStream.readByte();
			// A zero result carries no further bytes, so gmy and info keep whatever values they
			// held before this reply.
			if(SceneModel.getInstance().ResetType != (byte)0){
				RoleModel.getInstance().gmy = dataInputStream.readInt();
				SceneModel.getInstance().info = dataInputStream.readUTF();
			}
			SceneModel.getInstance().callSceneListener(commandType);
		} catch (Exception e) {
			// Read failures are printed and the callback is skipped.
			e.printStackTrace();
		} finally{
			if (byteArrayInputStream != null) {
				byteArrayInputStream.close();
			}
			if (dataInputStream != null) {
				dataInputStream.close();
			}
		}
	}
}
