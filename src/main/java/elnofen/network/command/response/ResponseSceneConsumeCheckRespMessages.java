/*
 * Decodes a response payload into six fields of the shared SceneModel singleton in fixed wire
 * order (byte, byte, UTF string, int, byte, UTF string), then notifies scene listeners with the
 * command id.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSceneConsumeCheckRespMessages extends ResponseCommand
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
				// DataInputStream carries no field markers, so these reads must match the sender's
				// layout exactly; one reordered read shifts every later value.
				SceneModel.getInstance().event  = dataIn.readByte();	
				SceneModel.getInstance().type   = dataIn.readByte();	
				SceneModel.getInstance().info   = dataIn.readUTF();				
				SceneModel.getInstance().itemID = dataIn.readInt();
				SceneModel.getInstance().buyType= dataIn.readByte();
				SceneModel.getInstance().storiId= dataIn.readUTF();
								
				SceneModel.getInstance().callSceneListener(cmdID);
			}
			catch (Exception e)
			{
				// A short or malformed payload throws EOFException or UTFDataFormatException;
				// fields read before it stay set on the model and listeners are not called.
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
