/*
 * Replaces the SceneModel magic list with entries parsed from a counted response, each
 * SynMagicListRespBody reading its own fields from the shared stream, then calls the scene
 * listener with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynMagicListRespBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSceneMagicList extends ResponseCommand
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
				// Nulled first, so a count of zero or less, or a failure reading the count, leaves
				// no stale list; for a count of 3, three bodies are created and parsed in order.
				SceneModel.getInstance().synMagicListRespBody = null;
				byte synMagicListRespNum = dataIn.readByte();
				if(synMagicListRespNum > 0)
				{
					SceneModel.getInstance().synMagicListRespBody = new SynMagicListRespBody[synMagicListRespNum];
					for(int i = 0; i < synMagicListRespNum; i++)
					{
						SceneModel.getInstance().synMagicListRespBody[i] = new SynMagicListRespBody();
						// Each entry must consume exactly its own bytes, since the next entry
						// starts where this one stops.
						SceneModel.getInstance().synMagicListRespBody[i].DealMagicListData(dataIn);
					}
				}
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
