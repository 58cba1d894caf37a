/*
 * Decodes the reply to claiming a reward: a label type byte and a UTF message, then a count byte
 * followed by that many attribute records. All of these are stored on the RoleModel singleton
 * before callSceneListener runs with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynAttriButeBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/***
 * 领取奖励回复
 * */
public class ResponseRoleReceiveRewardsResp extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int CMDID, byte[] body) throws Exception {

		ByteArrayInputStream btis = null;
		DataInputStream dis = null;

		try {
			btis = new ByteArrayInputStream(body);
			dis = new DataInputStream(btis);

			RoleModel.getInstance().labelType = dis.readByte();
			RoleModel.getInstance().labelInfo = dis.readUTF();

			// Cleared first, so a count of zero, or a byte above 127 that reads as negative,
			// leaves null instead of the previous reply's records.
			RoleModel.getInstance().synAttriButeBody = null;

			byte num = dis.readByte();
			if (num > 0) {
				RoleModel.getInstance().synAttriButeBody = new SynAttriButeBody[num];
				for (int n = 0; n < num; n++) {
					RoleModel.getInstance().synAttriButeBody[n] = new SynAttriButeBody();
					RoleModel.getInstance().synAttriButeBody[n]
							.DealSynAttriButeBody(dis);
				}
			}

			RoleModel.getInstance().callSceneListener(CMDID);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (btis != null) {
				btis.close();
			}

			if (dis != null) {
				dis.close();
			}
		}
	}
}
