/*
 * SceneModel is a single shared object whose public fields carry scene response data (scene entry,
 * walking, menus, PK, ranks, settings, tower and more), and whose send methods each build one
 * request command and queue it with NetWorker.getInstance().AddNetCommand. callSceneListener takes
 * a command id and, for the ids it knows, reads the matching fields and notifies the registered
 * SceneEventListener. A status field of 0 usually leads to callResponseEvent(id); other codes lead
 * to callTypeEvent(code, info). A few cases first derive state: they copy the position into
 * RoleModel, split NPC menu text, copy jump point flags into sceneBody, or show an alert.
 * sendSysHeart is meant to be called over and over, and it queues a heartbeat only after enough
 * calls in a row.
 */
package elnofen.model;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.network.NetWorker;
import elnofen.network.command.request.RequestPKHandleInviet;
import elnofen.network.command.request.RequestPKInviet;
import elnofen.network.command.request.RequestRankList;
import elnofen.network.command.request.RequestResetRoleCopyList;
import elnofen.network.command.request.RequestRoleAdvice;
import elnofen.network.command.request.RequestRoleCopyList;
import elnofen.network.command.request.RequestRoleRest;
import elnofen.network.command.request.RequestSceneAction;
import elnofen.network.command.request.RequestSceneActivityCodeAction;
import elnofen.network.command.request.RequestSceneAnswerGetActivity;
import elnofen.network.command.request.RequestSceneAnswerGetAnswer;
import elnofen.network.command.request.RequestSceneAutoWalk;
import elnofen.network.command.request.RequestSceneConsumeCheckAction;
import elnofen.network.command.request.RequestSceneEnter;
import elnofen.network.command.request.RequestSceneGather;
import elnofen.network.command.request.RequestSceneLearnMagic;
import elnofen.network.command.request.RequestSceneLoadRes;
import elnofen.network.command.request.RequestSceneMagicList;
import elnofen.network.command.request.RequestSceneNpcMenu;
import elnofen.network.command.request.RequestSceneObject;
import elnofen.network.command.request.RequestSceneSynWalk;
import elnofen.network.command.request.RequestSceneWorldMap;
import elnofen.network.command.request.RequestSetSystem;
import elnofen.network.command.request.RequestSysHeartBeat;
import elnofen.network.command.request.RequestSystemNotice;
import elnofen.network.command.request.RequestTowerMapEnter;
import elnofen.network.command.response.body.ActivityInfoBody;
import elnofen.network.command.response.body.JumpMapBody;
import elnofen.network.command.response.body.MenuBody;
import elnofen.network.command.response.body.NpcBody;
import elnofen.network.command.response.body.NpcStatusBody;
import elnofen.network.command.response.body.PkMemberBody;
import elnofen.network.command.response.body.RankListBody;
import elnofen.network.command.response.body.RoleCopyListBody;
import elnofen.network.command.response.body.RoleEquipEffectInfoBody;
import elnofen.network.command.response.body.SceneActionEffectBody;
import elnofen.network.command.response.body.SceneAttribute;
import elnofen.network.command.response.body.SceneAutoWalkRespBody;
import elnofen.network.command.response.body.SceneBody;
import elnofen.network.command.response.body.SceneGetRiddleRespBody;
import elnofen.network.command.response.body.SceneNpcMenuBody;
import elnofen.network.command.response.body.SceneObjectBody;
import elnofen.network.command.response.body.SynAttriButeBody;
import elnofen.network.command.response.body.SynBuffRespBody;
import elnofen.network.command.response.body.SynMagicListRespBody;
import elnofen.network.command.response.body.SynMagicRespBody;
import elnofen.network.command.response.body.WorldMapBody;
import elnofen.view.widget.Widget_Alert;

public class SceneModel {
	
	/**
	 * Shared instance, created lazily by getInstance and replaceable through setInstance, so every
	 * caller that goes through getInstance sees the same field values.
	 */
	static SceneModel instance = null;
	
	/**
	 * For command 61301, a value of 0 makes callSceneListener copy the entry position into the
	 * role and fire callResponseEvent; any other value is passed with enter_Info to callTypeEvent.
	 */
	public byte enter_Type = -1; 						//进入场景反馈信息需要 离开这个场景 标志
	public String enter_Info = null; 					//进入场景提示信息
	
