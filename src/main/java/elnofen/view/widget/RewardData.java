package elnofen.view.widget;

/**
 * 任务奖励文字项 (经验, 银币等): 名称和数值.
 */
public class RewardData {
	public String strName;
	public int value;
}
