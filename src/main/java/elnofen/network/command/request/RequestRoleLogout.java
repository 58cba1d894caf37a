/*
 * Builds command 1207, whose one-byte body is the confirm flag passed to the constructor.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestRoleLogout extends RequestCommand{
	
	byte confirm = -1;
	public RequestRoleLogout(byte _confirm) {
		requestCommandID = 1207;
        this.confirm = _confirm;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
	    byte[] getCmdData = (byte[]) null;
        ByteArrayOutputStream _baos = null;
        DataOutputStream _dos = null;
        try {
            _baos = new ByteArrayOutputStream();
            _dos = new DataOutputStream(_baos);
            // Only the low eight bits are written, so the body is always exactly one byte, for
            // example 01 for a confirm of 1.
            _dos.writeByte(confirm);
            getCmdData = _baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (_dos != null) { _dos.close(); }
            // Closing the streams after toByteArray leaves the already copied array unchanged.
            if (_baos != null) { _baos.close(); }
        }
        return getCmdData;
	}
}
