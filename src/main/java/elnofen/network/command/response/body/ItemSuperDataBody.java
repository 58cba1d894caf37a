/*
 * Decodes a shop item: four UTF strings, a price type byte and an int price.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class ItemSuperDataBody {
    public String itemId;
    public String ImageId;
    public String itemName;
    public String itemDesc;
    public byte priceType;
    public int priceValue;

    public ItemSuperDataBody() {
    }

    public void DealItemSuperDataBody(DataInputStream dis) {
        try {
            itemId = dis.readUTF();
            ImageId = dis.readUTF();
            itemName = dis.readUTF();
            // \s* also matches empty runs, but replacing those with nothing changes nothing, so
            // only whitespace characters, line breaks included, are removed; "a b\nc" becomes
            // "abc".
            itemDesc = dis.readUTF().replaceAll("\\s*", ""); // 删除空白字符
            priceType = dis.readByte();
            priceValue = dis.readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
