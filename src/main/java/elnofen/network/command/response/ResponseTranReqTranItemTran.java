/*
 * Reads a single four-byte big-endian int from the reply into ItemModel.roleID, then notifies
 * scene listeners with the command id. A buffer shorter than four bytes makes readInt throw; the
 * exception is printed and the notification is skipped.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseTranReqTranItemTran extends ResponseCommand{
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try
		{
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			
			ItemModel.getInstance().roleID = dis.readInt();
			ItemModel.getInstance().callSceneListener(cmdID);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			if(bais!=null){
				bais.close();
			}
			if(dis!=null){
				dis.close();
			}
		}

	}	
}
