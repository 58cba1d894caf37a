/*
 * Runs the whole game inside one Android activity. onCreate publishes the activity through a
 * static field, registers broadcast receivers, starts the channel SDKs, works out screen scaling
 * into Data and builds the FrameView. It then either starts the logo scene or restores the saved
 * scene and network session. gotoView maps numeric view IDs to scene objects, and changeCurScene
 * hands each one to the FrameView. onSaveInstanceState stores the view ID, session ID and sequence
 * ID; onCreate and onRestart read them back and call checkConnection, which reconnects for views
 * 6, 7, 8 and 10.
 */
package elnofen.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;

import elnofen.ChannelMM.ChannelMobileMM;
import elnofen.channel.ChannelData;
import elnofen.channel.ChannelManager;
import elnofen.channel.ChannelSdkManager;
import elnofen.channel.ChannelType;
import elnofen.data.Data;
import elnofen.data.DebugConfig;
import elnofen.model.UserModel;
import elnofen.music.MusicPlayer;
import elnofen.network.NetWorker;
import elnofen.scene.game.Scene_GameMain;
import elnofen.scene.load.Scene_CheckUpdate;
import elnofen.scene.load.Scene_DataLoad;
import elnofen.scene.logo.Scene_Logo;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.scene.menu.Scene_Register;
import elnofen.scene.role.Scene_RoleCreat;
import elnofen.scene.role.Scene_RoleList;
import elnofen.scene.serverlist.Scene_ServerList;
import elnofen.view.FrameView;
import elnofen.view.ViewUnit;

public class NetGameActivity extends Activity {
	/**
	 * Set in onCreate and cleared in Exit_Game, so it is null before the activity exists and after
	 * it exits.
	 */
	public static NetGameActivity instance = null;
	public static ChannelManager channelmgr = null;
	public static ChannelSdkManager ChannelSdk = null;

	public FrameView frameView = null;
	public static boolean isPaused = false;

	/**
	 * Holds the Bundle last given to onSaveInstanceState. onRestart uses it to choose between
	 * reconnecting and rerunning onCreate; onCreate's own parameter shadows it.
	 */
	private Bundle savedInstanceState = null;
	/**
	 * The phone-state receiver. It stays null unless telePhoneListener registered it, so onDestroy
	 * and Exit_Game unregister it only when set.
	 */
	private BroadcastReceiver receiver = null;
	/**
	 * Raised by the phone-state receiver when the call state is idle. checkConnection uses it to
	 * choose a full login reconnect and then clears it.
	 */
	private boolean isPhone = false;

	/**
	 * Written by mInfoReceiver from battery broadcasts; isEmulator(int, int) tests this kind of
	 * temperature/voltage pair.
	 */
	public int volt = 0;
	public int temp = 0;
	public boolean isEmulator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Other code reaches this activity through this static field.
		instance = this;

		// 获取phone基本信息
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction("android.intent.action.USER_PRESENT");// 解屏
		// mInfoReceiver acts only on user-present and battery-changed; screen on/off broadcasts
		// reach it but match neither branch.
		registerReceiver(mInfoReceiver, filter);

		// 初始化游戏SDK
		ChannelMobileMM.init(instance);

		// Lifecycle forwarding for channels 13 and 15 calls into this object, so it must be
		// created before those callbacks run.
		channelmgr = new ChannelManager(this, ChannelType.channelId);

		// Must run before telePhoneListener, which registers its receiver only when
		// Data.connection_Type_State is 0.
		Data.checkConnectionType(this);
		telePhoneListener();

		Display display = getWindowManager().getDefaultDisplay();
		getIsMatrix(display.getWidth(), display.getHeight());

		// REAL_WIDTH/REAL_HEIGHT are written only in the non-matrix branch of getIsMatrix.
		// Example: 1280x720 gives min 720 > 480, so TRANS_Y = (720 - 480) / 2 = 120.
		if (Math.min(Data.REAL_HEIGHT, Data.REAL_WIDTH) > 480)
			Data.TRANS_Y = (Data.REAL_HEIGHT - 480) / 2;

		// FrameView需要new在前，setContentView在后，不能颠倒
		if (frameView == null) {
			frameView = new FrameView(instance);
		}

		// A null bundle means a fresh start at the logo scene; otherwise the session and scene
		// saved in onSaveInstanceState are restored and the connection is checked.
		if (savedInstanceState == null) {
			DebugConfig.DEBUG("初始化~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			setCurrentView();
			if (ChannelType.isNormalChannel() == false)
				channelmgr.init(frameView);
		} else {
			NetWorker.net_SessionID = savedInstanceState.getString("sessionID");
			NetWorker.net_SequenceID = savedInstanceState.getInt("sequenceID");
			Data.setViewID(savedInstanceState.getByte("viewKey"));
			gotoView(Data.viewID());
			checkConnection(Data.viewID());
		}
		// Channel 15 does not set the FrameView as content here.
		if (ChannelType.channelId != 15)
			setContentView(frameView);

	}

