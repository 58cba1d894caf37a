/*
 * Decodes a PK invitation response into SceneModel: three type bytes, a member count, then one
 * PkMemberBody per member parsed from the same stream. SceneModel's scene listener is then called
 * with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.PkMemberBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * PK某人应答
 */
public class ResponsePKInviet extends ResponseCommand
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

			SceneModel.getInstance().pkType = dataInputStream.readByte();
			SceneModel.getInstance().pkControlType = dataInputStream.readByte();
			SceneModel.getInstance().pkInvietType = dataInputStream.readByte();
			SceneModel.getInstance().pkRoleNum = dataInputStream.readByte();
			// The count is a signed byte, so wire values above 127 arrive negative and, like zero,
			// build no member array.
			byte roleNum = SceneModel.getInstance().pkRoleNum;
			// Cleared before rebuilding so that an invitation with no members does not keep the
			// previous member list.
			SceneModel.getInstance().pkMemberBody = null;
			if( roleNum > 0 )
			{
				SceneModel.getInstance().pkMemberBody = new PkMemberBody[roleNum];
				for( int i = 0 ; i < roleNum ; i++ )
				{
					SceneModel.getInstance().pkMemberBody[i] = new PkMemberBody();
					SceneModel.getInstance().pkMemberBody[i].DealMemberData(dataInputStream);
				}
			}
			SceneModel.getInstance().callSceneListener(cmdID);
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
