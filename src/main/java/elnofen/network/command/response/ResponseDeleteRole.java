/*
 * Reads the role deletion result, a status byte and a UTF message, into RoleModel. It then
 * notifies RoleModel's scene listener with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 删除角色响应包
 * @see RoleModel
 */
public class ResponseDeleteRole extends ResponseCommand {
	private static final long serialVersionUID = 1L;
	@Override
	public void DealResponseCommand(int iCmdId, byte[] bodyData) throws Exception {
		ByteArrayInputStream inBytes = null;
		DataInputStream in = null;
		try {
			inBytes = new ByteArrayInputStream(bodyData);
			in = new DataInputStream(inBytes);
	
			// If the body ends after the status byte, deleteR_Type is already updated,
			// deleteR_Info keeps its old value and no listener is called.
			RoleModel.getInstance().deleteR_Type = in.readByte();
			RoleModel.getInstance().deleteR_Info = in.readUTF();
			RoleModel.getInstance().callSceneListener(iCmdId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inBytes != null)
				inBytes.close();
			if (in != null)
				in.close();
		}
	}
}