	/**
	 * True only when both readings are exactly 0. mInfoReceiver stores -1 for a missing extra, so
	 * missing data does not count as zero.
	 */
	public boolean isEmulator(int batTemp, int batVolt) {
		if (batTemp == 0 && batVolt == 0)
			return true;

		return false;
	}

	public void telePhoneListener() {
		if (Data.connection_Type_State == 0)
			if (receiver == null) {
				receiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						String action = intent.getAction();
						// Music stops for every phone-state broadcast. For non-outgoing ones, an
						// idle call state marks isPhone so the next checkConnection can log in
						// again.
						if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
							MusicPlayer.getInstance().stopAllMusic(-1);
						} else {
							{
								MusicPlayer.getInstance().stopAllMusic(-1);
								TelephonyManager tm = (TelephonyManager) context
										.getSystemService(Context.TELEPHONY_SERVICE);
								switch (tm.getCallState()) {
								case TelephonyManager.CALL_STATE_IDLE:
									isPhone = true;
									break;
								}
							}
						}
					}
				};
				registerReceiver(receiver, new IntentFilter(
						"android.intent.action.PHONE_STATE"));
			}
	}

	/**
	 * Screens smaller than 800x480 on both axes are scaled to fit a virtual 800x480. Example:
	 * 480x320 gives ratios 0.6 and 0.667, so VIEW_SIZE = 0.6, VIEW_SIZE_W = (480 - 800*0.6)/2 = 0
	 * and VIEW_SIZE_H = (320 - 288)/2 = 16. Larger screens keep their real width with a view
	 * height of 480 and scale 1.
	 */
	public boolean getIsMatrix(int w, int h) {
		Data.isMatrix = w < 800 && h < 480;
		if (Data.isMatrix) {
			Data.VIEW_WIDTH = 800;
			Data.VIEW_HEIGHT = 480;
			float ratioWidth = (float) (w / 800.0);
			float ratioHeight = (float) (h / 480.0);
			Data.VIEW_SIZE = Math.min(ratioWidth, ratioHeight);
			Data.VIEW_SIZE_W = (w - Data.VIEW_WIDTH * Data.VIEW_SIZE) / 2;
			Data.VIEW_SIZE_H = (h - Data.VIEW_HEIGHT * Data.VIEW_SIZE) / 2;
		} else {
			Data.REAL_WIDTH = w;
			Data.REAL_HEIGHT = h;

			// Set only when the real height exceeds 480; nothing here clears it.
			if (Data.REAL_HEIGHT > 480)// 针对分辨率较高的
				Data.isBuffer = true;
			Data.VIEW_WIDTH = Data.REAL_WIDTH;
			Data.VIEW_HEIGHT = 480;

			Data.VIEW_SIZE = 1.0f;
		}
		return Data.isMatrix;
	}

	/**
	 * Only views 6, 7, 8 and 10 reconnect. With connection state 0, a pending isPhone flag routes
	 * through resetConnection; otherwise, and for state 1, the game connection is reset. Any other
	 * state does nothing.
	 */
	public void checkConnection(byte viewid) {
		switch (viewid) {
		case 6:
		case 7:
		case 8:
		case 10:
			switch (Data.connection_Type_State) {
			case 0:
				if (isPhone) {
					resetConnection(viewid);
					isPhone = false;
				} else
					resetConnectionGame();
				break;
			case 1:
				resetConnectionGame();
				break;
			}
			break;
		}
	}

	private boolean resetConnectionGame() {
		return NetWorker.getInstance().resetCreateConnection();
	}

	/**
	 * Drops the old session, opens a connection to strServerIP on port 9000 and logs in again with
	 * the stored user name and password. The login type comes from loginMenuType indexed by
	 * ChannelType.loginType.
	 */
	private void resetConnectionLogin() {
		NetWorker.net_SessionID = "";
		NetWorker.net_SequenceID = 0;
		NetWorker.getInstance().creatConnection(Data.strServerIP, 9000);
		// 继续登陆到游戏
		UserModel.getInstance().sendLoginCommand(
				ChannelData.loginMenuType[ChannelType.loginType],
				UserModel.getInstance().strUserName,
				UserModel.getInstance().strPassword,
				"",
				"Nokia7610",
				"v1.1.1",
				(short) 1001,
				(short) ChannelType.channelId, (byte) 2);
	}

	/**
	 * Views 6, 7 and 8 reset the game connection. View 10 first resets loading and logout flags,
	 * rereads the server URL into strServerIP, and then performs a full re-login.
	 */
	public void resetConnection(byte viewid) {
		switch (viewid) {
		case 6:
			resetConnectionGame();
			break;
		case 7:
		case 8:
			resetConnectionGame();
			break;
		case 10:
			Data.isShowLoading = true;
			Data.roleLogoutType = -1;
			Data.GameUser_Type = 0;
			UserModel.getInstance().readLinkUrl();
			Data.strServerIP = UserModel.getInstance().serverUrl;
			resetConnectionLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * IDs 4 and 14 both open the main menu. IDs not listed here, such as 2 or 9, leave the current
	 * scene unchanged.
	 */
	public void gotoView(byte viewid) {
		switch (viewid) {
		case 0:
			changeCurScene(new Scene_Logo());
			break;
		case 3:
			changeCurScene(new Scene_DataLoad());
			break;
		case 4:
			changeCurScene(new Scene_MainMenu());
			break;
		case 5:
			changeCurScene(new Scene_Register());
			break;
		case 6:
			changeCurScene(new Scene_ServerList());
			break;
		case 7:
			changeCurScene(new Scene_RoleList());
			break;
		case 8:
			changeCurScene(new Scene_RoleCreat());
			break;
		case 1:
			changeCurScene(new Scene_CheckUpdate());
			break;
		case 10:
			changeCurScene(new Scene_GameMain());
			break;
		case 14:
			changeCurScene(new Scene_MainMenu());
			break;
		default:
			break;

		}
	}

	public void setCurrentView() {
		try {
			changeCurScene(new Scene_Logo());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Does nothing when either reference is null, as after Exit_Game clears frameView. Otherwise
	 * it raises the loading flag before the switch.
	 */
	public void changeCurScene(ViewUnit _viewUnit) {
		if (_viewUnit != null && frameView != null) {
			Data.isShowLoading = true;
			frameView.chanageScene(_viewUnit);
		}
	}

	/**
	 * Releases network data and returns to the main menu; the activity stays open.
	 */
	public void exitGame() {
		NetWorker.getInstance().releaseData();
		changeCurScene(new Scene_MainMenu());

	}

	/**
	 * mInfoReceiver is always unregistered because onCreate always registers it. Only channels 13
	 * and 15 tear down channelmgr.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mInfoReceiver);
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (ChannelType.channelId == 13)
			channelmgr.destroy();
		else if (ChannelType.channelId == 15) {
			channelmgr.destroy();
		}
	}

	/**
	 * True only for channel 2.
	 */
	public static boolean isHaveLoginType() {
		if (ChannelType.channelId == 2)
			return true;
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
		MusicPlayer.getInstance().stopAllMusic(-1);
	}

	@Override
	public void onPause() {
		// Set before music stops and before super.onPause; nothing in this class sets it back to
		// false.
		isPaused = true;
		MusicPlayer.getInstance().stopAllMusic(-1);
		super.onPause();
		if (ChannelType.channelId == 15) {
			channelmgr.pause();
		}

	}

	@Override
	public void onResume() {
		// For channel 15, the current activity is handed to channelmgr before super.onResume, and
		// channelmgr is resumed after it.
		if (ChannelType.channelId == 15) {
			channelmgr.setCurrentActivity();
		}
		super.onResume();
		if (ChannelType.channelId == 15) {
			channelmgr.resume();
		}

	}

	/**
	 * With a saved bundle, only the view ID is restored and the connection is rechecked. Without
	 * one, onCreate(null) runs again, which starts over from the logo scene.
	 */
	@Override
	public void onRestart() {

		MusicPlayer.getInstance().playMusic(1, true);
		super.onRestart();
		if (ChannelType.channelId == 15) {
			channelmgr.restart();
		}
		if (savedInstanceState != null) {
			Data.setViewID(savedInstanceState.getByte("viewKey"));
			checkConnection(Data.viewID());
		} else
			onCreate(null);
	}

	/**
	 * After this, instance and frameView are null, so changeCurScene becomes a no-op. The
	 * phone-state receiver is unregistered after finish() is requested.
	 */
	public void Exit_Game() {
		try {
			if (frameView != null) {
				frameView.destroyDrawingCache();
				frameView = null;
			}
			if (instance != null) {
				instance = null;
			}
			this.finish();

			if (receiver != null) {
				unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putByte("viewKey", Data.viewID());
		savedInstanceState.putString("sessionID", NetWorker.net_SessionID);
		savedInstanceState.putInt("sequenceID", NetWorker.net_SequenceID);

		// Kept so onRestart can read the view ID back.
		this.savedInstanceState = savedInstanceState;
	}

	/**
	 * Only a back-key press (ACTION_DOWN) is forwarded to the FrameView. The method returns false
	 * without calling super, so Activity's default key dispatch, including back-to-finish, never
	 * runs.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (frameView != null)
					frameView.checkBackEvent();
				break;
			}
		}
		return false;
	}

	public void musicPlay() {
		MusicPlayer.getInstance().playMusic(1, true);

	}

	/**
	 * A user-present broadcast restarts background music. Of the battery extras, only voltage and
	 * temperature are stored on the activity.
	 */
	public BroadcastReceiver mInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_USER_PRESENT.equals(action)) {
				MusicPlayer.getInstance().playMusic(1, true);
			}
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				int status = intent.getIntExtra("level", -1);
				int health = intent.getIntExtra("health", -1);

				// Written to the enclosing activity. getIntExtra yields -1 when the extra is
				// absent.
				NetGameActivity.this.volt = intent.getIntExtra("voltage",
						-1);
				NetGameActivity.this.temp = intent.getIntExtra(
						"temperature", -1);
			}
		}
	};

}
