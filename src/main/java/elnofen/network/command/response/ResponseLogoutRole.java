/*
 * Decodes a logout reply body, one byte then one length-prefixed string, into the object returned
 * by SceneModel.getInstance(), then passes the command ID to its callSceneListener.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseLogoutRole extends ResponseCommand {
    private static final long serialVersionUID = 1L;

    public void DealResponseCommand(int cmdID, byte[] recvbytes)
            throws Exception {
        ByteArrayInputStream byteIn = null;
        DataInputStream dataIn = null;
        try {
            byteIn = new ByteArrayInputStream(recvbytes);
            dataIn = new DataInputStream(byteIn);
            SceneModel.getInstance().logout_Type = dataIn.readByte();
            SceneModel.getInstance().logout_Info = dataIn.readUTF();
            SceneModel.getInstance().callSceneListener(cmdID);
        } catch (Exception ex) {
            // A body that is null or too short ends up here, possibly after logout_Type was
            // already set, and the listener is skipped.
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
