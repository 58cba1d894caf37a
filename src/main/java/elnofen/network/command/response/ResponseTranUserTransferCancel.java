/*
 * Reads one signed status byte from the reply into ItemModel.type, then notifies scene listeners
 * with the command id. An empty buffer makes readByte throw EOFException, which is printed, and
 * the notification is skipped.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseTranUserTransferCancel extends ResponseCommand{
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try{
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			
			ItemModel.getInstance().type = dis.readByte();
			ItemModel.getInstance().callSceneListener(cmdID);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(bais!=null){
				bais.close();
			}
			if(dis!=null){
				dis.close();
			}
		}
	}
}
