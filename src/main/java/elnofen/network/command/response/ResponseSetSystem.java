/*
 * Decodes a system-settings response into the SceneModel singleton as a type byte followed by
 * info, key and value strings, then notifies the scene listener with the caller's flag.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 系统设置返回信息
 */
public class ResponseSetSystem extends ResponseCommand
{
	private static final long serialVersionUID = 1L;

	public ResponseSetSystem()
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

			SceneModel.getInstance().set_Type = dis.readByte();

			SceneModel.getInstance().set_Info = dis.readUTF();

			SceneModel.getInstance().set_Key = dis.readUTF();

			SceneModel.getInstance().set_Value = dis.readUTF();

			// Runs only after all four reads succeed; a short body prints its exception and
			// returns without notifying.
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
