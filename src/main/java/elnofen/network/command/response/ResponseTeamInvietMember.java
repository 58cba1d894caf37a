/*
 * Decodes a team-invite notice by reading the inviting role's int id, its name and a message text,
 * in that order, into the TeamModel singleton, then tells scene listeners the command id. A short
 * buffer stops at the failing read and skips the listener call.
 */
package elnofen.network.command.response;

import elnofen.model.TeamModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseTeamInvietMember extends ResponseCommand{
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try{
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			
			TeamModel.getInstance().srcRoleID = dis.readInt();
			TeamModel.getInstance().srcRoleName = dis.readUTF();
			TeamModel.getInstance().srcInfo = dis.readUTF();
			TeamModel.getInstance().callSceneListener(cmdID);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(bais!=null){
				bais.close();
			}
			if(dis!=null){
				dis.close();
			}
		}
	}
}
