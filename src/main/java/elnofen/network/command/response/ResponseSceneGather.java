/*
 * Reads a result byte and info string into SceneModel, then notifies scene listeners with the
 * command id; a payload shorter than these two fields is caught and printed, and listeners are not
 * called.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSceneGather extends ResponseCommand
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
				SceneModel.getInstance().gather_Type = dataIn.readByte();	
				SceneModel.getInstance().gather_Info = dataIn.readUTF();		
				SceneModel.getInstance().callSceneListener(cmdID);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		finally
		{
			// Runs even after a caught parse error; closing a ByteArrayInputStream has no effect.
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
