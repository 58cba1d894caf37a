/*
 * Decodes a guided map list into TaskModel: a type byte, an info string, a byte count, then that
 * many SynGuidedMapBody records read in order from the same stream, before calling the model's
 * scene listener.
 */
package elnofen.network.command.response;

import elnofen.model.TaskModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynGuidedMapBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseGuidedMapList extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {

		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try {
			bis = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bis);
			TaskModel.getInstance().guidType = dis.readByte();
			TaskModel.getInstance().guidInfo = dis.readUTF();
			TaskModel.getInstance().guidMapNum = dis.readByte();
			byte num = TaskModel.getInstance().guidMapNum;
			// The count is a signed byte, so values above 127 arrive negative; a zero or negative
			// count keeps the previous synGuidedBody array.
			if (num > 0) {
				TaskModel.getInstance().synGuidedBody = null;
				TaskModel.getInstance().synGuidedBody = new SynGuidedMapBody[num];
				for (int i = 0; i < num; i++) {
					TaskModel.getInstance().synGuidedBody[i] = new SynGuidedMapBody();
					TaskModel.getInstance().synGuidedBody[i].DealMapBody(dis);
				}
			}
			TaskModel.getInstance().callSceneListener(cmdID);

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
