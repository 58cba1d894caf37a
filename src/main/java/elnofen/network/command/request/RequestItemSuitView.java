/*
 * Builds the body of request 1763 from a type byte followed by a role ID, a fixed five-byte
 * layout.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestItemSuitView extends RequestCommand {

    byte type;
    int roleID;

    public RequestItemSuitView(byte type, int roleID) {
        this.requestCommandID = 1763;
        this.type = type;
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
            // The byte goes first and the int second, so type 2 with role 7 gives 02 00 00 00 07.
            output.writeByte(type);
            output.writeInt(roleID);
            cmdData = buffer.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (output != null) {
                output.close();
            }
            if (buffer != null) {
                buffer.close();
            }
        }
        // The result is null only if a write threw, because the catch swallows the exception.
        return cmdData;
    }
}
