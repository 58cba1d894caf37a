/*
 * Decodes a role name reply into RoleModel by reading a type byte and two modified-UTF strings in
 * wire order (info, then name), then calls the model's scene listener with the command ID; a short
 * or malformed buffer is printed and skips the listener.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseGetRoleName extends ResponseCommand{
	private static final long serialVersionUID = 1L;

	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try {
			bis = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bis);			
			RoleModel.getInstance().gn_Type = dis.readByte();
			RoleModel.getInstance().gn_Info = dis.readUTF();
			RoleModel.getInstance().gn_Name = dis.readUTF();						
			RoleModel.getInstance().callSceneListener(cmdID);
								
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally {
			if (bis != null) {
				bis.close();
			}
			if (dis != null) {
				dis.close();
			}
		}

	}

}
