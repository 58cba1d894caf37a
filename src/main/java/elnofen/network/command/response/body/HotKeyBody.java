/*
 * Decodes one hotkey binding: a type byte, a key string, a key-type byte, then value, icon and
 * count strings.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class HotKeyBody {
    /**
     * Bytes default to -1 and strings to null until DealHotKey fills them.
     */
    public byte type = -1;
    public String key = null;
    public byte keyType = -1;
    public String keyValue = null;
    public String iconID = null;
    /**
     * The count arrives as a UTF string, not an int.
     */
    public String num = null;

    public HotKeyBody() {
    }

    public void DealHotKey(DataInputStream dis) {
        try {
            this.type = dis.readByte();
            this.key = dis.readUTF();
            this.keyType = dis.readByte();
            this.keyValue = dis.readUTF();
            this.iconID = dis.readUTF();
            this.num = dis.readUTF();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
