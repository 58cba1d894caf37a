/*
 * Builds the body of request 2001 with the same layout as request 2002: item code, strong ID and
 * luck ID, each as a length-prefixed modified UTF-8 string. Here the three fields are public, so
 * callers can change them after construction and before the body is built.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestItemStrongHandler extends RequestCommand {
    public String itemCode;
    public String strongID;
    public String luckID;

    public RequestItemStrongHandler(String itemCode, String strong,
            String luck) {
        this.requestCommandID = 2001;
        this.itemCode = itemCode;
        this.strongID = strong;
        this.luckID = luck;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] cmdData = null;
        ByteArrayOutputStream buffer = null;
        DataOutputStream output = null;

        try {
            buffer = new ByteArrayOutputStream();
            output = new DataOutputStream(buffer);

            // A null field, or a string whose encoded form exceeds 65535 bytes, makes writeUTF
            // throw. The method then prints the trace and returns null.
            output.writeUTF(this.itemCode);
            output.writeUTF(this.strongID);
            output.writeUTF(this.luckID);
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
