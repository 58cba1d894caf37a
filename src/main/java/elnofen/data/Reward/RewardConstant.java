/*
 * Holds the reward ids and separators, and resets all client-side reward state through InitReward.
 */
package elnofen.data.Reward;

import elnofen.data.map.control.CountDownInfo;
import elnofen.model.RoleModel;

public class RewardConstant {
	public static final String[] splitString = new String[] { ";", "," };

	public static final String onlineRewardNo = "1003";
	public static final String loginRewardNo = "1002";
	public static final String offlineRewardNo = "1001";

	/**
	 * Clears the static fields of the online, login and offline reward holders and both countdown
	 * flags, then sets the role's three reward references to null.
	 */
	public static void InitReward() {
		OnlineRewardInfo.rewardId = "";
		LoginRewardInfo.rewardId = "";
		OfflineRewardInfo.ExpPerHour = "";
		OfflineRewardInfo.totalExp = "";
		OfflineRewardInfo.totalTime = "";
		OfflineRewardInfo.rewardId = "";
		OnlineRewardInfo.count = 0;
		OnlineRewardInfo.currentTime = 0;
		CountDownInfo.isTimeUp = false;
		CountDownInfo.isShow = false;

		RoleModel.getInstance().roleRewardInfo = null;
		RoleModel.getInstance().roleLoginRewardInfo = null;
		RoleModel.getInstance().roleOnlineRewardInfo = null;
	}
}
