/*
 * Decodes a shop list reply into the shared ItemModel singleton and then notifies the scene
 * listener with the command id. The reply holds header fields, a counted run of item records (each
 * parsed by ItemSuperDataBody) and then two paging bytes. The byte array must follow exactly the
 * order of the reads below.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.ItemSuperDataBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseShopSuperList extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try
		{
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			ItemModel.getInstance().type = dis.readByte();
			ItemModel.getInstance().strInfo = dis.readUTF();
			
			ItemModel.getInstance().shopID = dis.readUTF();
			
			// Cleared first, so a reply with no items leaves itemSuperBody null rather than
			// holding the previous page's items.
			ItemModel.getInstance().itemSuperBody = null;
			// readByte is signed, so a count byte of 0x85 reads as -123, fails the check below and
			// leaves the list null.
			byte sumData = dis.readByte();
			if (sumData > 0)
			{
				ItemModel.getInstance().itemSuperBody = new ItemSuperDataBody[sumData];
				for (int i = 0; i < sumData; i++) {
					ItemModel.getInstance().itemSuperBody[i] = new ItemSuperDataBody();
					ItemModel.getInstance().itemSuperBody[i].DealItemSuperDataBody(dis);
				}
			}		
			// The paging bytes follow the last item record, so each ItemSuperDataBody must consume
			// exactly its own bytes.
			ItemModel.getInstance().currPage = dis.readByte();
			ItemModel.getInstance().pageCount = dis.readByte();
			ItemModel.getInstance().callSceneListener(cmdID);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(bais != null)
				bais.close();
			
			if(dis != null)
				dis.close();
		}
	}

}
