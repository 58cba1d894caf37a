/*
 * Decodes the rename response into RoleModel: a type byte, an info string, the role ID as an int
 * and the new name, in that order, then calls RoleModel's scene listener with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 修改名字应答
 */
public class ResponseModifyRoleName extends ResponseCommand
{
	private static final long	serialVersionUID	= 1L;

	@Override
	public void DealResponseCommand( int cmdID, byte[] bodyData ) throws Exception
	{
		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream dataInputStream = null;
		try
		{
			byteArrayInputStream = new ByteArrayInputStream(bodyData);
			dataInputStream = new DataInputStream(byteArrayInputStream);

			RoleModel.getInstance().mr_Type = dataInputStream.readByte();
			RoleModel.getInstance().mr_Info = dataInputStream.readUTF();
			RoleModel.getInstance().mr_RoleId = dataInputStream.readInt();
			RoleModel.getInstance().mr_RoleName = dataInputStream.readUTF();

			// Skipped when a read throws, because the exception is only printed and fields set
			// before the failure remain.
			RoleModel.getInstance().callSceneListener(cmdID);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{
			if( byteArrayInputStream != null )
			{
				byteArrayInputStream.close();
			}
			if( dataInputStream != null )
			{
				dataInputStream.close();
			}
		}
	}

}
