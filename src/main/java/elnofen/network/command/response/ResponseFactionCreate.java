/*
 * Handles the reply to creating a faction by reading a single UTF message into
 * FactionModel.strContent, then firing the model's scene listener with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.FactionModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseFactionCreate extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int commandID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try {
            bais = new ByteArrayInputStream(recvbytes);
            dis = new DataInputStream(bais);
            FactionModel.getInstance().strContent = dis.readUTF();
            FactionModel.getInstance().callSceneListener(commandID);
        } catch (Exception e) {
			// A payload without a complete length-prefixed string fails the read, so the listener
			// is not called.
			e.printStackTrace();
        } finally {
            if (bais != null) {
                bais.close();
            }
            if (dis != null) {
                dis.close();
            }
        } 
	}
}
