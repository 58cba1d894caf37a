package elnofen.view.widget;

/**
 * 任务奖励物品: rwID 物品编号, rwImg 图标编号 (图片 item/rwImg_1.png), rwName 名称.
 */
public class GoodsData {
	public String rwID;
	public String rwImg;
	public String rwName;
}
