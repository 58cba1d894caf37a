/*
 * Decodes one NPC shop slot: two position bytes, four item strings, quality and image bytes, a
 * price type byte, a price name, two int prices, a fixed four-byte career array, then an int
 * level.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class GetNpcStoreRespBody {
    /**
     * The slot position arrives as two signed bytes, read before anything else.
     */
    public byte currentLine;
    public byte currentRow;
    public String itemID = null;
    public String itemName = null;
    public String itemDesc = null;
    public String imageID = null;
    public byte itemQuality;
    public byte imageType;
    public byte get_PriceType;
    public String priceName = null;
    public int get_PriceValue;
    public int maxPriceValue;
    public byte[] career = null;
    public int level;

    public GetNpcStoreRespBody() {
    }

    public void DealBody(DataInputStream dis) {
        try {
            this.currentLine = dis.readByte();
            this.currentRow = dis.readByte();
            this.itemID = dis.readUTF();
            this.itemName = dis.readUTF();
            this.itemDesc = dis.readUTF();
            this.imageID = dis.readUTF();
            this.itemQuality = dis.readByte();
            this.imageType = dis.readByte();
            this.get_PriceType = dis.readByte();
            this.priceName = dis.readUTF();
            this.get_PriceValue = dis.readInt();
            this.maxPriceValue = dis.readInt();
            // A new four-byte array is made on every call, so an array taken from an earlier call
            // is not overwritten.
            career = new byte[4];
            // The career count is fixed at four on the wire, and no length prefix precedes these
            // bytes.
            for (int i = 0; i < 4; i++) {
                this.career[i] = dis.readByte();
            }
            // The level follows the career bytes; reading it earlier would take the four career
            // bytes as the level.
            this.level = dis.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
