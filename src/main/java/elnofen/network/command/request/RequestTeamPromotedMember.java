/*
 * Builds the body for command 2204: the constructor stores a target role ID and an auth-type byte,
 * and CreatBodyPack writes them in that order for the RequestCommand base to send.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

//委任队长
public class RequestTeamPromotedMember extends RequestCommand
{
	int destRoleID=-1;
	byte authType=-1;
	public RequestTeamPromotedMember(int _destRoleID,byte _authType)
	{
		requestCommandID = 2204;
		destRoleID = _destRoleID;
		authType = _authType;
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

			// The body is five big-endian bytes, so role 7 with type 1 gives 00 00 00 07 01.
			_dos.writeInt(destRoleID);
			_dos.writeByte(authType);
			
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
