/*
 * Decodes a battle stat block of sixteen ints, two single bytes and one final int, 70 bytes in
 * all, in a fixed order that mirrors the field list.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class BattleAttribute {
    public int curMHP = 0; /* 最大HP */
    public int curMMP = 0; /* 最大MP */
    public int curCHP = 0; /* 当前HP */
    public int curCMP = 0; /* 当前MP */
    public int curAP = 0; /* 攻击力 */
    public int curDEF = 0; /* 防御 */
    public int curDMG = 0; /* 伤害 */
    public int curSDF = 0;
    public int curHIT = 0; /* 命中 */
    public int curDOD = 0; /* 闪避 */
    public int curSP = 0;
    public int curTOU = 0; /* 坚韧 */
    public int curCRIT = 0; /* 暴击 */
    public int curRSS = 0;
    public int curDBL = 0;
    public int curDBN = 0;
    /**
     * Defaults to -1 instead of zero and stays -1 until a status byte is read.
     */
    public byte curSTAT = -1;
    public byte BSTAT;
    public int curTARG;

    public BattleAttribute() {
    }

    public void DealBattleAttribute(DataInputStream dis) {
        try {
            this.curMHP = dis.readInt();
            this.curMMP = dis.readInt();
            this.curCHP = dis.readInt();
            this.curCMP = dis.readInt();
            this.curAP = dis.readInt();
            this.curDEF = dis.readInt();
            this.curDMG = dis.readInt();
            this.curSDF = dis.readInt();
            this.curHIT = dis.readInt();
            this.curDOD = dis.readInt();
            this.curSP = dis.readInt();
            this.curTOU = dis.readInt();
            this.curCRIT = dis.readInt();
            this.curRSS = dis.readInt();
            this.curDBL = dis.readInt();
            this.curDBN = dis.readInt();
            // Both status fields are single signed bytes ranging from -128 to 127, unlike the
            // four-byte stats before them.
            this.curSTAT = dis.readByte();
            this.BSTAT = dis.readByte();
            // Read last; if the stream ends earlier, the target keeps its default of zero.
            this.curTARG = dis.readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
