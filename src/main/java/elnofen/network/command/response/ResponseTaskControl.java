/*
 * Decodes a task control reply into the TaskModel singleton. The reply holds header bytes and
 * strings, then four counted lists of event, attribute, NPC tag and NPC destination records, then
 * the opening talk text and task id. Each list is a signed count byte followed by that many
 * records, each parsed by its own body class, so every body reader must consume exactly its bytes
 * for the next count to line up. After parsing, the scene listener is notified unless the guide
 * check below stops it.
 */
package elnofen.network.command.response;

import elnofen.data.DebugConfig;
import elnofen.guide.cGameGuide;
import elnofen.model.TaskModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.NpcDestBody;
import elnofen.network.command.response.body.SynAttriButeBody;
import elnofen.network.command.response.body.SynEventBody;
import elnofen.network.command.response.body.SynNpcTagBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseTaskControl extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try
		{
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			
			TaskModel.getInstance().type = dis.readByte();
			TaskModel.getInstance().controlType = dis.readByte();
			TaskModel.getInstance().info = dis.readUTF();
			TaskModel.getInstance().npcID = dis.readUTF();
			TaskModel.getInstance().eventNum = dis.readByte();
			int size = TaskModel.getInstance().eventNum;
			
			// Each array is replaced only when its count is positive; a zero or negative count
			// leaves the array from an earlier reply in place while eventNum and the other counts
			// hold the new value.
			if(size > 0)
			{
				TaskModel.getInstance().synEventBody = null;
				TaskModel.getInstance().synEventBody = new SynEventBody[size];
				for(int i=0; i<size; i++)
				{
					TaskModel.getInstance().synEventBody[i] = new SynEventBody();
					TaskModel.getInstance().synEventBody[i].DealSynEventBody(dis);
				}
			}
			
			TaskModel.getInstance().propNum = dis.readByte();
			size = TaskModel.getInstance().propNum;
			
			if(size > 0)
			{
				TaskModel.getInstance().synAttriButeBody = null;
				TaskModel.getInstance().synAttriButeBody = new SynAttriButeBody[size];
				for(int i=0; i<size; i++)
				{
					TaskModel.getInstance().synAttriButeBody[i] = new SynAttriButeBody();
					TaskModel.getInstance().synAttriButeBody[i].DealSynAttriButeBody(dis);
				}
			}
			
			TaskModel.getInstance().npcTagNum = dis.readByte();
			size = TaskModel.getInstance().npcTagNum;
			
			if(size > 0)
			{
				TaskModel.getInstance().synNpcTagBody = null;
				TaskModel.getInstance().synNpcTagBody = new SynNpcTagBody[size];
				for(int i=0; i<size; i++)
				{
					TaskModel.getInstance().synNpcTagBody[i] = new SynNpcTagBody();
					TaskModel.getInstance().synNpcTagBody[i].DealSynNpcTagBody(dis);
				}
			}
			
			TaskModel.getInstance().npcDestNum = dis.readByte();
			size = TaskModel.getInstance().npcDestNum;
			if(size > 0)
			{
				TaskModel.getInstance().npcDest = null;
				TaskModel.getInstance().npcDest = new NpcDestBody[size];
				for(int i=0; i<size; i++)
				{
					TaskModel.getInstance().npcDest[i] = new NpcDestBody();
					TaskModel.getInstance().npcDest[i].DealNpcDestBody(dis);
				}
			}
			
			
			TaskModel.getInstance().BeginTalk = null;
			TaskModel.getInstance().BeginTalk = dis.readUTF();		
			DebugConfig.DEBUG("读取BeginTalk："+TaskModel.getInstance().BeginTalk);
			
			TaskModel.getInstance().taskId = dis.readUTF();

			// 如果是面板控制，但任务已经存在则不理
			if (TaskModel.getInstance().controlType == 2 && cGameGuide.checkTaskFinish(TaskModel.getInstance().taskId) && cGameGuide.s_guideActive) {
				return;
			}
			TaskModel.getInstance().callSceneListener(cmdID);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(bais != null)
				bais.close();
			
			if(dis != null)
				dis.close();
		}
	}
	

}
