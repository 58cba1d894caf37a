/*
 * Decodes a send-mail reply into the object returned by MailModel.getInstance(). The fields are a
 * status byte, a length-prefixed string, then SMY and GMY as two four-byte big-endian ints. The
 * command ID is then passed to callSceneListener.
 */
package elnofen.network.command.response;

import elnofen.model.MailModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseMailSendMailRespMessage extends ResponseCommand {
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
            // The string's two-byte length prefix decides where these ints start. For example, a
            // 5-byte string puts SMY at body offset 8 (1 + 2 + 5).
            MailModel.getInstance().SMY = dataIn.readInt();
            MailModel.getInstance().GMY = dataIn.readInt();

            MailModel.getInstance().callSceneListener(cmdID);
        } catch (Exception ex) {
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
