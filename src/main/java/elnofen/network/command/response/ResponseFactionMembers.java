/*
 * Decodes a faction member list into the shared FactionModel: an int count, then that many member
 * records, each read by FactionMembersBody from the same stream. After that the model's scene
 * listener is called with the command ID. Parse errors are printed and swallowed, so the listener
 * is not called when parsing fails.
 */
package elnofen.network.command.response;

import elnofen.model.FactionModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.FactionMembersBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ResponseFactionMembers extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try {
			bis = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bis);

			// 门派成员数
			FactionModel.getInstance().memberNum = dis.readInt();
			int num = FactionModel.getInstance().memberNum;
			// 门派成员
			if (num > 0) {
				// Guards the allocation: a count above the number of unread bytes is rejected, and
				// a zero or negative count keeps the previous membersBody.
				if (num > dis.available()) {
					throw new IOException("member count exceeds message length: "
							+ num);
				}
				FactionModel.getInstance().membersBody = null;
				FactionModel.getInstance().membersBody = new FactionMembersBody[num];
				for (int i = 0; i < num; i++) {
					FactionModel.getInstance().membersBody[i] = new FactionMembersBody();
					FactionModel.getInstance().membersBody[i]
							.DealFactionBody(dis);
				}

			}
			FactionModel.getInstance().callSceneListener(cmdID);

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
