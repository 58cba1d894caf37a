/*
 * Reads NPC status updates into the SceneModel singleton and then notifies scene listeners with
 * the command id. The payload is a one-byte count followed by that many records, each parsed in
 * turn by NpcStatusBody from the shared stream.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.NpcStatusBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSceneNpcSatus extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			SceneModel.getInstance().npc_Num = dis.readByte();
			// With a count of zero or less, the earlier npcStatusData array is left in place; the
			// signed byte means counts above 127 read as negative and skip as well.
			if (SceneModel.getInstance().npc_Num > 0) {
				SceneModel.getInstance().npcStatusData = null;
				SceneModel.getInstance().npcStatusData = new NpcStatusBody[SceneModel
						.getInstance().npc_Num];
				for (int i = 0; i < SceneModel.getInstance().npc_Num; i++) {
					SceneModel.getInstance().npcStatusData[i] = new NpcStatusBody();
					SceneModel.getInstance().npcStatusData[i]
							.DealNpcStatus(dis);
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
