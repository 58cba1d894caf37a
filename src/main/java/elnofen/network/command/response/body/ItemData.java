/*
 * Decodes a full item record from a DataInputStream: fixed scalar and UTF fields, a four-byte
 * career array, then three counted lists. The two property lists are parsed by
 * ItemPropEquipInfoBody.DealBody and the inlay list by InlayInfoBody.DealInlayInfoBody, each
 * reading the same stream in turn. Every nested reader must therefore consume exactly its own
 * record, or the fields after it go out of line. ItemExChangeInfoBody runs this decoder twice on
 * one stream.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class ItemData {
	public byte containerType;
	public byte respType;
	public byte currentLine;
	public byte currentRow;
	public String itemCode = null;
	public String itemID = null;
	public String itemName = null;
	public String itemDesc = null;
	public String imageId = null;
	public byte imageType = 0;
	public byte itempNum = 0;
	public byte itemQuality = 0;
	public byte strongLevel = 0;
	public String strColor = null;
	public byte bindStatus = 0;
	public int bindRoleID = 0;
	public byte sellAble = 0;
	public byte useAble = 0;
	public byte dropAble = 0;
	public int sellPrice = 0;
	public int realityPrice = 0;
	public int level = 0;
	public byte byLevel = 0;
	public byte partIndex = 0;
	public int maxFast = 0;
	public int currentFase = 0;
	/**
	 * Allocated when the object is constructed and reused across calls, so decoding again
	 * overwrites the same array in place.
	 */
	public byte[] career = new byte[4];
	public byte ResPropType = 0;
	public int minPropValue = 0;
	public String slotInfo = null;
	public String forgingInfo = null;
	public String attachInfo = null;
	public int skillID = 0;
	public byte aimType = 0;
	public int addSkillID = 0;
	public byte propNum = 0;
	public ItemPropEquipInfoBody[] resPropBody = null;
	public byte propEquipNum = 0;
	public ItemPropEquipInfoBody[] resPropEquipBody = null;
	public int addBufferID = 0;
	public String avatarID = null;
	public String effectID = null;
	public String effectName = null;
	public byte openType = 0;
	public byte isMissionItem = 0;
	public byte holeCount;
	public InlayInfoBody[] inlayInfoBody;

	public ItemData() {

	}

	public void DealItemData(DataInputStream dis) {
		try {
			this.containerType = dis.readByte();
			this.respType = dis.readByte();
			this.currentLine = dis.readByte();
			this.currentRow = dis.readByte();
			this.itemCode = dis.readUTF();
			this.itemID = dis.readUTF();
			this.itemName = dis.readUTF();
			this.itemDesc = dis.readUTF();
			this.imageId = dis.readUTF();
			this.imageType = dis.readByte();
			this.itempNum = dis.readByte();
			this.itemQuality = dis.readByte();
			this.strongLevel = dis.readByte();
			this.strColor = dis.readUTF();
			this.bindStatus = dis.readByte();
			this.bindRoleID = dis.readInt();
			this.sellAble = dis.readByte();
			this.useAble = dis.readByte();
			this.dropAble = dis.readByte();
			this.sellPrice = dis.readInt();
			this.realityPrice = dis.readInt();
			this.level = dis.readInt();
			this.byLevel = dis.readByte();
			this.partIndex = dis.readByte();
			this.maxFast = dis.readInt();
			this.currentFase = dis.readInt();
			// Allocates only when career has been set to null from outside; otherwise the existing
			// four-byte array is refilled.
			if (career == null)
				career = new byte[4];

			for (int i = 0; i < 4; i++) {
				this.career[i] = dis.readByte();
			}
			this.ResPropType = dis.readByte();
			this.minPropValue = dis.readInt();

			slotInfo = dis.readUTF();
			forgingInfo = dis.readUTF();
			attachInfo = dis.readUTF();
			skillID = dis.readInt();
			aimType = dis.readByte();
			addSkillID = dis.readInt();
			// Cleared before the count is read, so a record with no base properties does not keep
			// the previous call's array.
			resPropBody = null;
			propNum = dis.readByte();
			// A count of zero or a negative byte skips the loop; a count byte of 3 reads three
			// 14-byte ItemPropEquipInfoBody records, 42 bytes in all.
			if (propNum > 0) {
				resPropBody = new ItemPropEquipInfoBody[propNum];
				for (int i = 0; i < propNum; i++) {
					resPropBody[i] = new ItemPropEquipInfoBody();
					resPropBody[i].DealBody(dis);
				}
			}
			propEquipNum = dis.readByte();
			// Follows the same pattern as the base list: a signed count byte, then that many
			// 14-byte equip property records.
			if (propEquipNum > 0) {
				resPropEquipBody = new ItemPropEquipInfoBody[propEquipNum];
				for (int i = 0; i < propEquipNum; i++) {
					resPropEquipBody[i] = new ItemPropEquipInfoBody();
					resPropEquipBody[i].DealBody(dis);
				}
			}
			addBufferID = dis.readInt();
			avatarID = dis.readUTF();
			effectID = dis.readUTF();
			effectName = dis.readUTF();
			openType = dis.readByte();
			isMissionItem = dis.readByte();
			// holeCount is stored as sent; the number of inlay records that follow is the separate
			// count byte read next.
			holeCount = dis.readByte();
			// Local count of InlayInfoBody records; unlike propNum, it is not kept on the object.
			byte num = dis.readByte();
			// Reset so that a record with no inlays leaves null instead of the previous array.
			inlayInfoBody = null;
			if (num > 0) {
				inlayInfoBody = new InlayInfoBody[num];
				for (int i = 0; i < num; i++) {
					inlayInfoBody[i] = new InlayInfoBody();
					inlayInfoBody[i].DealInlayInfoBody(dis);
				}
			}
		} catch (Exception ex) {
			// The nested readers catch their own errors, so this catch only sees failures from
			// reads made directly in this method.
			ex.printStackTrace();
		}
	}
}