	public SceneBody sceneBody = null; 					//进入场景
	
	public byte syn_RoleType = -1; 						//同步角色战斗状态
	public String syn_RoleID = null; 					//同步角色ID
	
	public byte syn_MoveType = -1; 						//同步 移动
	public String syn_TrackList = null; 				//移动轨迹数据
	public String syn_SendTime = null; 					//同步角色操作时间
	public String syn_Time = null; 						//时间对时
	
	public byte tran_Type = -1; 						//切换状态 提示信息
	public int tran_RoleId = -1; 						//传送RoleID
	public String tran_RoleName = null; 				//传送RoleName
	public int tran_RoleLevel = -1; 					//传送RoleLevel
	public String tran_AvartaId = null; 				//传送RoleAvartaId
	public byte tran_RoleType = -1; 					//传送RoleType
	public byte tran_RoleSex = -1; 						//传送RoleSex
	public String tran_RoleTitle = null; 				//传送RoleTitle
	public int tran_RoleMHP = -1; 						//传送RoleMHP
	public int tran_RoleMMP = -1; 						//传送RoleMpp
	public int tran_RoleCHP = -1; 						//传送RoleCHP
	public int tran_RoleCMP = -1; 						//传送RoleCMP
	public byte tran_RoleTARG = 0; 						//传送 目标 0 npc传送 1 玩具传送
	
	public SceneAttribute sceneAttribute = null; 		//同步角色属性数据结构
	public byte load_ResNum = -1; 						//加载载资源数量
	public String[] load_ResID = null; 					//加载资源ID列表
	public short[] load_ImageResLength = null; 			//图片资源长度
	public byte[][] load_ImageRes = null; 				//图片资源
	public short[] load_DataResLength = null; 			//唯一ID资源长度
	public byte[][] load_DataRes = null; 				//唯一ID资源
	public short[] load_DrawResLength = null; 			//绘制参数资源长度
	public byte[][] load_DrawRes = null; 				//绘制参数资源
	
	public byte buffChangeNum = -1; 					//buff更改列表数量
	public byte[] buffType = null; 						//加入 0  更新  1 移除 2
	public String[] buffId = null; 				//buff Id
	public int[] buffEffectTime = null; 					//buff 效果时间
	public String[] buffName = null; 				//buff 名称
	public String[] buffDesc = null; 				//buff 描述
	
	public long npc_SysTime = -1; 						//npc 行走移动时间对时
	public byte npc_WalkNum = -1; 						//npc 行走数量
	public String[] npc_NpcSeq = null; 					//npcSea
	public byte[] npc_Type = null; 						//npc状态
	public short[] npc_ToX = null; 						//npc移动到X坐标
	public short[] npc_ToY = null; 						//npc移动到Y坐标
	
	/**
	 * Sizes strMenuMessage in case 61306 and bounds its loop, so sceneNpcMenuBody must hold at
	 * least this many entries whenever that case runs.
	 */
	public byte menuNum = -1;							//npc对话 菜单数量
	public SceneNpcMenuBody[] sceneNpcMenuBody = null;  //场景Npc菜单数据
	/**
	 * One row per menu entry, made by splitting the entry's view text on "&"; a row stays null
	 * when its view text is empty.
	 */
	public String[][] strMenuMessage = null;			//npc菜单对话 选项
	
	public String action_SysTime = ""; 					//动作执行对时 
	public byte action_TargetType; 						//释放法术对象
	public byte action_ControlType = 1; 				//控制对象方式
	public String action_ScrID = null; 					//场景 动作执行ID
	public String action_MagicId = null; 				//所用法术Id
	public String action_MagicResId = null; 			//所用法术动画Id
	public String action_MagicName = null; 				//所用法术名称
	public int action_ConsumeCmp; 					//消耗蓝  普通攻击和职业攻击法术同步使用
	
	public byte action_EffectNum = 0; 					//效果数量
	public SceneActionEffectBody[] action_EffectBody = null; //效果数据体
	
