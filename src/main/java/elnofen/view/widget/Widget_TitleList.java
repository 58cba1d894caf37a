/*
 * Shows a modal panel listing the role's titles, with a scroll bar and a two-item action menu.
 * Init loads assets, centres the panel horizontally, sets the loading state and requests the list
 * from RoleModel. setData receives the rows, clears loading and drops the scroll widget, so the
 * next draw rebuilds it. The drawing code stores the list bounds and scroll offset in fields that
 * the touch handlers then read. Because of this, touch hit-tests always use the geometry of the
 * last drawn frame.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.model.RoleModel;
import elnofen.network.command.response.body.RoleTitleListBody;
import elnofen.tool.Tool;

/**
 * 角色称号
 * */
public class Widget_TitleList {
	/**
	 * Singleton holder; Release sets it back to null, so the next getInstance builds a fresh
	 * object that needs Init again.
	 */
	private static Widget_TitleList instance = null;
	private int viewW;
	private int viewH;
	/**
	 * Rows from the server; null before setData and after Release, and both drawing and touch
	 * check for null.
	 */
	private RoleTitleListBody[] titleBody = null;
	private XmlSpriteInfo spriteXml = null;
	private Widget_Scrol scrol = null;
	/**
	 * Width reserved on the right of the list for the scroll bar; rows are drawn and hit-tested
	 * only to the left of it.
	 */
	private int rollW;
	/**
	 * Scroll offset in pixels, copied from scrol once per frame in onDrawTitleList;
	 * onTouchTitleIndex adds it to map a screen y to a row.
	 */
	private int startTop;
	private Bitmap[] botton = null;
	private Bitmap selectLine = null;
	private String[] menuText = null;
	private String[] titleT = null;
	private String title = null;
	private int titleIndex;
	/**
	 * -1 means no menu item is under the finger; 0 and 1 index menuText and are sent as the
	 * control action.
	 */
	private byte menuIndex;
	private boolean isLoading;
	/**
	 * Static gate for onDraw; Init sets it and Release clears it.
	 */
	public static boolean isShow;
	private boolean isMenu;
	private int menuTop;
	private int menuLeft;
	private int menuRight;
	private int menuBottom;
	private int left;
	private int top;
	private int right;
	private int bottom;
	/**
	 * Written by onDrawTitleT on every frame; touches before the first draw see them as 0.
	 */
	private int listtop;
	private int listbottom;

	public static Widget_TitleList getInstance() {
		if (instance == null) {
			instance = new Widget_TitleList();
		}
		return instance;
	}

