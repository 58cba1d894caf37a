/*
 * Reads a named menu: a UTF name, an int length, then exactly that many raw bytes.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class MenuBody {

    public String menuName = null;
    public int size = -1;
    public byte[] menuProtocal = null;

    public MenuBody() {
    }

    public void DealBody(DataInputStream dis) {
        try {
            menuName = dis.readUTF();
            size = dis.readInt();
            // A size of zero gives an empty array; a negative size makes the array creation throw,
            // which the catch prints, and menuProtocal keeps its previous value.
            menuProtocal = new byte[size];
            dis.readFully(menuProtocal, 0, size);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
