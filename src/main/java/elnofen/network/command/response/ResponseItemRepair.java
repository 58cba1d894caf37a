/*
 * Decodes an item-repair reply into the ItemModel singleton, a result byte then a length-prefixed
 * UTF string, and notifies scene listeners with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseItemRepair extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    @Override
    public void DealResponseCommand(int cmdID, byte[] recvbytes)
            throws Exception {
        ByteArrayInputStream byteArrayInputStream = null;
        DataInputStream dis = null;

        try {
            byteArrayInputStream = new ByteArrayInputStream(recvbytes);
            dis = new DataInputStream(byteArrayInputStream);

            ItemModel.getInstance().type = dis.readByte();
            ItemModel.getInstance().strInfo = dis.readUTF();

            ItemModel.getInstance().callSceneListener(cmdID);
        } catch (Exception e) {
            // A truncated payload throws EOFException from a read; it is printed, not rethrown,
            // and the listener is not called, though type may already be set.
            e.printStackTrace();
        } finally {
            if (byteArrayInputStream != null)
                byteArrayInputStream.close();
            if (dis != null)
                dis.close();
        }
    }

}
