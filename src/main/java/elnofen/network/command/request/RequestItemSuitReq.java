/*
 * Builds the body of request 1764 from a role ID alone.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestItemSuitReq extends RequestCommand {

    int roleID;

    public RequestItemSuitReq(int roleID) {
        this.requestCommandID = 1764;
        this.roleID = roleID;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] cmdData = null;
        ByteArrayOutputStream buffer = null;
        DataOutputStream output = null;
        try {
            buffer = new ByteArrayOutputStream();
            output = new DataOutputStream(buffer);
            // writeInt writes four big-endian bytes, so role 300 becomes 00 00 01 2C and the body
            // is always four bytes.
            output.writeInt(roleID);
            cmdData = buffer.toByteArray();
        } catch (Exception ex) {
            // Write failures are only printed, which leaves cmdData null as the returned body.
            ex.printStackTrace();
        } finally {
            if (output != null) {
                output.close();
            }
            if (buffer != null) {
                buffer.close();
            }
        }
        return cmdData;
    }
}
