/*
 * Fills twelve int counters from a DataInputStream by reading twelve big-endian four-byte values,
 * 48 bytes in all, in the order the fields are declared. The caller must have positioned the
 * stream at the start of this block.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class AttachAttribute {
    public int curCEXP = 0; /* 角色经验 */
    public int curMEXP = 0; /* 升级经验 */
    public int curCLVL = 0; /* 角色等级 */
    public int curSMY = 0;
    public int curGMY = 0;
    public int curAMP = 0;
    public int curGLORY = 0; /* 功勋值 */
    public int curFTG = 0;
    public int curKAMP = 0;
    public int curFMONEY = 0;
    public int curITGL = 0;
    public int curPKValue = 0;

    public AttachAttribute() {
    }

    public void DealAttachAttribute(DataInputStream dis) {
        try {
            // The read order is the wire layout; inserting or reordering one read shifts every
            // later counter.
            this.curCEXP = dis.readInt();
            this.curMEXP = dis.readInt();
            this.curCLVL = dis.readInt();
            this.curSMY = dis.readInt();
            this.curGMY = dis.readInt();
            this.curAMP = dis.readInt();
            this.curGLORY = dis.readInt();
            this.curFTG = dis.readInt();
            this.curKAMP = dis.readInt();
            this.curFMONEY = dis.readInt();
            this.curITGL = dis.readInt();
            this.curPKValue = dis.readInt();
        } catch (Exception ex) {
            // On failure the trace is printed and the unread counters keep their earlier values,
            // zero on a fresh object.
            ex.printStackTrace();
        }
    }
}
