/*
 * Decodes one faction applicant: an int id, a UTF name, an int level, a byte job code with its UTF
 * display name, then a UTF application day.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class FactionAppMemberBody {

    public int roleID = 0;
    public String roleName = null;
    /**
     * Starts at 1, and roleType at -1, until DealAppMember overwrites them; a failed read leaves
     * later fields at these defaults.
     */
    public int roleLevel = 1; // 角色等级
    public byte roleType = -1; // 角色职业
    public String roleTypeName = null; // 角色职业
    public String appDay = null;

    public FactionAppMemberBody() {
    }

    public void DealAppMember(DataInputStream dis) {
        try {
            this.roleID = dis.readInt();
            this.roleName = dis.readUTF();
            this.roleLevel = dis.readInt();
            this.roleType = dis.readByte();
            this.roleTypeName = dis.readUTF();
            this.appDay = dis.readUTF();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
