/*
 * Reads one signed byte from the reply body into mailType of the object returned by
 * MailModel.getInstance(), then passes the command ID to its callSceneListener. Any bytes after
 * the first are ignored.
 */
package elnofen.network.command.response;

import elnofen.model.MailModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseMailIsHaveReq extends ResponseCommand {
    private static final long serialVersionUID = 1L;

    public void DealResponseCommand(int cmdID, byte[] recvbytes)
            throws Exception {
        ByteArrayInputStream byteIn = null;
        DataInputStream dataIn = null;
        try {
            byteIn = new ByteArrayInputStream(recvbytes);
            dataIn = new DataInputStream(byteIn);

            MailModel.getInstance().mailType = dataIn.readByte();

            MailModel.getInstance().callSceneListener(cmdID);
        } catch (Exception ex) {
            // An empty body makes readByte throw EOFException, so mailType stays unchanged and
            // listeners are not told.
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
