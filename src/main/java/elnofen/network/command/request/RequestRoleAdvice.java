/*
 * Builds the request for command 2403, with the advice string set at construction as the whole
 * body.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestRoleAdvice extends RequestCommand {

    String strAdvice = null;

    public RequestRoleAdvice(String _strAdvice) {
        strAdvice = _strAdvice;
        requestCommandID = 2403;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = (byte[]) null;
        ByteArrayOutputStream _baos = null;
        DataOutputStream _dos = null;
        try {
            _baos = new ByteArrayOutputStream();
            _dos = new DataOutputStream(_baos);
            // The text gets a two-byte length prefix, and writeUTF throws if the string is null or
            // its encoded form exceeds 65535 bytes.
            _dos.writeUTF(strAdvice);
            getCmdData = _baos.toByteArray();
        } catch (Exception e) {
            // Such a failure is printed and swallowed, so the returned body is null.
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
