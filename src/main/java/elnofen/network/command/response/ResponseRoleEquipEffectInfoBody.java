/*
 * Decodes an equipment-effect reply into SceneModel. It reads a type byte, an info string and a
 * role ID int, then a signed count byte and that many RoleEquipEffectInfoBody records, each
 * reading its own fields in order from the shared stream. The scene listener is notified only
 * after all records parse.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.RoleEquipEffectInfoBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseRoleEquipEffectInfoBody extends ResponseCommand{
	private static final long serialVersionUID = 1L;
	public ResponseRoleEquipEffectInfoBody(){
	}
	@Override
	public void DealResponseCommand(int commandType, byte[] serverReplyData) throws Exception {
		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream dataInputStream = null;
		try {
			byteArrayInputStream = new ByteArrayInputStream(serverReplyData);
			dataInputStream = new DataInputStream(byteArrayInputStream); 
			SceneModel.getInstance().equipEffectType = dataInputStream.readByte();
			SceneModel.getInstance().equipEffectInfo = dataInputStream.readUTF();
			SceneModel.getInstance().equipEffectRoleID = dataInputStream.readInt();
			// The array is cleared before the count is read, so a nonpositive count leaves no
			// stale records. The three header fields have already been replaced by this point.
			SceneModel.getInstance().roleEquipEffectInfoBody = null;
			byte size = dataInputStream.readByte();
			if(size > 0){
				SceneModel.getInstance().roleEquipEffectInfoBody = new RoleEquipEffectInfoBody[size];
				for(int i=0; i<size; i++){
					SceneModel.getInstance().roleEquipEffectInfoBody[i] = new RoleEquipEffectInfoBody();
					SceneModel.getInstance().roleEquipEffectInfoBody[i].DealData(dataInputStream);
				}
			}
			SceneModel.getInstance().callSceneListener(commandType);
		} catch (Exception e) {				
			// Failures print a stack trace and skip the callback. The finally block closes both
			// streams in either case.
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
