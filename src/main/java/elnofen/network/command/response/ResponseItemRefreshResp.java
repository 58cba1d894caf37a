/*
 * Decodes an item refresh reply, a type byte and an info string, into the refresh-specific fields
 * of ItemModel, then notifies the scene listener. These fields are separate from type and strInfo,
 * so this reply does not overwrite results from the move or handle replies.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 道具刷新返回
 */
public class ResponseItemRefreshResp extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try {
			bis = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bis);
			ItemModel.getInstance().refreshType = dis.readByte();//刷新类型
			ItemModel.getInstance().refreshInfo = dis.readUTF();//信息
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
