/*
 * Shows the online-reward countdown button near the right edge of the screen. onDraw both draws
 * and advances the timer: once a second has passed since OnlineRewardInfo.currentTime, it
 * decrements the shared count. When the count is at 1, it sets the static isTimeUp flag instead.
 * Any touch inside the icon's bounds is consumed. A release there opens the online reward widget
 * only after time is up.
 */
package elnofen.data.map.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.Reward.OnlineRewardInfo;
import elnofen.model.RoleModel;
import elnofen.tool.Tool;
import elnofen.tool.X6Canvas;
import elnofen.view.widget.Widget_Common;
import elnofen.view.widget.Widget_OnlineReward;

public class CountDownInfo {

	public static boolean isTimeUp = false;
	public static boolean isShow = false;
	
	private Bitmap[] icon = null;
	private int left;
	private int top;
	private int right;
	private int bottom;

	public CountDownInfo() {
		icon = new Bitmap[2];
		try {
			icon[0] = Tool.loadBitmap("label/label3.png");
			icon[1] = Tool.loadBitmap("label/label4.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		left = Data.VIEW_WIDTH - 200;
		top = Widget_Common.getInstance().top + 100;
		// The hit box is the size of the first icon, and both icons are drawn at the same top-left
		// corner.
		right = left + icon[0].getWidth();
		bottom = top + icon[0].getHeight();
	}

	public boolean onTouchEvent(MotionEvent event) {
		try {
			int tx = (int) event.getX();
			int ty = (int) event.getY();
			if (tx > left && tx < right && ty > top && ty < bottom) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;

				case MotionEvent.ACTION_MOVE:

					break;
				case MotionEvent.ACTION_UP:
					if (isTimeUp) {
						// 点击出奖励界面
						(Widget_OnlineReward.getInstance()).Init();
					}
					break;
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void onDraw(Canvas g, Paint paint) {
		if (!isShow) {
			return;
		}
		try {

			// With no reward info, or a first entry of type "6", the idle icon is drawn with a
			// placeholder instead of a countdown.
			if (RoleModel.getInstance().roleOnlineRewardInfo == null
					|| RoleModel.getInstance().roleOnlineRewardInfo[0].getType()
							.equals("6")) {
				// 没倒计时
				g.drawBitmap(icon[1], left, top, paint);
				X6Canvas.drawStringInBox(g, "-:-", (int) paint.getTextSize(), left,
						top, right, bottom, Color.WHITE, true);
				
			} else {
				// The timer ticks at most once per draw call, so a long gap between frames still
				// counts as a single second.
				if (System.currentTimeMillis() - OnlineRewardInfo.currentTime >= 1000l) {
					// 秒
					if (OnlineRewardInfo.count > 1) {
						OnlineRewardInfo.count--;
					} else {
						if (RoleModel.getInstance().roleOnlineRewardInfo != null) {
							isTimeUp = true;
						}
					}
					// The timestamp is reset on every tick, including after time-up, so each
					// second is measured from the previous tick.
					OnlineRewardInfo.currentTime = System.currentTimeMillis();
				}
				g.drawBitmap((isTimeUp ? icon[0] : icon[1]), left, top, paint);
				// During the countdown the remaining time is drawn. After time-up no text is drawn.
				X6Canvas.drawStringInBox(g, (isTimeUp ? "" : Tool.getInstance()
						.getLastTime(OnlineRewardInfo.count - 1)), (int) paint.getTextSize(), left,
						top, right, bottom, Color.WHITE, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void Release() {
		if (icon != null) {
			icon[0] = null;
			icon[1] = null;
		}
		icon = null;
	}

}
