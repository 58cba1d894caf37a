/*
 * Decodes another role's profile: id, name, avatar, a type byte, title and faction, then
 * BattleAttribute and AttachAttribute blocks, then a count-prefixed list of ItemSimpleInfoBody
 * equipment entries. Each nested block is created fresh per call and parses itself from the same
 * stream, so the order must match the sender exactly.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class RoleInfoBody {

	public RoleInfoBody() {

	}

	// 处理body
	public void DealBodyData(DataInputStream dis) {
		try {
			roleId = dis.readInt(); // 角色id
			roleName = dis.readUTF(); // 角色name
			avatarId = dis.readUTF(); // 角色avatarId

			// Only one byte is read here, whereas RoleBody reads sex and type as two separate
			// bytes.
			roleType = dis.readByte(); // 角色type（性别）

			roleTitle = dis.readUTF(); // 角色称号
			roleFaction = dis.readUTF(); // 角色归属
			
			// 读取基础属性
			battleAttribute = null;
			battleAttribute = new BattleAttribute();
			battleAttribute.DealBattleAttribute(dis);
			
			// 读取炼化属性
			attachAttribute = null;
			attachAttribute = new AttachAttribute();
			attachAttribute.DealAttachAttribute(dis);
			
			// 读取装备
			lookEquipBody = null;
			// A count of zero or less leaves lookEquipBody null; only 1 to 127 allocate entries.
			byte num = dis.readByte();
			if (num > 0) {
				lookEquipBody = new ItemSimpleInfoBody[num];
				for (int i = 0; i < num; i++) {
					lookEquipBody[i] = new ItemSimpleInfoBody();
					lookEquipBody[i].DealBodyData(dis);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int roleId; // 角色id
	public String roleName; // 角色name
	public String avatarId; // 角色avatarId
	public byte roleType; // 角色type
	public String roleTitle; // 角色称号
	public String roleFaction; // 角色归属

	public ItemSimpleInfoBody[] lookEquipBody; 	// 装备列表
	public BattleAttribute battleAttribute; 	// 基础属性
	public AttachAttribute attachAttribute; 	// 炼化属性
}
