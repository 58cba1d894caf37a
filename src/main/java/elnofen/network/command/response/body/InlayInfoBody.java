/*
 * Decodes one inlay entry made of two UTF strings, a byte key and an int value; the class declares
 * no constructor.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class InlayInfoBody {

    public String name;
    public String imageID;
    public byte key;
    public int value;

    public void DealInlayInfoBody(DataInputStream dis) {
        try {
            this.name = dis.readUTF();
            this.imageID = dis.readUTF();
            this.key = dis.readByte();
            // ItemData reads these entries back to back, so each one must consume exactly its own
            // bytes.
            this.value = dis.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
