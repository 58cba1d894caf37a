/*
 * Builds the request for command 1801 from a channel byte, a destination role id and a message,
 * written in that fixed order as the body.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestRoleChart
    extends RequestCommand {
    /**
     * The -1 and null defaults hold only until the constructor overwrites all three fields.
     */
    byte channel = -1;
    int destRoleID = -1;
    String strMessage = null;

    public RequestRoleChart(byte _channel, int _destRoleID, String _strMessage) {
        requestCommandID = 1801;
        channel = _channel;
        destRoleID = _destRoleID;
        strMessage = _strMessage;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = (byte[]) null;
        ByteArrayOutputStream _baos = null;
        DataOutputStream _dos = null;
        try {
            _baos = new ByteArrayOutputStream();
            _dos = new DataOutputStream(_baos);
            // Field order matters to whoever reads the body: for channel 2, role 7 and message
            // "hi" the bytes are 02, 00 00 00 07, 00 02 68 69, nine in all.
            _dos.writeByte(channel);
            _dos.writeInt(destRoleID);
            _dos.writeUTF(strMessage);
            getCmdData = _baos.toByteArray();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (_dos != null) {
                _dos.close();
            }
            if (_baos != null) {
                _baos.close();
            }
        }
        return getCmdData;
    }
}
