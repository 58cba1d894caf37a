/*
 * Fills the ItemModel pill fields from a reply: a type byte, an info string, then a signed count
 * byte and that many PillItemBody records. Each record reads its own fields from the same stream.
 * The listener is notified only after the whole list is built.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.PillItemBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class RepsonseRoleGetPillsResp extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmd_id, byte[] recvbytes) throws Exception {
		ByteArrayInputStream recv_bin_input = null;
		DataInputStream recv_dis = null;
		try {
			recv_bin_input = new ByteArrayInputStream(recvbytes);
			recv_dis = new DataInputStream(recv_bin_input);
			ItemModel.getInstance().pillType = recv_dis.readByte();
			ItemModel.getInstance().pillInfo = recv_dis.readUTF();
			// Reset before reading, so a zero or negative count leaves no array from an earlier
			// reply.
			ItemModel.getInstance().pillItemBody = null;
			byte num = recv_dis.readByte();
			if(num>0){
				ItemModel.getInstance().pillItemBody = new PillItemBody[num];
				for(int i=0; i<num; i++){
					ItemModel.getInstance().pillItemBody[i] = new PillItemBody();
					// If a record's read runs past the buffer, the array stays in the model with
					// its later slots null, and the listener is not called.
					ItemModel.getInstance().pillItemBody[i].DealBody(recv_dis);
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
