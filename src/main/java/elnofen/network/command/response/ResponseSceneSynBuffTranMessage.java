/*
 * Reads a full buff synchronisation message into the SceneModel singleton and notifies scene
 * listeners with the command id. A fixed header (type byte, UTF id, four ints, then a byte/int
 * pair) is followed by two counted lists. The first list holds entries parsed by SynAttriButeBody
 * and the second holds entries parsed by SynBuffRespBody, with a ctype byte between them.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynAttriButeBody;
import elnofen.network.command.response.body.SynBuffRespBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSceneSynBuffTranMessage extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			SceneModel.getInstance().objType = dis.readByte();

			SceneModel.getInstance().id = dis.readUTF();
			SceneModel.getInstance().MHP = dis.readInt();
			SceneModel.getInstance().MMP = dis.readInt();
			SceneModel.getInstance().CHP = dis.readInt();
			SceneModel.getInstance().CMP = dis.readInt();
			SceneModel.getInstance().BSTAT = dis.readByte();
			SceneModel.getInstance().BSTATVAL = dis.readInt();

			// Both list counts are signed bytes. Each list is nulled before its count is checked,
			// so a zero count leaves the field null rather than stale.
			byte cal = dis.readByte();
			SceneModel.getInstance().syn_AttriButeBody = null;
			if (cal > 0) {
				SceneModel.getInstance().syn_AttriButeBody = new SynAttriButeBody[cal];
				for (int i = 0; i < cal; i++) {
					SceneModel.getInstance().syn_AttriButeBody[i] = new SynAttriButeBody();
					SceneModel.getInstance().syn_AttriButeBody[i]
							.DealSynAttriButeBody(dis);
				}
			}
			// The ctype byte sits between the two lists, so it can only be read after every
			// attribute entry has consumed its bytes.
			SceneModel.getInstance().ctype = dis.readByte();
			cal = dis.readByte();
			SceneModel.getInstance().synBuffRespBody = null;
			if (cal > 0) {
				SceneModel.getInstance().synBuffRespBody = new SynBuffRespBody[cal];
				for (int i = 0; i < cal; i++) {
					SceneModel.getInstance().synBuffRespBody[i] = new SynBuffRespBody();
					SceneModel.getInstance().synBuffRespBody[i]
							.DealBuffRespBody(dis);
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