	/**
	 * For command 61305, 0 means the route was found and the listener gets callResponseEvent; any
	 * other code goes with awalk_StrInfo to callTypeEvent.
	 */
	public byte awalk_Type = -1; 						//寻路 错误 0 成功 其他为错误码
	public String awalk_StrInfo = null; 				//提示信息
	public byte awalk_PathNum = 0; 						//寻路数量
	public SceneAutoWalkRespBody[] sceneAutoWalkRespBody = null; //寻路返回数据体
	
	public byte LearnMagicType = -1; 					//学习法术返回信息值
	public String LearnMagicInfo = null; 				//学习法术反馈提示
	
	public SynMagicRespBody[] synMagicRespBody = null; 				//同步法术
	public SynMagicListRespBody[] synMagicListRespBody = null; 	//同步法术列表

	public int up_RoleID = 0; 							//升级数据
	public int up_RoleLevel = -1; 						//升级等级
	public String up_RoleInfo = null; 					//还缺少多少经验才能升级

	/**
	 * Loop bound for case 71310, which indexes both jMapBody and sceneBody.jumpMapBody with it, so
	 * both arrays need at least this many entries.
	 */
	public byte jPointNum = 0; 							//跳转点数量
	public JumpMapBody[] jMapBody = null; 				//场景跳转点
	
	/**
	 * In case 61007 this id is compared with the current character's role id, parsed as an int, to
	 * decide whether syn_Info is shown as an alert.
	 */
	public int syn_Role = -1; 							//受影响的 角色Id
	public String syn_Info= null; 						//提示信息
	public byte syn_Type = 0; 							//同步属性类型
	public byte syn_Num = 0; 							//数量
	public SynAttriButeBody[] syn_AttriButeBody = null; //同步属性体数据
	
	public byte wm_Type = 0;							//0:成功  其他就失败提示代码
	public String wm_Info= null;						//世界地图提示消息
	public String wm_SceneName = null;					//跳转的场景名字
	public String wm_MapID = null;						//跳转的目标场景的地图ID
	public String wm_SceneID = null;					//跳转的目标场景的场景ID
	public short wm_X = -1;								//场景坐标X点
	public short wm_Y = -1;								//场景坐标Y点
	public int wm_Num = 0;
	public WorldMapBody[] worldMap = null;				//页面图标信息

	public byte obj_Type = -1;							//npc列表 0:传送点 1:存档点 数字对照表
	public String obj_Info = null;						//提示信息
	public String obj_MapID = null;						//地图ID
	public String obj_SceneID = null;					//场景ID
	public byte obj_Num = -1;							//数量 
	public SceneObjectBody[] obj_Data = null;			//入读npc
	
	/**
	 * In case 71315 only the value 1 is passed to callTypeEvent with pkInfo; every other value,
	 * including 0 and 2, fires callResponseEvent.
	 */
	public byte pkType = -1;							//pk请求结果0:同意 1：拒绝 2：其他提示内容
	public byte pkControlType = -1;						//pk请求 控制的角色ID
	public byte pkInvietType = -1;						//pk请求类型0x01-自由战斗 0x02-帮派战斗 0x03-竞技场
	public byte pkRoleNum = -1;							//pk成员数量
	public PkMemberBody[] pkMemberBody = null;			//pk成员信息
	public String pkInfo = null;						//返回hp提示信息内容
	public String pkMapID = null;						//地图ID
	public String pkSceneID = null;						//场景ID
	public short pkSceneX = -1;							//npc场景坐标X
	public short pkSceneY = -1;							//npc场景坐标Y
	public byte pkAspect = -1;							//方向信息
	
	public byte gather_Type = -1;						//采集结果 0:同意 1：拒绝 2：其他提示内容
	public String gather_Info = null;					//提示信息
	
	public byte npc_Num = -1;							//npc数量
	public NpcStatusBody[] npcStatusData = null;		//npc状态信息
	
	/**
	 * In case 62402 a value of 0 fires callResponseEvent and then callTypeEvent as well; any other
	 * value fires callTypeEvent alone.
	 */
	public byte set_Type = -1;							//系统设定 0:成功  其他就失败提示代码
	public String set_Info = null;						//提示信息
	public String set_Key = null;						//保存keystring 字符
	public String set_Value = null;						//保存value字符
	
