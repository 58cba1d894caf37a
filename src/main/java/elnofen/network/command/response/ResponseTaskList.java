/*
 * Decodes a task-list reply into the shared TaskModel singleton. It reads a type byte, then a
 * signed count byte, then that many SynMissionBody records, each parsing itself from the same
 * stream in order. After that it notifies scene listeners with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.TaskModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynMissionBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseTaskList extends ResponseCommand{
	private static final long serialVersionUID = 1L;
	
	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try{
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			
			TaskModel.getInstance().taskType = dis.readByte();
			TaskModel.getInstance().taskNum = dis.readByte();
			
			// readByte is signed, so a count byte above 127 reads negative and, like zero, skips
			// the loop, leaving the previous synMissionBody array in place.
			if(TaskModel.getInstance().taskNum > 0){
				TaskModel.getInstance().synMissionBody = null;				
				TaskModel.getInstance().synMissionBody = new SynMissionBody[TaskModel.getInstance().taskNum];
				for(int i=0;i<TaskModel.getInstance().taskNum;i++){
					TaskModel.getInstance().synMissionBody[i] = new SynMissionBody();
					TaskModel.getInstance().synMissionBody[i].DealSynMissionBody(dis);
				}
			}
			// Reached only if every read succeeds; a short buffer throws, the exception is
			// printed, and fields already read keep their new values.
			TaskModel.getInstance().callSceneListener(cmdID);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(bais!=null){
				bais.close();
			}
			if(dis!=null){
				dis.close();
			}
		}
	}
}
