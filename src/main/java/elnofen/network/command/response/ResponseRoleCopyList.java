/*
 * Decodes the role's copy list into SceneModel: a type byte, an info string, a signed count byte,
 * that many RoleCopyListBody records, and finally an int reset cost. Each record parses itself
 * from the same stream, so the cost is read correctly only if every record consumes exactly its
 * own bytes.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.RoleCopyListBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseRoleCopyList extends ResponseCommand {
	private static final long serialVersionUID = 1L;
	public ResponseRoleCopyList() {
	}
	@Override
	public void DealResponseCommand(int commandType, byte[] serverReplyData)
			throws Exception {
		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream dataInputStream = null;
		try {
			byteArrayInputStream = new ByteArrayInputStream(serverReplyData);
			dataInputStream = new DataInputStream(byteArrayInputStream); 
			SceneModel.getInstance().rcl_Type = dataInputStream.readByte();
			SceneModel.getInstance().rcl_Info = dataInputStream.readUTF();
			// readByte is signed, so a count byte of 128 to 255 arrives negative. Like zero, that
			// leaves rcl_Body null and no records are read.
			SceneModel.getInstance().rcl_Num = dataInputStream.readByte();
			SceneModel.getInstance().rcl_Body = null;
			int num = SceneModel.getInstance().rcl_Num;
			if(num > 0){
				SceneModel.getInstance().rcl_Body = new RoleCopyListBody[num];
				for(int i=0; i<num; i++){
					SceneModel.getInstance().rcl_Body[i] = new RoleCopyListBody();
					SceneModel.getInstance().rcl_Body[i].DealRoleCopyList(dataInputStream);
				}
			}
			SceneModel.getInstance().reSetCost = dataInputStream.readInt();
			SceneModel.getInstance().callSceneListener(commandType);
		} catch (Exception e) {
			// On failure partway through, rcl_Body keeps nulls in its unfilled slots and the
			// callback is skipped.
			e.printStackTrace();
		} finally{
			if (byteArrayInputStream != null) {
				byteArrayInputStream.close();
			}
			if (dataInputStream != null) {
				dataInputStream.close();
			}
		}	
	}
}
