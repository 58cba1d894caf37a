/*
 * Builds the body for command 1753: the role ID and an agree flag from the constructor, int first
 * and then byte, five bytes in total.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**回应交易邀请
 * 
 *
 */
public class RequestTranUserTransferItemSelect extends RequestCommand
{
	int roleID;
	byte isAgree; 
	public RequestTranUserTransferItemSelect(int roleid, byte isagree)
	{
		requestCommandID = 1753;
		roleID = roleid;
		isAgree = isagree;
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

			_dos.writeInt(roleID);
			// The flag is written as given with no range check, so role 5 with flag 1 gives 00 00
			// 00 05 01.
			_dos.writeByte(isAgree);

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
