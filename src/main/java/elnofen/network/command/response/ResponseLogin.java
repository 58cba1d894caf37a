/*
 * Decodes a login reply body into fields of the object returned by UserModel.getInstance(), then
 * passes the command ID to its callSceneListener. A read failure such as a short body is printed
 * and swallowed. In that case the listener is not called, and any fields set before the failure
 * keep their new values.
 */
package elnofen.network.command.response;

import elnofen.model.UserModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseLogin extends ResponseCommand {
    private static final long serialVersionUID = 1L;

    public void DealResponseCommand(int cmdID, byte[] bodyData)
            throws Exception {
        ByteArrayInputStream byteIn = null;
        DataInputStream dataIn = null;
        try {
            byteIn = new ByteArrayInputStream(bodyData);
            dataIn = new DataInputStream(byteIn);
            // The body is one signed byte followed by seven strings, each read as a two-byte
            // length plus modified UTF-8. The read order must match the sender's, or every later
            // field is misread.
            UserModel.getInstance().login_UpdateAble = dataIn.readByte();
            UserModel.getInstance().login_UpdateAddress = dataIn.readUTF();
            UserModel.getInstance().login_Code = dataIn.readUTF();
            UserModel.getInstance().login_UserName = dataIn.readUTF();
            UserModel.getInstance().login_PassWord = dataIn.readUTF();
            UserModel.getInstance().login_SafePwd = dataIn.readUTF();
            UserModel.getInstance().login_Info = dataIn.readUTF();
            UserModel.getInstance().login_Batch = dataIn.readUTF();
            UserModel.getInstance().callSceneListener(cmdID);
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
