/*
 * Decodes one bag slot listing: response type, position and quality bytes, five UTF item strings,
 * image type and count bytes, a colour string, int and byte levels, an int cooldown type, four
 * career bytes, a usage byte, a price and a page index.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class ItemBagListBody {
	public byte respType;
	public byte currentLine;
	public byte currentRow;
	public byte itemQuality = 0;
	public String itemCode = null;
	public String itemID = null;
	public String itemName = null;
	public String itemDesc = null;
	public String imageId = null;
	public byte imageType = 0;
	/**
	 * The stack count is one signed byte, ranging from -128 to 127.
	 */
	public byte itempNum = 0;
	public String strColor = null;
	public int level = 0;
	public byte byLevel = 0;
	/**
	 * cdType takes four bytes on the wire even though most neighbouring codes are single bytes.
	 */
	public int cdType = 0;
	public byte[] career = null;
	public byte usedType = 0;
	public int priceValue = 0;
	public int pageIndex = 0;

	public void DealItemBagListBody(DataInputStream dis) {
		try {
			this.respType = dis.readByte();
			this.currentLine = dis.readByte();
			this.currentRow = dis.readByte();
			this.itemQuality = dis.readByte();
			this.itemCode = dis.readUTF();
			this.itemID = dis.readUTF();
			this.itemName = dis.readUTF();
			this.itemDesc = dis.readUTF();
			this.imageId = dis.readUTF();
			this.imageType = dis.readByte();
			this.itempNum = dis.readByte();
			this.strColor = dis.readUTF();
			this.level = dis.readInt();
			this.byLevel = dis.readByte();
			this.cdType = dis.readInt();
			// Allocated anew on each call; the four career bytes follow cdType with no count in
			// front of them.
			career = new byte[4];
			for (int i = 0; i < 4; i++) {
				this.career[i] = dis.readByte();
			}
			this.usedType = dis.readByte();
			this.priceValue = dis.readInt();
			// pageIndex is the final four bytes of this record.
			this.pageIndex = dis.readInt();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
