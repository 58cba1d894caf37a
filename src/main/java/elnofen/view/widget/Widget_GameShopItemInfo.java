/*
 * Shows a purchase prompt panel holding a message and one button, as a singleton switched on and
 * off by the static isShow flag. Init must run before onDraw, because it loads the button images
 * and sets the panel bounds that drawing and hit-testing both read. A tap released on the button
 * opens the shop widget, and then Release tears this one down.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.tool.RectTextInfo;
import elnofen.tool.Tool;

public class Widget_GameShopItemInfo {
	public static boolean isShow = false;
	private static Widget_GameShopItemInfo instance = null;
	private Bitmap[] botton = null;
	private String title = null;
	private String info = null;
	private String buyText = null;
	private int left, right, top, bottom;
	private boolean isBotton;
	private int bottonW;

	public static Widget_GameShopItemInfo getInstance() {
		if (instance == null) {
			instance = new Widget_GameShopItemInfo();
		}
		return instance;
	}

	public Widget_GameShopItemInfo() {

	}

	public void Init(String info) {
		try {
			if (botton == null) {
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/6.png");
				botton[1] = Tool.loadBitmap("alert/7.png");
			}

			if (title == null) {
				title = "\u8d2d\u4e70\u63d0\u793a";
			}

			if (buyText == null) {
				buyText = "\u8d2d\u4e70";
			}
			// Cached so onDraw can centre the button horizontally inside the panel.
			bottonW = botton[0].getWidth();

			this.info = info;

			// Fixed insets keep the panel centred: an 800 by 480 view gives a panel spanning
			// 200..600 across and 140..340 down.
			left = 200;
			top = 140;
			right = Data.VIEW_WIDTH - left;
			bottom = Data.VIEW_HEIGHT - top;

			isShow = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent me) {

		int x = (int) me.getX();
		int y = (int) me.getY();
		int type = me.getAction();

		// An exit gesture, as judged by the shared helper, releases the widget before the button
		// checks below run.
		if (Widget_Common.getInstance().isExit(x, y, type)) {
			Release();
		}

		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The hit zone is the bottom 70 px strip across the whole panel width, wider than the
			// drawn button. Moving out of it before lifting clears the press, so ACTION_UP then
			// does nothing.
			if (y > bottom - 70 && y < bottom && x > left && x < right) {
				isBotton = true;
			} else {
				isBotton = false;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (isBotton) {
				Widget_ShopSuper.getInstance().Init();
				isBotton = false;
				Release();
			}
			break;
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		if (isShow) {
			try {
				Widget_Common.getInstance().drawBlack(g, paint, left, top - 44,
						right, bottom, false, title);
				RectTextInfo.getInstance().onDraw(info, g, paint, left, top, right,
						bottom, 1, 1, Color.WHITE,
						Color.BLACK);
				// Image 1 gives the pressed look while a touch sits in the hit zone; the label
				// below is drawn over the same box.
				g.drawBitmap(botton[isBotton ? 1 : 0], left
						+ ((right - left) - bottonW) / 2, bottom - 50, paint);
				Tool.getInstance().drawRectString(buyText,
						left + ((right - left) - bottonW) / 2, bottom - 50,
						botton[0].getWidth(), botton[1].getHeight(), g, paint,
						Color.WHITE, Color.BLACK, 0);

			} catch (Exception e) {
				if (isShow) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Clearing instance makes the next getInstance build a new object with no images loaded, so
	 * Init must run again before drawing.
	 */
	public void Release() {
		isShow = false;
		botton = null;
		title = null;
		info = null;
		buyText = null;
		instance = null;
	}
}
