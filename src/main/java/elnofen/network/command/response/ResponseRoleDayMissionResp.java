/*
 * Decodes the daily mission list into RoleModel.dayMissionRespBody: a signed count byte followed
 * by that many records. Each record is parsed by DayMissionRespBody from the shared stream, and
 * then the role model's listener is notified.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.DayMissionRespBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 获取日常任务
 */
public class ResponseRoleDayMissionResp extends ResponseCommand {
	private static final long serialVersionUID = 1L;
	public ResponseRoleDayMissionResp(){
		
	}
	@Override
	public void DealResponseCommand(int commandType, byte[] serverReplyData) throws Exception {
		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream dataInputStream = null;
		try {
			byteArrayInputStream = new ByteArrayInputStream(serverReplyData);
			dataInputStream = new DataInputStream(byteArrayInputStream); 
			// The array is cleared first. A count of zero or below, such as a byte of 0x80 read as
			// -128, then leaves it null rather than showing the old list.
			RoleModel.getInstance().dayMissionRespBody = null;
			byte size = dataInputStream.readByte();
			if(size > 0){
				RoleModel.getInstance().dayMissionRespBody = new DayMissionRespBody[size];
				for(int i=0; i<size; i++){
					RoleModel.getInstance().dayMissionRespBody[i] = new DayMissionRespBody();
					RoleModel.getInstance().dayMissionRespBody[i].DealBodyData(dataInputStream);
				}
			}
			RoleModel.getInstance().callSceneListener(commandType);
		} catch (Exception e) {				
			// A short read is only printed. Any slots not yet filled stay null and the listener is
			// not called.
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
