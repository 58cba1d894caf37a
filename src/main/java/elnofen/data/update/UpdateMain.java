/*
 * Singleton that runs the update check. DealMain creates the local update folder and, when the
 * network check passes, creates an UpdateNetModel and starts it; otherwise it records error state
 * 1. Callers poll DealUpdateMain, getProgress and isTimeOut while the check runs. callDealOver
 * drops the network model, starts music, creates the loading view and switches to the main menu
 * scene.
 */
package elnofen.data.update;

import elnofen.main.NetGameActivity;
import elnofen.music.MusicPlayer;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.tool.VPNSetting;

import java.io.File;

public class UpdateMain {
	static UpdateMain instance = null;
	UpdateNetModel updateNet = null;

	final static String fileUrl = "/sdcard/LongFire/ElnoFen";
	static String apkUrl;
	final static String xmlUrl = "http://update.example/update/noticeupdate.xml";

	boolean isStart = false;
	long curTime = 0;

	public static UpdateMain getInstance() {
		if (instance == null) {
			instance = new UpdateMain();
		}
		return instance;
	}

	/**
	 * Stays -1 until updateError records a state.
	 */
	public byte errorState = -1;

	public void DealMain() {
		try {
			File dir = new File("/sdcard/LongFire/ElnoFen/update");
			if (!dir.exists())
				dir.mkdirs();
			VPNSetting vpnSet = new VPNSetting();
			boolean WifiType = vpnSet.isSetOK(NetGameActivity.instance);
			if (WifiType) {
				updateNet = null;
				updateNet = new UpdateNetModel(this);
				updateNet.DealNetUpdate();
			} else {
				updateError((byte) 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void DealUpdateMain() {
		if (updateNet != null) {
			updateNet.dealNetMain();
		}
	}

	public boolean isTimeOut() {
		// Times out only after setTimeOut(true, t) has been called, and only once more than 30000
		// ms have passed since t.
		if (isStart
				&& (System.currentTimeMillis() - curTime) > 30000L) {
			return true;
		}
		return false;
	}

	public void setTimeOut(boolean _isStart, long _curTime) {
		isStart = _isStart;
		curTime = _curTime;
	}

	public void updateNetStart() {
		try {
			if (updateNet != null) {
				updateNet.startUpdate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateError(byte _errorState) {
		try {
			errorState = _errorState;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void callDealOver() {
		try {
			if (updateNet != null) {
				updateNet = null;
			}
			MusicPlayer.getInstance().playMusic(1, true);
			NetGameActivity.instance.frameView.creatLoading();
			NetGameActivity.instance.changeCurScene(new Scene_MainMenu());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getProgress(int allLength) {
		if (updateNet != null) {
			// Returns 0 whenever no network model exists.
			return updateNet.getProgressBar(allLength);
		}
		return 0;
	}
}
