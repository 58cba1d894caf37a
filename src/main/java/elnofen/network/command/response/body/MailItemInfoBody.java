/*
 * Decodes one mail attachment entry: a UTF code, an int id, a type byte, a UTF name and image id,
 * then colour and count ints.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class MailItemInfoBody {

	public String ItemCode;// 物品编号
	public int ItemId; // 物品 ID
	/**
	 * Boxed Byte: the value from readByte is autoboxed, and the field is null, not zero, before
	 * decoding.
	 */
	public Byte ItemType; // 类型
	public String itemName; // 物品名字
	public String ImageId; // 物品图标
	public int color;// 物品颜色
	public int num;// 物品数量

	public MailItemInfoBody() {
	}

	public void DealMailItemInfoBody(DataInputStream dis) {
		try {
			this.ItemCode = dis.readUTF();
			this.ItemId = dis.readInt();
			this.ItemType = dis.readByte();
			this.itemName = dis.readUTF();
			this.ImageId = dis.readUTF();
			this.color = dis.readInt();
			this.num = dis.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
