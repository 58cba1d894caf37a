/*
 * Holds the client's task state as one shared model: the send methods queue task requests to the
 * network worker, and callSceneListener acts on a response by its command id using the fields
 * stored on the model. For a task-operation response it notifies the registered listener, then
 * opens the result widget, starts NPC auto-walk or the guided talk, and applies attribute changes
 * to the player's character. For a task-list response it sorts the received missions into the four
 * vectors of vector_Task. Listener callbacks are skipped while no listener has been set through
 * setSceneListener.
 */
package elnofen.model;

import elnofen.data.Data;
import elnofen.data.DebugConfig;
import elnofen.data.map.control.GameInfo;
import elnofen.data.map.control.MapControler;
import elnofen.data.role.CharacterUser;
import elnofen.network.NetWorker;
import elnofen.network.command.request.RequestGuidedMapList;
import elnofen.network.command.request.RequestTaskControl;
import elnofen.network.command.request.RequestTaskList;
import elnofen.network.command.response.body.NpcDestBody;
import elnofen.network.command.response.body.SynAttriButeBody;
import elnofen.network.command.response.body.SynEventBody;
import elnofen.network.command.response.body.SynGuidedMapBody;
import elnofen.network.command.response.body.SynMissionBody;
import elnofen.network.command.response.body.SynNpcTagBody;
import elnofen.view.widget.Widget_TaskResult;
import elnofen.view.widget.Widget_TaskTalk;

import java.util.Vector;

public class TaskModel {
	/**
	 * Shared instance, created on first getInstance call and replaceable through setInstance.
	 */
	static TaskModel instance = null;
	public byte type=-1;  //模型类型
	public String taskId=null;  //对应任务的任务ID
	public byte controlType=-1;  //任务操作类型
	
	//info
	public String info=null;
	
	//任务触发事件
	public String npcID = null; //接受任务等级时Npc所在
	public byte eventNum=-1;  //任务事件数量
	public SynEventBody[] synEventBody=null; //任务事件内容
	public byte propNum=-1;  //道具改变数量
	public SynAttriButeBody[] synAttriButeBody=null; //道具改变内容
	public byte npcTagNum=-1; //npc状态设置数量
	public SynNpcTagBody[] synNpcTagBody=null;  //npc状态设置内容
	public byte npcDestNum=-1; //npc寻路数量
	public NpcDestBody[] npcDest=null;
	
	//任务列表
	public byte taskType=-1; //列表类型 0.当前任务列表  1.任务日志列表
	public byte taskNum=0; //任务数量
	public SynMissionBody[] synMissionBody=null; //任务
	/**
	 * Four mission buckets filled by callSceneListener: 0 holds all current tasks, 1 and 2 split
	 * the current tasks by the sixth &-separated field of view, and 3 holds the task log list.
	 */
	public Vector<SynMissionBody>[] vector_Task=null;

	
	//scene 监听事件
	SceneEventListener sceneListener=null;
	
	//引导任务
	public byte guidType=-1;     //引导类型
	public String guidInfo=null;
	public byte guidMapNum=-1;     //引导地图数量
	
	public SynGuidedMapBody[] synGuidedBody=null;
	
