/*
 * A centered pop-up menu of text rows, 182 px wide and 40 px per row. init sizes and shows it.
 * onTouchMenu highlights the row under the finger and, on lift, returns that row's option code, or
 * its index, only if the finger lifts on the highlighted row. drawTeamMenu paints the frame,
 * highlight, separators and centered labels.
 */
package elnofen.view.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;

/**
 * 菜单
 */
public class Widget_Menu {
	/**
	 * 菜单实例
	 */
	static Widget_Menu instance = null;
	/**
	 * 菜单字符串
	 */
	String[] menuString;
	/**
	 * 菜单对应的功能索引
	 */
	byte[] menuOption;
	/**
	 * 菜单上选中的指针
	 */
	byte menuIndex = -1;
	/**
	 * 菜单的矩形框
	 */
	Rect menu = null;
	/**
	 * 菜单显示标志
	 */
	public boolean isMenu = false;

	/**
	 * 取得菜单实例
	 * 
	 * @return
	 */
	public static Widget_Menu getInstance() {
		if (instance == null) {
			instance = new Widget_Menu();
		}
		return instance;
	}

	/**
	 * 初始化菜单
	 * 
	 * @param str
	 * @param option
	 */
	public void init(String[] str, byte[] option) {
		// Codes are stored before init(str); calling init(String[]) alone leaves any earlier
		// menuOption in place.
		menuOption = option;
		init(str);
	}

	/**
	 * 初始化菜单
	 * 
	 * @param str
	 */
	public void init(String[] str) {
		menuString = str;
		int menuW = 182;
		int menuH = str.length * 40;
		// Minus binds tighter than shift, so this is (width - 182) / 2: 800 gives 309.
		int left = Data.VIEW_WIDTH - menuW >> 1;
		int top = Data.VIEW_HEIGHT - menuH >> 1;
		if (menu == null) {
			menu = new Rect(left, top, left + menuW, top + menuH);
		} else {
			menu.set(left, top, left + menuW, top + menuH);
		}
		isMenu = true;
	}

	public void Release() {
		isMenu = false;
		menuOption = null;
		menu = null;
		instance = null;
	}

	// 按下菜单处理
	public byte onTouchMenu(MotionEvent me) {
		if (isMenu) {
			int eX, eY;
			switch (me.getAction()) {
							case MotionEvent.ACTION_DOWN:
							case MotionEvent.ACTION_MOVE:
								eX = (int) me.getX();
								eY = (int) me.getY();
								if (menu.contains(eX, eY)) {
									// Row = offset / per-row height; 40 px rows make y offset 85
									// row 2.
									menuIndex = (byte) ((eY - menu.top) / (menu.height() / menuString.length));
								} else {
									menuIndex = -1;
								}
								break;
							case MotionEvent.ACTION_UP:
								eX = (int) me.getX();
								eY = (int) me.getY();
								// Key state is cleared on every lift while the menu is shown.
								GameInfo.getInstance().getGameKeyInfo()
										.clearKeyIndex();
								if (menu.contains(eX, eY)) {
									// A choice counts only if the lift row matches the highlighted
									// one. The result is menuOption[row] when such a code exists,
									// otherwise the row index.
									if (menuIndex == (byte) ((eY - menu.top) / (menu.height() / menuString.length))) {
										return menuOption != null
												&& menuIndex < menuOption.length ? menuOption[menuIndex]
												: menuIndex;
									}
								}
								// A lift outside the menu or on another row clears the highlight.
								menuIndex = -1;
								break;
							default:
								break;
							}
			
			
		}

		return -1;
	}

	/**
	 * 画出组队菜单
	 * 
	 * @param g
	 * @param paint
	 */
	public void drawTeamMenu(Canvas g, Paint paint) {
		try {
			if (!isMenu) {
				return;
			}
			if (menu != null) {
				Widget_Common.getInstance().drawFrame(g, paint, menu.left - 1,
						menu.top - 1, menu.right + 1, menu.bottom + 1);

				// Row height is the same split onTouchMenu uses.
				int menuH = menu.height() / menuString.length;
				for (int i = 0; i < menuString.length; i++) {
					if (menuIndex == i) {
						paint.setColor(Color.rgb(96, 183, 44));
						paint.setStyle(Paint.Style.FILL);
						paint.setAlpha(140);
						g.drawRect(menu.left + 4, menu.top + menuH * i + 4,
								menu.right - 4, menu.top + menuH * (i + 1) - 4,
								paint);
					}
					// Separators go only between rows.
					if (i > 0) {
						Widget_Common.getInstance().drawLineW(g, paint,
								menu.left + 4, menu.top + menuH * i,
								menu.right - 4);
					}
					paint.setColor(Color.WHITE);
					paint.setAlpha(255);
					paint.setStyle(Paint.Style.FILL);
					paint.setTextSize(22);
					// The label is centered horizontally; the baseline is top + (rowH - size) / 2
					// + size, so 40 and 22 give 31.
					g.drawText(
							menuString[i],
							menu.left + (menu.width() >> 1)
									- ((int) paint.measureText(menuString[i]) >> 1),
							menu.top + ((menuH - (int) paint.getTextSize()) >> 1)
									+ paint.getTextSize() + (menuH * i), paint);
				}
				paint.setStyle(Paint.Style.FILL);
			}
		} catch (Exception e) {
			// Errors are printed only while the menu is shown.
			if (isMenu) {

				e.printStackTrace();
			}
		}
	}
}
