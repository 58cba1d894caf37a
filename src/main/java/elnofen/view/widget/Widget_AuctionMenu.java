/*
 * Shows a centred column of four bitmap buttons, sized from the button image. A touch picks a row
 * by its height, and release opens the matching auction panel through its Init, or for the last
 * row just closes. Release then clears the singleton.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.tool.Tool;

/**
 * 拍卖菜单
 */
public class Widget_AuctionMenu {
	//实例
	private static Widget_AuctionMenu instance = null;
	// 显示文字
	private String[] bottonText = null;
	// 文字背景
	private Bitmap[] botton = null;

	// 位置size
	private int left, top, right, bottom, bottonH;
	// 焦点
	private byte bottonIndex;
	// 显示信息
	public static boolean isShow = false;

	public static Widget_AuctionMenu getInstance() {
		if (instance == null) {
			instance = new Widget_AuctionMenu();
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	public void Init() {
		try {
			if (botton == null) {
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/6.png");
				botton[1] = Tool.loadBitmap("alert/7.png");
			}
			if (bottonText == null) {
				bottonText = new String[] { "寄拍物品", "竞拍物品", "我的寄拍","菜单关闭"};
			}
			bottonH = botton[0].getHeight();
			int w = botton[0].getWidth() + 20;
			// Each row is bottonH + 10 tall, plus a 10 top margin. For example, bottonH 40 gives
			// 50 × 4 + 10 = 210.
			int h = (bottonH + 10) * bottonText.length + 10;

			// The menu is centred on screen; right and bottom mirror left and top.
			left = (Data.VIEW_WIDTH - w) >> 1;
			top = (Data.VIEW_HEIGHT - h) >> 1;
			right = Data.VIEW_WIDTH - left;
			bottom = Data.VIEW_HEIGHT - top;

			bottonIndex = -1;
			isShow = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int type = event.getAction();
		switch (type) {

		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_DOWN:
			if (x > left && x < right
					&& y > top && y < bottom) {
				// The row is (y - top) / (bottonH + 10), clamped to the last row. For example, y -
				// top = 120 with bottonH 40 gives row 2.
				bottonIndex = (byte) ((y - top) / (bottonH + 10));
				bottonIndex = (byte) (bottonIndex < bottonText.length ? bottonIndex
						: (bottonText.length - 1));
				// Returning here skips the reset at the end, so the highlight stays while the
				// finger is inside the menu.
				return;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Index 3 falls through to default, so that row only closes the menu.
			if (bottonIndex != -1) {
				switch (bottonIndex) {
				case 0:
					Widget_Auction_Sell.getInstance().Init();
					break;
				case 1:
					Widget_Auction_Buy.getInstance().Init();
					break;
				case 2:
					Widget_Auction_MyAuctioin.getInstance().Init();
					break;
				default:
					break;
				}
				Release();
				return;
			}
			break;
		}
		// A touch outside the menu, or a release with no selection, clears the highlight.
		bottonIndex = -1;
	}

	/**
	 * 画
	 * 
	 * @param g
	 * @param paint
	 */
	public void onDraw(Canvas g, Paint paint) {
		if (!isShow) {
			   return;
		}
		try {
			Widget_Common.getInstance().drawFrame(g, paint, left, top, right,
					bottom);
			for (int i = 0; i < bottonText.length; i++) {
				Tool.getInstance().drawRectBitmapString(
						botton[bottonIndex == i ? 1 : 0], bottonText[i], left + 10,
						top + 10 + (bottonH + 10) * i, g, paint, 0xffffffff,
						0xff000000, 18);
			}
		} catch (Exception e) {
			if(isShow){
				e.printStackTrace();
			}
		}
	}

	public void Release() {
		isShow = false;
		botton = null;
		bottonText = null;
		// The next getInstance creates a new menu, and Init reloads the bitmaps.
		instance = null;
	}
}
