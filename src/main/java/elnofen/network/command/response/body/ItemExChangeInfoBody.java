/*
 * Decodes an exchange offer: a full ItemData for the item, an int money cost, a byte cost-item
 * count, a second ItemData present only when that count is positive, then a trailing int.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class ItemExChangeInfoBody {
	public ItemData itemBody;
	public int costMoney;
	public byte costItemCount;
	public ItemData costItemBody;
	public int coseItemCountSelf;

	public ItemExChangeInfoBody() {

	}

	public void DealData(DataInputStream dis) {
		try {
			itemBody = new ItemData();
			itemBody.DealItemData(dis);
			costMoney = dis.readInt();
			costItemCount = dis.readByte();
			// At most one cost ItemData is read whatever the count; a count of 5 still reads a
			// single record.
			if (costItemCount > 0) {
				costItemBody = new ItemData();
				costItemBody.DealItemData(dis);
			}
			coseItemCountSelf = dis.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
