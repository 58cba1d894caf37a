/*
 * Handles the version-check reply by reading one status byte into UserModel and notifying scene
 * listeners with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.UserModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseVersionUpdate extends ResponseCommand {
    private static final long serialVersionUID = 1L;

	// 版本检测
	@Override
	public void DealResponseCommand(int commandID, byte[] bytes)
			throws Exception {

		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream in = null;
		try {
			byteArrayInputStream = new ByteArrayInputStream(bytes);
			in = new DataInputStream(byteArrayInputStream);			
			
			 // Only the first byte is read and any further bytes are ignored; an empty payload
			 // throws here and skips the listener call.
			 UserModel.getInstance().status = in.readByte();//状态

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
