/*
 * Decodes a title change: a four-byte big-endian role id and a UTF title are written to RoleModel,
 * then its listeners are called with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseRoleTitleControlTran extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmd_id, byte[] data) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			RoleModel.getInstance().roleID = dis.readInt();
			// This title field is also written by ResponseRoleTitleControlResp, so whichever
			// message is handled last sets it.
			RoleModel.getInstance().title = dis.readUTF();
			RoleModel.getInstance().callSceneListener(cmd_id);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bais != null)
				bais.close();
			if (dis != null)
				dis.close();
		}
	}
}
