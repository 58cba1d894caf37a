/*
 * Decodes the NPC shop reply into the shared ItemModel singleton: shop id, grid size, then one
 * GetNpcStoreRespBody per listed item, each parsing its own slice of the same stream in turn. The
 * scene listener is told the command id only after every field is read. A parse failure is
 * printed, leaves the fields already read in the model and sends no notification.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.GetNpcStoreRespBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * npc道具返回
 */
public class ResponseItemGetNpcStore extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try {
			bis = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bis);
			ItemModel.getInstance().shopID = dis.readUTF();// 商店Id:string
			ItemModel.getInstance().maxLine = dis.readByte();// 行:byte
			ItemModel.getInstance().maxRow = dis.readByte();// 排:byte
			// 道具列表信息
			ItemModel.getInstance().itemNum = dis.readByte();
			// Cleared first so that a reply with a zero or negative count (readByte is signed)
			// keeps no array from a previous shop.
			ItemModel.getInstance().getNpcStoreRespBody = null;
			if (ItemModel.getInstance().itemNum > 0) {
				ItemModel.getInstance().getNpcStoreRespBody = new GetNpcStoreRespBody[ItemModel
						.getInstance().itemNum];
				for (int i = 0; i < ItemModel.getInstance().itemNum; i++) {
					ItemModel.getInstance().getNpcStoreRespBody[i] = new GetNpcStoreRespBody();
					// Each body must consume exactly its own bytes, because the next body reads on
					// from where this one stops.
					ItemModel.getInstance().getNpcStoreRespBody[i]
							.DealBody(dis);
				}
			}
			ItemModel.getInstance().callSceneListener(cmdID);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bis != null)
				bis.close();
			if (dis != null)
				dis.close();
		}
	}
}
