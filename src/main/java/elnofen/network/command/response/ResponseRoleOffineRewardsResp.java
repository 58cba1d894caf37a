/*
 * Decodes a reward reply into the RoleModel singleton and the static fields of the reward info
 * classes, choosing the layout by a reward number read near the end of the body. The wire order is
 * a label type byte, a UTF detail string, a count byte with that many attribute bodies, a UTF
 * reward id and the UTF reward number. The detail string is split by
 * RewardConstant.splitString[0], and its pieces are parsed as offline (1001), login (1002) or
 * online (1003) rewards; callSceneListener then runs with the command id.
 */
package elnofen.network.command.response;

import elnofen.data.Reward.LoginRewardInfo;
import elnofen.data.Reward.OfflineRewardInfo;
import elnofen.data.Reward.OnlineRewardInfo;
import elnofen.data.Reward.RewardConstant;
import elnofen.data.map.control.CountDownInfo;
import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynAttriButeBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 奖励信息返回
 */
public class ResponseRoleOffineRewardsResp extends ResponseCommand {

	private static final long serialVersionUID = 1L;
	private String[] group = null;

	@Override
	public void DealResponseCommand(int CMDID, byte[] body) throws Exception {

		ByteArrayInputStream btis = null;
		DataInputStream dis = null;

		try {
			btis = new ByteArrayInputStream(body);
			dis = new DataInputStream(btis);

			// 提示类型
			RoleModel.getInstance().labelType = dis.readByte();
			String typeInfo = dis.readUTF();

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

			// 领取奖励
			String id = dis.readUTF();
			RoleModel.getInstance().rewardNo = dis.readUTF();
			group = typeInfo.split(RewardConstant.splitString[0]);

			if (RoleModel.getInstance().rewardNo.equals("1001")) {
				OfflineRewardInfo.rewardId = id;
				OfflineRewardInfo.totalExp = group[0];
				OfflineRewardInfo.totalTime = group[1];
				OfflineRewardInfo.ExpPerHour = group[2];

				RoleModel.getInstance().roleRewardInfo = new OfflineRewardInfo[6][2];
				// Pieces from index 3 on fill a 6 by 2 grid. The row is getTimes() minus 1, and
				// the column is 0 for type Gmy, else 1, so a Gmy piece with times 3 lands at
				// [2][0]. Times outside 1 to 6 throw and skip the listener.
				for (int i = 3, size = group.length; i < size; ++i) {
					OfflineRewardInfo reward = new OfflineRewardInfo();
					reward.paresInfo(group[i]);
					if (reward.getType().equals("Gmy")) {
						RoleModel.getInstance().roleRewardInfo[reward
								.getTimes() - 1][0] = reward;
					} else {
						RoleModel.getInstance().roleRewardInfo[reward
								.getTimes() - 1][1] = reward;
					}
				}
			} else if (RoleModel.getInstance().rewardNo.equals("1002")) {
				LoginRewardInfo.rewardId = id;
				RoleModel.getInstance().roleLoginRewardInfo = new LoginRewardInfo[group.length];
				for (int i = 0, size = group.length; i < size; ++i) {
					LoginRewardInfo reward = new LoginRewardInfo();
					reward.paresInfo(group[i]);
					// Slots follow getDay() minus 1, so days must lie between 1 and the number of
					// pieces.
					RoleModel.getInstance().roleLoginRewardInfo[reward.getDay() - 1] = reward;
				}
			} else if (RoleModel.getInstance().rewardNo.equals("1003")) {
				OnlineRewardInfo.isFromeOnline = true;
				OnlineRewardInfo.rewardId = id;
				RoleModel.getInstance().roleOnlineRewardInfo = new OnlineRewardInfo[group.length];
				for (int i = 0, size = group.length; i < size; i++) {
					OnlineRewardInfo reward = new OnlineRewardInfo();
					reward.paresInfo(group[i]);
					RoleModel.getInstance().roleOnlineRewardInfo[i] = reward;
				}
				// The countdown starts from the first online entry's time, measured from the
				// moment this reply is handled.
				OnlineRewardInfo.currentTime = System.currentTimeMillis();
				OnlineRewardInfo.count = RoleModel.getInstance().roleOnlineRewardInfo[0]
						.getTime();
				CountDownInfo.isTimeUp = false;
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
