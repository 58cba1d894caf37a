/*
 * Handles a scene-enter response: reads a result byte and info string into SceneModel, swaps any
 * existing scene body for a fresh SceneBody that parses the rest of the stream, and then fires the
 * scene listener with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SceneBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSceneEnter extends ResponseCommand
{
	private static final long serialVersionUID = 1L;
	public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception
	{
		ByteArrayInputStream byteIn = null;
		DataInputStream dataIn = null;
		try
		{
			try
			{
				byteIn = new ByteArrayInputStream(recvbytes);
				dataIn = new DataInputStream(byteIn);
				SceneModel.getInstance().enter_Type = dataIn.readByte();	
				SceneModel.getInstance().enter_Info = dataIn.readUTF();		
				// The previous body is released and dropped before the new one is built.
				if(SceneModel.getInstance().sceneBody != null)
				{
					SceneModel.getInstance().sceneBody.Releae();
					SceneModel.getInstance().sceneBody = null;
				}
				SceneModel.getInstance().sceneBody = new SceneBody();
				// SceneBody consumes the remaining bytes; if it throws, the model keeps the new
				// body as far as it was filled and the listener is not called.
				SceneModel.getInstance().sceneBody.DealCmdData(dataIn);
				SceneModel.getInstance().callSceneListener(cmdID);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		finally
		{
			if (byteIn != null)
			{
				byteIn.close();
			}
			if (dataIn != null)
			{
				dataIn.close();
			}
		}
	}
}
