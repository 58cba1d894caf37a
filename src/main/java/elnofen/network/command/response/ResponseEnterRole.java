/*
 * Decodes the reply to entering a role into the shared RoleModel singleton, then fires its scene
 * listener with the command ID. The payload is a status byte and a UTF message, followed by role
 * body data only when the status is 0.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.RoleBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseEnterRole extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int commandID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try {
        	bais = new ByteArrayInputStream(recvbytes);
        	dis = new DataInputStream(bais);
        	
        	RoleModel.getInstance().enterRole_Type = dis.readByte();
        	RoleModel.getInstance().enterRole_Info= dis.readUTF();
        	if (RoleModel.getInstance().enterRole_Type == 0) {
        		if (RoleModel.getInstance().role_Body == null) {
        			// An existing body object is reused; a new one is made only when none is held
        			// yet.
        			RoleModel.getInstance().role_Body = new RoleBody();
        		}
        		RoleModel.getInstance().role_Body.DealBodyData(dis);
        	}
        	RoleModel.getInstance().callSceneListener(commandID);
        } catch (Exception e) {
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
