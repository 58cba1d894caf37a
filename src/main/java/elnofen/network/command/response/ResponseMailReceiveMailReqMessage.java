/*
 * Decodes one page of mail titles into the object returned by MailModel.getInstance(). The body is
 * a status byte, the current and total page numbers as big-endian ints, a count byte, then that
 * many title records, each read by MailTitleBody from the same stream. The command ID then goes to
 * callSceneListener.
 */
package elnofen.network.command.response;

import elnofen.model.MailModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.MailTitleBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseMailReceiveMailReqMessage extends ResponseCommand {
    private static final long serialVersionUID = 1L;

    public void DealResponseCommand(int cmdID, byte[] recvbytes)
            throws Exception {
        ByteArrayInputStream byteIn = null;
        DataInputStream dataIn = null;
        try {
            byteIn = new ByteArrayInputStream(recvbytes);
            dataIn = new DataInputStream(byteIn);

            MailModel.getInstance().type = dataIn.readByte();
            MailModel.getInstance().curPage = dataIn.readInt();
            MailModel.getInstance().sumPage = dataIn.readInt();
            byte mailNum = dataIn.readByte();
            // Cleared first so that a page with no mails does not leave the previous page's array
            // behind.
            MailModel.getInstance().mailTitleBody = null;
            // The count is a signed byte, so a wire value above 127 reads as negative and, like
            // zero, leaves the array null.
            if (mailNum > 0) {
                MailModel.getInstance().mailTitleBody = new MailTitleBody[mailNum];
                for (int i = 0; i < mailNum; i++) {
                    MailModel.getInstance().mailTitleBody[i] = new MailTitleBody();
                    MailModel.getInstance().mailTitleBody[i]
                            .DealMailTitleBody(dataIn);
                }
            }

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
