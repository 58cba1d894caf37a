/*
 * Keeps the client's role (character) state and talks to the server about roles. The send methods
 * queue request objects on NetWorker, and the public fields hold the reply values that
 * callSceneListener reads by command ID. For each reply it forwards the event to the registered
 * SceneEventListener, shows a Widget_Alert, switches scene, or sends a follow-up request. Small
 * per-role preferences (last role, tutorial index, sound and music switches) are kept in
 * SharedDataBase preference files. The model is a lazy singleton, and setSceneListener must be
 * called before replies arrive, because most cases do nothing without a listener.
 */
package elnofen.model;

import android.content.SharedPreferences;

import elnofen.data.Data;
import elnofen.data.DebugConfig;
import elnofen.data.Reward.LoginRewardInfo;
import elnofen.data.Reward.OfflineRewardInfo;
import elnofen.data.Reward.OnlineRewardInfo;
import elnofen.data.db.SharedDataBase;
import elnofen.data.map.control.GameInfo;
import elnofen.data.role.CharacterUser;
import elnofen.main.NetGameActivity;
import elnofen.network.NetWorker;
import elnofen.network.command.request.RequestChangeRoleName;
import elnofen.network.command.request.RequestCreateRole;
import elnofen.network.command.request.RequestDeleteRole;
import elnofen.network.command.request.RequestEnterRole;
import elnofen.network.command.request.RequestGetRoleName;
import elnofen.network.command.request.RequestHotKey;
import elnofen.network.command.request.RequestLabeFightScene;
import elnofen.network.command.request.RequestModifyRoleName;
import elnofen.network.command.request.RequestRoleExchangeBag;
import elnofen.network.command.request.RequestRoleGetAllLabel;
import elnofen.network.command.request.RequestRoleGetPlayersReq;
import elnofen.network.command.request.RequestRoleList;
import elnofen.network.command.request.RequestRoleLogout;
import elnofen.network.command.request.RequestRoleLookRoleInfoReq;
import elnofen.network.command.request.RequestRoleReceiveRewards;
import elnofen.network.command.request.RequestRoleTitleControl;
import elnofen.network.command.request.RequestRoleTitleListReq;
import elnofen.network.command.request.RequsetRoleDayMission;
import elnofen.network.command.request.RoleGetRewardByIdReq;
import elnofen.network.command.response.body.DayMissionRespBody;
import elnofen.network.command.response.body.HotKeyBody;
import elnofen.network.command.response.body.PlayerBody;
import elnofen.network.command.response.body.RoleBody;
import elnofen.network.command.response.body.RoleInfoBody;
import elnofen.network.command.response.body.RoleLabelRespBody;
import elnofen.network.command.response.body.RoleTitleListBody;
import elnofen.network.command.response.body.SetSystemBody;
import elnofen.network.command.response.body.SynAttriButeBody;
import elnofen.scene.role.Scene_RoleCreat;
import elnofen.view.widget.Widget_Alert;
import elnofen.view.widget.Widget_RoleNameUpdate;

import java.util.Vector;

public class RoleModel
{

    /**
     * Created lazily by getInstance. Release sets it back to null, so the next getInstance builds
     * a fresh model with all fields reset.
     */
    static RoleModel  instance = null;

    /**
     * In the role-list branch for other user types, zero means success and any other value is
     * passed with role_Info to the listener's callTypeEvent.
     */
    public byte       role_InfoType;
    public String     role_Info;
    /**
     * Number of valid entries in the parallel arrays role_ID to role_Sex, which are read from
     * index 0 up to role_Num-1. It starts at -1, and callSceneListener treats any value of zero or
     * below as having no roles.
     */
    public byte          role_Num;
    public int[]      role_ID;
    public String[]   role_Name;
    public int[] role_Level;
    public String[]   role_Avatar;
    public byte[]     role_Type;
    public byte[]     role_Sex;

    /**
     * Zero lets case 61203 enter the scene; any other value shows enterRole_Info in an alert
     * instead.
     */
    public byte       enterRole_Type;
    public String     enterRole_Info;
    public RoleBody   role_Body;

    public byte          hkey_Num;
    public HotKeyBody[]  hkeyBody;

