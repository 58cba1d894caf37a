/*
 * Decodes a tower-map entry reply into the SceneModel singleton's te_ fields and then notifies
 * scene listeners with the command id. It reads two UTF strings, then three ints, then three more
 * UTF strings, in that fixed order.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseTowerMapEnter extends ResponseCommand{
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try{
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			
			SceneModel.getInstance().te_Info = dis.readUTF();
			SceneModel.getInstance().te_Desc = dis.readUTF();
			SceneModel.getInstance().te_Layer = dis.readInt();
			SceneModel.getInstance().te_cLayer = dis.readInt();
			SceneModel.getInstance().te_mLayer = dis.readInt();
			SceneModel.getInstance().te_MapID = dis.readUTF();
			SceneModel.getInstance().te_NPCID = dis.readUTF();
			SceneModel.getInstance().te_NPCSQE = dis.readUTF();
			// Reached only if all eight reads succeed; an EOFException from a short buffer is
			// printed, and the fields read before it stay overwritten.
			SceneModel.getInstance().callSceneListener(cmdID);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			if(bais!=null){
				bais.close();
			}
			if(dis!=null){
				dis.close();
			}
		}		
	}
}
