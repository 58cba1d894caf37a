/*
 * Supplies command 1756 with a body that has no fields; CreatBodyPack returns a zero-length array,
 * not null, when nothing fails.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**交易确定
 * 
 *
 */
public class RequestTranUserTransferOk extends RequestCommand
{
	
	public RequestTranUserTransferOk()
	{
		requestCommandID = 1756;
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

			// empty body
			getCmdData = _baos.toByteArray();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally 
		{
			// Closing the DataOutputStream also closes the wrapped ByteArrayOutputStream, and any
			// IOException from close reaches the caller through the throws clause.
			if (_dos != null)
				_dos.close();
			if (_baos != null)
				_baos.close();
		}
		return getCmdData;
	}

}
