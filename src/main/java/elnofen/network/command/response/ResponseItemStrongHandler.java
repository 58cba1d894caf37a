/*
 * Decodes the detailed strengthen reply into ItemModel: result and info, success rate, coin count,
 * strengthen level, part index, maxFast, hole count and an inlay string, then two counted lists of
 * SynAttriButeBody entries stored in oldEquitBody and newEquitBody. Each body reads its own slice
 * of the same stream, so the fixed fields and both lists must be read strictly in this order.
 * Listeners are notified only after everything is parsed.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynAttriButeBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseItemStrongHandler extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    @Override
    public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
        ByteArrayInputStream byteArrayInputStream = null;
        DataInputStream dis = null;

        try {
            byteArrayInputStream = new ByteArrayInputStream(recvbytes);
            dis = new DataInputStream(byteArrayInputStream);

            ItemModel.getInstance().type = dis.readByte();
            ItemModel.getInstance().strongInfo = dis.readUTF();
            ItemModel.getInstance().successRate = dis.readInt();
            ItemModel.getInstance().CoinNum = dis.readInt();
            ItemModel.getInstance().itemStrongLevel = dis.readByte();
            ItemModel.getInstance().partIndex = dis.readByte();
            ItemModel.getInstance().maxFast = dis.readInt();
            ItemModel.getInstance().holeCount = dis.readByte();

            ItemModel.getInstance().inlay = dis.readUTF();
            // Cleared first so that a count of zero, or a negative count from a byte value of 128
            // or more, leaves null rather than the previous reply's array.
            ItemModel.getInstance().oldEquitBody = null;
            byte num = dis.readByte();
            if (num > 0) {
                ItemModel.getInstance().oldEquitBody = new SynAttriButeBody[num];
                for (int i = 0; i < num; i++) {
                    ItemModel.getInstance().oldEquitBody[i] = new SynAttriButeBody();
                    // Each body consumes its own fields from dis, leaving the stream positioned at
                    // the next body or at the second count.
                    ItemModel.getInstance().oldEquitBody[i].DealSynAttriButeBody(dis);
                }
            }
            ItemModel.getInstance().newEquitBody = null;
            num = dis.readByte();
            if (num > 0) {
                ItemModel.getInstance().newEquitBody = new SynAttriButeBody[num];
                for (int i = 0; i < num; i++) {
                    ItemModel.getInstance().newEquitBody[i] = new SynAttriButeBody();
                    ItemModel.getInstance().newEquitBody[i].DealSynAttriButeBody(dis);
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
