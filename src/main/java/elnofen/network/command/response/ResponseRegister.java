/*
 * Decodes the registration response, a type byte followed by a UTF info string, into UserModel,
 * then calls UserModel's scene listener with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.UserModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 注册应答
 */
public class ResponseRegister extends ResponseCommand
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

			UserModel.getInstance().register_Type = dataInputStream.readByte();
			UserModel.getInstance().register_Info = dataInputStream.readUTF();

			// If the body is too short, the read throws, the stack trace is printed and no
			// listener is called, though register_Type may already hold the new value.
			UserModel.getInstance().callSceneListener(cmdID);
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
