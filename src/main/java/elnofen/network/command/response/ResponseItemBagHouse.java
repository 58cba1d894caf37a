/*
 * Decodes the item bag contents into ItemModel: a type byte, an info string, a byte item count,
 * then that many ItemBagListBody records read from the same stream, followed by a call to the
 * scene listener with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.ItemBagListBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseItemBagHouse extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try {
			bis = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bis);

			ItemModel.getInstance().type = dis.readByte();
			ItemModel.getInstance().strInfo = dis.readUTF();
			byte num = dis.readByte();
			// itemNum is stored even for zero or negative counts, but itemBagListBody is replaced
			// only when the count is positive, so the old array stays in place while itemNum is 0.
			ItemModel.getInstance().itemNum = num;
			if (num > 0) {
				ItemModel.getInstance().itemBagListBody = null;
				ItemModel.getInstance().itemBagListBody = new ItemBagListBody[num];
				for (int i = 0; i < num; i++) {
					ItemModel.getInstance().itemBagListBody[i] = new ItemBagListBody();
					ItemModel.getInstance().itemBagListBody[i]
							.DealItemBagListBody(dis);
				}

			}

			ItemModel.getInstance().callSceneListener(cmdID);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (bis != null) {
				bis.close();
			}
			if (dis != null) {
				dis.close();
			}
		}
	}
}
