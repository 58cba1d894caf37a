/*
 * Builds the body of request 2003, which is the single type byte and nothing else.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestItemStrong extends RequestCommand {
    /**
     * -1 is only the field's initial value, and the constructor always overwrites it with the
     * given type.
     */
    byte type = -1;

    public RequestItemStrong(byte _type) {
        this.requestCommandID = 2003;
        this.type = _type;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] cmdData = null;
        ByteArrayOutputStream buffer = null;
        DataOutputStream output = null;
        try {
            buffer = new ByteArrayOutputStream();
            output = new DataOutputStream(buffer);
            // writeByte keeps only the low eight bits, so the body is always exactly one byte
            // long.
            output.writeByte(type);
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
        return cmdData;
    }

}
