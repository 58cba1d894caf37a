/*
 * Decodes a title-control reply into the shared RoleModel: a result type byte and UTF message,
 * then a control byte and the title string, before listeners on RoleModel receive the command id.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseRoleTitleControlResp extends ResponseCommand {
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
			// The control byte sits between the two strings on the wire, so reordering these reads
			// misaligns every later field.
			RoleModel.getInstance().control = dis.readByte();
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
