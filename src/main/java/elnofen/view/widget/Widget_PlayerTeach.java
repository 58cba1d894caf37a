/*
 * Shows numbered help tips in a dialog. setData picks a tip, wraps its text to 320 pixels, loads
 * its icon and, for every tip but 5, records it as seen through RoleModel. onDraw cycles the icon
 * through three frames beside the wrapped lines. Closing the dialog advances the static
 * RoleModel.teachIndex, which chains tips 0, 1 and 2 by reopening the dialog and starts the first
 * game guide once the index reaches 3.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.guide.cGameGuide;
import elnofen.model.RoleModel;
import elnofen.tool.Tool;

public class Widget_PlayerTeach {
	static Widget_PlayerTeach instance = null;
	public static boolean isShowWidget = false;

	int imgIndex = 0;
	int startX = 0;
	int startY = 0;
	int showWidth = 0;
	int showHeight = 0;
	Bitmap imgIcon = null;
	Widget_AlertBack alertBack = null;
	int timer = 0;

	final String[] strInfo = { "此图标为方向移动键,按下按键玩家即可移动!",
			"此图标为地图道具传送点,当玩家走进道具传送点就会道具传送到想去的地图!",
			"功能NPC头上的标示为任务标识,黄色的问号有可交任务,黄色的叹号为有可接任务!",
			"此图标为战斗攻击键,可以进行对敌人的战斗攻击!",
			"如果您的血法不足,您可以在城内打坐来快速恢复!",
			"副本场景需要把场景内所有怪物杀死后下一个道具传送门才能开启." };

	String[] strMsg = null;
	int maxSize;
	int msgSize = 0;

	public Widget_PlayerTeach() {
		try {
			if (alertBack != null) {
				alertBack.onRelase();
				alertBack = null;
			}

			alertBack = new Widget_AlertBack();
			// The dialog geometry is read once from the background here; setData leaves it
			// unchanged.
			alertBack.setData(400, 130, true);
			startX = alertBack.startX;
			startY = alertBack.startY;

			showWidth = alertBack.showWidth;
			showHeight = alertBack.showHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Widget_PlayerTeach getInstance() {
		if (instance == null) {
			instance = new Widget_PlayerTeach();
		}
		return instance;
	}

	public void setData(int index) {
		try {
			if (strInfo != null) {
				maxSize = strInfo.length;
			}
			if (index < 0 || index > maxSize) {
				return;
			}
			if (imgIcon != null) {
				imgIcon = null;
			}
			Paint paint = new Paint();
			paint.setTextSize(19);

			int tempindex = index;
			// Lines are measured at text size 19, the size onDraw uses, so the wrapping matches
			// what is drawn.
			strMsg = Tool.getInstance().StringFormat(strInfo[index], 320, paint);
			// Tip 5 reuses the icon of tip 1 and is not written to the role's teach record.
			if(index==5){
				tempindex = 1;
			}
			imgIcon = Tool.loadBitmap("teach/" + tempindex + ".png");
			msgSize = strMsg.length;
			imgIndex = 2;
			if(index!=5){
				RoleModel.getInstance().writeTeach(index,
						GameInfo.getInstance().currentCharacter.roleID);
			}

			isShowWidget = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onRelease() {
		try {
			if (alertBack != null) {
				alertBack.onRelase();
				alertBack = null;
			}
			if (imgIcon != null) {
				imgIcon = null;
			}
			if (instance != null) {
				instance = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {
				if (alertBack != null) {
					alertBack.onDraw(g, paint);
				}
				paint.setTextSize(24);
				Tool.getInstance().drawText(
						"游戏小帮助",
						g,
						paint,
						(int) (Data.VIEW_WIDTH - paint.measureText("游戏小帮助"))
								/ 2,
						startY + 33, 0xFFFFFFFF, 0xFF000000);

				int posX = startX + 5;
				int posY = startY + 50;
				// Frames advance every third draw and cycle 2, 1, 0: when imgIndex was 0, the
				// post-decrement test resets it to 2.
				if (timer++ > 1) {
					timer = 0;
					if (imgIndex-- <= 0) {
						imgIndex = 2;
					}
				}
				if (imgIcon != null) {
					Tool.getInstance().cuteImage(g, paint, imgIcon, posX, posY,
							70, 70, imgIndex, 0);
				}

				// Lines sit 21 pixels apart, to the right of the 70-pixel icon.
				for (int i = 0; i < msgSize; i++) {
					paint.setTextSize(19);
					Tool.getInstance()
							.drawText(strMsg[i], g, paint, posX + 70,
									posY + 20 + i * 21, 0xFFFFFFFF, 0xFF000000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onTouchEvent(MotionEvent event) {
		try {
			if (isShowWidget) {
				if (alertBack != null) {
					if (alertBack.onTouchEvent(event)
							|| event.getAction() == MotionEvent.ACTION_UP) {
						isShowWidget = false;
						if(RoleModel.teachIndex == 0){
							RoleModel.teachIndex = 1;
							// setData raises isShowWidget again, so the dialog reopens at once
							// with the next tip.
							setData(1);
						}else if(RoleModel.teachIndex == 1){
							RoleModel.teachIndex = 2;
							setData(2);
						}else if(RoleModel.teachIndex == 5){
							RoleModel.teachIndex = 5;
						}else{
							RoleModel.teachIndex++;
							RoleModel.getInstance().writeTeach(
									RoleModel.teachIndex,
									GameInfo.getInstance().currentCharacter.roleID);
						}
						// Index 2 reaches 3 through the increment branch, which also writes the
						// new value.
						if (RoleModel.teachIndex == 3) {
							cGameGuide.startGuide(0);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
