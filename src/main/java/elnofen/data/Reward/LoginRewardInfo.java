package elnofen.data.Reward;

/**
 * 登录奖励 (rewardNo 1002). 每条奖励以第几天开头 (从 1 起), 各字段以 RewardConstant.splitString[1] 分隔.
 */
public class LoginRewardInfo {
	public static String rewardId = "";

	private int day = 0;

	/**
	 * 解析一条奖励, 取第一个字段为天数. 不是数字时抛出 NumberFormatException.
	 */
	public void paresInfo(String info) {
		String[] items = info.split(RewardConstant.splitString[1]);
		day = Integer.parseInt(items[0].trim());
	}

	/** @return 第几天, 从 1 起 */
	public int getDay() {
		return day;
	}
}
