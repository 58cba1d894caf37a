/*
 * Decodes a mail refusal reply, one byte then one length-prefixed modified UTF-8 string, into type
 * and strInfo of the object returned by MailModel.getInstance(), then calls its callSceneListener
 * with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.MailModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseMailRefuseMailReqMessage extends ResponseCommand {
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
            // Failures are printed, not rethrown, so the caller never sees them and the listener
            // is not called.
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
