/*
 * Keeps the player's team as one shared model: parallel per-member arrays (online flag, ids,
 * names, level, job, current and maximum HP and MP), plus request methods that queue team commands
 * to the network worker. callSceneListener passes a team response to response(), which can move a
 * leader on a mapType 1 map to the ltj position stored in the scene body, refresh the team panel,
 * or drop all member data together with the shared instance. It then shows any server message. An
 * invite notification raises a confirm alert instead. drawMemberHead draws the other members as a
 * column of portraits with HP and MP bars, loading and caching its images on first use.
 */
package elnofen.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import elnofen.data.map.control.GameInfo;
import elnofen.network.NetWorker;
import elnofen.network.command.request.RequestTeamGetMember;
import elnofen.network.command.request.RequestTeamHandleInvie;
import elnofen.network.command.request.RequestTeamInviteMember;
import elnofen.network.command.request.RequestTeamKickMember;
import elnofen.network.command.request.RequestTeamLeaderDismiss;
import elnofen.network.command.request.RequestTeamMemberLeave;
import elnofen.network.command.request.RequestTeamPromotedMember;
import elnofen.tool.Tool;
import elnofen.view.widget.Widget_Alert;
import elnofen.view.widget.Widget_TeamInfo;

public class TeamModel {
	static TeamModel instance=null;
	SceneEventListener sceneListener;
	public byte type=-1; //类型
	/**
	 * Cache of four job icons, filled on demand and indexed by the job number parsed from
	 * roleType.
	 */
	private Bitmap jobIcon[]=null; //显示用ICON
	public String strInfo=null;
	
	public String clientTeamID=null;
	public byte teamState=-1;//0.队员  1.队长
	public byte memberCount=-1;
	
	/**
	 * The member arrays below run in parallel: slot i of each one describes the same member, for
	 * memberCount slots.
	 */
	public byte    memberType[]=null;  //1: 在线  0：掉线
	public byte    index[] = null;     //队伍成员ID
	public int     roleID[] = null;
	public String  roleName[]=null;
	public String  currentLevel[]=null;
	public String  roleType[]=null;  //职业
	public int	   chp[]=null;       //hp
	public int	   cmp[]=null;       //mp
	public int	   mhp[]=null;
	public int	   mmp[]=null;
		
	/**
	 * Set to 1 by sendGetMember and back to 0 at the end of response.
	 */
	public byte sendIndex;
	/**
	 * True from resetTeamMember until the next response is handled.
	 */
	public boolean isFirst;
	
	//message
	public int srcRoleID=-1; //邀请角色
	public String srcRoleName=null;
	public String srcInfo=null;
	
