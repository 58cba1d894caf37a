/*
 * Decodes a synchronisation reply into SceneModel and then notifies the scene listener with the
 * command id. The reply holds a role int, an info string, a type byte and a counted list of
 * attribute records.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynAttriButeBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSynCommonData extends ResponseCommand{
	private static final long serialVersionUID = 1L;

	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try
		{
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			SceneModel.getInstance().syn_Role = dis.readInt();
			SceneModel.getInstance().syn_Info = dis.readUTF();
			SceneModel.getInstance().syn_Type = dis.readByte();
			SceneModel.getInstance().syn_Num = dis.readByte(); 
			int size = SceneModel.getInstance().syn_Num;
			// Reset before the count check, so a zero or negative count leaves no attribute array
			// from an earlier reply.
			SceneModel.getInstance().syn_AttriButeBody = null;
			if(size > 0)
			{
				SceneModel.getInstance().syn_AttriButeBody = new SynAttriButeBody[size];
				for(int i=0; i<size; i++)
				{
					SceneModel.getInstance().syn_AttriButeBody[i] = new SynAttriButeBody();
					SceneModel.getInstance().syn_AttriButeBody[i].DealSynAttriButeBody(dis);
				}
			}
			
			// Reached only if every read succeeds; a truncated buffer throws EOFException, which
			// the catch prints, and listeners are not called.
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
