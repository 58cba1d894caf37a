/*
 * Decodes one faction member row; id, camp, member level and role level are four-byte ints, and
 * the strings between them are UTF.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class FactionMembersBody {

    public int roleId = 0;
    public String roleName = null;
    public int camp = 0;
    public String currTitle = null;
    public int memberLevel = 0;
    /**
     * Online status is a UTF string, not a byte flag.
     */
    public String isOnline = null; // 在线状态
    /**
     * The job is sent as text here, unlike the byte code in FactionAppMemberBody.
     */
    public String roleType = null;
    public int roleLevel = 0;

    public FactionMembersBody() {
    }

    public void DealFactionBody(DataInputStream dis) {
        try {
            this.roleId = dis.readInt();
            this.roleName = dis.readUTF();
            this.camp = dis.readInt();
            this.currTitle = dis.readUTF();
            this.memberLevel = dis.readInt();
            this.isOnline = dis.readUTF();
            this.roleType = dis.readUTF();
            this.roleLevel = dis.readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
