/*
 * Reads the reply to an NPC treat action into the SceneModel singleton: a type byte and a UTF
 * message, then a counted list of entries parsed by SynAttriButeBody. Scene listeners are notified
 * afterwards.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynAttriButeBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSceneNpcTreatResp extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			SceneModel.getInstance().enter_Type = dis.readByte();
			SceneModel.getInstance().enter_Info = dis.readUTF();
			// The field is cleared before the count is read, so a zero count leaves
			// syn_AttriButeBody null rather than holding the entries of the last reply.
			SceneModel.getInstance().syn_AttriButeBody = null;
			byte cal = dis.readByte();
			if (cal > 0) {
				SceneModel.getInstance().syn_AttriButeBody = new SynAttriButeBody[cal];
				for (int i = 0; i < cal; i++) {
					SceneModel.getInstance().syn_AttriButeBody[i] = new SynAttriButeBody();
					SceneModel.getInstance().syn_AttriButeBody[i].DealSynAttriButeBody(dis);
				}
			}
			// If any read throws, the catch below handles it and this call is skipped, so
			// listeners are not told about a partial message.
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
