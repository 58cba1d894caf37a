package elnofen.data.Reward;

/**
 * 离线经验奖励 (rewardNo 1001). 奖励串的前三段为总经验, 总时间, 每小时经验 (存入静态字段),
 * 之后每段为一条可选奖励 "类型,倍数,奖励", 各字段以 RewardConstant.splitString[1] 分隔.
 * 类型 "Gmy" (元宝) 放第 0 列, 其余放第 1 列, 行为倍数 1..6.
 */
public class OfflineRewardInfo {
	public static String rewardId = "";
	public static String totalExp = "";
	public static String totalTime = "";
	public static String ExpPerHour = "";

	private String type = "";
	private int times = 0;
	private String reward = "";

	/**
	 * 解析一条奖励 "type,times,reward". 倍数不是数字时抛出 NumberFormatException.
	 */
	public void paresInfo(String info) {
		String[] items = info.split(RewardConstant.splitString[1]);
		type = items[0].trim();
		times = items.length > 1 ? Integer.parseInt(items[1].trim()) : 0;
		reward = items.length > 2 ? items[2].trim() : "";
	}

	public String getType() {
		return type;
	}

	/** @return 倍数 1..6 */
	public int getTimes() {
		return times;
	}

	/** @return 领取时回传给服务器的奖励类型 */
	public String getReward() {
		return reward;
	}
}
