/*
 * Holds faction state in one shared instance and sends faction requests to the server. Each Send
 * method wraps its arguments, unchanged and in the same order, in one request object and queues it
 * with NetWorker.getInstance().AddNetCommand, then returns. The public fields (faction info,
 * titles, member and applicant lists, content entries) are never assigned inside this class.
 * callSceneListener passes a command ID to the scene registered through setSceneListener.
 * setInstance can swap or clear the shared instance.
 */
package elnofen.model;

import elnofen.network.NetWorker;
import elnofen.network.command.request.RequestFactionApplicaiton;
import elnofen.network.command.request.RequestFactionBattleApp;
import elnofen.network.command.request.RequestFactionBattleEnterScene;
import elnofen.network.command.request.RequestFactionBattleShowInfo;
import elnofen.network.command.request.RequestFactionControl;
import elnofen.network.command.request.RequestFactionCreate;
import elnofen.network.command.request.RequestFactionInvite;
import elnofen.network.command.request.RequestFactionKickPlayer;
import elnofen.network.command.request.RequestFactionMemberLeave;
import elnofen.network.command.request.RequestFactionModifyInfo;
import elnofen.network.command.request.RequestFactionModifyMbLevel;
import elnofen.network.command.request.RequestFactionModifyTitle;
import elnofen.network.command.request.RequestFactionOwnerDismiss;
import elnofen.network.command.request.RequestFactionPromoteLevel;
import elnofen.network.command.request.RequestFactionQuery;
import elnofen.network.command.response.body.FactionAppMemberBody;
import elnofen.network.command.response.body.FactionInfoBody;
import elnofen.network.command.response.body.FactionMembersBody;
import elnofen.network.command.response.body.SynFactionContentBody;

public class FactionModel {
	static FactionModel instance = null;

	/**
	 * Starts at -1, a value outside valid role IDs, until a target role is set.
	 */
	public int destRoleId = -1;
	public String destRoleName = null;
	public String strInfo = null;
	public byte type = 0;

	public String name = null;
	public byte currLevel = 0;
	public int memberNum = 0;
	public String camp = null;
	public String owner = null;
	public String tenet = null;
	public String notice = null;
	public String createTime = null;

	public String title = null;
	public int rank = 0;
	public byte menuNum = 0;
	public byte[] menuItem = null;
	/**
	 * Created with five slots whose entries start as null, so indexes 0 to 4 exist before any
	 * title arrives.
	 */
	public String[] strTitle = new String[5];

	public FactionMembersBody[] membersBody = null;
	public int factionNum = 0;
	public FactionInfoBody[] factionInfo = null;

	public int appMemberNum = 0;
	public FactionAppMemberBody[] appMemberBody = null;

	/**
	 * showType, contentNum and showApp start at -1 rather than 0; contentBody stays null until it
	 * is filled.
	 */
	public byte showType = -1;
	public String strfTitle = null;
	public byte contentNum = -1;
	public SynFactionContentBody[] contentBody = null;
	public byte showApp = -1;
	public String strContent = null;

	SceneEventListener sceneEventListener = null;

	/**
	 * Created on first use. Unlike the other models, this class has no Release; setInstance(null)
	 * is the way to reset it.
	 */
	public static FactionModel getInstance() {
		if (instance == null) {
			instance = new FactionModel();
		}
		return instance;
	}

	/**
	 * Passing null makes the next getInstance build a new, empty model.
	 */
	public static void setInstance(FactionModel instance) {
		FactionModel.instance = instance;
	}

	public void SendFactionApplicaiton(int factionId) {
		RequestFactionApplicaiton requestFA = new RequestFactionApplicaiton(
				factionId);
		NetWorker.getInstance().AddNetCommand(requestFA);
	}

	/**
	 * The flag and target role ID travel with the type in one request; nothing here checks the
	 * values.
	 */
	public void SendFactionControl(byte _type, byte _flag, int _destRoleId) {
		RequestFactionControl requestFC = new RequestFactionControl(_type,
				_flag, _destRoleId);
		NetWorker.getInstance().AddNetCommand(requestFC);
	}

