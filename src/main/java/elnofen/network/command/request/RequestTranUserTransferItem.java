/*
 * Builds the body for command 1751 from one role ID supplied at construction, which is the whole
 * payload.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**发出交易邀请
 * 
 *
 */
public class RequestTranUserTransferItem extends RequestCommand
{
	int roleID;
	
	public RequestTranUserTransferItem(int roleid)
	{
		requestCommandID = 1751;
		roleID = roleid;
	}
	
	@Override
	public byte[] CreatBodyPack() throws Exception 
	{
		byte[] getCmdData = null;

		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try 
		{
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);

			// writeInt emits four big-endian bytes, so role 300 becomes 00 00 01 2C, and a
			// negative ID is sent in two's complement.
			_dos.writeInt(roleID);

			getCmdData = _baos.toByteArray();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally 
		{
			if (_dos != null)
				_dos.close();
			if (_baos != null)
				_baos.close();
		}
		return getCmdData;
	}

}
