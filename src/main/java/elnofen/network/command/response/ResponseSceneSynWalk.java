/*
 * Decodes a walk-sync body into the SceneModel singleton in fixed wire order (byte, UTF string,
 * byte, int, then three UTF strings), then notifies its scene listener with the caller's flag.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 场景同步行走返回信息
 * 
 */
public class ResponseSceneSynWalk extends ResponseCommand
{
	private static final long serialVersionUID = 1L;

	public ResponseSceneSynWalk()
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

			SceneModel.getInstance().syn_RoleType = dis.readByte();
			
			SceneModel.getInstance().syn_RoleID = dis.readUTF();
			
			SceneModel.getInstance().syn_MoveType = dis.readByte();
			
			SceneModel.getInstance().syn_Speed = dis.readInt();
			
			SceneModel.getInstance().syn_TrackList = dis.readUTF();
			
			SceneModel.getInstance().syn_SendTime = dis.readUTF();
			
			SceneModel.getInstance().syn_Time = dis.readUTF();
			
			// Reached only when every read succeeds; a truncated body throws EOFException, which
			// is printed and swallowed, so the listener is skipped.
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
