/*
 * Decodes one crafting ingredient line: three UTF identifiers, followed by the required and
 * currently held counts as ints.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class ItemMakeBody {
    public String code;
    public String id;
    public String imageId;
    public int requiredNum;
    public int currentNum;

    public ItemMakeBody() {
    }

    public void DealBody(DataInputStream dis) {
        try {
            this.code = dis.readUTF();
            this.id = dis.readUTF();
            this.imageId = dis.readUTF();
            this.requiredNum = dis.readInt();
            // currentNum is read straight after requiredNum, and nothing here compares the two.
            this.currentNum = dis.readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
