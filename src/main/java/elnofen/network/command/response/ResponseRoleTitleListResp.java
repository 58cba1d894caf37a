/*
 * Rebuilds the role's title list in RoleModel from a reply: result type and message, then a signed
 * count byte followed by that many entries, each parsed by RoleTitleListBody from the same stream.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.RoleTitleListBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseRoleTitleListResp extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmd_id, byte[] data) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			RoleModel.getInstance().titleType = dis.readByte();
			RoleModel.getInstance().titleInfo = dis.readUTF();
			byte num = 0;
			// Cleared before the count is read, so a zero, negative or unreadable count leaves
			// null instead of the previous list.
			RoleModel.getInstance().roleTitleListBody = null;
			num = dis.readByte();
			if (num > 0) {
				RoleModel.getInstance().roleTitleListBody = new RoleTitleListBody[num];
				for (int i = 0; i < num; ++i) {
					RoleModel.getInstance().roleTitleListBody[i] = new RoleTitleListBody();
					// Entries consume their bytes in order; a count of 3 reads entries 0, 1 and 2
					// back to back.
					RoleModel.getInstance().roleTitleListBody[i]
							.DealBodyData(dis);
				}
			}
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
