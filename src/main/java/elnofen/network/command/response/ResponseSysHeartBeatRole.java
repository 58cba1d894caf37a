/*
 * Decodes a role heartbeat and then notifies the scene listener. A RoleBody is parsed from the
 * front of the stream into RoleModel, then a counted list of buff records goes into parallel
 * SceneModel arrays. DealBodyData must consume exactly its own bytes, since the buff count is read
 * right after it.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.RoleBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSysHeartBeatRole extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try
		{
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			
			RoleModel.getInstance().role_Body = null;
			RoleModel.getInstance().role_Body = new RoleBody();
			RoleModel.getInstance().role_Body.DealBodyData(dis);
			// buff效果数据
			SceneModel.getInstance().buffChangeNum = dis.readByte();
			int buffNum = SceneModel.getInstance().buffChangeNum;
			// The arrays are rebuilt only when the count is positive; with a zero count,
			// buffChangeNum becomes 0 while the previous heartbeat's arrays stay in place.
			if (buffNum > 0) {
				SceneModel.getInstance().buffType = new byte[buffNum];
				SceneModel.getInstance().buffId = new String[buffNum];
				SceneModel.getInstance().buffEffectTime = new int[buffNum];
				SceneModel.getInstance().buffName = new String[buffNum];
				SceneModel.getInstance().buffDesc = new String[buffNum];
				for (int i = 0; i < buffNum; i++) {
					// Each buff record is a byte type, UTF id, int effect time, UTF name and UTF
					// description, stored at index i of all five arrays.
					SceneModel.getInstance().buffType[i] = dis.readByte();
					SceneModel.getInstance().buffId[i] = dis.readUTF();
					SceneModel.getInstance().buffEffectTime[i] = dis.readInt();
					SceneModel.getInstance().buffName[i] = dis.readUTF();
					SceneModel.getInstance().buffDesc[i] = dis.readUTF();
				}
			}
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
