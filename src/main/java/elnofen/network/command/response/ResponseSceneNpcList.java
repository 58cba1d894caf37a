/*
 * Parses an object list for a scene: a type byte, info, map id and scene id strings, then a byte
 * count of SceneObjectBody entries that each read themselves from the stream. Results land on
 * SceneModel and the scene listener is called with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SceneObjectBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSceneNpcList extends ResponseCommand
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
				
				SceneModel.getInstance().obj_Type  = dataIn.readByte();
				SceneModel.getInstance().obj_Info  = dataIn.readUTF();
				SceneModel.getInstance().obj_MapID = dataIn.readUTF();
				SceneModel.getInstance().obj_SceneID = dataIn.readUTF();
				
				// The count is stored before any entry is read, so after a parse failure the later
				// slots of obj_Data stay null.
				SceneModel.getInstance().obj_Num = dataIn.readByte();
				byte obj_Num = SceneModel.getInstance().obj_Num;
				// Unlike the other list responses, obj_Data is reset only inside this branch; a
				// count of zero or less keeps the previous array while obj_Num holds the new
				// count.
				if(obj_Num > 0)
				{
					SceneModel.getInstance().obj_Data = null;
					SceneModel.getInstance().obj_Data = new SceneObjectBody[obj_Num];
					for(int i  = 0 ; i < obj_Num; i++)
					{
						SceneModel.getInstance().obj_Data[i] = new SceneObjectBody();
						SceneModel.getInstance().obj_Data[i].DealSceneObject(dataIn);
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
