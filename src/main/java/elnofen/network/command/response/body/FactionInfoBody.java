/*
 * Decodes a faction summary record from a DataInputStream, reading ten fields strictly in declared
 * order. If the sender's layout differs, every field after the mismatch is misaligned.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class FactionInfoBody {

    public String name = null;
    /**
     * The level arrives as one signed byte, so it ranges from -128 to 127.
     */
    public byte currLevel = 0;
    public int memberNum = 0;
    public String camp = null;
    public String owner = null;
    public String tenet = null; // 宗旨
    public String notice = null; // 公告
    public int factionId = 0;
    /**
     * The creation time is kept as the sent UTF text and is not parsed into a date.
     */
    public String createTime = null;
    public int rank = 0;

    public FactionInfoBody() {
    }

    public void DealFactionInfo(DataInputStream dis) {
        try {
            this.name = dis.readUTF();
            this.currLevel = dis.readByte();
            this.memberNum = dis.readInt();
            this.camp = dis.readUTF();
            this.owner = dis.readUTF();
            this.tenet = dis.readUTF();
            this.notice = dis.readUTF();
            this.factionId = dis.readInt();
            this.createTime = dis.readUTF();
            this.rank = dis.readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
