/*
 * Builds the body of request 1315 from a control byte and a target ID. The result is always five
 * bytes: one byte, then a four-byte big-endian int.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestPKInviet extends RequestCommand {
    byte controlType = -1;
    int destId = -1;

    public RequestPKInviet(byte _controlType, int _destId) {
        controlType = _controlType;
        destId = _destId;
        // The command ID is kept in the inherited field, separate from the body bytes.
        requestCommandID = 1315;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = null;
        ByteArrayOutputStream _baos = null;
        DataOutputStream _dos = null;

        try {
            _baos = new ByteArrayOutputStream();
            _dos = new DataOutputStream(_baos);
            _dos.writeByte(controlType);
            // A destId of -1 is written as FF FF FF FF.
            _dos.writeInt(destId);
            getCmdData = _baos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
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
