/*
 * Decodes the full title list into RoleModel: a type byte and prompt text first, then a signed
 * count byte and that many RoleLabelRespBody records parsed in sequence from the shared stream.
 * After that, the role model's listener is notified.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.RoleLabelRespBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 获取所有称号
 */
public class ResponseRoleGetAllLabelResp extends ResponseCommand{
	private static final long serialVersionUID = 1L;
	public ResponseRoleGetAllLabelResp(){
	}
	@Override
	public void DealResponseCommand(int commandType, byte[] serverReplyData) throws Exception {
		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream dataInputStream = null;
		try {
			byteArrayInputStream = new ByteArrayInputStream(serverReplyData);
			dataInputStream = new DataInputStream(byteArrayInputStream); 
			RoleModel.getInstance().labelType = dataInputStream.readByte();			//类型
			RoleModel.getInstance().labelInfo = dataInputStream.readUTF();			//提示信息
			RoleModel.getInstance().roleLabelRespBody = null;
			byte size = dataInputStream.readByte();									//称号个数
			// Counts of zero or less, for example a byte of 200 read as -56, skip allocation and
			// leave roleLabelRespBody null.
			if(size > 0){
				RoleModel.getInstance().roleLabelRespBody = new RoleLabelRespBody[size];
				for(int i=0; i<size; i++){
					RoleModel.getInstance().roleLabelRespBody[i] = new RoleLabelRespBody();
					RoleModel.getInstance().roleLabelRespBody[i].DealBodyData(dataInputStream);
				}
			}
			RoleModel.getInstance().callSceneListener(commandType);
		} catch (Exception e) {				
			// Exceptions are printed and not rethrown. This includes exceptions thrown by the
			// listener itself, since it runs inside the try.
			e.printStackTrace();			
		} 
		finally{
			if (byteArrayInputStream != null) {
				byteArrayInputStream.close();
			}
			if (dataInputStream != null) {
				dataInputStream.close();
			}
		}
	}
}
