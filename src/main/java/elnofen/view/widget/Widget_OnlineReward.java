/*
 * Shows a one-button online-reward prompt over an alert background. Init loads the two button
 * images, centres the background, derives the button rectangle from it, then sets the static
 * isShow flag that gates onDraw. A press on the button is tracked, and lifting the finger sends
 * the reward selection if the button was pressed, then closes the widget either way. Release drops
 * the shared instance, so the next getInstance and Init rebuild everything.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.Reward.OnlineRewardInfo;
import elnofen.model.RoleModel;
import elnofen.tool.Tool;

public class Widget_OnlineReward {
	static private Widget_OnlineReward instance = null;
	private Bitmap[] botton = null;
	public static boolean isShow = false;

	private Widget_AlertBack alertBack = null;
	private Rect[] bottonRect = null;
	private int bottonIndex;
	private int left, top, right, bottom;

	public static Widget_OnlineReward getInstance() {
		if (instance == null) {
			instance = new Widget_OnlineReward();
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
			if (alertBack != null) {
				alertBack = null;
			}

			alertBack = new Widget_AlertBack();
			alertBack.setData(Data.VIEW_WIDTH / 2, Data.VIEW_HEIGHT / 2, true);

			left = alertBack.startX;
			top = alertBack.startY;
			right = left + alertBack.showWidth;
			bottom = top + alertBack.showHeight;

			bottonIndex = -1;
			bottonRect = new Rect[6];

			// Only slot 0 gets a rectangle, one button image in size: with the panel at (100, 80)
			// and a 120 by 50 image it spans (120, 130) to (240, 180).
			for (int i = 0; i < 1; i++) {
				bottonRect[i] = new Rect();
				bottonRect[i].set(left
						+ 20
						+ i
						% 3
						* botton[0].getWidth(), top
						+ ((i / 3 + 1) * botton[1]
								.getHeight()), left
						+ 20
						+ (i + 1)
						* botton[0].getWidth(), top
						+ ((i / 3 + 2) * botton[1].getHeight()));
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
				// When the background's handler returns true, the widget closes and the event goes
				// no further.
				if (alertBack.onTouchEvent(event)) {
					Release();
					return;
				}
			}

			switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < 1; i++) {
					// Once a press lands inside, the index stays set even if the finger slides
					// out, since only UP resets it.
					if (bottonRect[i].contains(x, y)) {
						bottonIndex = i;
						break;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				
				if (bottonIndex != -1 ) {
					// The selection uses the type of the first roleOnlineRewardInfo entry.
					if (OnlineRewardInfo.rewardId != null && RoleModel.getInstance().roleOnlineRewardInfo != null)
					RoleModel.getInstance().SendRoleSelectRewards(OnlineRewardInfo.rewardId, String.valueOf(RoleModel.getInstance().roleOnlineRewardInfo[0].getType()), "1003");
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
		if (!isShow) {
			return;
		}
		if (alertBack != null) {
			alertBack.onDraw(g, paint);
		}
		for (int i = 0; i < 1; i++) {
			try {
				Tool.getInstance().drawRectBitmapString(
						botton[(bottonIndex == i ? 1 : 0)],
						"",
						bottonRect[i].left,
						bottonRect[i].top,
						g,
						paint, 0xFFFFFFFF, 0xFF000000,
						26);

			} catch (Exception e) {
				// A failure ends drawing for this frame; the trace is printed only while isShow is
				// still set.
				if (isShow) {
					e.printStackTrace();
				}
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
