/*
 * Singleton overlay for picking an offline reward. Init builds a centred panel and lays six
 * buttons in two rows of three over it. A touch down or move marks a button, and on up the reward
 * for that button is sent through RoleModel before the overlay is released. Release also clears
 * the singleton, so the next getInstance builds a fresh object.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.Reward.OfflineRewardInfo;
import elnofen.model.RoleModel;
import elnofen.tool.Tool;

/**
 * 离线奖励
 */
public class Widget_OfflineReward {
	/** 按钮图片 */
	private Bitmap[] botton = null;
	/** 大小和位置 */
	private int left, right, top, bottom;

	/**
	 * -1 when no button is marked, otherwise 0..5 into bottonRect.
	 */
	private int bottonIndex;
	public static boolean isShow;
	/** 一个实例 */
	private static Widget_OfflineReward instance = null;

	private Widget_AlertBack alertBack = null;
	/** 按钮的位置大小 */
	private Rect[] bottonRect = null;

	/**
	 * 返回Widget实例
	 */
	public static Widget_OfflineReward getInstance() {
		if (instance == null) {
			instance = new Widget_OfflineReward();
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
			alertBack.setData(Data.VIEW_WIDTH / 2, Data.VIEW_HEIGHT / 2,
					true);
			left = alertBack.startX;
			top = alertBack.startY;
			right = left + alertBack.showWidth;
			bottom = top + alertBack.showHeight;
			bottonIndex = -1;

			// 两行三列的按钮
			bottonRect = new Rect[6];
			for (int i = 0; i < bottonRect.length; i++) {
				bottonRect[i] = new Rect();
				// With button width w and height h, i = 4 gives column 1 and row 1: x runs from
				// left + 20 + w to left + 20 + 2w, and y from top + 2h to top + 3h, since rows
				// start one button height below top.
				bottonRect[i].set(left + 20 + ((i % 3) * botton[0].getWidth()),
						(top + ((i / 3) + 1) * botton[1].getHeight()), left
								+ 20 + (((i % 3) + 1) * botton[0].getWidth()), top
								+ ((i / 3) + 2) * botton[1].getHeight());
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
			int eType = event.getAction();
			// The panel handles the event first; if it returns true, the overlay closes without
			// checking its buttons.
			if (alertBack != null && alertBack.onTouchEvent(event)) {
				Release();
				return;
			}
			switch (eType) {
			case MotionEvent.ACTION_DOWN: // 按下
			case MotionEvent.ACTION_MOVE: // 拖动
				for (int i = 0; i < bottonRect.length; i++) {
					if (bottonRect[i].contains(x, y)) {
						bottonIndex = i;
						break;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Sends the reward in column 1 of the marked row of roleRewardInfo; any release
				// closes the overlay, even one outside the buttons.
				if (bottonIndex != -1) {
					if (OfflineRewardInfo.rewardId != null
							&& RoleModel.getInstance().roleRewardInfo != null) {
						RoleModel.getInstance().SendRoleSelectRewards(
								OfflineRewardInfo.rewardId,
								RoleModel.getInstance().roleRewardInfo[bottonIndex][1]
										.getReward(),
								"1001");
					}
				}
				bottonIndex = -1;
				Release();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		if (isShow) {
			if (alertBack != null) {
				alertBack.onDraw(g, paint);
			}
			try {
				for (int i = 0; i < bottonRect.length; i++) {
					Tool.getInstance().drawRectBitmapString(
							botton[bottonIndex == i ? 1 : 0], "",
							bottonRect[i].left, bottonRect[i].top, g, paint,
							Color.WHITE, Color.BLACK, 26);
				}
			} catch (Exception e) {
				if (isShow) {
					e.printStackTrace();
				}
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
		// Clearing the instance means a later getInstance returns a new, uninitialised object, so
		// Init must run before drawing again.
		instance = null;
	}
}
