/*
 * Decodes a list of jump points into SceneModel: a count byte stored as jPointNum, then that many
 * JumpMapBody entries each parsed from the same stream, after which scene listeners are notified
 * with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.JumpMapBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseJumpPoint extends ResponseCommand
{

    private static final long serialVersionUID = 1L;

    @Override
    public void DealResponseCommand(int cmdID, byte[] recvbytes)
            throws Exception
    {
        ByteArrayInputStream byteArrayInputStream = null;
        DataInputStream dis = null;

        try {
            byteArrayInputStream = new ByteArrayInputStream(recvbytes);
            dis = new DataInputStream(byteArrayInputStream);

            SceneModel.getInstance().jPointNum = dis.readByte();
            int num = SceneModel.getInstance().jPointNum;
            // jMapBody is only replaced when the count is positive; a count of zero, or a negative
            // one from a byte of 128 or more, keeps the earlier array while jPointNum holds the
            // new count, so jPointNum and jMapBody.length can differ.
            if (num > 0) {
                SceneModel.getInstance().jMapBody = null;
                SceneModel.getInstance().jMapBody = new JumpMapBody[num];
                for (int i = 0; i < num; i++) {
                    SceneModel.getInstance().jMapBody[i] = new JumpMapBody();
                    SceneModel.getInstance().jMapBody[i].DealJumpMapBody(dis);
                }
            }

            SceneModel.getInstance().callSceneListener(cmdID);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (byteArrayInputStream != null)
                byteArrayInputStream.close();
            if (dis != null)
                dis.close();
        }
    }

}
