/*
 * Builds the body of request 2002 from an item code and two IDs. Each is written as a
 * length-prefixed modified UTF-8 string, in a fixed order that the receiver must read back in the
 * same way.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestItemStrengthen extends RequestCommand {
    String itemCode;
    String strongID;
    String luckID;

    public RequestItemStrengthen(String itemCode, String strong,
            String luck) {
        this.requestCommandID = 2002;
        this.itemCode = itemCode;
        strongID = strong;
        luckID = luck;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] cmdData = null;
        ByteArrayOutputStream buffer = null;
        DataOutputStream output = null;
        try {
            buffer = new ByteArrayOutputStream();
            output = new DataOutputStream(buffer);

            // Each writeUTF writes a two-byte length and then the bytes, so "A1", "S" and "L" give
            // 4 + 3 + 3 = 10 bytes. A null field throws, and the catch turns that into a null
            // return.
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
