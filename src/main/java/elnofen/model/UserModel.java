/*
 * Keeps the account, login and server state of the game client in one shared model, sends the
 * account-related requests to the network queue, and persists settings in SharedPreferences files.
 * Each send method builds one request and hands it to NetWorker; callSceneListener later runs with
 * a command id and reads the response fields on this model, so those fields must be filled before
 * it is called. Depending on those fields it stores credentials, marks a one-time SMS per user,
 * opens game-server connections, asks RoleModel for roles, or forwards the result to the
 * registered SceneEventListener. The login type in ChannelType is shared state: it is part of
 * every credential and server key in "elnofen.db".
 */
package elnofen.model;

import android.content.SharedPreferences;

import elnofen.channel.ChannelData;
import elnofen.channel.ChannelType;
import elnofen.data.Data;
import elnofen.data.DebugConfig;
import elnofen.data.db.SharedDataBase;
import elnofen.main.NetGameActivity;
import elnofen.music.MusicPlayer;
import elnofen.network.NetWorker;
import elnofen.network.command.request.RequestLogin;
import elnofen.network.command.request.RequestLogout;
import elnofen.network.command.request.RequestRegister;
import elnofen.network.command.request.RequestServerList;
import elnofen.network.command.request.RequestUserEasyRegister;
import elnofen.network.command.request.RequestUserModifyPwd;
import elnofen.network.command.request.RequestVersionUpdate;
import elnofen.tool.Tool;
import elnofen.view.widget.Widget_Alert;
import elnofen.view.widget.Widget_RoleNameUpdate;
import elnofen.view.widget.Widget_RolePswUpdate;

public class UserModel {

	/**
	 * Created lazily by getInstance and dropped by Release, so a later getInstance call builds a
	 * fresh model with all fields back at their initial values.
	 */
	private static UserModel instance = null;

	/**
	 * Game-server address used for role requests; readLinkUrl fills it from "elnofen.server" and
	 * keeps the current values when nothing is stored.
	 */
	public static String serverUrl = null;
	public static int serverPort = 0;
	/**
	 * Last chosen server, filled only by readUserServerData from the keys of the saved login type.
	 */
	public static String lastServerHost = null;
	public static int lastServerPort = 0;
	public static String lastServerName = null;

	public byte login_UpdateAble = 0;// update status from the login response
	public String login_UpdateAddress = null;
	public String login_PassWord = null;
	public String login_SafePwd = null;
	public String login_Info = null;
	public String login_Batch = null;
	public String login_Code;
	public String login_UserName;
	public byte register_Type;
	public String register_Info = null;
	public byte server_ListNum = 0;
	public int server_ID[] = null;
	public String server_Name[] = null;
	public byte server_Type[] = null;
	public String server_Desc[] = null;
	public byte server_Status[] = null;
	public byte server_RoleNum[] = null;
	public String server_Host[] = null;
	public int server_Port[] = null;

	public byte changePwd_Type = 0;// for change password type
	public String changePwd_Info = null;
	public int sLoad_userCount = 0;

	/**
	 * Starts at -1 so no role count is assumed before one is set.
	 */
	public byte sLoad_roleNum = -1;

	public String ue_StrInfo = null;// easy regisetr use
	public String ue_UserName = null;
	public String ue_PassWord = null;
	public int ue_ServerId = -1;// easy regisetr
	public String ue_StrHost = null;// easy regisetr
	public int ue_Port = 0;
	/**
	 * Starts at -1, which is not above 1, so case 61109 takes its success path unless a larger
	 * value is set first.
	 */
	public byte ue_UpdateAble = -1;// easy login
	public String ue_LoginCode = null;
	public String ue_SafePwd = null;
	public String ue_serverDesc = null;

	public byte um_Type = -1;
	public String um_Info = null;
	public String um_PassWord = null;

	public String strUserName = null;
	public String strloginCode = null;
	public String strPassword = null;
	/**
	 * Saved check-box flag; readUserData loads it with a default of true, and the server-list path
	 * of case 61102 writes it back.
	 */
	public boolean isSavePwd = true;

	public byte status = -1;
	String tempPassword = null;// new password of the pending password change
	/**
	 * Loaded by readSMSState (true for a user never stored) and checked in case 61102 to decide
	 * whether the SMS is sent.
	 */
	public boolean isCanSend = true;

