/*
 * Builds the body of request 1708, which names an item by its code and ID, both as length-prefixed
 * modified UTF-8 strings.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestItemViewInfo extends RequestCommand {
    /**
     * Both fields start as null. Passing null for either makes writeUTF throw, and the method then
     * returns null.
     */
    String itemID = null; // 物品ID
    String itemCode = null;
    public RequestItemViewInfo(String _itemID, String _itemCode,boolean _isShop) {
        this.requestCommandID = 1708;
        this.itemID = _itemID;
        this.itemCode = _itemCode;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] cmdData = null;
        ByteArrayOutputStream buffer = null;
        DataOutputStream output = null;

        try {
            buffer = new ByteArrayOutputStream();
            output = new DataOutputStream(buffer);

            // The code is written before the ID, which reverses the constructor's argument order,
            // so the receiver reads the item code first.
            output.writeUTF(this.itemCode);
            output.writeUTF(this.itemID);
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
