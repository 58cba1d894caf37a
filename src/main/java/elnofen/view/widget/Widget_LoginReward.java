/*
 * Shows a login reward chooser. Init builds a centred alert background and five buttons laid out
 * from its bounds. onTouchEvent tracks the pressed button, and on release sends the choice and
 * closes. onDraw paints the background and the buttons. Release clears the singleton, so each
 * showing needs getInstance and Init again.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.Reward.LoginRewardInfo;
import elnofen.model.RoleModel;
import elnofen.tool.Tool;

public class Widget_LoginReward {
	private static Widget_LoginReward instance = null;
	public static boolean isShow = false;

	private Widget_AlertBack alertBack = null;
	private Bitmap[] botton = null;
	private Rect[] bottonRect = null;

	private int left, top, right, bottom;
	private int bottonIndex;

	public static Widget_LoginReward getInstance() {
		if (instance == null) {
			instance = new Widget_LoginReward();
		}
		return instance;
	}

	public void Init() {
		try {
			if (botton == null) {
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/6.png");
				botton[1] = Tool.loadBitmap("alert/7.png");
			}
			alertBack = null;
			alertBack = new Widget_AlertBack();
			alertBack.setData(Data.VIEW_WIDTH / 2, Data.VIEW_HEIGHT / 2, true);
			left = alertBack.startX;
			top = alertBack.startY;
			right = left + alertBack.showWidth;
			bottom = top + alertBack.showHeight;
			bottonIndex = -1;
			bottonRect = new Rect[6];
			// Three buttons per row, starting one button height below the top. With 100 by 60
			// bitmaps, button 4 spans left + 120 to left + 220 and top + 120 to top + 180. Only
			// indices 0 to 4 are filled, and only those are read.
			for (int i = 0; i < 5; i++) {
				bottonRect[i] = new Rect();
				bottonRect[i].set(left + 20 + i % 3 * botton[0].getWidth(), top
						+ (i / 3 + 1) * botton[1].getHeight(), left + 20 + (i % 3 + 1)
						* botton[0].getWidth(), top + (i / 3 + 2)
						* botton[1].getHeight());
			}
			isShow = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		try {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int type = event.getAction();
			if (alertBack != null) {
				// When the alert background handles the touch, the widget closes before any button
				// logic runs.
				if (alertBack.onTouchEvent(event)) {
					Release();
					return;
				}
			}
			switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Down and move keep the first button under the finger; moving off every button
				// leaves the last one selected.
				for (int i = 0; i < 5; i++) {
					if (bottonRect[i].contains(x, y)) {
						bottonIndex = i;
						break;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Every release closes the widget. A choice is sent only if a button was pressed
				// and both the reward id and the per-day reward list exist; it uses the day from
				// that button's entry.
				if (bottonIndex != -1) {
					if (LoginRewardInfo.rewardId != null && RoleModel.getInstance().roleLoginRewardInfo != null) {
						RoleModel.getInstance().SendRoleSelectRewards(LoginRewardInfo.rewardId, String.valueOf(RoleModel.getInstance().roleLoginRewardInfo[bottonIndex].getDay()), "1002");
					}							
				}
				bottonIndex = -1;
				Release();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		if (!isShow)
			return;
		if (alertBack != null) {
			alertBack.onDraw(g, paint);
		}
		for (int i = 0; i < 5; i++) {
			try {
				Tool.getInstance()
						.drawRectBitmapString(
								botton[bottonIndex == i ? 1 : 0],
								"",
								bottonRect[i].left,
								bottonRect[i].top,
								g,
								paint,
								0xffffffff,
								0xff000000,
								26);
			} catch (Exception e) {
				// A drawing error skips the remaining buttons for this frame.
				if (isShow)
					e.printStackTrace();
				return;
			}
		}
	}

	public void Release() {
		if (alertBack != null) {
			alertBack = null;
		}
		bottonRect = null;
		isShow = false;
		botton = null;
		instance = null;
	}
}
