/*
 * Decodes the response for jumping into a PK scene, stores it in SceneModel, and then calls its
 * scene listener with the command ID. The layout is fixed: a type byte, a UTF info string, two
 * type bytes, the map and scene IDs as UTF strings, X and Y as signed shorts, and a facing byte.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 跳转PK场景应答
 */
public class ResponsePKJumpMap extends ResponseCommand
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
			SceneModel.getInstance().pkInfo = dataInputStream.readUTF();
			SceneModel.getInstance().pkControlType = dataInputStream.readByte();
			SceneModel.getInstance().pkInvietType = dataInputStream.readByte();
			SceneModel.getInstance().pkMapID = dataInputStream.readUTF();
			SceneModel.getInstance().pkSceneID = dataInputStream.readUTF();
			// Coordinates are 2-byte big-endian signed values, so each ranges from -32768 to
			// 32767.
			SceneModel.getInstance().pkSceneX = dataInputStream.readShort();
			SceneModel.getInstance().pkSceneY = dataInputStream.readShort();
			SceneModel.getInstance().pkAspect = dataInputStream.readByte();

			// Not reached if any read fails, because the caught exception is only printed.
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
