/*
 * Fills ItemModel.curItemData from an item-view reply by handing the whole stream to
 * ItemData.DealItemData, then notifies scene listeners with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.ItemData;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseItemViewInfo extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    @Override
    public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
        ByteArrayInputStream byteArrayInputStream = null;
        DataInputStream dis = null;

        try {
            byteArrayInputStream = new ByteArrayInputStream(recvbytes);
            dis = new DataInputStream(byteArrayInputStream);

            // The existing ItemData is reused rather than replaced, so only the first reply
            // allocates one and references to curItemData stay the same object across replies.
            if (ItemModel.getInstance().curItemData == null) {
                ItemModel.getInstance().curItemData = new ItemData();
            }
            ItemModel.getInstance().curItemData.DealItemData(dis);
            ItemModel.getInstance().callSceneListener(cmdID);
        } catch (Exception e) {
            // A parse error is only printed; it is not rethrown and the listener is not called.
            e.printStackTrace();
        } finally {
            if (byteArrayInputStream != null)
                byteArrayInputStream.close();
            if (dis != null)
                dis.close();
        }
    }

}
