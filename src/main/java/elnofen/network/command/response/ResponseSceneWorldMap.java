/*
 * Decodes a world-map body into the SceneModel singleton and then notifies the scene listener with
 * the caller's flag. The body holds type, info, scene name, map ID, scene ID, x and y as shorts,
 * and an entry count, followed by that many WorldMapBody records.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.WorldMapBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;

/**
 * 请求场景世界地图返回信息
 * 
 */
public class ResponseSceneWorldMap extends ResponseCommand
{
	private static final long serialVersionUID = 1L;

	public ResponseSceneWorldMap()
	{
	}

	public void DealResponseCommand(int flag, byte[] bodyData)
			throws Exception
	{
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try
		{
			bais = new ByteArrayInputStream(bodyData);
			dis = new DataInputStream(bais);

			SceneModel.getInstance().wm_Type = dis.readByte();
			
			SceneModel.getInstance().wm_Info = dis.readUTF();
			
			SceneModel.getInstance().wm_SceneName = dis.readUTF();
			
			SceneModel.getInstance().wm_MapID = dis.readUTF();
			
			SceneModel.getInstance().wm_SceneID = dis.readUTF();
			
			SceneModel.getInstance().wm_X = dis.readShort();
			
			SceneModel.getInstance().wm_Y = dis.readShort();
			
			SceneModel.getInstance().wm_Num = dis.readInt();
			
			int length = SceneModel.getInstance().wm_Num;
			// Rejects a count larger than the bytes left; for example, 10 entries with 6 bytes
			// remaining throws EOFException, caught below, before any array is allocated.
			if (length > bais.available())
			{
				throw new EOFException();
			}
			if (length > 0)
			{
				// The old map array is replaced only when the count is positive; a count of 0
				// leaves the previous worldMap in place while wm_Num reads 0.
				SceneModel.getInstance().worldMap = null;
				SceneModel.getInstance().worldMap = new WorldMapBody[length];
				for (int i = 0; i < length; i++)
				{
					SceneModel.getInstance().worldMap[i] = new WorldMapBody();
					SceneModel.getInstance().worldMap[i].DealMapData(dis);
				}
			}

			SceneModel.getInstance().callSceneListener(flag);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (bais != null) bais.close();
			if (dis != null) dis.close();
		}
	}
}
