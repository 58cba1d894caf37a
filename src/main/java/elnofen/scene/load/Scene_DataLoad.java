/*
 * Asks the player whether to download a new version and then shows its progress. dataInit resets
 * the scene to the offer state. onDraw draws the offer message with confirm and cancel buttons,
 * or, once confirmed, the download message with a progress bar. Whenever UpdateMain's errorState
 * is 1 or 3, it draws a failure message with a quit button instead. onTouchEvent marks a button on
 * press and acts on release: confirm starts the network update and cancel quits the game.
 */
package elnofen.scene.load;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.update.UpdateMain;
import elnofen.main.NetGameActivity;
import elnofen.tool.Tool;
import elnofen.view.ViewUnit;

/**
 * 数据加载界面
 */
public class Scene_DataLoad implements ViewUnit {
	/**
	 * Indexes strMsg: 0 offers the update and 1 shows while downloading. Message 2 is drawn when
	 * errorState is 1 or 3.
	 */
	byte loadData = 0;
	int width = 0;
	String[] strMsg = { "当前有新版本,请下载更新!", "正在更新游戏数据,请稍后...",
			"更新失败,请稍后重试(点确定退出)..." };
	String strShow = "";
	boolean isShowUpdate = false;
	int butIndex = 0;
	Rect[] rect = null;
	/**
	 * Baseline of the two buttons, 160 pixels above the bottom edge.
	 */
	int startY = 0;
	Rect rectExit;

	public void dataInit() {
		try {
			Data.setViewID((byte) 3);
			rect = null;
			rect = new Rect[2];
			for (int i = 0; i < 2; i++) {
				rect[i] = new Rect();
			}
			loadData = 0;
			isShowUpdate = false;
			width = Data.VIEW_WIDTH - 60;
			rectExit = new Rect();
			startY = Data.VIEW_HEIGHT - 160;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void dataRelease() {

	}

	public void gameLogic() {

	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			paint.setColor(Color.BLACK);
			Tool.getInstance().fillRect(g, paint, 0, 0, Data.VIEW_WIDTH,
					Data.VIEW_HEIGHT);
			paint.setColor(Color.WHITE);
			paint.setTextSize(30);
			if (UpdateMain.getInstance().errorState == 1 || UpdateMain.getInstance().errorState == 3) {
				// Clearing the flag here lets onTouchEvent handle taps again, so the quit button
				// works after a failed download.
				isShowUpdate = false;
				g.drawText(strMsg[2],
						(Data.VIEW_WIDTH - paint.measureText(strMsg[2])) / 2.0f,
						Data.VIEW_HEIGHT / 2 - 48, paint);
				int x = (int) (Data.VIEW_WIDTH - paint.measureText("确定")) / 2;
				int y = Data.VIEW_HEIGHT - 200;
				Tool.getInstance().drawText("确定", g, paint, x, y, Color.YELLOW,
						Color.BLACK);
				if (rectExit != null)
					rectExit.set(x - 20, y - 20, x + 110, y + 60);
			} else {
				g.drawText(
						strMsg[loadData],
						(Data.VIEW_WIDTH - paint.measureText(strMsg[loadData])) / 2.0f,
						Data.VIEW_HEIGHT / 2 - 48, paint);
				if (isShowUpdate) {
					paint.setColor(Color.YELLOW);
					// The filled width comes from getProgress(width) and sits inside an outline of
					// the full width. With VIEW_WIDTH 480 the bar is 420 pixels wide and starts at
					// x 30.
					Tool.getInstance()
							.fillRoundRect(
									g,
									paint,
									(Data.VIEW_WIDTH - width) / 2,
									Data.VIEW_HEIGHT / 2 - 19,
									UpdateMain.getInstance().getProgress(width),
									10, 4, 4);
					paint.setColor(Color.WHITE);
					Tool.getInstance()
							.drawRoundRect(g, paint,
									(Data.VIEW_WIDTH - width) / 2,
									Data.VIEW_HEIGHT / 2 - 20, width, 12, 3, 3);
				} else {
					// Buttons are placed relative to the centre. For example, with VIEW_WIDTH 800
					// confirm starts at x 170 and cancel at x 560, each with a hit area from 20
					// pixels left to 100 pixels right of the text.
					int x = Data.VIEW_WIDTH / 2 - 230;
					Tool.getInstance().drawText("确定", g, paint, x, startY,
							Color.YELLOW, Color.BLACK);
					if (rect[0] != null)
						rect[0].set(x - 20, startY - 20, x + 100, startY + 100);
					x = Data.VIEW_WIDTH / 2 + 160;
					Tool.getInstance().drawText("取消", g, paint, x, startY,
							Color.YELLOW, Color.BLACK);
					if (rect[1] != null)
						rect[1].set(x - 20, startY - 20, x + 100, startY + 100);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		try {
			int code = event.getAction();
			// While the download runs, every touch is ignored.
			if (!isShowUpdate) {
				switch (code) {
				case MotionEvent.ACTION_DOWN: {
					// 未按中按钮时不触发任何操作
					butIndex = -1;
					int x = (int) event.getX();
					int y = (int) event.getY();
					if (UpdateMain.getInstance().errorState == 1 || UpdateMain.getInstance().errorState == 3) {
						if (rectExit != null && rectExit.contains(x, y)) {
							NetGameActivity.instance.Exit_Game();
							System.exit(0);
						}
					} else if (rect != null) {
						for (int i = 0; i < 2; i++) {
							if (rect[i].contains(x, y)) {
								butIndex = i;
							}
						}
					}
				}
					break;
				case MotionEvent.ACTION_UP:
					// Only the button found on the last press acts, and the release position is
					// not checked. A press during the error state leaves butIndex at -1, so the
					// release does nothing.
					if (butIndex != -1) {
						switch (butIndex) {
						case 0:
							isShowUpdate = true;
							loadData = 1;
							UpdateMain.getInstance().updateNetStart();
							break;
						case 1:
							NetGameActivity.instance.Exit_Game();
							System.exit(0);
							break;
						}
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
