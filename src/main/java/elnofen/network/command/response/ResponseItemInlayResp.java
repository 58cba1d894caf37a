/*
 * Decodes a shorter inlay reply that carries only the item location, item id and cost, writes them
 * to ItemModel and notifies the scene listener. Unlike the move variant it reads no hole count or
 * inlay list, and any bytes after the cost are ignored.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 宝石镶嵌返回
 */
public class ResponseItemInlayResp extends ResponseCommand  {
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
			// Runs only if all three reads succeed; a truncated payload is printed by the catch
			// instead.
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
