/*
 * Builds the logout request 1105 body from the user name alone, as one length-prefixed modified
 * UTF-8 string.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestLogout extends RequestCommand {
	String strUserName = null;
	public RequestLogout(String _strUserName) {
		requestCommandID = 1105;
		strUserName = _strUserName;
	}
	@Override
	public byte[] CreatBodyPack() throws Exception {
        byte[] cmdData = null;
        ByteArrayOutputStream buffer = null;
        DataOutputStream output = null;
        try {
            buffer = new ByteArrayOutputStream();
            output = new DataOutputStream(buffer);
            // The name "bob" gives 00 03 62 6F 62, five bytes. A null name throws, and the catch
            // returns null instead.
            output.writeUTF(strUserName);
            cmdData = buffer.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing the data stream also closes the byte buffer. The bytes were already copied
            // out by toByteArray, so the result is kept.
            if (output != null) {
                output.close();
            }
            if (buffer != null) {
                buffer.close();
            }
        }
        return cmdData;
	}

}
