package elnofen.data.Reward;

/**
 * 在线奖励 (rewardNo 1003). 每条奖励为 "类型,时间(秒)", 各字段以 RewardConstant.splitString[1] 分隔;
 * 类型 "6" 表示没有倒计时.
 */
public class OnlineRewardInfo {
	/** 领奖时回传的奖励编号 */
	public static String rewardId = "";
	/** 最近一次 61226 来自在线奖励, 此时不弹登录奖励 */
	public static boolean isFromeOnline = false;
	/** 倒计时上一次减秒的时刻 (毫秒) */
	public static long currentTime = 0;
	/** 倒计时剩余秒数 */
	public static int count = 0;

	private String type = "";
	private int time = 0;

	/**
	 * 解析一条奖励 "type,time". 时间不是数字时抛出 NumberFormatException.
	 */
	public void paresInfo(String info) {
		String[] items = info.split(RewardConstant.splitString[1]);
		type = items[0].trim();
		time = items.length > 1 ? Integer.parseInt(items[1].trim()) : 0;
	}

	public String getType() {
		return type;
	}

	/** @return 领取前需在线的秒数 */
	public int getTime() {
		return time;
	}
}
