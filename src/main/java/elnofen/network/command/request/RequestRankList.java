/*
 * Builds request 2401, whose whole body is the one-byte rank type.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestRankList extends RequestCommand {
    byte rankType;

    public RequestRankList(byte _rankType) {
        rankType = _rankType;
        requestCommandID = 2401;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = null;
        ByteArrayOutputStream _baos = null;
        DataOutputStream _dos = null;
        try {
            _baos = new ByteArrayOutputStream();
            _dos = new DataOutputStream(_baos);
            // The body is exactly one byte, so a type of 3 gives {0x03}.
            _dos.writeByte(rankType);
            getCmdData = _baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing a ByteArrayOutputStream has no effect on the array already copied out by
            // toByteArray.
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
