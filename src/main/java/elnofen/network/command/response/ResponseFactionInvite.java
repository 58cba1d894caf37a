/*
 * Decodes a faction invitation reply into the shared FactionModel singleton: the target role's
 * four-byte ID, its UTF name and a UTF message, read in that order, after which the model's scene
 * listener is fired with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.FactionModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseFactionInvite extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int commandID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try {
        	bais = new ByteArrayInputStream(recvbytes);
        	dis = new DataInputStream(bais);
        	
        	FactionModel.getInstance().destRoleId = dis.readInt();
        	FactionModel.getInstance().destRoleName = dis.readUTF();
        	FactionModel.getInstance().strInfo = dis.readUTF();
        	FactionModel.getInstance().callSceneListener(commandID);
        } catch (Exception e) {
            // Any read failure is printed and swallowed here, so the caller does not see the
            // exception.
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
