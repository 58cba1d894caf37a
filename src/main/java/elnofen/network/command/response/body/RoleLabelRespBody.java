/*
 * Reads one frame or title label: type, label type, title, icon, status and an int count, in that
 * order. RoleBody stores an array of these on RoleModel. Errors are printed and swallowed.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

/**	头像框协议体
 * */
public class RoleLabelRespBody {
	
	public byte type;
	public byte labelType;
	public String labelTitle;
	public String labelIcon;
	public byte labelSatus;
	public int labelNum;

	public RoleLabelRespBody() {

	}

	// 处理数据
	public void DealBodyData(DataInputStream dis) {
		
		try {
			
			type = dis.readByte();//类型（1、头像框，2、称号）
			labelType = dis.readByte();//头像框、称号类型
			labelTitle = dis.readUTF();//称号名称
			labelIcon = dis.readUTF();//图标
			labelSatus = dis.readByte();//0 未激活;1 已激活 ;2 已装备
			labelNum = dis.readInt();//套装件数（头像框）
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
