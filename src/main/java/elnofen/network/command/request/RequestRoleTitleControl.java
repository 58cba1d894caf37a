/*
 * Builds command 1217 from a control byte and a title string, sent in that order as the body.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestRoleTitleControl
    extends RequestCommand {

    byte control;
    String title;

    public RequestRoleTitleControl(byte _control, String _title) {
        requestCommandID = 1217;
        this.control = _control;
        this.title = _title;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = (byte[]) null;
        ByteArrayOutputStream _baos = null;
        DataOutputStream _dos = null;
        try {
            _baos = new ByteArrayOutputStream();
            _dos = new DataOutputStream(_baos);
            // The control byte leads and the length-prefixed title follows, so control 1 with
            // title "X" gives 01 00 01 58.
            _dos.writeByte(this.control);
            // A null title makes writeUTF throw, and the exception is printed before the method
            // returns null.
            _dos.writeUTF(this.title);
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
