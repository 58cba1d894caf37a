/*
 * Builds command 1201 from a user name and a login code, written back to back as two
 * length-prefixed UTF strings.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestRoleList extends RequestCommand {

    String strUserName = null;
    String strLoginCode = null;

    public RequestRoleList(String _strUserName, String _strLoginCode) {
        requestCommandID = 1201;
        this.strUserName = _strUserName;
        this.strLoginCode = _strLoginCode;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = (byte[]) null;
ByteArrayOutputStream _baos = null;
DataOutputStream _dos = null;
        try {
            _baos = new ByteArrayOutputStream();
_dos = new DataOutputStream(_baos);
            // The user name must come first: with "ab" and "c" the body is 00 02 61 62 00 01 63,
            // seven bytes.
            _dos.writeUTF(strUserName);
            _dos.writeUTF(strLoginCode);
            getCmdData = _baos.toByteArray();
        } catch (Exception e) {
            // If either string is null, writeUTF throws, the trace is printed and null is returned
            // in place of a partial body.
            e.printStackTrace();
        } finally {
            if (_dos != null) { _dos.close(); }
            if (_baos != null) { _baos.close(); }
        }
        return getCmdData;
    }
}
