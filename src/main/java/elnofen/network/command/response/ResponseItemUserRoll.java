/*
 * Decodes a roll reply for a ground item into ItemModel: the item id string, the owner id and a
 * four-byte int stored in relust, then notifies scene listeners with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseItemUserRoll extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    @Override
    public void DealResponseCommand(int cmdID, byte[] recvbytes)
            throws Exception {
        ByteArrayInputStream byteArrayInputStream = null;
        DataInputStream dis = null;

        try {
            byteArrayInputStream = new ByteArrayInputStream(recvbytes);
            dis = new DataInputStream(byteArrayInputStream);

            ItemModel.getInstance().grounditemID = dis.readUTF();
            // Same layout as the pick reply up to this field; the owner int is kept as decimal
            // text, so 7 becomes "7".
            ItemModel.getInstance().ownerID = String.valueOf(dis.readInt());
            ItemModel.getInstance().relust = dis.readInt();

            ItemModel.getInstance().callSceneListener(cmdID);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (byteArrayInputStream != null)
                byteArrayInputStream.close();
            if (dis != null)
                dis.close();
        }
    }

}
