/*
 * Reads a batch of NPC walk records into parallel arrays on the SceneModel singleton and notifies
 * scene listeners. The payload is an 8-byte long kept as npc_SysTime and a one-byte count, then
 * for each NPC a UTF string, a type byte, and two shorts stored in npc_ToX and npc_ToY.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSceneNpcWalk extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			SceneModel.getInstance().npc_SysTime = dis.readLong();
			SceneModel.getInstance().npc_WalkNum = dis.readByte();
			if (SceneModel.getInstance().npc_WalkNum > 0) {
				// The four arrays are parallel: index i of each holds the fields of the i-th
				// record in stream order. A zero count leaves the previous arrays untouched.
				SceneModel.getInstance().npc_NpcSeq=new String[SceneModel.getInstance().npc_WalkNum];
				SceneModel.getInstance().npc_Type=new byte[SceneModel.getInstance().npc_WalkNum];
				SceneModel.getInstance().npc_ToX=new short[SceneModel.getInstance().npc_WalkNum];
				SceneModel.getInstance().npc_ToY=new short[SceneModel.getInstance().npc_WalkNum];
				for (int i = 0; i < SceneModel.getInstance().npc_WalkNum; i++) {
					SceneModel.getInstance().npc_NpcSeq[i]=dis.readUTF();
					SceneModel.getInstance().npc_Type[i]=dis.readByte();
					SceneModel.getInstance().npc_ToX[i]=dis.readShort();
					SceneModel.getInstance().npc_ToY[i]=dis.readShort();
				}
			}
			SceneModel.getInstance().callSceneListener(cmdID);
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
