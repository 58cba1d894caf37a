/*
 * Reads four int stats from a DataInputStream, 16 bytes in total, in the order the fields are
 * declared.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class BaseAttribute {
    public int curSTR = 0; /* 角色力量 */
    public int curAGI = 0; /* 角色敏捷 */
    public int curSTA = 0; /* 角色体力 */
    public int curING = 0; /* 角色智力 */

    public BaseAttribute() {
    }

    public void DealBaseAttribute(DataInputStream dis) {
        try {
            this.curSTR = dis.readInt();
            this.curAGI = dis.readInt();
            this.curSTA = dis.readInt();
            this.curING = dis.readInt();
        } catch (Exception ex) {
            // A failed read leaves the remaining stats at their last values, zero on a new object.
            ex.printStackTrace();
        }
    }
}
