/*
 * Stores a batch of resources in parallel SceneModel arrays indexed by position: an id string plus
 * image, data and draw byte blocks, each preceded by a short length. Listeners are notified with
 * the command id after all entries are read.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSceneLoadRes extends ResponseCommand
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
				SceneModel.getInstance().load_ResNum = dataIn.readByte();	
				byte loadResNum = SceneModel.getInstance().load_ResNum;
				// With a count of zero or less nothing is reallocated, so arrays from an earlier
				// response stay in place.
				if(loadResNum > 0 )
				{
					SceneModel.getInstance().load_ResID = new String[loadResNum];
					SceneModel.getInstance().load_ImageResLength = new short[loadResNum];
					SceneModel.getInstance().load_ImageRes = new byte[loadResNum][];
					SceneModel.getInstance().load_DataResLength = new short[loadResNum];
					SceneModel.getInstance().load_DataRes = new byte[loadResNum][];
					SceneModel.getInstance().load_DrawResLength = new short[loadResNum];
					SceneModel.getInstance().load_DrawRes = new byte[loadResNum][];
					for(int i = 0; i < loadResNum; i++)
					{
						SceneModel.getInstance().load_ResID[i] = dataIn.readUTF();
						// Lengths are signed shorts; a value above 32767 reads as negative,
						// allocation throws NegativeArraySizeException, and the catch below prints
						// it.
						SceneModel.getInstance().load_ImageResLength[i] = dataIn.readShort();
						SceneModel.getInstance().load_ImageRes[i] = new byte[SceneModel.getInstance().load_ImageResLength[i]];
						// The returned byte count is not checked; from a ByteArrayInputStream it
						// copies the full length unless the buffer runs out first.
						dataIn.read(SceneModel.getInstance().load_ImageRes[i]);
						SceneModel.getInstance().load_DataResLength[i] = dataIn.readShort();
						SceneModel.getInstance().load_DataRes[i] = new byte[SceneModel.getInstance().load_DataResLength[i]];
						dataIn.read(SceneModel.getInstance().load_DataRes[i]);
						SceneModel.getInstance().load_DrawResLength[i] = dataIn.readShort();
						SceneModel.getInstance().load_DrawRes[i] = new byte[SceneModel.getInstance().load_DrawResLength[i]];
						// Same block read with explicit offset and length, equivalent to the two
						// reads above.
						dataIn.read(SceneModel.getInstance().load_DrawRes[i], 0, SceneModel.getInstance().load_DrawResLength[i]);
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
