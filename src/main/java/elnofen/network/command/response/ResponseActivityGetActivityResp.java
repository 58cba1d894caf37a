/*
 * Loads an activity list into SceneModel: a type byte and info string, then a signed count and
 * that many ActivityInfoBody entries. Each entry is filled by DealAttachAttribute reading from the
 * same stream. After that, the scene listener is told which command arrived.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.ActivityInfoBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseActivityGetActivityResp extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmd_id, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream recv_bin_input = null;
		DataInputStream recv_dis = null;
		try {
			recv_bin_input = new ByteArrayInputStream(recvbytes);
			recv_dis = new DataInputStream(recv_bin_input);
			// ResponseActivityHandlerResp also writes type and info, so whichever of the two
			// replies arrived last determines them.
			SceneModel.getInstance().type = recv_dis.readByte();
			SceneModel.getInstance().info = recv_dis.readUTF();
			// Cleared first, so an empty list does not leave entries from the previous reply.
			SceneModel.getInstance().activityInfoBody = null;
			byte num = recv_dis.readByte();
			if(num >0){
				SceneModel.getInstance().activityInfoBody = new ActivityInfoBody[num];
				for(int i=0; i<num; i++){
					SceneModel.getInstance().activityInfoBody[i] = new ActivityInfoBody();
					SceneModel.getInstance().activityInfoBody[i].DealAttachAttribute(recv_dis);
				}
			}
			SceneModel.getInstance().callSceneListener(cmd_id);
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
