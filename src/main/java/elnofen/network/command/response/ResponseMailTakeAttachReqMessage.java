/*
 * Decodes a take-attachment reply into the object returned by MailModel.getInstance(), using the
 * same layout as the send-mail reply: a status byte, a length-prefixed string, then SMY and GMY as
 * big-endian ints. It then calls its callSceneListener with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.MailModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseMailTakeAttachReqMessage extends ResponseCommand {
    private static final long serialVersionUID = 1L;

    public void DealResponseCommand(int cmdID, byte[] recvbytes)
            throws Exception {
        ByteArrayInputStream byteIn = null;
        DataInputStream dataIn = null;
        try {
            byteIn = new ByteArrayInputStream(recvbytes);
            dataIn = new DataInputStream(byteIn);

            MailModel.getInstance().type = dataIn.readByte();
            MailModel.getInstance().strInfo = dataIn.readUTF();
            MailModel.getInstance().SMY = dataIn.readInt();
            MailModel.getInstance().GMY = dataIn.readInt();

            MailModel.getInstance().callSceneListener(cmdID);
        } catch (Exception ex) {
            // A body shorter than the minimum 11 bytes (1 + 2 + 4 + 4) fails here. Fields read
            // before the failure keep their new values.
            ex.printStackTrace();
        } finally {
            if (byteIn != null) {
                byteIn.close();
            }
            if (dataIn != null) {
                dataIn.close();
            }
        }
    }
}
