/*
 * Builds the body of request 1316 by packing a type byte, a string, a control byte and a target
 * int with DataOutputStream. The constructor only stores the values, and CreatBodyPack serialises
 * them in a fixed order each time it is called.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestPKHandleInviet extends RequestCommand {
    byte type = (byte) 0;
    String info = null;
    byte controlType = -1;
    int destID = -1;

    public RequestPKHandleInviet(byte _type, String _info, byte _controlType,
            int _destID) {
        type = _type;
        info = _info;
        controlType = _controlType;
        destID = _destID;

        // The command ID goes in the inherited field and is not written into the body bytes.
        requestCommandID = 1316;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = null;
        ByteArrayOutputStream _baos = null;
        DataOutputStream _dos = null;
        try {
            _baos = new ByteArrayOutputStream();
            _dos = new DataOutputStream(_baos);
            _dos.writeByte(type);
            // writeUTF puts a two-byte length before the text, so an info of "ab" gives a body of
            // 1+2+2+1+4 = 10 bytes.
            _dos.writeUTF(info);
            _dos.writeByte(controlType);
            _dos.writeInt(destID);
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
