/*
 * Runs the update check scene. The first gameLogic tick after dataInit starts one update check: on
 * channel 13 it goes through the channel manager, and otherwise through UpdateMain. Later ticks on
 * channel 13 poll the manager's result to move on to the main menu. onDraw shows the message
 * picked by index, replaced by UpdateMain's errorState when that is 1 or 3, together with a
 * confirm button whose area onTouchEvent tests to quit. callResponseEvent handles response 61111
 * because dataInit registers this scene as UserModel's listener.
 */
package elnofen.scene.load;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.channel.ChannelType;
import elnofen.data.Data;
import elnofen.data.update.UpdateMain;
import elnofen.main.NetGameActivity;
import elnofen.model.SceneEventListener;
import elnofen.model.UserModel;
import elnofen.music.MusicPlayer;
import elnofen.network.NetWorker;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.tool.Tool;
import elnofen.view.ViewUnit;

public class Scene_CheckUpdate implements ViewUnit, SceneEventListener {

	/**
	 * Messages picked by index: 0 while checking, 1 when there is no network connection, 2 while
	 * resources initialise (with a progress line), and 3 when the game server cannot be reached.
	 */
	final String[] strMsg = { "正在检查是否有更新,请稍后...",
			"网络无法连接,请检查您的网络是否通畅(暂不支持CMWAP接入)...",
			"正在初始化游戏资源,请稍后...", "游戏服务器暂时无法连接,请稍后重试..." };
	Rect rectExit = null;
	int index = 0;
	boolean isSend = false;

	public void dataInit() {

		Data.setViewID((byte) 1);
		rectExit = new Rect();
		// Arms the one-shot request that the next gameLogic call sends and then clears.
		isSend = true;
		UserModel.getInstance().setSceneListener(this);
		index = 0;
	}

	public void dataRelease() {
		isSend = false;
	}

	public void gameLogic() {

		if (isSend) {
			// The flag is cleared before the call so the check starts only once per dataInit.
			isSend = false;
			if (ChannelType.channelId == 13)
				NetGameActivity.channelmgr.checkUpdate();
			else
				UpdateMain.getInstance().DealMain();
		} else {
			if (ChannelType.channelId == 13) {
				if (NetGameActivity.channelmgr.checkResult())
					NetGameActivity.instance
							.changeCurScene(new Scene_MainMenu());
			}
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			paint.setColor(Color.BLACK);
			Tool.getInstance().fillRect(g, paint, 0, 0, Data.VIEW_WIDTH,
					Data.VIEW_HEIGHT);
			paint.setTextSize(30);
			if (UpdateMain.getInstance().errorState == 1
					|| UpdateMain.getInstance().errorState == 3) {
				index = UpdateMain.getInstance().errorState;
				int x = (int) (Data.VIEW_WIDTH - paint.measureText("确定")) / 2;
				int y = Data.VIEW_HEIGHT - 200;
				Tool.getInstance().drawText("确定", g, paint, x, y, Color.YELLOW,
						Color.BLACK);
				// The hit area reaches above and below the text baseline. For example, with
				// VIEW_HEIGHT 800 the button baseline is at y 600 and the area covers 570 to 670.
				if (rectExit != null)
					rectExit.set(x - 30, y - 30, x + 140, y + 70);
			}

			// 显示进度
			if (index != -1)
				Tool.getInstance().drawText(
						strMsg[index],
						g,
						paint,
						(int) ((Data.VIEW_WIDTH - paint
								.measureText(strMsg[index])) / 2.0f),
						Data.VIEW_HEIGHT / 2 - 48, Color.WHITE, Color.BLACK);
			if (index == 2) {
				int data = UpdateMain.getInstance().getProgress(0);
				if (data != 0) {
					StringBuffer strTemp = new StringBuffer();
					strTemp.append("进度:").append(data).append(" %");
					Tool.getInstance().drawText(
							strTemp.toString(),
							g,
							paint,
							(int) ((Data.VIEW_WIDTH - paint
									.measureText(strTemp.toString())) / 2.0f),
							Data.VIEW_HEIGHT / 2 + 26, Color.GREEN, Color.BLACK);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void onTouchEvent(MotionEvent event) {
		int code = event.getAction();
		if (UpdateMain.getInstance().errorState == 1
				|| UpdateMain.getInstance().errorState == 3) {
			switch (code) {
			case MotionEvent.ACTION_DOWN: {
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (rectExit != null && rectExit.contains(x, y)) {
					NetGameActivity.instance.Exit_Game();
					System.exit(0);
				}
			}
				break;
			default:
				break;
			}
		}
	}

	public void callTypeEvent(byte callType, String strInfo) {

	}

	public void callResponseEvent(int responseCode) {
		switch (responseCode) {
		// 登录成功
		case 61111:
			try {
				// Status 1 goes straight to the main menu with track 1 looping. Any other status
				// releases the network data and continues with the update process.
				if (UserModel.getInstance().status == 1) {
					MusicPlayer.getInstance().playMusic(1, true);
					NetGameActivity.instance
							.changeCurScene(new Scene_MainMenu());
				} else {
					NetWorker.getInstance().releaseData();
					UpdateMain.getInstance().DealUpdateMain();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