	/**
	 * Name and info go to the server as given; they are not stored in name or strInfo here.
	 */
	public void SendFactionCreat(String _strName, String _strInfo) {
		RequestFactionCreate requestFC = new RequestFactionCreate(_strName,
				_strInfo);
		NetWorker.getInstance().AddNetCommand(requestFC);
	}

	public void SendFactionInvite(String _strName) {
		RequestFactionInvite requestFI = new RequestFactionInvite(_strName);
		NetWorker.getInstance().AddNetCommand(requestFI);
	}

	/**
	 * Takes the target role ID as an argument and leaves destRoleId unchanged.
	 */
	public void SendFactionKickPlayer(int destRoleID) {
		RequestFactionKickPlayer requestFK = new RequestFactionKickPlayer(
				destRoleID);
		NetWorker.getInstance().AddNetCommand(requestFK);
	}

	public void SendFactionMemberLeave() {
		RequestFactionMemberLeave requestFML = new RequestFactionMemberLeave();
		NetWorker.getInstance().AddNetCommand(requestFML);
	}

	public void SendFactionModifyInfo(byte _type, String _info) {
		RequestFactionModifyInfo requestFMI = new RequestFactionModifyInfo(
				_type, _info);
		NetWorker.getInstance().AddNetCommand(requestFMI);
	}

	public void SendFactionModifyMbLevel(byte _type, byte _authType,
			int _destRoleId) {
		RequestFactionModifyMbLevel requestFMML = new RequestFactionModifyMbLevel(
				_type, _authType, _destRoleId);
		NetWorker.getInstance().AddNetCommand(requestFMML);
	}

	/**
	 * The caller's array is passed as is; the strTitle field is not updated here.
	 */
	public void SendFactionModifyTitle(String[] _strTitle) {
		RequestFactionModifyTitle requestFMT = new RequestFactionModifyTitle(
				_strTitle);
		NetWorker.getInstance().AddNetCommand(requestFMT);
	}

	public void SendFactionOwnerDismiss() {
		RequestFactionOwnerDismiss requestFOD = new RequestFactionOwnerDismiss();
		NetWorker.getInstance().AddNetCommand(requestFOD);
	}

	/**
	 * Sends the query type with two strings in the given order; replies are not handled in this
	 * class.
	 */
	public void SendFactionQuery(byte _type, String _state, String _strMsg) {
		RequestFactionQuery requestFQ = new RequestFactionQuery(_type, _state,
				_strMsg);
		NetWorker.getInstance().AddNetCommand(requestFQ);
	}

	/**
	 * No arguments are sent; the server decides the result from the current session.
	 */
	public void SendFactionPromoteLevel() {
		RequestFactionPromoteLevel requstFP = new RequestFactionPromoteLevel();
		NetWorker.getInstance().AddNetCommand(requstFP);
	}

	public void SendFactionBattleShowInfo(byte _type) {
		RequestFactionBattleShowInfo requestFB = new RequestFactionBattleShowInfo(
				_type);
		NetWorker.getInstance().AddNetCommand(requestFB);
	}

	public void SendFactionBattleApp() {
		RequestFactionBattleApp requestFB = new RequestFactionBattleApp();
		NetWorker.getInstance().AddNetCommand(requestFB);
	}

	public void SendFactionBattleEnterScene() {
		RequestFactionBattleEnterScene requestFE = new RequestFactionBattleEnterScene();
		NetWorker.getInstance().AddNetCommand(requestFE);
	}

	public void setSceneListener(SceneEventListener sceneEventListener) {
		this.sceneEventListener = sceneEventListener;
	}

	/**
	 * Does nothing when no scene is registered.
	 */
	public void callSceneListener(int cmdID) {
		if (this.sceneEventListener != null)
			this.sceneEventListener.callResponseEvent(cmdID);
	}
}
