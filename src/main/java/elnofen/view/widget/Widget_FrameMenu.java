/*
 * Shows a framed pop-up with optional text lines and a row of buttons, each mapped to an option
 * byte. Init checks and stores the arrays, loads the button images, places the frame and spaces
 * the buttons evenly. onDraw paints the frame, and onTouchEvent tracks the button under the finger
 * and returns its option byte on release. Touching outside the frame or choosing a button calls
 * Release, which clears all data and the singleton.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.tool.Tool;

/**
 * 通用菜单选择框
 */
public class Widget_FrameMenu {

	// single pattern
	private static Widget_FrameMenu instance = null;

	/**
	 * 显示文字
	 */
	private String[] infoText = null;

	/**
	 * 标题文字
	 */
	private String[] menuText = null;

	/**
	 * 菜单选择类型
	 */
	private byte[] menuOption = null;

	private Bitmap[] botton = null;
	public static boolean isShow = false;
	private int top;
	private int left;
	private int right;
	private int bottom;
	private int bottonW, bottonH;
	private byte menuIndex;
	private int disW;

	/**
	 * 获取单例
	 */
	public static Widget_FrameMenu getInstance() {
		if (instance == null) {
			instance = new Widget_FrameMenu();
		}
		return instance;
	}
	
	/**
	 * 初始化当前界面的显示
	 *  
	 * @param infoText 信息:
	 * @param menuText 标题: menuText和menuOption的数量一定要一致
	 * @param type 菜单选择类型: menuText和menuOption的数量一定要一致
	 * @param x 显示的起点X坐标， 为-1表示居中显示(起点位于左上角)
	 * @param y 显示的起点Y坐标， 为-1表示居中显示(起点位于左上角)
	 */
	public void Init(String[] infoText, String[] menuText, byte[] type, int x, int y) {
		try {
			// Missing or mismatched arrays release the menu, leaving it hidden.
			if (menuText == null|| type == null || menuText.length != type.length) {
				Release();
				return;
			}

			this.infoText = infoText;
			this.menuText = menuText;
			menuOption = type;

			if (botton == null) {
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/19.png");
				botton[1] = Tool.loadBitmap("alert/20.png");
			}

			bottonW = botton[0].getWidth();
			bottonH = botton[0].getHeight();

			// 菜单框尺寸
			int w = bottonW * 3 + 80;
			int h = 160;
			// A -1 in either coordinate centres both axes. Otherwise the frame is pulled back so
			// it ends at least 4 pixels inside the view.
			if (x == -1 || y == -1) {
				left = (Data.VIEW_WIDTH - w) >> 1;
				top = (Data.VIEW_HEIGHT - h) >> 1;
			} else {
				left = (x + w > Data.VIEW_WIDTH - 4) ? Data.VIEW_WIDTH - w - 4 : x;
				top = (y + h > Data.VIEW_HEIGHT - 4) ? Data.VIEW_HEIGHT - h - 4: y;
			}

			right = left + w;
			bottom = top + h;
			// Gaps before, between and after the buttons are equal. With 100-pixel buttons w is
			// 380, and two buttons leave disW (380 - 200) / 3 = 60, placing them at left + 60 and
			// left + 220.
			disW = (right - left - menuText.length * bottonW) / (menuText.length + 1);
			menuIndex = -1;
			isShow = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public byte onTouchEvent(MotionEvent event) {
		if (isShow) {
			byte back = -1;
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Any event outside the frame, including a move, closes the menu and returns -1.
			if (x < left || x > right || y < top || y > bottom) {
				Release();
				return back;
			}
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					// The hit band starts 8 pixels above the drawn buttons and runs to the frame
					// bottom.
					if (y > bottom - 20 - bottonH && y < bottom
						&& x > left + disW / 2 && x < right - disW / 2) {
						// Each slot is one button plus one gap, starting half a gap before the
						// button. With disW 60 and bottonW 100, x at left + 70 gives (70 - 30) /
						// 160 = 0 and left + 200 gives 170 / 160 = 1. The last slot is clamped.
						menuIndex = (byte) ((x - left - disW / 2) / (bottonW + disW));
						menuIndex = (byte) ((menuIndex >= menuText.length ? menuText.length - 1 : menuIndex));
					} else {
						menuIndex = -1;
					}
					break;
				case MotionEvent.ACTION_UP:
					// A release over no button returns -1 and keeps the menu open.
					if (menuIndex != -1) {
						back = menuOption[menuIndex];
						Release();
					}
					break;
			}
			return back;
		}
		return -1;
	}

	public void onDraw(Canvas g, Paint paint) {
		if (isShow == false) {
			return;
		}
		try {
			// 背景
			Widget_Common.getInstance().drawFrame(
				g, paint, left, top, right, bottom);

			// desc 
			paint.setTextSize(18);
			paint.setColor(Color.WHITE);
			if (infoText != null) {
				for (int i = 0; i < infoText.length; i++) {
					g.drawText(infoText[i], left + 16, top + 18 + 16 + i * 22, paint);
				}
			}

			// 绘制菜单
			paint.setTextSize(16);
			for (byte i = 0; i < menuText.length; i++) {
				g.drawBitmap(botton[menuIndex == i ? 1 : 0], left + disW + (bottonW + disW) * i, bottom - 12 - bottonH, paint);
				Tool.getInstance().drawRectString(menuText[i], left + disW + (bottonW + disW) * i, bottom - 12 - bottonH, bottonW, bottonH, g, paint, Color.WHITE, Color.BLACK, 0);
			}
		} catch (Exception e) {
			// Once Release has nulled menuText and cleared isShow, a draw that fails on the nulled
			// data stays silent.
			if (isShow) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Nulling instance makes the next getInstance build a fresh object, and Init then reloads the
	 * button images.
	 */
	public void Release() {
		isShow = false;
		botton = null;
		infoText = null;
		menuText = null;
		menuOption = null;
		instance = null;
	}
}
