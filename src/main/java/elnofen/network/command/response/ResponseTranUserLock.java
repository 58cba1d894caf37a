/*
 * Decodes a trade-lock reply into the ItemModel singleton. It reads a type byte, an int coin
 * amount, then a signed count byte followed by that many ItemBagListBody records, each parsing
 * itself from the shared stream, and finally notifies scene listeners.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.ItemBagListBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseTranUserLock extends ResponseCommand{
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try{
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			
			ItemModel.getInstance().type = dis.readByte();
			ItemModel.getInstance().CoinNum = dis.readInt();
			// Cleared before the count is read, so a count of zero or a negative byte leaves
			// itemBagListBody null instead of holding the previous list.
			ItemModel.getInstance().itemBagListBody = null;
			byte num =  dis.readByte();
			if(num > 0){
				ItemModel.getInstance().itemBagListBody = new ItemBagListBody[num];
				for(int i=0;i<num;i++){
					ItemModel.getInstance().itemBagListBody[i] = new ItemBagListBody();
					ItemModel.getInstance().itemBagListBody[i].DealItemBagListBody(dis);
				}
			}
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