	/**
	 * The panel width is the row-line width plus scroll bar plus 20, centred. For example, with
	 * VIEW_WIDTH 800 and a 600-wide line, left is (800-600-45-20)>>1 = 67 and right is 733. A row
	 * is the line height plus 10. If a load throws, the rest of setup is skipped.
	 */
	public void Init() {
		try {
			if (selectLine == null) {
				selectLine = Tool.loadBitmap("alert/10.png");// 列表线
			}
			if (titleT == null) {
				titleT = new String[] { "称号", "类型", "获得时间" };
			}
			if (menuText == null) {
				menuText = new String[] { "显示", "删除" };
			}
			if (title == null) {
				title = "角色称号";
			}

			viewW = selectLine.getWidth();
			viewH = selectLine.getHeight() + 10;
			rollW = 45;
			left = (Data.VIEW_WIDTH - viewW - rollW - 20) >> 1;
			top = 20;
			right = Data.VIEW_WIDTH - left;
			bottom = Data.VIEW_HEIGHT - top;

			isLoading = true;
			isShow = true;
			// Loading stays on until setData delivers the response.
			RoleModel.getInstance().SendRoleTitleList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The scroll widget is released because its content height depends on the row count.
	 */
	public void setData(RoleTitleListBody[] _titleBody) {
		this.titleBody = _titleBody;
		if (scrol != null) {
			scrol.Release();
			scrol = null;
		}
		isMenu = false;
		menuIndex = -1;
		isLoading = false;
	}

	private XmlSpriteInfo getLoading() {
		if (spriteXml == null) {
			spriteXml = new XmlSpriteInfo("load", "loading.dat");
		}
		return spriteXml;
	}

	/**
	 * Old rows stay in place but are hidden and untouchable while isLoading is set, until setData
	 * replaces them.
	 */
	public void resetList() {
		isLoading = true;
		RoleModel.getInstance().SendRoleTitleList();
	}

	/**
	 * The menu's left edge is placed at the touch x. Its bottom is clamped to VIEW_HEIGHT-4, and
	 * the top moves up to keep the full height. With 100x40 buttons, the menu is 120 wide and
	 * 2*(40+10)+10 = 110 high.
	 */
	private void gotoMenu(int _x, int _y) {
		try {
			if (botton == null) {
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/6.png");
				botton[1] = Tool.loadBitmap("alert/7.png");
			}
			int w = botton[0].getWidth() + 20;
			int h = menuText.length * (botton[0].getHeight() + 10) + 10;
			menuRight = _x + w;
			menuBottom = (_y + h) > Data.VIEW_HEIGHT - 4 ? Data.VIEW_HEIGHT - 4
					: _y + h;
			menuLeft = menuRight - w;
			menuTop = menuBottom - h;
			menuIndex = -1;
			isMenu = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The exit corner is checked even while loading. Otherwise an open menu consumes the event
	 * first, then the scroll bar, then row selection.
	 */
	public void onTouchEvent(MotionEvent event) {
		try {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int type = event.getAction();
			if (isExit(x, y, type)) {
				Release();
			} else {
				if (isLoading) {
					return;
				}
				if (onTouchMenu(x, y, type)) {
					return;
				}
				if (titleBody != null && scrol != null
						&& scrol.onTouchEvent(x, y, type)) {
					return;
				}
				onTouchTitleIndex(x, y, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * While the menu is open it consumes every event. Item = (y - menuTop - 10) / (buttonHeight +
	 * 10); with 40-high buttons, y = menuTop+65 gives 55/50 = 1. Moving outside the menu closes
	 * it. ACTION_UP sends the item with the selected row's title.
	 */
	private boolean onTouchMenu(int _x, int _y, int type) {
		if (isMenu) {
			switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (_x > menuLeft && _x < menuRight && _y > menuTop + 10
						&& _y < menuBottom) {
					menuIndex = (byte) ((_y - menuTop - 10) / (botton[0]
							.getHeight() + 10));
					menuIndex = menuIndex < menuText.length ? menuIndex : -1;
				} else {
					menuIndex = -1;
					isMenu = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (menuIndex != -1) {
					RoleModel.getInstance().SendRoleTitleControl(menuIndex,
							titleBody[titleIndex].title);
					isMenu = false;
				}
				break;
			}
			return true;
		}
		return false;
	}

	/**
	 * Row = (y - listtop + startTop) / viewH; with viewH 50, listtop 100, startTop 30 and y 180,
	 * that is 110/50 = row 2. The first tap selects a row, and a second tap on the same row opens
	 * the menu.
	 */
	private void onTouchTitleIndex(int _x, int _y, int _type) {
		if (_type == MotionEvent.ACTION_UP && titleBody != null && _x > left
				&& _x < right - rollW && _y > listtop && _y < listbottom) {
			int index = (_y - listtop + startTop) / viewH;
			if (index < titleBody.length) {
				if (index == titleIndex) {
					gotoMenu(_x, _y);
				} else {
					titleIndex = index;
				}
			}
		}
	}

	/**
	 * The close hot zone is the 50x50 top-right corner of the panel, and it fires only on release.
	 */
	private boolean isExit(int _x, int _y, int type) {
		if (type == MotionEvent.ACTION_UP && _x > (right - 50) && _x < right
				&& _y > top && _y < top + 50) {
			return true;
		}
		return false;
	}

	/**
	 * onDrawTitleT must run before onDrawTitleList because it sets listtop and listbottom. The
	 * header line sits 70 below the panel top.
	 */
	public void onDraw(Canvas g, Paint p) {
		if (isShow) {
			try {
				Widget_Common.getInstance().drawBlack(g, p, left, top, right,
						bottom, false, title);

				onDrawTitleT(g, p, left + 4, top + 70, right - 4, bottom);
				onDrawTitleList(g, p, left + 4, listtop, right - 4 - rollW,
						listbottom);
				onDrawMenu(g, p);

				if (isLoading) {
					getLoading().playAnimation(g, p, Data.VIEW_WIDTH >> 1,
							Data.VIEW_HEIGHT >> 1, 0);
				}
			} catch (Exception e) {
				// Errors are printed only while the panel is still shown, so a failed draw after
				// Release stays quiet.
				if (isShow) {
					e.printStackTrace();
				}
			}
		}
	}

	private void onDrawMenu(Canvas g, Paint p) {
		if (isMenu) {
			Widget_Common.getInstance().drawFrame(g, p, menuLeft, menuTop,
					menuRight, menuBottom);

			p.setTextSize(22);
			for (int i = 0; i < menuText.length; i++) {
				g.drawBitmap(botton[menuIndex == i ? 1 : 0], menuLeft + 10,
						menuTop + 10 + (botton[0].getHeight() + 10) * i, p);
				Tool.getInstance().drawRectString(
						menuText[i],
						menuLeft,
						menuTop + 10 + (botton[0].getHeight() + 10) * i,
						menuRight - menuLeft, botton[0].getHeight(), g, p,
						Color.WHITE, Color.BLACK, 0);
			}
		}
	}

	/**
	 * The three headers sit 120 pixels apart, at _left+20, +140 and +260. The list area starts 10
	 * below the line and ends 10 above the panel bottom.
	 */
	private void onDrawTitleT(Canvas g, Paint p, int _left, int _top,
			int _right, int _bottom) {
		listtop = _top + 10;
		listbottom = _bottom - 10;

		p.setTextSize(20);
		// 画分割线
		Widget_Common.getInstance().drawLineW(g, p, _left, _top, _right);

		for (int i = 0; i < titleT.length; i++) {
			Tool.getInstance().drawText(titleT[i], g, p, _left + 20 + i * 120,
					_top - 6, Color.WHITE, Color.BLACK);
		}
	}

	private void onDrawTitleList(Canvas g, Paint p, int _left, int _top,
			int _right, int _bottom) {
		if (isLoading || titleBody == null) {
			return;
		}
		// Scrolled rows are clipped to the list area; the clip is reset to the full view before
		// the scroll bar is drawn outside it.
		g.clipRect(_left, _top, _right, _bottom, Region.Op.REPLACE);
		p.setTextSize(18);
		startTop = scrol == null ? 0 : (int) scrol.startTop();
		for (int i = 0; i < titleBody.length; i++) {
			if (titleBody[i] != null) {
				if (titleIndex == i) {
					// Row i's highlight is drawn at _top + viewH*i + 4 - startTop and its text
					// baseline at _top + (i+1)*viewH - 14 - startTop. With viewH 50, row 2 at
					// offset 0 gives 104 and 136.
					g.drawBitmap(selectLine, _left, _top + viewH * i + 4
							- startTop, p);
				}
				Tool.getInstance().drawText(titleBody[i].title, g, p,
						_left + 20, _top + (i + 1) * viewH - 14 - startTop,
						Color.WHITE, Color.BLACK);
				Tool.getInstance().drawText(titleBody[i].type, g, p, _left
						+ 20 + 120, _top + (i + 1) * viewH - 14 - startTop,
						Color.WHITE, Color.BLACK);
				Tool.getInstance().drawText(titleBody[i].createTime, g, p,
						_left + 20 + 240,
						_top + (i + 1) * viewH - 14 - startTop, Color.WHITE,
						Color.BLACK);
			}
		}
		g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
		onDrawRoll(g, p, _right, _top, _right + rollW, _bottom);
	}

	private void onDrawRoll(Canvas g, Paint p, int _left, int _top,
			int _right, int _bottom) {
		// Built on the first draw after data arrives, with total height = row count × viewH. It is
		// dropped by setData and Release.
		if (scrol == null) {
			int allheight = titleBody.length * viewH;
			scrol = new Widget_Scrol(_left, _top + 30, allheight, _bottom
					- _top, _bottom - _top - 60);
		}
		scrol.onDraw(g, p);
	}

	/**
	 * Nulls the bitmaps, texts and singleton and hides the panel, so the widget must be re-fetched
	 * with getInstance and passed through Init before reuse.
	 */
	public void Release() {
		isShow = false;
		this.titleBody = null;

		if (spriteXml != null) {
			spriteXml.Release(false);
			spriteXml = null;
		}
		if (scrol != null) {
			scrol.Release();
			scrol = null;
		}
		botton = null;
		selectLine = null;
		menuText = null;
		titleT = null;
		title = null;
		instance = null;
	}
}
