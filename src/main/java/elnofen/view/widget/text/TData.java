package elnofen.view.widget.text;

/**
 * 聊天信息的来源: 频道类型, 发言角色, 以及附带的物品链接编码 ("[CODE" 与 "/CODE]" 之间的内容).
 */
public class TData {
	public byte srcType;
	public String roleID;
	public String roleName;
	public String itemCode;
}
