/*
 * Reads one UTF string as the notice text into SceneModel.str_Notices, then notifies the scene
 * listener with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSystemNotice extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try
		{
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			SceneModel.getInstance().str_Notices = dis.readUTF(); 
			// If readUTF throws, the catch prints the trace, the listener is skipped, and
			// str_Notices keeps its previous text.
			SceneModel.getInstance().callSceneListener(cmdID);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(bais != null)
				bais.close();
			
			if(dis != null)
				dis.close();
		}
	}
}
