/*
 * Hosts the faction screen: a dimmed full-screen backdrop, a Widget_AlertBack frame, three tabs
 * and the page of the selected tab. The constructor loads the bitmaps, builds the frame and passes
 * its position to Widget_FactionInfo, Widget_FactionList and Widget_FactionControl. onDraw draws
 * the tabs and hands the page to the sub-widget picked by titleIndex. onTouchEvent switches tabs,
 * sends a FactionModel query for the chosen tab and forwards events to the list and control pages.
 * Closing the frame releases this widget with its list and control pages.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.model.FactionModel;
import elnofen.tool.Tool;

public class Widget_FactionMain {
	static Widget_FactionMain instance = null;

	public static boolean isShowWidget = false;

	int menuCount = 0;
	int startX = 0;
	int startY = 0;
	int setX = 0;
	int setY = 0;
	int width = 0;
	int titleWidth = 0;
	int titleHeight = 0;
	int height = 0;
	int setWidth = 0;
	int titleIndex = 0;

	Bitmap[] imgMap = null;
	int imgCount = 0;
	Rect[] rectTitle = null;

	String[] strTitle = { "帮派信息", "帮派列表", "帮派申请" };

	Widget_AlertBack alertBack = null;

	/**
	 * Number of 2 px steps used for the line under the tabs; a VIEW_WIDTH of 480 gives 236 steps,
	 * covering 472 px.
	 */
	int scrollWidth = Data.VIEW_WIDTH / 2 - 4;

	public static Widget_FactionMain getInstance() {
		if (instance == null)
			instance = new Widget_FactionMain();
		return instance;
	}

	public Widget_FactionMain() {
		try {
			imgCount = 7;
			if (imgMap != null) {
				for (int i = 0; i < imgCount; i++) {
					if (imgMap[i] != null) {
						imgMap[i] = null;
					}
				}
				imgMap = null;
			}
			imgMap = null;
			imgMap = new Bitmap[imgCount];

			// Slots 0-2 load alert/1.png to alert/3.png and slots 3-6 load alert/6.png to
			// alert/9.png; onDraw uses slot 5 as the idle tab, slot 6 as the selected tab and slot
			// 1 as the line tile.
			for (int i = 0; i < imgCount; i++) {
				if (i < 3)
					imgMap[i] = Tool
							.loadBitmap("alert/" + String.valueOf(i + 1)
									+ ".png");
				else
					imgMap[i] = Tool.loadBitmap("alert/"
							+ String.valueOf(i + 3) + ".png");
			}
			menuCount = 3;
			rectTitle = new Rect[menuCount];
			for (int i = 0; i < menuCount; i++) {
				rectTitle[i] = new Rect();
			}
			// Tab spacing comes from the idle tab image, so tab i starts at
			// startX+5+(titleWidth+8)*i.
			titleWidth = imgMap[5].getWidth();
			titleHeight = imgMap[5].getHeight();

			if (alertBack != null) {
				alertBack.onRelase();
				alertBack = null;
			}
			alertBack = new Widget_AlertBack();
			alertBack.setData(Data.VIEW_WIDTH, Data.VIEW_HEIGHT, true);
			startX = alertBack.startX;
			startY = alertBack.startY;
			width = alertBack.showWidth;
			height = alertBack.showHeight;
			// The pages share the frame position, placed about 104-110 px below its top so they
			// sit under the title and tab strip.
			Widget_FactionInfo.getInstance().onInit(startX, startY + 110,
					width, this.height);
			Widget_FactionList.getInstance().onInit(startX + 10,
					startY + 104, width, height);
			Widget_FactionControl.getInstance().onInit(startX + 10,
					startY + 104, width, height);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens the screen on the info tab; nothing is drawn while isShowWidget is false.
	 */
	public void setShow() {
		isShowWidget = true;
		titleIndex = 0;
	}

	public void onInit() {

	}

	/**
	 * Drops the singleton, so the next getInstance reloads the bitmaps, rebuilds the frame and
	 * re-initialises the pages.
	 */
	public void onRelease() {
		try {
			isShowWidget = false;
			titleIndex = 0;
			for (int i = 0; i < imgCount; i++)
				imgMap[i] = null;
			imgMap = null;
			if (rectTitle != null) {
				for (int i = 0; i < 3; i++) {
					rectTitle[i] = null;
				}
				rectTitle = null;
			}
			Widget_FactionList.getInstance().onRelease();
			Widget_FactionControl.getInstance().onRelease();
			if (instance != null)
				instance = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {
				paint.setColor(Color.argb(173, 85, 106, 120));
				Tool.getInstance().fillRect(g, paint, 0, 0, Data.VIEW_WIDTH,
						Data.VIEW_HEIGHT);
				paint.setAlpha(255);
				alertBack.onDraw(g, paint);
				paint.setTextSize(25);
				Tool.getInstance()
						.drawText("帮派",
								g,
								paint,
								(int) ((Data.VIEW_WIDTH - paint
										.measureText("帮派")) / 2), startY + 33,
								Color.WHITE, Color.BLACK);
				for (int i = 0; i < menuCount; i++) {
					int menuX = startX + 5 + (titleWidth + 8) * i;
					int menuY = startY + 50;
					if (titleIndex == i)
						g.drawBitmap(imgMap[6], menuX, menuY, paint);
					else
						g.drawBitmap(imgMap[5], menuX, menuY, paint);
					// Every tab's hit area takes the size of the selected-tab image.
					rectTitle[i].set(menuX, menuY, menuX + imgMap[6].getWidth(),
							menuY + imgMap[6].getHeight());
					paint.setTextSize(18);
					Tool.getInstance().drawText(
							strTitle[i],
							g,
							paint,
							startX + 10 + (titleWidth + 8) * i, menuY + 22,
							Color.WHITE, Color.BLACK);
				}
				int tempX = 0;
				// Draws imgMap[1] every 2 px from startX+4 to form the line below the tabs.
				for (int i = 0; i < scrollWidth; i++) {
					g.drawBitmap(imgMap[1], startX + tempX + 4, startY + 76,
							paint);
					tempX += 2;
				}
				switch (titleIndex) {
				case 0:
					Widget_FactionInfo.getInstance().onDraw(g, paint);
					break;
				case 1:
					Widget_FactionList.getInstance().onDraw(g, paint);
					break;
				case 2:
					Widget_FactionControl.getInstance().onDraw(g, paint);
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		try {
			if (isShowWidget) {
				// A true result from the frame closes the whole screen, and the event goes no
				// further.
				if (alertBack != null && alertBack.onTouchEvent(event)) {
					isShowWidget = false;
					this.onRelease();
				} else {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						int x = (int) event.getX(); // 获取触屏点击的X坐标
						int y = (int) event.getY(); // 获取触屏点击的Y坐标
						for (int i = 0; i < menuCount; i++) {
							// A tab switch resets the list's isShowEnter and sends FactionModel a
							// query for that tab, with type 0, 2 or 4.
							if (rectTitle[i].contains(x, y)) {
								titleIndex = i;
								Widget_FactionList.getInstance().isShowEnter=false;
								switch (titleIndex) {
								case 0:
									FactionModel.getInstance().SendFactionQuery(
											(byte) 0, String.valueOf(0), "");
									break;
								case 1:
									Widget_FactionList.getInstance().isOnline=false;
									FactionModel.getInstance().SendFactionQuery(
											(byte) 2, String.valueOf(0), "");
									break;
								case 2:
									FactionModel.getInstance().SendFactionQuery(
											(byte) 4, String.valueOf(0), "");
									break;
								}
							}
						}
						break;
					}
					// Runs after tab selection, so a touch that just changed tabs also reaches the
					// new page; the info tab takes no touches.
					switch (titleIndex) {
					case 1:
						Widget_FactionList.getInstance().onCallEvent(event);
						break;
					case 2:
						Widget_FactionControl.getInstance().onCallEvent(
								event);
						break;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Forwards to the active tab's page; the info tab has no menu.
	 */
	public void setShowMenu() {
		switch (titleIndex) {
		case 1:
			Widget_FactionList.getInstance().setShowMenu();
			break;
		case 2:
			Widget_FactionControl.getInstance().setShowMenu();
			break;
		}
	}
}
