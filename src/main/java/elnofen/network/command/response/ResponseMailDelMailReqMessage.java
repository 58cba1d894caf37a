/*
 * Decodes a mail delete reply, one byte then one length-prefixed string, into type and strInfo of
 * the object returned by MailModel.getInstance(), then passes the command ID to its
 * callSceneListener.
 */
package elnofen.network.command.response;

import elnofen.model.MailModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseMailDelMailReqMessage extends ResponseCommand {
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

            MailModel.getInstance().callSceneListener(cmdID);
        } catch (Exception ex) {
            // On a short or null body the error is only printed. The listener is skipped, and type
            // may already hold the new byte.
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
