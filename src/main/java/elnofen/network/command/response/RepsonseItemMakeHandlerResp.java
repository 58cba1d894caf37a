/*
 * Parses an item-making reply into the ItemModel singleton: a result byte and message, then the
 * target item decoded by ItemData from the same stream, then a count byte followed by that many
 * ItemMakeBody records. Each record consumes its own bytes from the shared stream, so the reading
 * order must match the sender exactly. The listener fires once everything is stored.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.ItemData;
import elnofen.network.command.response.body.ItemMakeBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class RepsonseItemMakeHandlerResp extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmd_id, byte[] recvbytes) throws Exception {
		ByteArrayInputStream recv_bin_input = null;
		DataInputStream recv_dis = null;
		try {
			recv_bin_input = new ByteArrayInputStream(recvbytes);
			recv_dis = new DataInputStream(recv_bin_input);
			ItemModel.getInstance().makeType = recv_dis.readByte();
			ItemModel.getInstance().makeInfo = recv_dis.readUTF();
			ItemModel.getInstance().targetItem = new ItemData();
			ItemModel.getInstance().targetItem.DealItemData(recv_dis);
			byte num = recv_dis.readByte();
			// Cleared before the count check, so a count of zero or less leaves null instead of
			// the previous reply's array.
			ItemModel.getInstance().itemMakeBody = null;
			// The count is a signed byte, so values above 127 wrap negative (0x80 reads as -128)
			// and are treated like zero.
			if (num > 0) {
				ItemModel.getInstance().itemMakeBody = new ItemMakeBody[num];
				for (int i = 0; i < num; i++) {
					ItemModel.getInstance().itemMakeBody[i] = new ItemMakeBody();
					ItemModel.getInstance().itemMakeBody[i].DealBody(recv_dis);
				}
			}
			ItemModel.getInstance().callSceneListener(cmd_id);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (recv_bin_input != null) {
				recv_bin_input.close();
			}
			if (recv_dis != null) {
				recv_dis.close();
			}
		}
	}

}
