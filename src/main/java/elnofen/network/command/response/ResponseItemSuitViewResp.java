/*
 * Decodes a suit-view reply into the suit fields of ItemModel: a type byte, an info string, a role
 * id, a response type and a level, followed by a counted list of SynAttriButeBody entries parsed
 * from the same stream. Scene listeners are notified with the command id once the whole payload
 * has been read.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynAttriButeBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseItemSuitViewResp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    @Override
    public void DealResponseCommand(int cmdID, byte[] recvbytes)
            throws Exception {
        ByteArrayInputStream byteArrayInputStream = null;
        DataInputStream dis = null;

        try {
            byteArrayInputStream = new ByteArrayInputStream(recvbytes);
            dis = new DataInputStream(byteArrayInputStream);

            ItemModel.getInstance().suitViewType = dis.readByte();
            ItemModel.getInstance().suitViewInfo = dis.readUTF();
            ItemModel.getInstance().suitRoleID = dis.readInt();
            ItemModel.getInstance().suitTypeResp = dis.readByte();
            ItemModel.getInstance().suitLevel = dis.readByte();
            // Reset before reading the count so a zero or negative count yields null; a count byte
            // of 3, for example, builds three bodies, each reading its own fields in turn.
            ItemModel.getInstance().SynAttriButeSuitViewBody = null;
            byte num = dis.readByte();
            if (num > 0) {
                ItemModel.getInstance().SynAttriButeSuitViewBody = new SynAttriButeBody[num];
                for (int i = 0; i < num; i++) {
                    ItemModel.getInstance().SynAttriButeSuitViewBody[i] = new SynAttriButeBody();
                    ItemModel.getInstance().SynAttriButeSuitViewBody[i]
                            .DealSynAttriButeBody(dis);
                }
            }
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
