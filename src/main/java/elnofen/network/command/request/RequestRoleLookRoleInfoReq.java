/*
 * Builds command 1215, which asks about one role, identified by the int id given to the
 * constructor and sent as a four-byte body.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestRoleLookRoleInfoReq
    extends RequestCommand {

    /**
     * Because the id is a primitive int, it has no null case that could make the write fail.
     */
    int roleID;

    public RequestRoleLookRoleInfoReq(int roleid) {
        this.requestCommandID = 1215;
        this.roleID = roleid;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = (byte[]) null;
        ByteArrayOutputStream _baos = null;
        DataOutputStream _dos = null;
        try {
            _baos = new ByteArrayOutputStream();
            _dos = new DataOutputStream(_baos);
            // writeInt is big-endian, so role id 258 becomes 00 00 01 02, and negative ids are
            // written in two's complement.
            _dos.writeInt(this.roleID);
            getCmdData = _baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (_dos != null) {
                _dos.close();
            }
            if (_baos != null) {
                _baos.close();
            }
        }
        return getCmdData;
    }
}
