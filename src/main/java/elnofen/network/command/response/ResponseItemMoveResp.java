/*
 * Decodes an item move reply into ItemModel: a status byte (0 success, 1 failure, 2 other) and a
 * message string, then calls the scene listener. An error while reading is printed and suppresses
 * the notification.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 道具移动返回
 */
public class ResponseItemMoveResp extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try {
			bis = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bis);
			ItemModel.getInstance().type = dis.readByte(); //byte:0成功1失败2其他
			ItemModel.getInstance().strInfo = dis.readUTF(); //string:附带信息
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
