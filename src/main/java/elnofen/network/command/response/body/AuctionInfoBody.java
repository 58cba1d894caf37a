/*
 * Decodes one auction listing: three UTF strings, three ints, a long duration in milliseconds and
 * a price type int.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class AuctionInfoBody {

    public String id;
    public String itemName;
    public String itemImageId;
    public int Count;
    public int currentPrice;
    public int fixedPrice;
    /**
     * Holds an absolute epoch-millisecond deadline after decoding, not the raw duration; a
     * received 60000 decoded at time T becomes T + 60000.
     */
    public long remainTime;
    public int priceType;

    public AuctionInfoBody() {
    }

    public void DealAuctionInfo(DataInputStream dis) {
        try {

            id = dis.readUTF();
            itemName = dis.readUTF();
            itemImageId = dis.readUTF();
            Count = dis.readInt();
            currentPrice = dis.readInt();
            fixedPrice = dis.readInt();
            // 剩余时长换算为到期时刻
            remainTime = dis.readLong() + System.currentTimeMillis();
            priceType = dis.readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
