/*
 * Decodes a magic-use reply into many action_ fields of the shared SceneModel: strings for time,
 * ids and names, bytes for control and target types, ints for consumption, hit combo and move
 * range, then a counted list of effect bodies before listeners are called.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SceneActionEffectBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

// 使用魔法应答
public class ResponseSceneAction extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmd_id, byte[] data) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			SceneModel.getInstance().action_SysTime = dis.readUTF();
			SceneModel.getInstance().action_ControlType = dis.readByte();
			SceneModel.getInstance().action_TargetType = dis.readByte();
			SceneModel.getInstance().action_ScrID = dis.readUTF();
			SceneModel.getInstance().action_MagicId = dis.readUTF();
			SceneModel.getInstance().action_MagicName = dis.readUTF();
			SceneModel.getInstance().action_MagicResId = dis.readUTF();
			SceneModel.getInstance().action_ConsumeCmp = dis.readInt();
			SceneModel.getInstance().currHitCombo = dis.readInt();
			SceneModel.getInstance().moveRange = dis.readInt();
			// A count of 0 yields an empty array rather than null, unlike the list handlers here
			// that test for a positive count first.
			SceneModel.getInstance().action_EffectNum = dis.readByte();
			// With the old array dropped first, a throw during allocation leaves null, and a throw
			// during an effect read leaves a partly filled array with null entries after the
			// failing index.
			SceneModel.getInstance().action_EffectBody = null;
			SceneModel.getInstance().action_EffectBody = new SceneActionEffectBody[SceneModel
					.getInstance().action_EffectNum];
			for (int i = 0; i < SceneModel.getInstance().action_EffectNum; ++i) {
				SceneModel.getInstance().action_EffectBody[i] = new SceneActionEffectBody();
				SceneModel.getInstance().action_EffectBody[i]
						.DealSceneActionEffectBody(dis);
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