	/****************************
	 * NPC 对话项
	 */
	public String BeginTalk=null; //对话导言
	
	
	/**
	 * Allocates the four empty buckets so callSceneListener can clear and fill them without null
	 * checks.
	 */
	public TaskModel() {
		try {
			if (vector_Task==null) { 
				vector_Task=new Vector[4];
				for (int i = 3; i >=0; i--)  {
					vector_Task[i]=new Vector<SynMissionBody>();		
				} 	
			}
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	public static TaskModel getInstance(){
		if(instance==null){
			instance = new TaskModel();
		}
		return instance;
	}
	
	public static void setInstance(TaskModel ins){
		instance=ins;
	}
	
	//发送任务控制命令
	public void sendTaskControl(String _controlType,String _taskId,String _npcId,int _goodsId)
	{
		try {
			// The request is queued, not sent here; any failure while building or queuing it is
			// only printed, so the caller gets no error.
			RequestTaskControl requestTaskControl=new RequestTaskControl(_controlType,_taskId,_npcId,_goodsId);	
			NetWorker.getInstance().AddNetCommand(requestTaskControl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//发送任务提交
	public void SendTaskCatch(int index) {
		try {
			// Sends the protocol stored in SceneModel's NPC menu entry at index through
			// sendPackageData instead of building a request object; an index outside
			// sceneNpcMenuBody is caught and printed.
			NetWorker.getInstance().sendPackageData(SceneModel.getInstance().sceneNpcMenuBody[index].protocol);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	//发送任务列表
	public void sendTaskList(byte _type)
	{
		try {
			RequestTaskList requestTaskList=new RequestTaskList(_type);	
			NetWorker.getInstance().AddNetCommand(requestTaskList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	//发送引导地图列表
	public void sendTaskSynGuidedMap()
	{
		try {
			RequestGuidedMapList  requestGridedMap=new RequestGuidedMapList();	
			NetWorker.getInstance().AddNetCommand(requestGridedMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	//设置回调监听
	public void setSceneListener(SceneEventListener _sceneListener){
		sceneListener=_sceneListener;
	}

	/**
	 * Applies propNum attribute changes to the character whose roleID matches the current
	 * character: type 1 replaces the attribute with attributeValue, and type 2 adds attributeValue
	 * to the present value, e.g. present 30 plus 5 gives 35. A propNum of zero or the default -1
	 * changes nothing.
	 */
	public void DealUpdateUser(int propNum, SynAttriButeBody[] synAttriButeBody) {
		if(propNum>0){
			CharacterUser client=(CharacterUser)MapControler.getInstance().getCharacter(GameInfo.getInstance().currentCharacter.roleID);
			for (int i = 0; i < propNum; i++) {
				byte type=synAttriButeBody[i].type;
				int chType=0;
				int chValue=0;
				switch(type) 
				{ 
				case 0 : //None
					
					break;
				case 1: //SetNum
					chType=synAttriButeBody[i].attributeType;
					chValue=synAttriButeBody[i].attributeValue;
					break;
				case 2: //AddNum
					chType=synAttriButeBody[i].attributeType;
					chValue=client.getPropData(chType)+synAttriButeBody[i].attributeValue;
					break;
				default:
					break;
				}
				client.setPropData(chType, chValue);
				//状态属性
				if(chType==20){
					client.dealState((byte)chValue,0);
				}
			}
		}
	}
	

	
	//处理NPC寻路
	public void dealTaskFind()
	{
		DebugConfig.DEBUG("执行dealTaskFind");
		try {
			// npcDestNum starts at -1, so without a destination list the loop does nothing; with
			// several destinations each one overwrites Data.strDestMsg and requests its own
			// auto-walk, leaving the last description in place.
			int size=npcDestNum;
			for (int i = 0; i < size; i++) {
				Data.strDestMsg=npcDest[i].strDestDesc;
				SceneModel.getInstance().SendSceneAutoWalk((byte)0,npcDest[i].strDestID);
			}				
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	//回调事件
	public void callSceneListener(int cmdID){
		switch(cmdID)
		{
			// Order matters: the type and info callback fires first, then events or path-finding,
			// then attribute updates, and callResponseEvent comes last.
			case 61411://任务操作响应
				if(sceneListener!=null){
					sceneListener.callTypeEvent(type, info);
					if(eventNum>0){
						//处理任务触发事件
						for (int i = 0; i < eventNum; i++) {
							// Only event type 0 opens the result widget; other event types get no
							// handling here.
							if(synEventBody[i].eventType==0){
								Widget_TaskResult.getInstance().onInit();
							}
						}	
					}else{//没事件说明可接任务
						// Without intro text the player auto-walks to the NPC destinations;
						// otherwise the intro text opens the guided talk.
						if (BeginTalk.equals("")) {
							dealTaskFind();
						}else{//进入引导对话模式
							Widget_TaskTalk.getInstance().onInitNpc(BeginTalk);
						}
					}
					//处理人物属性改变
					DealUpdateUser(propNum, synAttriButeBody);
					sceneListener.callResponseEvent(cmdID);
				}
				break;
			case 61412://任务列表
				// Current-task list: buckets 0 to 2 are cleared and rebuilt together, so every
				// mission lands in bucket 0 and in exactly one of 1 or 2, depending on whether
				// field 5 of view equals "0".
				if(taskType==0){
					vector_Task[0].removeAllElements(); //全部
					vector_Task[1].removeAllElements(); //经典
					vector_Task[2].removeAllElements(); //领域
					for (int i = 0; i < taskNum; i++) {
						if(synMissionBody[i].view.split("&")[5].equalsIgnoreCase("0")){
							vector_Task[1].addElement(synMissionBody[i]);
						}else{
							vector_Task[2].addElement(synMissionBody[i]);
						}
						vector_Task[0].addElement(synMissionBody[i]);
					}
				}else if(taskType==1){
					vector_Task[3].removeAllElements();
					for (int i = 0; i < taskNum; i++) {
						vector_Task[3].addElement(synMissionBody[i]);
					}
				}
				// The listener is told after the buckets are rebuilt, and also when taskType
				// matches neither list kind.
				if(sceneListener!=null){
					sceneListener.callResponseEvent(cmdID);
				}
				break;
			case 61413://引导任务地图 
				// Guided type 1 calls callTypeEvent with guidInfo and skips callResponseEvent; any
				// other type only gets callResponseEvent.
				if(guidType==1){//需要弹出Alert提示
					if(sceneListener!=null){
						sceneListener.callTypeEvent(guidType, guidInfo);
					}
				}else if(sceneListener!=null)
				{
					sceneListener.callResponseEvent(cmdID);
				}
				break;
		}
	}

}
