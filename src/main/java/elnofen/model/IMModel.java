/*
 * Keeps chat and relation-list state in one lazily created shared model, sends chat and relation
 * requests through NetWorker, and routes incoming results. Response data is stored in the public
 * chart_ and list_ fields, and callSceneListener is then called with a command id. It reads those
 * fields and passes relation lists to the friend-list or sociality widget, or sends chat text
 * through setChartMessage to the chat, scroll and overhead-talk widgets, and then notifies any
 * registered SceneEventListener.
 */
package elnofen.model;

import elnofen.data.map.control.MapControler;
import elnofen.data.role.CharacterBase;
import elnofen.network.NetWorker;
import elnofen.network.command.request.RequestRelationList;
import elnofen.network.command.request.RequestRelationOperation;
import elnofen.network.command.request.RequestRoleChart;
import elnofen.view.widget.Widget_FriendList;
import elnofen.view.widget.Widget_GameChart;
import elnofen.view.widget.Widget_SceneChart;
import elnofen.view.widget.Widget_ScrollMsg;
import elnofen.view.widget.Widget_Sociality;

public class IMModel {
	static IMModel instance = null;
	/**
	 * Indexed by channel number; setChartMessage adds the matching entry to the front of each
	 * message, so its range check of 0 to 5 must match this array's length.
	 */
	public String channelName[] = { "/c0[私聊]/cc", "/c1[队伍]/cc",
			"/c2[本地]/cc", "/c3[帮派]/cc", "/c4[世界]/cc", "/c5[系统]/cc" };

	public byte chart_Channel = -1;
	public String chart_SrcRoleID = null;
	public String chart_SrcRoleName = null;
	public String chart_Message = null;
	public byte chart_SrcType = -1;

	public int list_RoleNum = 0;
	public byte list_relationType;
	public int[] list_RoleID = null;
	public String[] list_RoleName = null;
	public byte[] list_RoleStatus = null;
	public byte list_OrderType;

	public int[] list_RoleLevel = null;
	public String[] list_RoleAvatar = null;
	public byte[] list_RoleType = null;
	public byte[] list_RoleSex = null;
	public int[] list_rValue = null;

	public static IMModel getInstance() {
		if (instance == null) {
			instance = new IMModel();
		}
		return instance;
	}

	/**
	 * Clears only the static reference, so the next getInstance builds a fresh model with every
	 * field back at its initial value; callers still holding the old object keep using it.
	 */
	public void Release() {
		if (instance != null) {
			instance = null;
		}
	}

	SceneEventListener sceneListener = null;

	public void setSceneListener(SceneEventListener _sceneListener) {
		sceneListener = _sceneListener;
	}

	public void SendRoleChart(byte _channel, int _destRoleID, String _strMessage) {
		RequestRoleChart requestRoleChart = new RequestRoleChart(_channel,
				_destRoleID, _strMessage);
		NetWorker.getInstance().AddNetCommand(requestRoleChart);
	}

	public void SendRelationOperationAction(byte operationType,
			byte socialityType, String targetName, int targetID) {
		RequestRelationOperation requestRelationOperation = new RequestRelationOperation(
				operationType, socialityType, targetName, targetID);
		NetWorker.getInstance().AddNetCommand(requestRelationOperation);
	}

	public void SendRelationListAction(byte relationType, byte order) {
		RequestRelationList requestRelationList = new RequestRelationList(
				relationType, order);
		NetWorker.getInstance().AddNetCommand(requestRelationList);
	}

	public void callSceneListener(int cmdID) {
		switch (cmdID) {
		case 61902:
			// While the friend list is open it takes the count, id, name and status arrays
			// directly and the method returns early, so the scene listener is skipped only in this
			// case.
			if (Widget_FriendList.isShow) {
				Widget_FriendList.getInstance().setData(
						getInstance().list_RoleNum, getInstance().list_RoleID,
						getInstance().list_RoleName,
						getInstance().list_RoleStatus);
				// the friend list consumes the result; the scene listener is not notified
				return;
			} else
				Widget_Sociality.getInstance().InitData(list_relationType);
			break;
		case 71801: {
			// The stored message is delivered first, then channel and message are reset to -1 and
			// null so they are not replayed later; setChartMessage still reads chart_SrcRoleID and
			// chart_SrcType during this call, and those two are not reset.
			setChartMessage(chart_Channel, chart_Message);
			chart_Channel = -1;
			chart_Message = null;

		}
			break;
		}
		// Reached for every command id except the friend-list early return, including ids the
		// switch does not handle.
		if (sceneListener != null)
			sceneListener.callResponseEvent(cmdID);
	}

	// 接收聊天消息,分发到相应的陪频道消息类或者组队等
	public void setChartMessage(byte chartType, String strMessage) {
		// Only channels 0 to 5 get a prefix; any other value, including the reset value -1, leaves
		// the text unchanged but it still goes through the dispatch below.
		if ((chartType > -1) && (chartType < 6))
			strMessage = this.channelName[chartType] + strMessage;

		if (strMessage != null && strMessage.length() > 0) {
			switch (chartType) {
			case 0:
				break;
			case 1:
				break;
			case 2: {
				CharacterBase characterBase = MapControler.getInstance()
						.getCharacter(String.valueOf(chart_SrcRoleID));
				if (characterBase != null) {
					// Shows only the text after the first colon, with all whitespace removed: the
					// prefix plus "Ann: see you" becomes " see you" and then "seeyou". If there is
					// no colon, indexOf returns -1 and the whole string, prefix included, is kept.
					characterBase.setTalk(strMessage.substring(
							strMessage.indexOf(":") + 1).replaceAll("\\s*", ""));
				}
			}
				break;
			case 3:
				break;
			case 4:
			case 5:
				if (chart_SrcType != 4)
					if (strMessage != null)
						Widget_ScrollMsg.getInstance().addScrollMsg(strMessage);
				break;
			}
			// Channels 0, 1 and 3 do nothing in the switch but still reach both chat widgets here,
			// unless the source type is 3.
			if (chart_SrcType != 3) {
				Widget_GameChart.getInstance().onDealData(strMessage);
				Widget_SceneChart.getInstance().setData(strMessage);
			}
		}
	}

	public IMModel() {
		super();

	}
}