    /**
     * sceneEnter copies settings only when this is above zero, and it reads the first sets_Num
     * entries of setSBody, so the array must hold at least that many.
     */
    public byte          sets_Num;
    public SetSystemBody[]  setSBody;
    
    /**
     * Role id read back from the "elnofen.role" preferences by readRole. writeRole stores the id
     * but does not update this field. sceneEnter uses it as the suffix of the settings file name.
     */
    public int readRoleID;
    public byte       reName_Type;
    public String     reName_Info;

    public byte       deleteR_Type;
    public String     deleteR_Info;

    public byte       roleLogout_Type;
    public String     roleLogout_Info;
    public String     roleLogout_DayTask;

    /**
     * Name-change reply read by case 61209: mr_Type zero means accepted, and mr_RoleName is then
     * copied onto the current character.
     */
    public byte       mr_Type;                                                    
    public String     mr_Info;
    public int   mr_RoleId;
    public String     mr_RoleName;

    public byte       hkey_Type;
    public String     hkey_Info;
    
    /**
     * look_Type, titleType, labelType and playersType are not set in the constructor, so they
     * start at Java's default of 0.
     */
    public byte 	look_Type;
    public String		look_Info;
	public RoleInfoBody	lookRoleInfoBody;
	public String titleInfo;
	public byte	titleType;
	public byte	control;
	public RoleTitleListBody[] roleTitleListBody;
	public String title;
	public String labelInfo;
	public byte labelType;
	public RoleLabelRespBody[] roleLabelRespBody;
	public RoleLabelRespBody[] roleLabelRespBodyEnter;
	public DayMissionRespBody[] dayMissionRespBody;
	public OfflineRewardInfo[][] roleRewardInfo;
	public LoginRewardInfo[] roleLoginRewardInfo;
	public OnlineRewardInfo[] roleOnlineRewardInfo;
	public SynAttriButeBody[] synAttriButeBody;
	/**
	 * gn_Type zero lets case 61222 store gn_Name for the creation scene; otherwise gn_Info is
	 * shown in an alert.
	 */
	public byte 	gn_Type;
	public String		gn_Info;
	public String		gn_Name;
	public byte 	playersType;
	public String 	playersInfo;
	public PlayerBody[]		playerBodys;
	public String 	rewardNo;
	public int		roleID;
	public int		gmy ;
	public int 		smy ;
	
	/**
	 * Stays -1 until readTeach loads it. A role with no stored value reads as 0.
	 */
	public static int teachIndex=-1;

    /**
     * Filled by newRoleList. Release sets it to null, and deleteCharacter and getCharacter use it
     * without a null check, so they must not run after Release.
     */
    public Vector<CharacterUser> roleList = null;

    /**
     * When null, callSceneListener drops forwarded events silently; only the alert paths still
     * give the player feedback.
     */
    SceneEventListener           sceneListener = null;

    /**
     * -1 marks reply type fields that have no reply yet. The role list starts empty rather than
     * null, so newRoleList can add to it straight away.
     */
    public RoleModel()
    {
        role_InfoType = -1;
        role_Info = null;
        role_Num = -1;
        role_ID = null;
        role_Name = null;
        role_Level = null;
        role_Avatar = null;
        role_Type = null;
        role_Sex = null;
        enterRole_Type = 0;
        enterRole_Info = null;
        role_Body = null;
        hkey_Num = 0;
        hkeyBody = null;
        sets_Num = -1;
        setSBody = null;
        readRoleID = 0;
        reName_Type = -1;
        reName_Info = null;
        deleteR_Type = -1;
        deleteR_Info = null;
        roleLogout_Type = -1;
        roleLogout_Info = null;
        roleLogout_DayTask = null;
        mr_Type = -1;
        mr_Info = null;
        mr_RoleId = -1;
        mr_RoleName = null;
        hkey_Type = -1;
        hkey_Info = null;
        look_Info = null;
        lookRoleInfoBody = null;
        titleInfo = null;
    	title = null;
        labelInfo = null;
        roleLabelRespBody = null;
        roleLabelRespBodyEnter = null;
        dayMissionRespBody = null;
        roleRewardInfo = null;
        roleLoginRewardInfo = null;
        roleOnlineRewardInfo = null;
        synAttriButeBody = null;
        gn_Type = -1;
        gn_Info =null;
        gn_Name = null;
        playerBodys = null;
        sceneListener = null;
        roleList = new Vector<CharacterUser>();
    }

