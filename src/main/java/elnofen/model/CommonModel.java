/*
 * Holds the details of the last common request in one shared instance and routes responses to the
 * registered scene. Responses for app ID 8 first check TeamModel and may show an alert.
 */
package elnofen.model;

import elnofen.view.widget.Widget_Alert;

public class CommonModel {

	static CommonModel instance = null;
	public int reqCmdID = -1;
	public byte reqCmdType = -1;
	public byte reqAppID = -1;
	public byte reqShowType = -1;
	public String reqInfo = null;

	SceneEventListener sceneEventListener = null;

	public static CommonModel getInstance() {
		if (instance == null) {
			instance = new CommonModel();
		}
		return instance;
	}

	public void Release() {
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * Replaces the shared instance; passing null makes the next getInstance build a new one.
	 */
	public static void setInstance(CommonModel instance) {
		CommonModel.instance = instance;
	}

	public void setSceneListener(SceneEventListener sceneEventListener) {
		this.sceneEventListener = sceneEventListener;
	}

	/**
	 * Example: reqAppID 8 with isFirst false shows reqInfo in an alert and then notifies the
	 * listener; any other ID only notifies it.
	 */
	public void callSceneListener(int cmdID) {
		switch (reqAppID) {
		case 8:
			// the first team response is swallowed without notifying the listener
			if (TeamModel.getInstance().isFirst) {
				TeamModel.getInstance().isFirst = false;
				break;
			}
			Widget_Alert.getInstance().addInfo((byte) 0, "提示",
					reqInfo);
			// falls through to notify the listener
		default:
			if (this.sceneEventListener != null)
				this.sceneEventListener.callResponseEvent(cmdID);
			break;
		}
	}

}
