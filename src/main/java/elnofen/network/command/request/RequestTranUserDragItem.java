/*
 * Produces the body for command 1754: a length-prefixed item code string followed by one direction
 * byte, both taken from the constructor.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**往交易面板拖放物品
 * 
 *
 */
public class RequestTranUserDragItem extends RequestCommand
{
	String itemCode;
	byte direction;
	
	public RequestTranUserDragItem(String itemcode,byte direction)
	{
		requestCommandID = 1754;
		itemCode = itemcode;
		this.direction = direction;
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

			// For itemCode "A12" the body is 00 03 41 31 32 plus the direction byte, six bytes in
			// all; a string whose encoding exceeds 65535 bytes makes writeUTF throw, and the
			// method then returns null.
			_dos.writeUTF(itemCode);
			_dos.writeByte(direction);
			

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
