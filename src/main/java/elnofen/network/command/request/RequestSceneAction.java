/*
 * Builds command 1307, whose body is two strings: a magic id followed by a system-time value kept
 * as text.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestSceneAction
    extends RequestCommand {

    String magicId = null;
    String sysTime = null;

    public RequestSceneAction(String _magicId, String _sysTime) {
        requestCommandID = 1307;
        this.magicId = _magicId;
        this.sysTime = _sysTime;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = (byte[]) null;
        ByteArrayOutputStream _baos = null;
        DataOutputStream _dos = null;
        try {
            _baos = new ByteArrayOutputStream();
            _dos = new DataOutputStream(_baos);

            // Both strings are written as length-prefixed modified UTF-8 with the magic id first,
            // so ids "1" and "9" give 00 01 31 00 01 39.
            _dos.writeUTF(this.magicId);
            _dos.writeUTF(this.sysTime);
            getCmdData = _baos.toByteArray();

        }
        catch (Exception e) {
            // A null in either field, or a string over 65535 encoded bytes, ends up here, and the
            // method returns null.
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
