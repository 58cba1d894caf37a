/*
 * Decodes an auto-walk reply: a result type, message and signed path count are stored on
 * SceneModel, any earlier path is dropped from both SceneModel and GameInfo, and that many
 * SceneAutoWalkRespBody entries are parsed from the same stream before the view is notified.
 */
package elnofen.network.command.response;

import elnofen.data.map.control.GameInfo;
import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SceneAutoWalkRespBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

// 自动行走，寻路
public class ResponseSceneAutoWalk extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmd_id, byte[] data) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			SceneModel.getInstance().awalk_Type = dis.readByte();
			SceneModel.getInstance().awalk_StrInfo = dis.readUTF();
			SceneModel.getInstance().awalk_PathNum = dis.readByte();
			if (SceneModel.getInstance().sceneAutoWalkRespBody != null)
				SceneModel.getInstance().sceneAutoWalkRespBody = null;
			// GameInfo's autoWalkBody is cleared on every reply whose header reads, including
			// those with a count of zero or less.
			GameInfo.getInstance().autoWalkBody = null;
			// A non-positive count leaves sceneAutoWalkRespBody null; a count of 4 allocates four
			// entries filled in stream order.
			if (SceneModel.getInstance().awalk_PathNum > 0) {
				SceneModel.getInstance().sceneAutoWalkRespBody = new SceneAutoWalkRespBody[SceneModel
						.getInstance().awalk_PathNum];
				for (int i = 0; i < SceneModel.getInstance().awalk_PathNum; ++i) {
					SceneModel.getInstance().sceneAutoWalkRespBody[i] = new SceneAutoWalkRespBody();
					SceneModel.getInstance().sceneAutoWalkRespBody[i]
							.DealAutoWalkBodyData(dis);
				}
			}
			// 通知视图层有自动移动变化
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
