/*
 * Reads one refreshed NPC into the SceneModel singleton and notifies scene listeners with the
 * command id. A type byte comes first, then NpcBody reads the rest of the record from the same
 * stream.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.NpcBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSceneNpcRefresh extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			SceneModel.getInstance().npcBodyType = dis.readByte();
			// A new NpcBody replaces the old one on every call, so listeners only ever see the
			// latest record.
			SceneModel.getInstance().npcBody = null;
			SceneModel.getInstance().npcBody = new NpcBody();
			SceneModel.getInstance().npcBody.DealNpcBody(dis);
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