	/**
	 * Receives results from callSceneListener; set by sendUserLogin or setSceneListener, and each
	 * direct callback checks it for null first.
	 */
	SceneEventListener sceneEventListener = null;
	/**
	 * Chooses the branch of case 61110 after a successful password change and is reset to false
	 * once the listener has been called.
	 */
	public boolean isMainMenu = false;

	/**
	 * Creates the model on the first call and returns that same object on later calls until
	 * Release clears it.
	 */
	public static UserModel getInstance() {
		if (instance == null) {
			instance = new UserModel();
		}
		return instance;
	}

	public void Release() {
		if (instance != null) {
			instance = null;
		}
	}

	public void sendUserEasyRegister(byte userType, String phone, String ua,
			String version, int appId, int refId, int rinf) {
		RequestUserEasyRegister requestUer = new RequestUserEasyRegister(
				userType, phone, ua, version, appId, refId, rinf);
		NetWorker.getInstance().AddNetCommand(requestUer);
	}

	/**
	 * Keeps passAgain in tempPassword because case 61110 saves that value as the new password only
	 * after the server confirms the change.
	 */
	public void sendUserModifyPwd(String strUserName, String strPassword,
			String passAgain) {
		tempPassword = passAgain;
		RequestUserModifyPwd requestUserModifyPwd = new RequestUserModifyPwd(
				strUserName, strPassword, passAgain);
		NetWorker.getInstance().AddNetCommand(requestUserModifyPwd);
	}