	public String str_Notices = null;					//系统公告
	
	public byte rank_Type = -1;							//排行榜  0:成功  其他就失败提示代码
	public String rank_Info = null;						//提示信息
	public byte rank_ListType = -1; 					//排行榜类型
	public byte rank_Num = -1;
	public RankListBody[] rankList = null;

	public String rest_info = null;						//休息收到的提示信息
	
	public byte ctype;						//0  1成功，2失败
	public String title;									//0  提示标题
	public String info;									//0  提示信息
	public byte type;                     				//0x1 点击确定，0x2点击取消，0x3,选定某一页
	public int questionId = 0;									//0  问题ID
	public int itemID = 0;										//0  物品ID
	public byte buyType;									//0  荧光棒购买类型0x1元宝购买，0x2荧光点购买(大区内单绑荧光点有效)
	public byte isOver = 0x0;									//0  未开
	
	public SynAttriButeBody[] synAttriButeBody = null;
	
	public byte event;
	public String options;
	
	public byte riddleType = 0x0;								//0  猜谜活动
	public RoleEquipEffectInfoBody[] roleEquipEffectInfoBody = null;
	public RoleEquipEffectInfoBody[] equipEffectInfoBody = null;
	public String equipEffectInfo;
	public byte equipEffectType;
	public int equipEffectRoleID;
//	添加玩家活动信息
	public ActivityInfoBody[] activityInfoBody = null;
	public SceneGetRiddleRespBody[] riddleBody = null;
	public String riddleInfo = null;
	public String riddleQuestion = null;						//猜谜问题
	public String id = null;									//活动或者猜谜游戏ID
	public byte objType;								//活动类型0x000001-签到 荧光棒刷新活动 0x000002-答题活动 
	public byte codeType;
	public int codeId = 0;
	public String codeDes;									//活动描述
	public String codeStrInfo;
	public String codeName;
	
	public byte logout_Type = -1;//返回退出信息
	public String logout_Info = null;
	public byte rcl_Type = -1;//返回退出信息
	public String rcl_Info = null;
	public byte rcl_Num = -1;//副本数量
	public RoleCopyListBody[] rcl_Body = null;
	public int reSetCost = 0;//所需金币;
	/**
	 * Case 61330 treats this like pkType: 1 goes to callTypeEvent with hm_Info, and any other
	 * value goes to callResponseEvent.
	 */
	public byte hm_Type=-1;
	public String hm_Info;
	public String hm_ID;
	public String hm_Seq;
	public byte hm_Close=-1;
	public byte hm_Num=-1;
	public MenuBody[] hm_MenuBody=null;
	public boolean dead = false;
	public byte ResetType;
	
//Tower 相关
	public String te_Info=null;			//提示信息
	public String te_Desc=null;			//活动内容	
	public int te_Layer=-1;				//下一层Layer
	public int te_cLayer=-1;			//当前层Layer
	public int te_mLayer=-1;			//最大层Layer
	public String te_MapID=null;		//下一层地图ID
	public String te_NPCID=null;		//下一层NPCID
	public String te_NPCSQE=null;		//下一层NPCSEQ
	public int curPKValue;			//当前PK值
	
	public byte BSTAT;
	public int BSTATVAL;
	public int CHP;
	public int CMP;
	public int MHP;
	public int MMP;
	public byte STAT;
	public SynBuffRespBody[] commonBuffBodys;
	public int currHitCombo;
	public SynBuffRespBody[] harmfulBuffBodys;
	public int moveRange;
	public NpcBody npcBody;
	public byte npcBodyType;
	public int rest_roleId;
	public byte rest_type;
	public String storiId;
	public SynBuffRespBody[] synBuffRespBody;
	public int syn_Speed;
	public SynBuffRespBody[] usefulBuffBodys;
	
