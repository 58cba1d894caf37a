/*
 * Decodes a ground-item pick reply into ItemModel: the ground item id as a UTF string and the
 * owner id, then notifies scene listeners with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseItemTranPick extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    @Override
    public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
        ByteArrayInputStream byteArrayInputStream = null;
        DataInputStream dis = null;

        try {
            byteArrayInputStream = new ByteArrayInputStream(recvbytes);
            dis = new DataInputStream(byteArrayInputStream);

            ItemModel.getInstance().grounditemID = dis.readUTF();
            // The owner arrives as a four-byte int but is stored as its decimal text, so 1024
            // becomes "1024" and a negative id keeps its minus sign.
            ItemModel.getInstance().ownerID = String.valueOf( dis.readInt());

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
