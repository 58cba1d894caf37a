/*
 * Decodes the result of submitting a riddle answer: a type byte and UTF message, then a signed
 * count of SynAttriButeBody entries parsed from the same stream into SceneModel before listeners
 * are called.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynAttriButeBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

// 提交牵尘解答结果应答
public class ResponseSceneCommitRiddleResp extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmd_id, byte[] data) throws Exception {

		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			SceneModel.getInstance().riddleType = dis.readByte();
			SceneModel.getInstance().riddleInfo = dis.readUTF();
			byte num = dis.readByte();
			// Unlike the title list handler, the old array is cleared only after the count byte
			// reads, so a payload cut before the count keeps the previous entries.
			SceneModel.getInstance().synAttriButeBody = null;
			if (num > 0) {
				SceneModel.getInstance().synAttriButeBody = new SynAttriButeBody[num];
				for (int i = 0; i < num; ++i) {
					SceneModel.getInstance().synAttriButeBody[i] = new SynAttriButeBody();
					SceneModel.getInstance().synAttriButeBody[i].DealSynAttriButeBody(dis);
				}
			}
			SceneModel.getInstance().callSceneListener(cmd_id);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bais != null)
				bais.close();
			if (dis != null)
				dis.close();
		}
	}

}
