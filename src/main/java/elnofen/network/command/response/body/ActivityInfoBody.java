/*
 * Decodes one activity record from a DataInputStream into public fields: two single bytes, one
 * four-byte int, then the title and description as length-prefixed UTF strings, read in exactly
 * that order.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class ActivityInfoBody {

    public byte ActivityType;
    public byte type;
    public int id;
    public String title;
    public String description;

    public ActivityInfoBody() {
    }

    public void DealAttachAttribute(DataInputStream dis) {
        try {
            this.ActivityType = dis.readByte();
            this.type = dis.readByte();// 类型
            this.id = dis.readInt();// 活动ID
            this.title = dis.readUTF();// 活动名称
            this.description = dis.readUTF();// 活动描述
        } catch (Exception ex) {
            // Any read error, end of stream included, is only printed; fields read before the
            // failure keep their new values and later ones keep their previous values.
            ex.printStackTrace();
        }
    }

}
