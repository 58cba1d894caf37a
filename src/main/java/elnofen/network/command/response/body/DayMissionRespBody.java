/*
 * Decodes one daily mission entry: a UTF name, an int level, then three UTF strings for the status
 * and the accepting NPC.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class DayMissionRespBody {
    public String name = null;// 名称
    public int lvl ;// 等级
    public String status ;// 状态
    public String npcTypeId = null;// 接受 NPCId
    public String npcName = null;// 接受 NPC 名称
    public DayMissionRespBody() {
    }

    public void DealBodyData(DataInputStream dis) {
        try {
            name = dis.readUTF();
            lvl = dis.readInt();
            status = dis.readUTF();
            npcTypeId = dis.readUTF();
            npcName = dis.readUTF();
        } catch (Exception e) {
            // On error the fields not yet reached stay null, or zero for the level.
            e.printStackTrace();
        }
    }
}