    /**
     * Empties the role list without calling Release on its entries, unlike releaseCharacter. It
     * also clears the creation flag, frees the network session id and drops the singleton. Any
     * exception is printed and swallowed.
     */
    public void Release()
    {
    	try 
    	{
            if ( roleList != null )
            {
                roleList.removeAllElements();
                roleList = null;
            }
            isRoleCreat=false;
            NetWorker.getInstance().ReleaseSessionID();

            if ( instance != null )
            {
                instance = null;
            }
		} 
    	catch (Exception e) {
    		e.printStackTrace();
		}
    }

    boolean isRoleCreat = false;
    /**
     * Saves the tutorial index in the preference file "elnofen.teach.<key>"; writeRole passes the
     * role id as the key. clear() runs after commit with no further commit, so the saved value
     * stays.
     */
    public void writeTeach(int teach,String key) {
		SharedDataBase dataBase = null;
		SharedPreferences.Editor itemEditor = null;
		try {
			dataBase = new SharedDataBase();
			itemEditor = dataBase.DBEditor(NetGameActivity.instance, "elnofen.teach."+key);
			if(itemEditor!=null){
				itemEditor.putInt("teachIndex", teach);
				itemEditor.commit();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if(itemEditor!=null){
				itemEditor.clear();
			}
		}
	}
    /**
     * If the file has no entry, teachIndex becomes 0. If shareRead fails, the exception is printed
     * and teachIndex keeps its old value.
     */
    public void readTeach(String key) {
		SharedDataBase dataBase = null;
		SharedPreferences read = null;
		try {
			dataBase = new SharedDataBase();
			read = dataBase.shareRead(NetGameActivity.instance, "elnofen.teach."+key);
			teachIndex = read.getInt("teachIndex", 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Reads the entry named by the index as a string from "elnofen.system.<key>". A stored 0, or
	 * no entry, turns the sound on. Example: index 1 with stored value 1 sets Data.isPlaySound to
	 * false. Indices other than 0 and 1 are read but ignored.
	 */
	public void readSetSystem(String key,int index) {
		SharedDataBase dataBase = null;
		SharedPreferences read = null;
		try {
			dataBase = new SharedDataBase();
			read = dataBase.shareRead(NetGameActivity.instance, "elnofen.system."+key);
			int value = read.getInt(String.valueOf(index), 0);
			switch (index) {
			case 0:
				if(value==0){
					Data.isPlayMusic = true;
				}else {
					Data.isPlayMusic = false;
				}
				break;
			case 1:
				if(value==0){
					Data.isPlaySound = true;
				}else {
					Data.isPlaySound = false;
				}
				break;

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    /**
     * Counterpart of readSetSystem. sceneEnter passes the role id as the name, so each role gets
     * its own settings file.
     */
    public void writeSetSystem(String name,int key,int value) {
		SharedDataBase dataBase = null;
		SharedPreferences.Editor itemEditor = null;
		try {
			dataBase = new SharedDataBase();
			itemEditor = dataBase.DBEditor(NetGameActivity.instance, "elnofen.system."+name);
			if(itemEditor!=null){
				itemEditor.putInt(String.valueOf(key), value);
				itemEditor.commit();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if(itemEditor!=null){
				itemEditor.clear();
			}
		}
	}
    /**
     * Set by sendCreateRole and consumed once by writeRole, which then resets the tutorial index
     * of the next role entered to 0.
     */
    boolean isShowSetSystem=false;
    /**
     * Called by sendEnterRole before the enter request is queued, so the chosen role id is on disk
     * before any reply.
     */
    public void writeRole(int roleID) {
		SharedDataBase dataBase = null;
		SharedPreferences.Editor itemEditor = null;
		try {
			dataBase = new SharedDataBase();
			itemEditor = dataBase.DBEditor(NetGameActivity.instance, "elnofen.role");
			if(itemEditor!=null){
				itemEditor.putInt("readRoleID", roleID);
				itemEditor.commit();
			}
			if(isShowSetSystem){
				isShowSetSystem=false;
				writeTeach(0, String.valueOf(roleID));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if(itemEditor!=null){
				itemEditor.clear();
			}
		}
	}
	
	/**
	 * Uses the current readRoleID as the default, so a missing entry leaves the field unchanged
	 * rather than zeroing it.
	 */
	public void readRole() {
		SharedDataBase dataBase = null;
		SharedPreferences read = null;
		try {
			dataBase = new SharedDataBase();
			read = dataBase.shareRead(NetGameActivity.instance, "elnofen.role");
			readRoleID = read.getInt("readRoleID", readRoleID);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    /**
     * Removes any entry with the same id, ignoring case, before appending, so each id appears once
     * and the newest copy sits at the end. If roleList is null, nothing is added and no error is
     * raised.
     */
    public void newRoleList(String roleid, String rolename, short cellx, short celly, byte aspect, String statu,
                            String strurl, byte roletype,int roleLevel)
    {
        try
        {
            CharacterUser character = new CharacterUser(roleid, rolename, cellx, celly, aspect, statu, strurl, roletype);
            character.roleLeve = roleLevel;
            if ( getCharacter(roleid) != null )
            {
                deleteCharacter(roleid);
            }

            if ( roleList != null )
            {
                roleList.addElement(character);
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

    }

    /**
     * Removes only the first matching entry and stops there.
     */
    public void deleteCharacter(String roleID)
    {
        for ( int i = 0; i < roleList.size(); i++ )
        {
            CharacterUser character = roleList.elementAt(i);
            if ( character.roleID.equalsIgnoreCase(roleID) )
            {
                roleList.removeElementAt(i);
                break;
            }
        }
    }

    /**
     * Releases each entry's sprite and then the entry itself before emptying the vector. Every
     * entry must have a non-null characterSprite, or the loop throws.
     */
    public void releaseCharacter()
    {
        if ( roleList != null )
        {
            for ( int i = 0; i < roleList.size(); i++ )
            {
                roleList.elementAt(i).characterSprite.Release(true);
                roleList.elementAt(i).characterSprite = null;
                roleList.elementAt(i).Release();
            }

            roleList.removeAllElements();
        }

    }

    /**
     * Searches from the end, so it returns the most recently added match, or null when no id
     * matches.
     */
    CharacterUser getCharacter(String roleID)
    {
        int size = roleList.size();
        CharacterUser character = null;
        for ( int i = size - 1; i >= 0; i-- )
        {
            character = roleList.elementAt(i);
            if ( character.roleID.equalsIgnoreCase(roleID) )
            {
                return character;
            }
        }
        return null;
    }

    // --------------singleton------------------------//
    public static RoleModel getInstance()
    {
        if ( instance == null )
        {
            instance = new RoleModel();
        }
        return instance;
    }

    /**
     * Replaces the shared instance; passing null has the same effect as Release's reset.
     */
    public static void setInstance(RoleModel instance)
    {
        RoleModel.instance = instance;
    }

    // --------------netlink------------------------//
    public void setSceneListener(SceneEventListener _sceneListener)
    {
        sceneListener = _sceneListener;
    }

    public void sendModifyRoleName(int roleid, String roleName)
    {
        RequestModifyRoleName modifyRoleName = new RequestModifyRoleName(roleid, roleName);
        NetWorker.getInstance().AddNetCommand(modifyRoleName);
    }

    /**
     * Order matters here: the URL is saved and the connection opened before the role-list request
     * is queued on it.
     */
    public void sendRoleList(String connurl, int port, String username, String logincode)
    {
        Data.connection_Type = 0;

        UserModel.getInstance().writeLinkUrl(connurl, port);
        NetWorker.getInstance().creatConnection(connurl, port);

        RequestRoleList requestRoleList = new RequestRoleList(username, logincode);
        NetWorker.getInstance().AddNetCommand(requestRoleList);
    }

    /**
     * Reuses whatever connection NetWorker already holds.
     */
    public void sendRoleList(String username, String logincode)
    {
        RequestRoleList requestRoleList = new RequestRoleList(username, logincode);
        NetWorker.getInstance().AddNetCommand(requestRoleList);
    }

    /**
     * Raising isShowSetSystem here makes the next writeRole reset the new role's tutorial index.
     */
    public void sendCreateRole(String username, String rolename, byte rolesex, byte roletype, byte usertype,
                               String strbatch)
    {
        isShowSetSystem=true;
    	RequestCreateRole requestCreateRole = new RequestCreateRole(username, rolename, rolesex, roletype, usertype,
                strbatch);
        NetWorker.getInstance().AddNetCommand(requestCreateRole);
    }

    /**
     * writeRole runs through getInstance, which is this same object while the singleton is in
     * place.
     */
    public void sendEnterRole(int roleid, String logincode)
    {
        RoleModel.getInstance().writeRole(roleid);
        RequestEnterRole requestEnterRole = new RequestEnterRole(roleid, logincode);
        NetWorker.getInstance().AddNetCommand(requestEnterRole);
    }

    public void sendRoleLogout(byte confirm)
    {
        RequestRoleLogout requestRoleLogout = new RequestRoleLogout(confirm);
        NetWorker.getInstance().AddNetCommand(requestRoleLogout);
    }

    public void sendChangeRoleName(String roleName)
    {
        RequestChangeRoleName requestChangeRoleName = new RequestChangeRoleName(roleName);
        NetWorker.getInstance().AddNetCommand(requestChangeRoleName);
    }

    public void sendDeleteRole(int roleid, byte confirm)
    {
        RequestDeleteRole requestDeleteRole = new RequestDeleteRole(roleid, confirm);
        NetWorker.getInstance().AddNetCommand(requestDeleteRole);
    }

    public void sendGetRoleName()
    {
        RequestGetRoleName requestGetrolename = new RequestGetRoleName();
        NetWorker.getInstance().AddNetCommand(requestGetrolename);
    }

    public void sendHotKey(byte type, String hkey, String magic)
    {
        RequestHotKey requestHotKey = new RequestHotKey(type, hkey, magic);
        NetWorker.getInstance().AddNetCommand(requestHotKey);
    }

    public void SendRoleLookRoleInfo(int rolelookid)
    {
        RequestRoleLookRoleInfoReq requestBody = new RequestRoleLookRoleInfoReq(rolelookid);
        NetWorker.getInstance().AddNetCommand(requestBody);
    }

    public void SendRoleTitleList()
    {
        RequestRoleTitleListReq requestBody = new RequestRoleTitleListReq();
        NetWorker.getInstance().AddNetCommand(requestBody);
    }

    public void SendRoleTitleControl(byte control, String title)
    {
        RequestRoleTitleControl requestBody = new RequestRoleTitleControl(control, title);
        NetWorker.getInstance().AddNetCommand(requestBody);
    }

    public void SendRoleGetAllLabelReq()
    {
        RequestRoleGetAllLabel requestBody = new RequestRoleGetAllLabel();
        NetWorker.getInstance().AddNetCommand(requestBody);
    }

    public void SendRoleDayMission()
    {
        RequsetRoleDayMission requestBody = new RequsetRoleDayMission();
        NetWorker.getInstance().AddNetCommand(requestBody);
    }

    public void SendRoleExchangeBag()
    {
        RequestRoleExchangeBag requestBody = new RequestRoleExchangeBag();
        NetWorker.getInstance().AddNetCommand(requestBody);
    }

    public void SendFightScene()
    {
        RequestLabeFightScene requestBody = new RequestLabeFightScene();
        NetWorker.getInstance().AddNetCommand(requestBody);
    }

    public void SendRoleGetPlayers()
    {
        RequestRoleGetPlayersReq requestBody = new RequestRoleGetPlayersReq();
        NetWorker.getInstance().AddNetCommand(requestBody);
    }
    
    public void SendRoleReceiveRewards()
    {
        RequestRoleReceiveRewards requestBody = new RequestRoleReceiveRewards();
        NetWorker.getInstance().AddNetCommand(requestBody);
    }
    
    /**
     * Passes the type before the id to the request constructor, the reverse of this method's own
     * parameter order.
     */
    public void SendRoleSelectRewards(String _rewardId,String _rewardType, String _rewardNo)
    {
        RoleGetRewardByIdReq requestBody = new RoleGetRewardByIdReq( _rewardType,_rewardId, _rewardNo);
        NetWorker.getInstance().AddNetCommand(requestBody);
    }
    
    
    /**
     * Needs role_Body and its sceneAttribute to be non-null. Sends the scene-enter request at the
     * stored map position, loads the magic list if one was sent, then mirrors server settings into
     * local preferences.
     */
    public void sceneEnter()
    {

        SceneModel.getInstance().sendSceneEnter(role_Body.sceneAttribute.curMapID, role_Body.sceneAttribute.curSceneID,
                                                role_Body.sceneAttribute.curMapX, role_Body.sceneAttribute.curMapY,
                                                role_Body.sceneAttribute.curAspect, false, (byte) 0, 0);
        if ( role_Body.synMagicRespBody != null )
        {
            GameInfo.getInstance().initMagicList(role_Body.synMagicRespBody);
        }
        if(sets_Num>0){
        	// store every server-side setting locally except key 11
        	for (int i = 0; i < sets_Num; i++) {
				// Keys and values must be numeric strings, since a NumberFormatException here is
				// not caught. Example: key "0" with value "1" writes 1 under "0" in
				// "elnofen.system.<readRoleID>", which readSetSystem(id, 0) reads as music off.
				if(!(Integer.parseInt(setSBody[i].key)==11)){
					writeSetSystem(String.valueOf(readRoleID), Integer.parseInt(setSBody[i].key),
					Integer.parseInt(setSBody[i].value));
				}
			}
        }
    }

    // --------------interface------------------------//
    public void callSceneListener(int cmdID)
    {
        // Dispatches a finished reply by command ID, using the fields for that reply. Unknown IDs
        // are ignored.
        switch ( cmdID )
        {
        // User types 0 and 1 never fill the list. With no roles they open the creation scene;
        // otherwise they enter the first role at once. Example: role_Num 3 enters role_ID[0] with
        // the saved login code.
        case 61201:
        	if(roleList!=null){
        		roleList.removeAllElements();
        	}
            if ( Data.GameUser_Type == 0 )
            {
            	if(role_Num<=0){
            		NetGameActivity.instance.changeCurScene(new Scene_RoleCreat());
            		return;
            	}
            	DebugConfig.DEBUG("61201ata.GameUser_Type=" + Data.GameUser_Type+"role="+role_ID[0]);
                SceneModel.getInstance().setSceneListener(sceneListener);
                sendEnterRole(role_ID[0], UserModel.getInstance().strloginCode);
            }
            else if ( Data.GameUser_Type == 1 )
            {
            	if(role_Num<=0){
            		NetGameActivity.instance.changeCurScene(new Scene_RoleCreat());
            		return;
            	}
            	DebugConfig.DEBUG("61201ata.GameUser_Type=" + Data.GameUser_Type+"role="+role_ID[0]);
                SceneModel.getInstance().setSceneListener(sceneListener);
                sendEnterRole(role_ID[0], UserModel.getInstance().strloginCode);
            }
            else
            {
                if ( sceneListener != null )
                {
                    // On failure the listener gets the code and the message, and the list stays
                    // empty.
                    if ( role_InfoType != 0 )
                    {
                        sceneListener.callTypeEvent(role_InfoType, role_Info);

                    }
                    else
                    {
                        // Every role is placed at the same cell (310, 300), facing aspect 2,
                        // before the listener is told.
                        for ( int i = 0; i < role_Num; i++ )
                        {
                            newRoleList(String.valueOf(role_ID[i]), role_Name[i], (short) 310, (short) 300, (byte) 2,
                                        "checter", role_Avatar[i], role_Type[i],(int) role_Level[i]);
                        }
                        sceneListener.callResponseEvent(cmdID);
                    }
                }
            }
            break;
        case 61209:
        	// On success the name is hidden from nowhere else: the widget closes and both the
        	// current character and role_Body take the new name. The alert with mr_Info is shown
        	// either way.
        	if(mr_Type==0){
        		Widget_RoleNameUpdate.isShowWidget=false;
        		GameInfo.getInstance().currentCharacter.roleName=
        		role_Body.role_Name = mr_RoleName;
        	}
        	Widget_Alert.getInstance().addInfo((byte) 0, "提示", mr_Info);
            
            break;
        case 61203:
        	// On success the setting with key "12" is applied through Byte.valueOf, which needs a
        	// numeric value. The scene is entered only if a listener is registered.
        	if(getInstance().enterRole_Type == 0)
            {
        		if(setSBody!=null){
        			for (int i = 0; i < setSBody.length; i++) {
        				if(setSBody[i]!=null&&(setSBody[i].key.equalsIgnoreCase("12")))
        					Data.isPlayersPingBi=Byte.valueOf(setSBody[i].value);
        			}
        		}
        		if ( sceneListener != null )
        		{
        			SceneModel.getInstance().setSceneListener(sceneListener);
        			DebugConfig.DEBUG("ata.GameUser_Type=" + Data.GameUser_Type+"role="+role_ID[0]);
        			sceneEnter();
        		}
        		
            }
            else
            {
            	// Failure hides the loading indicator before the alert, so the player is not left
            	// waiting.
            	Data.isShowLoading=false;
    	    	Widget_Alert.getInstance().addInfo((byte) 0, "提示", getInstance().enterRole_Info);
            }
            break;
        case 61206:
        	if ( sceneListener != null )
            {
                sceneListener.callResponseEvent(cmdID);
            }
            break;
        case 61207:
        	if ( sceneListener != null )
            {
                sceneListener.callResponseEvent(cmdID);
            }
            break;
        case 61210:
        	// A non-zero hkey_Type goes to callTypeEvent with its message instead of a normal
        	// response event.
        	if(hkey_Type==0){
        			if ( sceneListener != null )
        			{
        				sceneListener.callResponseEvent(cmdID);
        			}
        	}
        	else
        	{
        		if ( sceneListener != null )
                {
                    sceneListener.callTypeEvent(hkey_Type, hkey_Info);
                }
        	}
            break;
        case 61215:
        	
        	// Failure here is shown only as an alert; the listener gets nothing.
        	if(look_Type==0)
        	{
        		if ( sceneListener != null )
                {
                    sceneListener.callResponseEvent(cmdID);
                }
        		
        	}else{
        		Widget_Alert.getInstance().addInfo((byte) 0, "提示", look_Info);
        	}
            break;
        case 61216:
        case 61217:
        	// Both title command IDs share titleType and titleInfo, so whichever reply arrived
        	// last decides the outcome.
        	if(titleType==0){
        		if ( sceneListener != null )
    			{
    				sceneListener.callResponseEvent(cmdID);
    			}
        	}else{
        		Widget_Alert.getInstance().addInfo((byte) 0, "提示", titleInfo);
        	}
            break;
        case 61218:
        case 61220:
        case 61221:
        	// labelInfo is shown in an alert even on success, after the listener has been called.
        	if ( getInstance().labelType==0&&sceneListener != null )
            {
                sceneListener.callResponseEvent(cmdID);
            }
        	Widget_Alert.getInstance().addInfo((byte) 0, "提示", labelInfo);
        	break;
        case 61219:
        case 61225:
        	if ( sceneListener != null )
            {
                sceneListener.callResponseEvent(cmdID);
            }
        	break;
        case 61222:
        	// On success the received name is stored for the creation scene, and the role list is
        	// requested again over the current connection using the saved user name and login
        	// code.
        	if(gn_Type==0){
        		Scene_RoleCreat.roleName = getInstance().gn_Name;
        		getInstance().sendRoleList(UserModel.getInstance().strUserName, UserModel.getInstance().strloginCode);
        	}else{
        	Data.isShowLoading=false;
        	Widget_Alert.getInstance().addInfo((byte) 0, "提示", gn_Info);
        	}
        	break;
        case 61226:
        	if ( sceneListener != null )
            {
                sceneListener.callResponseEvent(cmdID);
            }
        	break;
        case 71217:
        	if ( sceneListener != null )
            {
                sceneListener.callResponseEvent(cmdID);
            }
        	break;
        }
    }
}
