/*
 * Runs a two-step exit dialog: it first asks whether to quit, then offers a web page before the
 * process ends. dataInit stops music, loads eleven images, centres the first three and places two
 * buttons in the bottom corners. onDraw draws the background and the current step's prompt and
 * buttons, highlighting the button in menuIndex. onTouchEvent tracks which button is under the
 * finger and acts on release. Drawing and touch handling share showIndex, the step (0 or 1), and
 * menuIndex, the button (0 left, 1 right, -1 none).
 */
package elnofen.scene.menu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.main.NetGameActivity;
import elnofen.model.RoleModel;
import elnofen.music.MusicPlayer;
import elnofen.tool.Tool;
import elnofen.view.ViewUnit;

// 菜单中退出游戏操作
public class Scene_MenuExit implements ViewUnit {

	// 各个步骤的提示语句
	Bitmap[] bitmap = null;

	int tempCount = 0;

	// 按钮区域
	Rect[] rectButtom = null;

	// 按钮位图坐标
	int[][] bitmapP = null;

	// 目前移动到的控件
	int menuIndex = -1;

	// 显示第几步操作 0:提示是否退出游戏，1：是否查看更多游戏
	int showIndex;

	@Override
	public void dataInit() {
		try {
			Data.setViewID((byte)12);
			// 停止音乐
			MusicPlayer.getInstance().stopAllMusic(-1);

			// Slots 0-2 hold the background and the two prompts. Slots 3-6 hold the step-0
			// buttons, plain then highlighted, and slots 7-10 the step-1 buttons, plain then
			// highlighted. onDraw picks a button by adding its index to 3, 5, 7 or 9.
			bitmap = new Bitmap[11];
			bitmap[0] = Tool.getInstance().loadBitmap("XJoy/g_bg_exit.png");
			bitmap[1] = Tool.getInstance().loadBitmap(
					"XJoy/g_exit_ask.png");
			bitmap[2] = Tool.getInstance().loadBitmap(
					"XJoy/g_more_ask.png");
			bitmap[3] = Tool.getInstance().loadBitmap("XJoy/g_yes.png");
			bitmap[4] = Tool.getInstance().loadBitmap("XJoy/g_no.png");
			bitmap[5] = Tool.getInstance().loadBitmap("XJoy/g_yes_hl.png");
			bitmap[6] = Tool.getInstance().loadBitmap("XJoy/g_no_hl.png");
			bitmap[7] = Tool.getInstance().loadBitmap("XJoy/g_ok.png");
			bitmap[8] = Tool.getInstance().loadBitmap("XJoy/g_exit.png");
			bitmap[9] = Tool.getInstance().loadBitmap("XJoy/g_ok_hl.png");
			bitmap[10] = Tool.getInstance().loadBitmap("XJoy/g_exit_hl.png");
			bitmapP = new int[3][2];

			for (int i = 0; i < bitmapP.length; i++) {
				// Subtraction binds tighter than >>, so this is (VIEW_WIDTH - width) / 2, which
				// centres the image; for example, an 800px view and a 300px image give 250.
				bitmapP[i][0] = Data.VIEW_WIDTH - bitmap[i].getWidth() >> 1;
				bitmapP[i][1] = Data.VIEW_HEIGHT - bitmap[i].getHeight() >> 1;
			}

			// 按钮区域
			rectButtom = new Rect[2];
			for (int i = 0; i < rectButtom.length; i++) {
				rectButtom[i] = new Rect();
			}
			// The left button sits 10px in from the left and bottom edges and is sized to the
			// plain yes image. The right button mirrors it on the right, is sized to the
			// highlighted yes image, and shares the left button's top and bottom.
			rectButtom[0].set(10, Data.VIEW_HEIGHT - bitmap[3].getHeight() - 10,
					bitmap[3].getWidth() + 10, Data.VIEW_HEIGHT - 10);
			rectButtom[1].set(Data.VIEW_WIDTH - bitmap[5].getWidth() - 10,
					rectButtom[0].top, Data.VIEW_WIDTH - 10, rectButtom[0].bottom);
			// Each entry into this scene starts at the quit question.
			showIndex = 0;
			// 读取角色信息
			RoleModel.getInstance().readRole();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void dataRelease() {
		try {
			// 释放图片
			bitmap = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void gameLogic() {

	}

	@Override
	public void onDraw(Canvas g, Paint paint) {
		try {
			paint.setColor(0xff000000);
			Tool.getInstance().fillRect(g, paint, 0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT);
			// 画背景
			g
					.drawBitmap(bitmap[0], bitmapP[0][0], bitmapP[0][1],
							paint);
			switch (showIndex) {
			// 是否退出游戏
			case 0:
				g.drawBitmap(bitmap[1], bitmapP[1][0], bitmapP[1][1], paint);
				// Button i uses image i+3, or i+5 while highlighted, so index 0 draws yes and
				// index 1 draws no.
				for (int i = 0; i < 2; i++) {
					if (i == menuIndex) {
						g.drawBitmap(bitmap[i + 5], rectButtom[i].left,
								rectButtom[i].top, paint);
					} else {
						g.drawBitmap(bitmap[i + 3], rectButtom[i].left,
								rectButtom[i].top, paint);
					}
				}
				break;
			// 是否查看更多游戏
			case 1:
				g.drawBitmap(bitmap[2], bitmapP[2][0], bitmapP[2][1], paint);
				for (int i = 0; i < 2; i++) {
					if (i == menuIndex) {
						g.drawBitmap(bitmap[i + 9], rectButtom[i].left,
								rectButtom[i].top, paint);
					} else {
						g.drawBitmap(bitmap[i + 7], rectButtom[i].left,
								rectButtom[i].top, paint);
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onTouchEvent(MotionEvent event) {

		try {
			int checkX;
			int checkY;
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_DOWN:
					checkX = (int) event.getX();
					checkY = (int) event.getY();
					// The first rectangle containing the point wins. A point outside both leaves
					// menuIndex at its previous value, so the highlight stays when the finger
					// slides off.
					for (int i = 0; i < rectButtom.length; i++) {
						if (rectButtom != null && rectButtom[i] != null) {
							if (rectButtom[i].contains(checkX, checkY)) {
								menuIndex = i;
								break;
							}
						}
					}
				break;
			case MotionEvent.ACTION_UP:

				checkX = (int) event.getX();
				checkY = (int) event.getY();
					// Release repeats the hit test so the action uses the button under the release
					// point; when the release is outside both buttons, the button last set during
					// down or move is used.
					for (int i = 0; i < rectButtom.length; i++) {
						if (rectButtom != null && rectButtom[i] != null) {
							if (rectButtom[i].contains(checkX, checkY)) {
								menuIndex = i;
								break;
							}
						}
					}
					switch (showIndex) {
					// 是否退出游戏选项
					case 0:
						switch (menuIndex) {
						case 0:
							// Yes on the quit question moves on to the second question instead of
							// quitting.
							showIndex = 1;
							break;
						case 1:
							// 返回主菜单
							NetGameActivity.instance.changeCurScene(new Scene_MainMenu());
							break;
						default:
							break;
						}
						// Resetting menuIndex clears the highlight so the next step's buttons
						// start unhighlighted.
						if (menuIndex >= 0) {
							menuIndex = -1;
						}
						break;
					// 是否查看更多游戏选项
					case 1:
						switch (menuIndex) {
						// 进入到更多游戏操作
						case 0:
							// Hands a view intent for a fixed web address to the system, then
							// shuts the game down the same way the other button does.
							Uri uri = Uri.parse("http://game.10086.cn");
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							NetGameActivity.instance.startActivity(it);
							// 关闭游戏
							NetGameActivity.instance.Exit_Game();
							MusicPlayer.getInstance().stopAllMusic(-1);
							// 系统关闭应用程序
							System.exit(0);
							break;
						case 1:
							// 关闭游戏
							NetGameActivity.instance.Exit_Game();
							MusicPlayer.getInstance().stopAllMusic(-1);
							// 系统关闭应用程序
							System.exit(0);
							break;
						default:
							break;
						}
						break;

					default:
						break;
					}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
