/*
 * Builds the body for command 1757, which is just the single type byte given to the constructor.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**通知服务器交易取消
 * 
 *
 */
public class RequestTranUserTransferCancel extends RequestCommand
{
	byte type;
	
	public RequestTranUserTransferCancel(byte type)
	{
		requestCommandID = 1757;
		this.type =type;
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

			// The array is one byte long, so type 2 gives 02; if a write fails, the trace is
			// printed and null is returned.
			_dos.writeByte(type);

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
