/*
 * Decodes a short item summary: four UTF strings, an equip part byte, four career bytes, then item
 * and slot levels as ints.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class ItemSimpleInfoBody {

	public String itemCode;// 物品编号
	public String itemID;// 物品 ID
	public String itemName;// 物品名
	public String imageID;// 物品图标
	public byte equipType; // 物品装备部件
	public byte[] career;// 职业限定
	public int itemLv;// 物品等级
	public int slotLv;// 镶嵌等级

	public ItemSimpleInfoBody() {
	}

	public void DealBodyData(DataInputStream dis) {
		try {
			this.itemCode = dis.readUTF();
			this.itemID = dis.readUTF();
			this.itemName = dis.readUTF();
			this.imageID = dis.readUTF();
			this.equipType = dis.readByte();
			// A fresh four-byte array replaces any earlier one on every call, and the loop runs
			// over its length, so the number of career bytes read always matches this allocation.
			career = null;
			career = new byte[4];
			for (int i = 0; i < this.career.length; i++) {
				this.career[i] = dis.readByte();
			}
			this.itemLv = dis.readInt();
			this.slotLv = dis.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