	public static TeamModel getInstance(){
		if(instance==null){
			instance=new TeamModel();
		}
		return instance;
	}
	  /**
	   * Loads team/j<job>.png the first time each job is asked for and keeps it; if loading fails
	   * the slot stays null, the call returns null, and the load is tried again on the next call.
	   */
	  public Bitmap getJobIcon(int job){ 
		  if(jobIcon == null){
			  jobIcon = new Bitmap[4];
		  }
		  if(jobIcon[job]==null){
			try {
				jobIcon[job] =Tool.loadBitmap("team/j"+job+".png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		  }
		  return jobIcon[job];
	  }
	
	public static void setInstance(TeamModel ins){
		instance=ins;
	}
	
	/**
	 * Zeroing memberCount before the request makes drawMemberHead draw nothing until memberCount
	 * is set again.
	 */
	public void resetTeamMember()
	{
		//发送协议获得组队信息
		memberCount=0;
		isFirst=true;
		sendGetMember();
	}
	
	//请求组队信息	
	public void sendGetMember(){
		sendIndex=1;
		try {
			RequestTeamGetMember requestTeamGetMember=new RequestTeamGetMember();
		
			NetWorker.getInstance().AddNetCommand(requestTeamGetMember);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//发送队伍邀请信息	
	public void sendInvietMember(int _destRoleID){
		try {
			RequestTeamInviteMember requestTeamInvietMember=new RequestTeamInviteMember(_destRoleID);
		
			NetWorker.getInstance().AddNetCommand(requestTeamInvietMember);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//发送队伍邀请处理	
	public void sendHandleInviet(byte type,int destRoleID ){
		try {
			RequestTeamHandleInvie requestTeamHandleInvie=new RequestTeamHandleInvie(type,destRoleID);
		
			NetWorker.getInstance().AddNetCommand(requestTeamHandleInvie);
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//发送将成员升级发送	
	public void sendPromotedMember(int destRoleID,byte authType ){
		try {
			RequestTeamPromotedMember requestTeamPromotedMember=new RequestTeamPromotedMember(destRoleID,authType);
		
			NetWorker.getInstance().AddNetCommand(requestTeamPromotedMember);
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//发送将成员踢出队伍发送	
	public void sendKickMember(int destRoleID,String strCause ){
		try {
			RequestTeamKickMember requestTeamKickMember=new RequestTeamKickMember(destRoleID,strCause);
		
			NetWorker.getInstance().AddNetCommand(requestTeamKickMember);
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//发送离开解散队伍发送	
	public void sendLeaderDismiss(String strCause ){
		try {
			RequestTeamLeaderDismiss requestTeamLeaderDismiss=new RequestTeamLeaderDismiss(strCause);
		
			NetWorker.getInstance().AddNetCommand(requestTeamLeaderDismiss);
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//发送离开队伍发送	
	public void sendMemberLeave(String strCause ){
		try {
			RequestTeamMemberLeave requestTeamMemberLeave=new RequestTeamMemberLeave(strCause);
		
			NetWorker.getInstance().AddNetCommand(requestTeamMemberLeave);
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	//设置回调监听
	public void setSceneListener(SceneEventListener _sceneListener){
		sceneListener=_sceneListener;
	}
	
	/**
	 * Only when the scene's mapType is 1 is the current character sent to the ltj map, scene,
	 * position and facing held in the scene body; otherwise nothing happens.
	 */
	public void DealSkipMap(){
		if(SceneModel.getInstance().sceneBody.mapType==1){
			GameInfo.getInstance().currentCharacter.sendSkipMap(SceneModel.getInstance().sceneBody.ltjMapId,SceneModel.getInstance().sceneBody.ltjSceneId, 
					SceneModel.getInstance().sceneBody.ltjX,SceneModel.getInstance().sceneBody.ltjY,SceneModel.getInstance().sceneBody.ltjAspect,(byte)0, 0);
		}
	}
	
	//组队操作回调显示信息
	public void response(byte type){
		// Type 0 is a team update: a leader (teamState 1) is moved off such a map and all member
		// data is dropped, while other members only refresh the team panel if it is open. Type 2
		// always drops the data and moves a leader first. Other types only show the message.
		switch(type) 
		{  
		case 0://cur team 更新
			if(teamState==1){
				DealSkipMap();
				ReleaseData();
			}else if(Widget_TeamInfo.isShow){
				Widget_TeamInfo.getInstance().InitData();
			} 
			break;
		case 2:
			if(teamState==1){
				DealSkipMap();
			}
			ReleaseData();
			break;
		}
		isFirst=false;
		// A non-empty strInfo is shown as a notice after the team state has changed.
		if(strInfo!=null && strInfo.length()>0){
			Widget_Alert.getInstance().addInfo((byte)0,"提示",strInfo);
		}
		sendIndex=0;
	}
	
	
	//回调事件
	public void callSceneListener(int cmdID){
		switch(cmdID)
		{
			case 62201://组队操作响应信息
				response(type); 
				break;
			case 62202://邀请回调通知信息
				// Offers confirm and cancel buttons for the invite; the text is srcRoleName
				// followed by srcInfo.
				Widget_Alert.getInstance().addInfo((byte)2,"警告",getInstance().srcRoleName+getInstance().srcInfo,
						new String[]{"确定","取消"},2);
				break;
		}
	}
	
	
	
	/**
	 * Closes the team panel if it is shown, nulls every per-member array and clears the shared
	 * instance, so the next getInstance builds a fresh model. Fields not reset here, such as
	 * teamState and strInfo, stay only on this old object.
	 */
	public void ReleaseData(){
		if(Widget_TeamInfo.isShow){
			Widget_TeamInfo.getInstance().Release();
		}
		memberCount=0;
		memberType=null;
		index=null;
		roleID=	null;
		roleName=null;
		currentLevel=null;
		roleType=null;
		chp=	null;
		cmp=	null;
		mhp=null;
		mmp=null;
		instance=null;
	}
	
	/**
	 * 画出队友头像
	 */
	private Bitmap headImageBlack = null;
	/**
	 * Shared portrait frame, loaded from team/hb.png on first call; if loading fails it is tried
	 * again on the next call.
	 */
	public Bitmap getHeadImageBlack()
	{ 
		if(headImageBlack ==null){
			try {
				headImageBlack =Tool.loadBitmap("team/hb.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return headImageBlack;
	}
	
	public void drawMemberHead(Canvas g ,Paint paint ,int x, int y)
	{
		try {
			// Requires a current character and at least two members, because the player's own
			// entry is never drawn.
			if (GameInfo.getInstance().currentCharacter!=null&&memberCount>1&&roleID != null  ) {
				paint.setTextSize(14);
				byte dis=50;
				byte hpW=65;
				byte mpW=45;
				short hp=0;
				short mp=0;
				int j=0;
				for (int i = 0; i < memberCount; i++)  {
					// The player's own row is skipped by comparing roleIDs as text, and j counts
					// only drawn rows, so the other members stack 50 pixels apart with no gap.
					if(!String.valueOf(roleID[i]).equalsIgnoreCase(GameInfo.getInstance().currentCharacter.roleID)){
						// Each bar is scaled to its fixed width, e.g. chp 300 of mhp 600 gives
						// 300*65/600 = 32 pixels of the 65-pixel HP bar, and cmp 50 of mmp 100
						// gives 22 of 45. A maximum of zero or less draws an empty bar instead of
						// dividing.
						hp=(short) (mhp[i]>0 ? chp[i]*hpW/mhp[i] : 0);
						mp=(short) (mmp[i]>0 ? cmp[i]*mpW/mmp[i] : 0);
						// The dark background bars are drawn first at full width, and the red HP
						// and blue MP fills go over them.
						paint.setColor(Color.rgb(43,39,27));
						g.drawRect( x+34,y+16+j*dis, x+34+hpW, y+16+5+j*dis, paint);
						g.drawRect( x+34, y+25+j*dis,x+34+mpW, y+25+5+j*dis, paint);	
						paint.setColor(Color.rgb(187, 11, 13));
						g.drawRect( x+34,y+16+j*dis, x+34+hp, y+16+5+j*dis, paint); 
						paint.setColor(Color.rgb(8, 118, 216));
						g.drawRect( x+34, y+25+j*dis,x+34+mp, y+25+5+j*dis, paint);	
						g.drawBitmap(getHeadImageBlack(), x, j*dis+y, paint);
						paint.setColor(Color.YELLOW);
						g.drawText(roleName[i],x+54, y+10+j*dis, paint);
						// roleType holds the job as text, which is parsed to choose the icon slot.
						g.drawBitmap(getJobIcon(Integer.valueOf(roleType[i])), x+9, y-1+j*dis, paint);
						j++;
					}
				} 
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}