	/**
	 * When this is null, callSceneListener notifies no one, but it still makes its own state
	 * changes, such as the scene name, menu rows, jump point flags and alerts.
	 */
	SceneEventListener sceneListener = null;
	/**
	 * While true, sendSysHeart keeps counting and resetting but queues no heartbeat; nothing in
	 * this class changes it.
	 */
	public boolean isSend = false;
	/**
	 * Frees the scene body through its own Releae call and drops the NPC menu bodies; all other
	 * fields keep their values. Any exception is printed and swallowed, so a caller is never
	 * interrupted by a release failure.
	 */
	public void Release(){
		try {
			if(sceneBody != null){
				sceneBody.Releae();
				sceneBody = null;
			}
			if (sceneNpcMenuBody !=null) {
				sceneNpcMenuBody =null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Creates the model on the first call and returns that same object afterwards; after
	 * setInstance(null) the next call creates a fresh one with every field at its default.
	 */
	public static SceneModel getInstance(){
		if (instance == null) {
			instance = new SceneModel();
		}
		return instance;
	}
	
	/**
	 * @param _instance the instance to set
	 */
	public static void setInstance(SceneModel _instance) {
		instance = _instance;
	}
	
	public void setSceneListener(SceneEventListener _sceneListener){
		sceneListener = _sceneListener;
	}
	
	/**
	 * Enters the scene at the end of an auto-walk route. The last pathInfo entry supplies map,
	 * scene and coordinates; for example, with 3 entries index 2 is used. Stand-up is true, type
	 * is 2 and the money argument is 0. Nothing is sent when the body or its pathInfo is null, and
	 * pathInfo must hold at least one entry, because zero entries gives index -1, which throws.
	 */
	public void sendSceneEnter(SceneAutoWalkRespBody sceneAutoWalkRespBody, byte face){
		if(sceneAutoWalkRespBody != null && sceneAutoWalkRespBody.pathInfo != null){
			int pathIndex = sceneAutoWalkRespBody.pathInfo.length - 1;
			sendSceneEnter(sceneAutoWalkRespBody.pathInfo[pathIndex].mapID, sceneAutoWalkRespBody.pathInfo[pathIndex].sceneID, 
					sceneAutoWalkRespBody.pathInfo[pathIndex].toX, sceneAutoWalkRespBody.pathInfo[pathIndex].toY, face, true, (byte)2, 0);
		}
	}
	/**
	 * Number of qualifying sendSysHeart calls in a row since the last heartbeat or reset.
	 */
	int count = 0;
	/**
	 * Counts a call only while no loading screen is shown and view 10 is active; any other state
	 * sets the count back to 0, so 300 qualifying calls in a row are needed. For example, if
	 * loading appears after 299 calls, counting starts again from 0. On the 300th call the count
	 * returns to 0 and a heartbeat is queued unless isSend is true.
	 */
	public void sendSysHeart(){
		if(!Data.isShowLoading && Data.viewID() == 10 ){
			count ++;
			if(count == 300){//每300次调用发送一次心跳
				count = 0;
				if(!isSend)
					getInstance().sendSysHeartBeat();
			}
		}else{
			count = 0;
		}
	}
	/**
	 * Raises the loading flag before queuing the request; while it stays up, sendSysHeart resets
	 * its count instead of counting toward a heartbeat.
	 */
	public void sendSceneEnter(String _MapID, String _SceneID, short _MapX, short _MapY, byte _Aspect, boolean _standUp, byte _type, int _money){
		Data.isShowLoading= true;
		RequestSceneEnter thRequestSceneEnter = new RequestSceneEnter(_MapID, _SceneID, _MapX, _MapY, _Aspect, _standUp, _type, _money);
		NetWorker.getInstance().AddNetCommand(thRequestSceneEnter);
	}
	
	/**
	 * Adds the current map and scene ids from sceneBody to the request, so a scene must have been
	 * entered; after Release, sceneBody is null and this call throws.
	 */
	public void sendSceneSynWalk(byte _MoveType, String _TrackList, String _SendTime){
		RequestSceneSynWalk thRequestSceneSynWalk = new RequestSceneSynWalk(_MoveType, _TrackList, _SendTime, getInstance().sceneBody.mapID,getInstance().sceneBody.sceneId);
		NetWorker.getInstance().AddNetCommand(thRequestSceneSynWalk);
	}
	
	public void sendSceneLoadRes(byte _NeedNum, String _ResID){
		RequestSceneLoadRes thRequestSceneLoadRes = new RequestSceneLoadRes(_NeedNum, _ResID);
		NetWorker.getInstance().AddNetCommand(thRequestSceneLoadRes);
	}
	
	public void sendSysHeartBeat(){
		RequestSysHeartBeat thRequestSysHeartBeat = new RequestSysHeartBeat();
		NetWorker.getInstance().AddNetCommand(thRequestSysHeartBeat);
	}
	
	public void sendSceneActionEvent(String _magicId,String _sysTime){
		RequestSceneAction requestSceneAction = new RequestSceneAction(_magicId,_sysTime);
		NetWorker.getInstance().AddNetCommand(requestSceneAction);
	}
	
	//请求对话菜单
	public void SendSceneNpcMenu(String _npcSeq){
		RequestSceneNpcMenu requestSceneNpcMenu = new RequestSceneNpcMenu(_npcSeq);
		NetWorker.getInstance().AddNetCommand(requestSceneNpcMenu);
	}
	
	/********************** WorldMap **********************/
	public void SendSceneWorldMap(byte _id){
		RequestSceneWorldMap requstSw = new RequestSceneWorldMap(_id);
		NetWorker.getInstance().AddNetCommand(requstSw);
	}
	
	/********************** NpcList **********************/
	public void SendSceneNpcList(String _mapID, String _sceneID){
		RequestSceneObject requestObj = new RequestSceneObject(_mapID, _sceneID);
		NetWorker.getInstance().AddNetCommand(requestObj);
	}
	
	/**
	 * Clears the client's current auto-walk and the character's destination before asking for a
	 * new route, so the old route is not followed while the reply is pending; currentCharacter
	 * must be non-null.
	 */
	public void SendSceneAutoWalk(byte _TargetID, String _MapID){
		GameInfo.getInstance().removeAutoWalk();
		GameInfo.getInstance().currentCharacter.removeDestination();
		RequestSceneAutoWalk requestSceneAutoWalk = new RequestSceneAutoWalk(_TargetID, _MapID);
		NetWorker.getInstance().AddNetCommand(requestSceneAutoWalk);
	}
	
	public void SendSceneMagicList(byte _careerType, byte _filterType){
		RequestSceneMagicList requestSceneMagicList = new RequestSceneMagicList(_careerType, _filterType);
		NetWorker.getInstance().AddNetCommand(requestSceneMagicList);
	}
	
	public void SendSceneLearnMagic(String _magicId){
		RequestSceneLearnMagic requestSceneLearnMagic = new RequestSceneLearnMagic(_magicId);
		NetWorker.getInstance().AddNetCommand(requestSceneLearnMagic);
	}
	
	public void SendSceneGather(String _npcSeq){
		RequestSceneGather requestSceneGather = new RequestSceneGather(_npcSeq);
		NetWorker.getInstance().AddNetCommand(requestSceneGather);
	}
	
	public void SendPKInviet(byte _controlType, int _destId){
		RequestPKInviet requestPKInviet = new RequestPKInviet(_controlType, _destId);
		NetWorker.getInstance().AddNetCommand(requestPKInviet);
	}
	
	public void SendPKHandleInviet(byte _type, String _info,byte _controlType, int _destID){
		RequestPKHandleInviet requestPKHand = new RequestPKHandleInviet(_type,_info, _controlType, _destID);
		NetWorker.getInstance().AddNetCommand(requestPKHand);
	}
	
	public void SendSetSystem(String _setKey,String _setValue){
		RequestSetSystem setSystem = new RequestSetSystem(_setKey,_setValue);
		NetWorker.getInstance().AddNetCommand(setSystem);
	}
	
	public void SendRankList(byte _rankType){
		RequestRankList rankList = new RequestRankList(_rankType);
		NetWorker.getInstance().AddNetCommand(rankList);
	}
	
	public void SendSystemNotice(){
		RequestSystemNotice systemNotice = new RequestSystemNotice();
		NetWorker.getInstance().AddNetCommand(systemNotice);
	}
	
	public void SendRoleAdvice(String _strAdvice){
		RequestRoleAdvice roleAdvice = new RequestRoleAdvice(_strAdvice);
		NetWorker.getInstance().AddNetCommand(roleAdvice);
	}
	
	public void SendRoleRest(){
		RequestRoleRest roleRest = new RequestRoleRest();
		NetWorker.getInstance().AddNetCommand(roleRest);
	}
	
	public void SendRoleCopyList(){
		RequestRoleCopyList requestRCL = new RequestRoleCopyList();
		NetWorker.getInstance().AddNetCommand(requestRCL);
	}
	
	public void SendResetRoleCopyList(String _mapID){
		RequestResetRoleCopyList requestReset = new RequestResetRoleCopyList(_mapID);
		NetWorker.getInstance().AddNetCommand(requestReset);
	}
	
	public void SendSceneConsumeCheckAction(byte _event){
		RequestSceneConsumeCheckAction requestSceneConsumeCheckAction = new RequestSceneConsumeCheckAction(_event);
		NetWorker.getInstance().AddNetCommand(requestSceneConsumeCheckAction);
	}
	
	public void SendSceneAnswerGetActivity(){
		RequestSceneAnswerGetActivity requestSceneAnswerGetActivity = new RequestSceneAnswerGetActivity();
		NetWorker.getInstance().AddNetCommand(requestSceneAnswerGetActivity);
	}
	
	public void SendSceneAnswerGetQuestion(int activityId_,int question_, byte chose_){
		RequestSceneAnswerGetAnswer requestSceneAnswerGetAnswer = new RequestSceneAnswerGetAnswer(activityId_, question_, chose_);
		NetWorker.getInstance().AddNetCommand(requestSceneAnswerGetAnswer);
	}
	public void SendSceneActivityCode(int _type, String _code){
		RequestSceneActivityCodeAction requestActivityCodeAction = new RequestSceneActivityCodeAction(_type, _code);
		NetWorker.getInstance().AddNetCommand(requestActivityCodeAction);
	}

	
	//爬塔功能
	
	public void sendTowerMapEnter(byte _type, String _mapID, String _npcID, String _npcSeq, int _layer){
		RequestTowerMapEnter towerMap =new RequestTowerMapEnter(_type,_mapID,_npcID,_npcSeq,_layer);
		NetWorker.getInstance().AddNetCommand(towerMap);
	}
	
	/**
	 * Copies map id, scene id, coordinates and facing from the entered scene into the role's scene
	 * attributes. sceneBody and RoleModel's role body and attribute objects must all be non-null.
	 */
	public void setRoleData(){
		RoleModel.getInstance().role_Body.sceneAttribute.curMapID = sceneBody.mapID;
		RoleModel.getInstance().role_Body.sceneAttribute.curSceneID = sceneBody.sceneId;
		RoleModel.getInstance().role_Body.sceneAttribute.curMapX = sceneBody.sceneX;
		RoleModel.getInstance().role_Body.sceneAttribute.curMapY = sceneBody.sceneY;
		RoleModel.getInstance().role_Body.sceneAttribute.curAspect = sceneBody.sceneAspect;
	}
	
	/**
	 * Name of the last entered scene, updated in case 61301 only when sceneBody is non-null;
	 * otherwise it keeps its previous value.
	 */
	public String strSceneName = "";
	/**
	 * Called with a response command id after that response's fields are set. Each known id either
	 * forwards to the listener or first derives state from those fields, and every listener call
	 * is guarded against a null listener.
	 */
	public void callSceneListener(int _cmdID) {
		switch (_cmdID) {
		// The scene name is taken before the listener check, so it updates even when no listener
		// is set. setRoleData runs before callResponseEvent, so the listener already sees the role
		// at the new position.
		case 61301:
			if(sceneBody != null){
				strSceneName = sceneBody.sceneName;
			}
			if (sceneListener != null) {
				if(enter_Type == 0){
					setRoleData();
					sceneListener.callResponseEvent(_cmdID);
				}else{
					sceneListener.callTypeEvent(enter_Type, enter_Info);
				}
			}
			break;
		case 61304:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 61305:
			if (sceneListener != null) {
				if(awalk_Type == 0){
					sceneListener.callResponseEvent(_cmdID);
				}else{
					sceneListener.callTypeEvent(awalk_Type, awalk_StrInfo);
				}
			}
			break;
		case 61306:
			// Rebuilds the menu rows from scratch; menuNum must not be negative. For example, an
			// entry whose view text is "Buy&Sell" becomes {"Buy","Sell"}, and an entry with empty
			// view text leaves its row null. Each entry's view text must be non-null.
			if (sceneNpcMenuBody != null) {
				strMenuMessage =null;
				strMenuMessage = new String[menuNum][];
				for (int i = 0; i < menuNum; i++) {
					if(sceneNpcMenuBody[i].view.length() > 0){
						strMenuMessage[i] =  sceneNpcMenuBody[i].view.split("&");
					}
				}
			}
			
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 61309:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 61310:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 61311:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 61314:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 61318:
			if (sceneListener != null) {
				if(obj_Type == 0){
					sceneListener.callResponseEvent(_cmdID);
				}else{
					sceneListener.callTypeEvent(obj_Type, obj_Info);
				}
			}
			break;
		case 61320:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 61321:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 61322:
			// Copy list reply: status 0 fires callResponseEvent, and any other status is passed
			// with rcl_Info to callTypeEvent.
			if(rcl_Type == 0){
				if (sceneListener != null) {
					sceneListener.callResponseEvent(_cmdID);
				}
			}else if (sceneListener != null) {
				sceneListener.callTypeEvent(rcl_Type , rcl_Info);
			}
			break;
		case 61324:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		// These ids need no field checks and are simply forwarded to the listener.
		case 61319:
		case 71317:
		case 62505:
		case 62506:
		case 62503:
		case 62501:
		case 62502:
		case 71718:
		case 71212:
		case 61212:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 71315:
			if (pkType == 1 && sceneListener != null) {
				sceneListener.callTypeEvent(pkType, pkInfo);
			}else if(sceneListener != null){//接受对方请求
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 62401:
			if (sceneListener != null) {
				if(rank_Type == 0){
					sceneListener.callResponseEvent(_cmdID);
				}else{
					sceneListener.callTypeEvent(rank_Type, rank_Info);
				}
			}
			break;
		case 62402:
			if (sceneListener != null) {
				// On success the listener receives both events, the response event first and then
				// the type event with code 0 and set_Info.
				if(set_Type == 0){
					sceneListener.callResponseEvent(_cmdID);
				}
				sceneListener.callTypeEvent(set_Type, set_Info);
			}
		break;
		// Notifies no listener; it only updates the open state of the current scene's jump points.
		// For example, with jPointNum 2, isOpened is copied for indices 0 and 1 from jMapBody into
		// sceneBody.jumpMapBody. sceneBody must be non-null.
		case 71310:
			for (int i = 0; i < jPointNum; i++) {
				sceneBody.jumpMapBody[i].isOpened = jMapBody[i].isOpened;
			}
			break;
		case 71316:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 71307:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 71213:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 71309:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 61330:
			if (hm_Type == 1 && sceneListener != null) {
				sceneListener.callTypeEvent(hm_Type, hm_Info);
			}else if(sceneListener != null){
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
			
		case 61007:
			// The alert is shown only for the player's own character and only when there is text.
			// If roleID is not numeric, Integer.parseInt throws before the listener is reached.
			if(GameInfo.getInstance().currentCharacter != null && GameInfo.getInstance().currentCharacter.roleID != null
					&& syn_Role == Integer.parseInt(GameInfo.getInstance().currentCharacter.roleID) && syn_Info != null){
				Widget_Alert.getInstance().addInfo((byte) 0,"提示信息", syn_Info);
			}
			// The listener is notified whether or not the alert was shown.
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 71208:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 61331:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 71303:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
		case 71302:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
			
		case 71308:
		case 71312:
		case 71313:
			if (sceneListener != null) {
				sceneListener.callResponseEvent(_cmdID);
			}
			break;
			
		// Ids with no case are ignored, and neither fields nor the listener are touched.
		default:
			break;		
		}
	}
}
