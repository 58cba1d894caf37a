/*
 * Decodes a gem inlay reply into ItemModel: item location, item id, cost, slot, quality, hole
 * count, an operation code, then a counted list of ItemInlayBody records. Code 1 adds one trailing
 * body for the gem just inlaid. Code 2 with type 0 also reloads the bag widget after the scene
 * listener has run.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.ItemInlayBody;
import elnofen.view.widget.Widget_BagInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 宝石镶嵌返回
 */
public class ResponseItemInlayMoveResp extends ResponseCommand  {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try {
			bis = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bis);
			ItemModel.getInstance().type = dis.readByte();// 0 装备 1背包
			ItemModel.getInstance().strongInfo = dis.readUTF();// 道具id
			ItemModel.getInstance().CoinNum = dis.readInt();// 消耗材料
			ItemModel.getInstance().partIndex = dis.readByte();// 装备位置
			ItemModel.getInstance().maxFast = dis.readInt();// 道具品质值
			ItemModel.getInstance().holeCount = dis.readByte();	// 镶嵌孔数
			// Kept local rather than stored in the model; it decides below whether an extra body
			// follows and whether the bag is reloaded.
			byte operatorResult = dis.readByte(); // 操作行号1镶嵌0,打孔2
			byte byteNum = dis.readByte();// 条数:byte
			// Both are reset so that a reply with no list, or with a code other than 1, keeps no
			// bodies from an earlier reply.
			ItemModel.getInstance().itemInlayBodys = null;
			ItemModel.getInstance().itemInlayBodyed = null;
			if (byteNum > 0) {
				ItemModel.getInstance().itemInlayBodys = new ItemInlayBody[byteNum];
				for (int i = 0; i < byteNum; i++) {
					ItemModel.getInstance().itemInlayBodys[i] = new ItemInlayBody();
					ItemModel.getInstance().itemInlayBodys[i].DealItemInlayBody(dis);
				}
			}
			// 最后一个宝石镶嵌操作完后返回
			if (operatorResult == 1) {
				ItemModel.getInstance().itemInlayBodyed = new ItemInlayBody();
				ItemModel.getInstance().itemInlayBodyed.DealItemInlayBody(dis);
			}
			ItemModel.getInstance().callSceneListener(cmdID);
			//刷新背包
			if(ItemModel.getInstance().type==0 && operatorResult==2){
				// Reloaded only while the bag widget is showing; getInstance is not called
				// otherwise.
				if(Widget_BagInfo.isShow){
					Widget_BagInfo.getInstance().resetItemBagList();
				}
			}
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
