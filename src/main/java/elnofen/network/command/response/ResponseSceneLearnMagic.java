/*
 * Parses a response into SceneModel: a result byte and info string, then two counted lists,
 * SynMagicRespBody entries and then SynAttriButeBody entries, each entry parsing its own fields
 * from the same stream. The scene listener is called with the command id once both lists are read.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynAttriButeBody;
import elnofen.network.command.response.body.SynMagicRespBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSceneLearnMagic extends ResponseCommand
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
				SceneModel.getInstance().LearnMagicType = dataIn.readByte();	
				SceneModel.getInstance().LearnMagicInfo = dataIn.readUTF();
				// Cleared before the count is read, so a count of zero or less leaves null here
				// rather than a list from an earlier response.
				SceneModel.getInstance().synMagicRespBody = null;
				// The count is a signed byte: a wire value of 0x80 reads as -128 and is treated as
				// an empty list.
				byte synMagicRespNum = dataIn.readByte();
				if(synMagicRespNum > 0)
				{
					SceneModel.getInstance().synMagicRespBody = new SynMagicRespBody[synMagicRespNum];
					for(int i = 0; i < synMagicRespNum;i++)
					{
						SceneModel.getInstance().synMagicRespBody[i] = new SynMagicRespBody();
						SceneModel.getInstance().synMagicRespBody[i].DealSynMagicRespBody(dataIn);
					}
				}
				// Same pattern as the magic list; this count is read only after every magic entry
				// has consumed its bytes, so an entry that reads the wrong number of bytes
				// misaligns it.
				SceneModel.getInstance().syn_AttriButeBody = null;
				byte synAttributeNum = dataIn.readByte();
				if(synAttributeNum > 0)
				{
					SceneModel.getInstance().syn_AttriButeBody = new SynAttriButeBody[synAttributeNum];
					for(int i = 0; i< synAttributeNum; i++)
					{
						SceneModel.getInstance().syn_AttriButeBody[i] = new SynAttriButeBody();
						SceneModel.getInstance().syn_AttriButeBody[i].DealSynAttriButeBody(dataIn);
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
