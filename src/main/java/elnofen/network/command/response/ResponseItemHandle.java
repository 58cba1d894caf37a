/*
 * Decodes an item-handling reply into ItemModel in wire order: a byte type, a length-prefixed UTF
 * string and two ints, then notifies the scene listener. A short or malformed payload throws
 * inside the try, is printed, and skips the notification.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 道具处理返回类
 */
public class ResponseItemHandle extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try {
			bis = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bis);
			ItemModel.getInstance().type = dis.readByte(); // "byte";
			ItemModel.getInstance().strInfo = dis.readUTF(); // "string";
			ItemModel.getInstance().smy = dis.readInt(); // "int";
			ItemModel.getInstance().gmy = dis.readInt(); // "int";
			// Called last so listeners see all four fields from this same reply.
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