	/**
	 * 游戏版本升级
	 * 
	 * @param version
	 */
	public void sendVersionUpdate(String version) {
		// Any exception while building or queueing the request is printed and dropped, so the
		// caller gets no sign of failure.
		try {
			RequestVersionUpdate resVer = new RequestVersionUpdate(version);
			NetWorker.getInstance().AddNetCommand(resVer);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	
	/**
	 * Only logs the two values and queues the login request; the response is handled later in case
	 * 61102 of callSceneListener.
	 */
	public void sendLoginCommand(byte _userType, String _userName,
			String _userPassword, String _phone, String _userAgent,
			String _version, int _appID, int _refID, int _rInf) {
		DebugConfig.DEBUG("_userType --->" + _userType);
		DebugConfig.DEBUG("uername --->" + _userName);
		RequestLogin requestLogin = new RequestLogin(_userType, _userName,
				_userPassword, _phone, _userAgent, _version, _appID, _refID,
				_rInf);
		NetWorker.getInstance().AddNetCommand(requestLogin);
	}

	public void sendRegisterCommand(String _userName, String _passWord,
			String _safeWord, byte _userType, String _phone, String _userAgent,
			String _version, int _appId, int _refId, int _rinf) {
		RequestRegister requestRegister = new RequestRegister(_userName,
				_passWord, _safeWord, _userType, _phone, _userAgent, _version,
				_appId, _refId, _rinf);
		NetWorker.getInstance().AddNetCommand(requestRegister);
	}

	public void sendServerList(String _strUserName) {
		RequestServerList requestServerList = new RequestServerList(_strUserName);
		NetWorker.getInstance().AddNetCommand(requestServerList);
	}

	public void sendUserLogout(String _strUserName) {
		RequestLogout requestLogout = new RequestLogout(_strUserName);
		NetWorker.getInstance().AddNetCommand(requestLogout);
	}

	/** *********************************write********************************** */

	/**
	 * Write the game user state into sharedPreferences.
	 * 
	 * @param gameUserState
	 */
	public void writeGameUserState(int gameUserState) {
		// Stores one int under "gameUserState" in "elnofen.userstate"; readGameUserState reads it
		// back into Data.GameUser_Type.
		SharedDataBase sharedDataDB = null;
		SharedPreferences.Editor writeEditor = null;
		try {
			sharedDataDB = new SharedDataBase();
			writeEditor = sharedDataDB.DBEditor(NetGameActivity.instance,
					"elnofen.userstate");
			if (writeEditor != null) {
				writeEditor.putInt("gameUserState", gameUserState);
				// commit() writes synchronously; the clear() in finally runs on the same editor
				// afterwards and, with no further commit, does not remove what was just stored.
				writeEditor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writeEditor != null) {
				writeEditor.clear();
			}
		}
	}

	/**
	 * Read the game user state from sharedPreferences.
	 */
	public void readGameUserState() {
		SharedDataBase sharedDataDB = null;
		SharedPreferences shareRead = null;
		try {
			sharedDataDB = new SharedDataBase();
			shareRead = sharedDataDB.shareRead(NetGameActivity.instance,
					"elnofen.userstate");
			// With nothing saved the type defaults to 1, which sends case 61102 down the
			// server-list path rather than straight to the role list.
			Data.GameUser_Type = shareRead.getInt("gameUserState", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param strUserName
	 *            : user name
	 * @param strPassword
	 *            :user password
	 * @param isSavePwd
	 *            :check box
	 */
	public void writeUserData(String strUserName, String strPassword,
			boolean isSavePwd) {
		// Writes the login type plus three keys suffixed with it, so each login type keeps its own
		// account; with loginType 2 the keys are "strUserName2", "strPassword2" and "isSavePwd2".
		SharedDataBase sharedDataDB = null;
		SharedPreferences.Editor writeEditor = null;
		try {
			sharedDataDB = new SharedDataBase();
			writeEditor = sharedDataDB.DBEditor(NetGameActivity.instance,
					"elnofen.db");
			if (writeEditor != null) {
				writeEditor.putInt("loginType", ChannelType.loginType);
				writeEditor.putString("strUserName" + ChannelType.loginType,
						strUserName);
				writeEditor.putString("strPassword" + ChannelType.loginType,
						strPassword);
				writeEditor.putBoolean("isSavePwd" + ChannelType.loginType,
						isSavePwd);
				writeEditor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writeEditor != null) {
				writeEditor.clear();
			}
		}
	}

	/**
	 * @param serverUrl
	 *            : server host
	 * @param serverPort
	 *            : server port
	 * @param serverName
	 *            : server name
	 */
	public void writeUserServerData(String serverUrl, int serverPort,
			String serverName) {
		// Uses the same type-suffixed scheme as writeUserData in "elnofen.db", for example
		// "serverUrl2", "serverPort2" and "serverName2" for loginType 2, and also records the
		// current login type.
		SharedDataBase sharedDataDB = null;
		SharedPreferences.Editor writeEditor = null;
		try {
			sharedDataDB = new SharedDataBase();
			writeEditor = sharedDataDB.DBEditor(NetGameActivity.instance,
					"elnofen.db");
			if (writeEditor != null) {
				writeEditor.putInt("loginType", ChannelType.loginType);
				writeEditor.putString("serverUrl" + ChannelType.loginType,
						serverUrl);
				writeEditor.putInt("serverPort" + ChannelType.loginType,
						serverPort);
				writeEditor.putString("serverName" + ChannelType.loginType,
						serverName);
				writeEditor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writeEditor != null) {
				writeEditor.clear();
			}
		}
	}

	/**
	 * user login with the saved account
	 * 
	 * @param _sceneEventListener
	 */

	public boolean sendUserLogin(SceneEventListener _sceneEventListener) {
		// Loads the saved account first; the loading flag and the listener are set even when no
		// request is sent.
		boolean isRight = false;
		try {
			readUserData();
			Data.isShowLoading = true;
			sceneEventListener = _sceneEventListener;
			// A request goes out only when both saved name and password are non-empty, and only
			// then is true returned; empty defaults from readUserData give false.
			if (strUserName != null && strUserName.length() > 0
					&& strPassword != null && strPassword.length() > 0) {
				// The user type is looked up from ChannelData.loginMenuType by the login type that
				// readUserData has just restored.
				sendLoginCommand(ChannelData.loginMenuType[ChannelType.loginType],
						strUserName, strPassword, "", "Nokia7610", "v1.1.1",
						1001, ChannelType.channelId, 2);
				isRight = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isRight = false;
		}
		return isRight;
	}

	/**
	 * Reads username, password and check box of the saved login type.
	 */

	public void readUserData() {
		// Overwrites ChannelType.loginType with the saved one (0 if none) before building the
		// suffixed keys, so the account read is the one last written.
		SharedDataBase sharedDataDB = null;
		SharedPreferences shareRead = null;
		try {
			sharedDataDB = new SharedDataBase();
			shareRead = sharedDataDB.shareRead(NetGameActivity.instance,
					"elnofen.db");
			ChannelType.loginType = shareRead.getInt("loginType", 0);
			strUserName = shareRead.getString("strUserName"
					+ ChannelType.loginType, "");
			strPassword = shareRead.getString(
					"strPassword" + ChannelType.loginType, "");
			isSavePwd = shareRead.getBoolean("isSavePwd"
					+ ChannelType.loginType, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads username, password and check box of the given login type.
	 */

	public void readUserData(int type) {
		// Unlike the no-argument version, leaves ChannelType.loginType unchanged and reads the
		// account stored for the given type; missing keys give empty strings and true.
		SharedDataBase sharedDataDB = null;
		SharedPreferences shareRead = null;
		try {
			sharedDataDB = new SharedDataBase();
			shareRead = sharedDataDB.shareRead(NetGameActivity.instance,
					"elnofen.db");
			strUserName = shareRead.getString("strUserName" + type, "");
			strPassword = shareRead.getString("strPassword" + type, "");
			isSavePwd = shareRead.getBoolean("isSavePwd" + type, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads host, port and name of the last server.
	 */

	public void readUserServerData() {
		// Also restores ChannelType.loginType from storage, then reads the server keys for it;
		// missing values give empty strings and port 0.
		SharedDataBase sharedDataDB = null;
		SharedPreferences shareRead = null;
		try {
			sharedDataDB = new SharedDataBase();
			shareRead = sharedDataDB.shareRead(NetGameActivity.instance,
					"elnofen.db");
			ChannelType.loginType = shareRead.getInt("loginType", 0);
			lastServerHost = shareRead.getString("serverUrl"
					+ ChannelType.loginType, "");
			lastServerPort = shareRead.getInt(
					"serverPort" + ChannelType.loginType, 0);
			lastServerName = shareRead.getString("serverName"
					+ ChannelType.loginType, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * writeSmsState
	 * 
	 * @param strUser
	 * @param isCanSend
	 */
	public void writeSMSState(String strUser, boolean isCanSend) {
		// Uses the user name itself as the key in "elnofen.sms", so the flag is kept per user.
		SharedDataBase sharedDataDB = null;
		SharedPreferences.Editor writeEditor = null;
		try {
			sharedDataDB = new SharedDataBase();
			writeEditor = sharedDataDB.DBEditor(NetGameActivity.instance,
					"elnofen.sms");
			if (writeEditor != null) {
				writeEditor.putBoolean(strUser, isCanSend);
				writeEditor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writeEditor != null) {
				writeEditor.clear();
			}
		}
	}

	/**
	 * readSMSState
	 */
	public void readSMSState(String strUser) {
		// An unknown user reads as true, meaning the SMS has not yet been sent for that name.
		SharedDataBase sharedDataDB = null;
		SharedPreferences shareRead = null;
		try {
			sharedDataDB = new SharedDataBase();
			shareRead = sharedDataDB.shareRead(NetGameActivity.instance,
					"elnofen.sms");
			isCanSend = shareRead.getBoolean(strUser, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * gamestore:writeMBGToken
	 */
	public void writeMBGtoken(String token) {
		SharedDataBase sharedDataDB = null;
		SharedPreferences.Editor writeEditor = null;
		try {
			sharedDataDB = new SharedDataBase();
			writeEditor = sharedDataDB.DBEditor(NetGameActivity.instance,
					"elnofen.mbg.token");
			if (writeEditor != null) {
				writeEditor.putString("token", token);
				writeEditor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writeEditor != null) {
				writeEditor.clear();
			}
		}
	}

	/**
	 * gamestore:readMBGToken
	 */
	public String readMBGtoken() {
		// Returns an empty string when nothing is stored or reading fails.
		SharedDataBase sharedDataDB = null;
		SharedPreferences shareRead = null;
		String token = "";
		try {
			sharedDataDB = new SharedDataBase();
			shareRead = sharedDataDB.shareRead(NetGameActivity.instance,
					"elnofen.mbg.token");
			token = shareRead.getString("token", token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;
	}

	/**
	 * @param serverUrl
	 * @param serverPort
	 */
	public void writeLinkUrl(String serverUrl, int serverPort) {
		// Holds one address only, without a login-type suffix; readLinkUrl restores it into the
		// static serverUrl and serverPort.
		SharedDataBase sharedDataDB = null;
		SharedPreferences.Editor writeEditor = null;
		try {
			sharedDataDB = new SharedDataBase();
			writeEditor = sharedDataDB.DBEditor(NetGameActivity.instance,
					"elnofen.server");
			if (writeEditor != null) {
				writeEditor.putString("serverUrl", serverUrl);
				writeEditor.putInt("serverPort", serverPort);
				writeEditor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writeEditor != null) {
				writeEditor.clear();
			}
		}
	}

	/**
	 * readLinkUrl
	 */
	public void readLinkUrl() {
		SharedDataBase sharedDataDB = null;
		SharedPreferences shareRead = null;
		try {
			sharedDataDB = new SharedDataBase();
			shareRead = sharedDataDB.shareRead(NetGameActivity.instance,
					"elnofen.server");
			// Passing the current statics as defaults keeps them unchanged when the file has no
			// saved address.
			serverUrl = shareRead.getString("serverUrl", serverUrl);
			serverPort = shareRead.getInt("serverPort", serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** *******************************music************************************ */
	public void writeMusicStatus(String MusicStatus) {
		// Stores the status string as given; readMusicStatus treats only "1" as music on.
		SharedDataBase sharedDataDB = null;
		SharedPreferences.Editor writeEditor = null;
		try {
			sharedDataDB = new SharedDataBase();
			writeEditor = sharedDataDB.DBEditor(NetGameActivity.instance,
					"elnofen.music");
			if (writeEditor != null) {
				writeEditor.putString("MusicStatus", MusicStatus);
				writeEditor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writeEditor != null) {
				writeEditor.clear();
			}
		}
	}

	/**
	 * readMusicStatus
	 */
	public void readMusicStatus() {
		SharedDataBase sharedDataDB = null;
		SharedPreferences shareRead = null;
		String MusicStatus = "";
		try {
			sharedDataDB = new SharedDataBase();
			shareRead = sharedDataDB.shareRead(NetGameActivity.instance,
					"elnofen.music");
			MusicStatus = shareRead.getString("MusicStatus", MusicStatus);
			// Any other value, including the empty default when nothing was saved, turns music off
			// and stops all tracks.
			if (MusicStatus.equals("1")) {
				Data.isPlayMusic = true;
				// start music
				MusicPlayer.getInstance().playMusic(1, true);
			} else {
				Data.isPlayMusic = false;
				// stop music
				MusicPlayer.getInstance().stopAllMusic(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SceneEventListener getSceneEventListener() {
		return sceneEventListener;
	}

	public void setSceneListener(SceneEventListener sceneEventListener) {
		this.sceneEventListener = sceneEventListener;
	}

	// *****************************************respon**************************************
	/**
	 * @param cmdID
	 * : for login response
	 */
	public void callSceneListener(int cmdID) {
		// Dispatches on the command id of a processed response; ids without a case are ignored.
		switch (cmdID) {
		case 61101: {// register
			// On success the name and password already held in strUserName and strPassword are
			// saved, not values taken from the response, and the SMS flag is set to false so login
			// will not send it again.
			if (register_Type == 0) {
				writeUserData(strUserName, strPassword, true);
				writeSMSState(strUserName, false);
				Tool.getInstance().sendSMS(NetGameActivity.instance,
						strUserName);
			}
			if (sceneEventListener != null) {
				sceneEventListener.callTypeEvent(register_Type, register_Info);
			}
		}
			break;
		case 61102: {// login
			// When login_UpdateAble is 4 no SMS is sent; otherwise the SMS goes out once per user,
			// since the flag is written false before sending.
			if (login_UpdateAble != 4) {
				readSMSState(login_UserName);
				if (isCanSend) {
					writeSMSState(login_UserName, false);
					Tool.getInstance().sendSMS(NetGameActivity.instance,
							login_UserName);
				}
			}

			// The login response replaces the model's account, and it is saved with the save flag
			// forced to true.
			strloginCode = login_Code;
			strUserName = login_UserName;
			strPassword = login_PassWord;

			DebugConfig.DEBUG("name--->" + login_UserName);

			writeUserData(login_UserName, login_PassWord, true);

			// For channel 15, a true checkResult hands off to the channel manager and returns,
			// skipping the role and server steps; otherwise the password from the response is
			// stored as the token.
			if (ChannelType.channelId == 15) {
				if (NetGameActivity.channelmgr.checkResult()) {
					NetGameActivity.channelmgr.login(1);
					return;
				} else {
					writeMBGtoken(login_PassWord);
				}
			}

			// 需要选角色
			if (Data.roleLogoutType == 0) {
				readLinkUrl();
				NetWorker.getInstance().releaseData();
				Data.connection_Type = 0;
				RoleModel.getInstance().sendRoleList(serverUrl, serverPort,
						strUserName, strloginCode);
				Data.roleLogoutType = -1;
				return;
			}

			DebugConfig.DEBUG("ata.GameUser_Type=" + Data.GameUser_Type);

			// get roleID
			if (Data.GameUser_Type == 0) {
				if (login_UpdateAble != 4) {
					NetWorker.getInstance().releaseData();
					Data.connection_Type = 0;
					readLinkUrl();
					DebugConfig.DEBUG("gameserver:host=" + serverUrl + ":"
							+ serverPort + login_UserName);
					RoleModel.getInstance().sendRoleList(serverUrl, serverPort,
							login_UserName, login_Code);
					RoleModel.getInstance().setSceneListener(sceneEventListener);
				} else {
					if (sceneEventListener != null) {
						sceneEventListener.callTypeEvent(login_UpdateAble,
								login_Info);
					}
				}
			} else { // view server list
				if (login_UpdateAble != 4) {
					DebugConfig.DEBUG("data.GameUser_Type="
							+ Data.GameUser_Type);
					writeUserData(strUserName, strPassword, isSavePwd);
					DebugConfig.DEBUG("sendServerList=" + login_UserName);
					sendServerList(login_UserName);
				} else {
					if (sceneEventListener != null) {
						sceneEventListener.callTypeEvent(login_UpdateAble,
								login_Info);
					}
				}
			}
		}
			break;
		case 61104:
			if (sceneEventListener != null) {
				sceneEventListener.callResponseEvent(cmdID);
			}
			break;
		case 61106:
			NetWorker.getInstance().releaseData();
			break;
		case 61109: {// easy register
			// Values above 1 only notify the listener; otherwise the new account is adopted,
			// saved, marked as SMS-sent, and its game-server address is stored so later logins
			// reuse it through readLinkUrl.
			if (ue_UpdateAble > 1) {
				if (sceneEventListener != null) {
					sceneEventListener.callTypeEvent(ue_UpdateAble, ue_StrInfo);
				}
			} else {
				NetWorker.getInstance().releaseData();
				Data.connection_Type = 0;

				strloginCode = ue_LoginCode;
				strUserName = ue_UserName;
				strPassword = ue_PassWord;

				writeUserData(ue_UserName, ue_PassWord, true);

				writeSMSState(ue_UserName, false);
				Tool.getInstance().sendSMS(NetGameActivity.instance,
						strUserName);

				DebugConfig.DEBUG("gameserver:host=" + ue_StrHost + ":"
						+ ue_Port + ue_UserName);
				UserModel.getInstance().writeLinkUrl(ue_StrHost, ue_Port);
				// The connection is opened before the role-name request, so that request goes to
				// ue_StrHost and ue_Port.
				NetWorker.getInstance().creatConnection(ue_StrHost, ue_Port);
				RoleModel.getInstance().setSceneListener(sceneEventListener);
				RoleModel.getInstance().sendGetRoleName();
			}
		}
			break;
		case 61110: {// change password
			// The alert with um_Info is shown for every result; the remaining steps run only when
			// um_Type is 0.
			Widget_Alert.getInstance().addInfo((byte) 0, "提示",
					um_Info);
			if (um_Type == 0) {
				Widget_RolePswUpdate.isShowWidget = false;
				// Falls back to the current account when the change did not come from easy
				// registration, then saves the password kept by sendUserModifyPwd; ue_UserName is
				// cleared afterwards.
				if (ue_UserName == null) {
					ue_UserName = strUserName;
				}
				writeUserData(ue_UserName, tempPassword, true);
				ue_UserName = null;
				if (!isMainMenu) {
					Widget_RoleNameUpdate.isShowWidget = true;
					// Reuses the last stored session id before reconnecting; lastElement throws if
					// vectorSessionID is empty.
					NetWorker.net_SessionID = NetWorker.getInstance().vectorSessionID
							.lastElement();
					NetWorker.getInstance().creatConnection(ue_StrHost,
							ue_Port);
				}
				if (isMainMenu) {
					if (sceneEventListener != null) {
						sceneEventListener.callResponseEvent(cmdID);
					}
					isMainMenu = false;
				}
			}
		}
			break;
		case 61111: {
			if (sceneEventListener != null) {
				sceneEventListener.callResponseEvent(cmdID);
			}
		}
			break;
		default:
			break;
		}
	}
}
