/*
 * Reads a scene NPC menu reply into the SceneModel singleton and then notifies scene listeners
 * with the command id. The payload is a one-byte entry count followed by that many entries, each
 * parsed in turn by SceneNpcMenuBody from the same stream.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SceneNpcMenuBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSceneNpcMenu extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			SceneModel.getInstance().menuNum = dis.readByte();
			// A count of zero or less skips the rebuild, so the previous menu array stays on the
			// model; because readByte is signed, a count byte above 127 reads as negative and also
			// lands here.
			if (SceneModel.getInstance().menuNum > 0) {
				SceneModel.getInstance().sceneNpcMenuBody = null;
				SceneModel.getInstance().sceneNpcMenuBody = new SceneNpcMenuBody[SceneModel
						.getInstance().menuNum];
				for (int i = 0; i < SceneModel.getInstance().menuNum; i++) {
					SceneModel.getInstance().sceneNpcMenuBody[i] = new SceneNpcMenuBody();
					SceneModel.getInstance().sceneNpcMenuBody[i]
							.DealBodyData(dis);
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
