/*
 * Decodes one gem inlay entry: an int id, a UTF image id, an attribute type byte and two int
 * attribute values.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class ItemInlayBody {

    public int genId;
    public String genImage;
    public byte attributeType;
    public int equipAttrValue;
    public int genAttrValue;

    public ItemInlayBody() {
    }

    public void DealItemInlayBody(DataInputStream dis) {
        try {
            genId = dis.readInt();
            genImage = dis.readUTF();
            // The attribute type byte sits between the image string and the two values it applies
            // to.
            attributeType = dis.readByte();
            equipAttrValue = dis.readInt();
            genAttrValue = dis.readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
