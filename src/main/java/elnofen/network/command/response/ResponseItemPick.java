/*
 * Decodes a ground pickup result: a status byte and the id of the ground item it concerns, both
 * written to ItemModel. The listener fires only after both are stored, so status 2 (already taken
 * by another) can be matched to that item.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 拾取道具
 */
public class ResponseItemPick extends ResponseCommand{
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try {
			bis = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bis);
			ItemModel.getInstance().type = dis.readByte();//byte:操作 0成功1失败 2已经被其他人拾取
			ItemModel.getInstance().grounditemID = dis.readUTF();//地面道具ID:string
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
