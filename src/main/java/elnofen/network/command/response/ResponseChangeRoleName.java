/*
 * Reads the role rename result, a status byte and then a UTF message, into RoleModel. It then
 * notifies RoleModel's scene listener with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 修改角色名称响应包
 * @see RoleModel
 */
public class ResponseChangeRoleName extends ResponseCommand {
	private static final long serialVersionUID = 1L;
	@Override
	public void DealResponseCommand(int iCmdId, byte[] bodyData) throws Exception {
		ByteArrayInputStream inBytes = null;
		DataInputStream in = null;
		try {
			inBytes = new ByteArrayInputStream(bodyData);
			in = new DataInputStream(inBytes);
	
			RoleModel.getInstance().reName_Type = in.readByte();
			RoleModel.getInstance().reName_Info = in.readUTF();
			// This call is skipped if either read throws, although reName_Type may already hold
			// the new value.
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
