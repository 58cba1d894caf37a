/*
 * Shows a modal map-interaction menu built from the SceneModel fields hm_Seq, hm_Num, hm_Info,
 * hm_MenuBody and hm_Close, drawn over a Widget_AlertBack frame. It has two modes: an NPC talk
 * panel with a head image, or a challenge panel with text. onInit must run first to pick the mode,
 * wrap the text and size the frame. onDraw then paints, and onDrawMenu records each visible item's
 * hit rectangle so onTouchEvent tests touches against what was last drawn. A tapped item sends its
 * menuProtocal through NetWorker and hides the widget; at most five items show at once, and
 * dragging the scroll thumb moves that window over the list.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.map.control.MapControler;
import elnofen.data.role.CharacterBase;
import elnofen.model.SceneModel;
import elnofen.network.NetWorker;
import elnofen.tool.Tool;

public class Widget_HeroMapEnter {
	/**
	 * Public and static; onDraw and onTouchEvent do nothing while it is false, and picking an item
	 * or the frame's own touch handling sets it false.
	 */
	public static boolean isShowWidget = false;

	static Widget_HeroMapEnter instance = null;

	Widget_AlertBack alertBack = null;

	int startX = 0;
	int startY = 0;
	int showW = 0;
	int showH = 0;

	Bitmap imgName = null;
	Bitmap[] imgBar = null;// [4]
	Bitmap imgNpc = null;

	String[] strInfo = null;
	int infoCount = 0;
	String[] strMenu = null;
	int menuCount = 0;

	/**
	 * menuIndex is the pressed item, -1 when none; cmenuIndex is the first of the five visible
	 * items and ranges from 0 to offCount.
	 */
	int menuIndex = -1;
	int cmenuIndex = -1;

	/**
	 * barY is the thumb's offset on the track, from 0 to 150 pixels; moveY is how far one scroll
	 * step moves it.
	 */
	int barY = 0;
	int moveY = 0;
	boolean isDownBar = false;
	Rect rectBar = null;

	int oldX = 0;
	int oldY = 0;
	/**
	 * Number of items beyond the first five, which is also the largest value cmenuIndex may take.
	 */
	int offCount = 0;
	Rect[] rectMenu = null;

	String strNpcName = null;
	/**
	 * Height in pixels of one menu row, also used per info line when sizing the challenge panel.
	 */
	final int offsetH = 50;
	/**
	 * 0 is NPC talk, 1 is challenge, 2 means only an alert was shown; -1 until onInit runs.
	 */
	byte showType = -1;
	
	
	public static Widget_HeroMapEnter getInstance() {
		if (instance == null) {
			instance = new Widget_HeroMapEnter();
		}
		return instance;
	}

	public Widget_HeroMapEnter() {
		try {
			alertBack = null;
			alertBack = new Widget_AlertBack();
			imgName = Tool.loadBitmap("talk/1.png");
			imgBar = null;
			imgBar = new Bitmap[4];
			for (int i = 0; i < 4; i++) {
				// Loads four images; ongDrawBar uses index 0 as the track segment, 1 as the end
				// cap and 3 as the thumb.
				imgBar[i] = Tool.loadBitmap("alert/" + (i + 11) + ".png");
			}
			rectBar = null;
			rectBar = new Rect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onInit() {
		try {
			boolean closable = true;
			String strID = SceneModel.getInstance().hm_Seq;
			// With an empty hm_Seq and no items, only an alert with the info text appears and the
			// widget stays hidden; with items, it opens as a challenge panel titled 挑战.
			if (strID.equalsIgnoreCase("")) {
				if (SceneModel.getInstance().hm_Num <= 0) {
					showType = 2;
					isShowWidget = false;
					Widget_Alert.getInstance().addInfo((byte) 0, "提示",
							SceneModel.getInstance().hm_Info, 3);
					return;
				} else {
					strNpcName = "挑战";
					showType = 1;
				}
			} else {
				showType = 0;
			}
			menuIndex = -1;
			// Resets scrolling so a reopened list starts at the top.
			setRollBar();

			menuCount = -1;
			menuCount = SceneModel.getInstance().hm_Num;
			if (menuCount > 0) {
				strMenu = null;
				strMenu = new String[menuCount];
				rectMenu = null;
				rectMenu = new Rect[menuCount];
				for (int i = 0; i < menuCount; i++) {
					strMenu[i] = SceneModel.getInstance().hm_MenuBody[i].menuName;
					rectMenu[i] = new Rect();
				}
				// Only lists longer than five scroll, and moveY spreads the 150-pixel track over
				// offCount steps: 8 items give offCount 3 and moveY 50, so barY takes 0, 50, 100,
				// 150 as cmenuIndex goes 0 to 3.
				if (menuCount > 5) {
					offCount = menuCount - 5;
					moveY = 150 / offCount;
				}

			}
			if (showType == 0) {
				Paint paint = new Paint();
				paint.setTextSize(22);
				strInfo = Tool.getInstance().StringFormat(SceneModel.getInstance().hm_Info,
						Data.VIEW_WIDTH / 2, paint);
				infoCount = strInfo.length;
				CharacterBase npc = MapControler.getInstance().getCharacter(strID);
				// An unknown NPC hides the widget and returns before startX, startY, showW and
				// showH are copied from the frame.
				if (npc == null) {
					isShowWidget = false;
					return;
				}
				strNpcName = null;
				strNpcName = npc.roleName;
				imgNpc = null;
				// The head image loads only when headBitmapName contains T_; otherwise imgNpc
				// stays null and onDrawNpcTalk skips it.
				if (npc.headBitmapName != null && npc.headBitmapName.indexOf("T_") != -1)
					imgNpc = Tool.loadBitmap("talkhead/" + npc.headBitmapName + ".png");

				alertBack.setData(Data.VIEW_WIDTH / 2 + 90, Data.VIEW_HEIGHT - 10,
						SceneModel.getInstance().hm_Close == 0 ? closable : false);
				isShowWidget = true;
			} else if (showType == 1) {
				Paint paint = new Paint();
				paint.setTextSize(22);
				strInfo = Tool.getInstance().StringFormat(SceneModel.getInstance().hm_Info,
						Data.VIEW_WIDTH / 2 - 60, paint);
				infoCount = strInfo.length;
				// One 50-pixel row per item and per info line plus 30; for example, 2 items and 3
				// lines give 280.
				int showHeight = offsetH * (menuCount + infoCount) + 30;
				alertBack.setData(Data.VIEW_WIDTH / 2 - 50, showHeight,
						SceneModel.getInstance().hm_Close == 0 ? closable : false);
				isShowWidget = true;
			}
			// Copied after setData so drawing and touch code use the position and size the frame
			// computed.
			startX = alertBack.startX;
			startY = alertBack.startY;
			showW = alertBack.showWidth;
			showH = alertBack.showHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setRollBar() {
		offCount = 0;
		moveY = 0;
		cmenuIndex = 0;
		barY = 0;
	}

	public void onRelease() {
		try {
			if (alertBack != null) {
				alertBack.onRelase();
				alertBack = null;
			}
			imgName = null;
			for (int i = 0; i < 4; i++) {
				imgBar[i] = null;
			}
			imgBar = null;
			rectBar = null;
			// Clearing instance makes the next getInstance build a new widget and reload the
			// bitmaps.
			if (instance != null) {
				instance = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {
				if (showType == 0) {
					// Talk mode first dims the whole screen with a translucent dark fill; alpha
					// returns to 255 so later draws are opaque.
					paint.setColor(Color.argb(204, 34, 31, 31));
					Tool.getInstance().fillRect(g, paint, 0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT);
					paint.setAlpha(255);
				}
				if (alertBack != null) {
					alertBack.onDraw(g, paint);
				}

				if (strNpcName != null) {
					// name
					paint.setTextSize(24);
					Tool.getInstance().drawText(
							strNpcName,
							g,
							paint,
							(int) (Data.VIEW_WIDTH - paint.measureText(strNpcName)) / 2,
							(int) (startY + paint.getTextSize() + 4), 0xffffffff, 0xff000000);
				}

				if (showType == 0) {
					onDrawNpcTalk(g, paint);
				} else {
					onDrawInfo(g, paint);
				}
				onDrawMenu(g, paint);
				// Talk mode always draws the bar, even when the list cannot scroll; challenge mode
				// draws it only for more than five items.
				if (showType == 0 || menuCount > 5) {
					ongDrawBar(g, paint);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDrawMenu(Canvas g, Paint paint) {
		try {
			int x = startX;
			int y = 0;
			// In talk mode the menu starts 230 pixels below the frame top; in challenge mode it
			// starts below the wrapped info lines.
			if (showType == 0)
				y = startY + 230;
			else if (showType == 1)
				y = startY + 60 + infoCount * offsetH;
			// The 250-pixel band holds five 50-pixel rows, so items scrolled outside it are not
			// painted.
			g.clipRect((int) x, (int) y - 26, (int) showW + x, (int) y - 26 + 250, Region.Op.REPLACE);

			if (menuCount > 0) {
				// Moving y up by cmenuIndex rows puts item cmenuIndex at the top of the band.
				y -= cmenuIndex * offsetH;
				for (int i = 0; i < menuCount; i++) {
					paint.setTextSize(22);
					paint.setUnderlineText(true);
					if (menuIndex == i) {
						Tool.getInstance().drawText(strMenu[i], g, paint, x + 10, y, 0xffffff00,
								0xff000000);
					} else {
						Tool.getInstance().drawText(strMenu[i], g, paint, x + 10, y, 0xff00ffff,
								0xff000000);
					}
					if (rectMenu != null && rectMenu[i] != null) {
						// Only the five visible items get a hit box; the rest are emptied so a
						// touch cannot pick an item hidden by the clip.
						if (i >= cmenuIndex && i < cmenuIndex + 5)
							rectMenu[i].set(x - 5, (int) (y - 10), showW + x - 60,
									(int) (y + paint.getTextSize() + 10));
						else
							rectMenu[i].setEmpty();
					}
					paint.setUnderlineText(false);
					y += offsetH;
				}
			}
			// Restores the full-view clip so later drawing is not confined to the menu band.
			g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDrawInfo(Canvas g, Paint paint) {
		try {
			int x = startX + 4;
			int y = startY;
			if (infoCount > 0) {
				paint.setColor(0xffffff00);
				for (int i = 0; i < infoCount; i++) {
					paint.setTextSize(20);
					if (strInfo != null && strInfo[i] != null)
						g.drawText(strInfo[i], x, y + 15 + 50 + i * 22, paint);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDrawNpcTalk(Canvas g, Paint paint) {
		try {
			int x = startX + 4;
			int y = startY;
			if (infoCount > 0) {
				if (imgNpc != null)
					g.drawBitmap(imgNpc, x + -20, y + 0, paint);
				paint.setColor(0xffffff00);
				for (int i = 0; i < infoCount; i++) {
					paint.setTextSize(20);
					if (strInfo != null && strInfo[i] != null)
						g.drawText(strInfo[i], x + 120, y + 15 + 50 + i * 22, paint);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* draw roll bar to the touch screen */
	public void ongDrawBar(Canvas g, Paint paint) {
		try {
			// The track is a top cap, six 30-pixel segments and a bottom cap; the thumb sits 24 +
			// barY below the track top, with barY capped at 150.
			int x = startX + showW - 30;
			int y = startY + showH - 250;
			Tool.getInstance().drawRegion(g, imgBar[1], 0, 0, 25, 24, 3, x - 4, y, paint);
			int y1 = 0;
			for (int i = 0; i < 6; i++) {
				y1 = y + 24 + i * 30;
				g.drawBitmap(imgBar[0], x, y1, paint);
			}
			g.drawBitmap(imgBar[1], x - 4, y1 + 30, paint);
			x -= 2;
			y = y + 24 + barY;
			g.drawBitmap(imgBar[3], x, y, paint);
			// The hit box is 50 by 60 pixels, starting 10 pixels above and left of the thumb, and
			// it is refreshed on every draw.
			if (rectBar != null)
				rectBar.set(x - 10, y - 10, x + 40, y + 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onTouchEvent(android.view.MotionEvent event) {
		try {
			if (isShowWidget) {
				// The frame handles the touch first; when it returns true the widget hides and
				// nothing else is tested.
				if (alertBack.onTouchEvent(event)) {
					isShowWidget = false;
				} else {
					int code = event.getAction();
					int x;
					int y;
					if (isDownBar)// down roll bar
					{
						switch (code) {
						case MotionEvent.ACTION_UP:
							isDownBar = false;
							break;
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_MOVE:
							x = (int) event.getX();
							y = (int) event.getY();
							// Each event that moves at least 4 pixels scrolls exactly one step,
							// whatever the distance; barY clamps to 0..150, and cmenuIndex changes
							// only when no clamping was needed.
							if (oldY - y >= 4)// mov to up
							{
								barY -= moveY;
								if (barY < 0) {
									barY = 0;
								} else {
									cmenuIndex--;
									if (cmenuIndex < 0)
										cmenuIndex = 0;
								}
							}
							if (oldY - y <= -4)// move to down
							{
								barY += moveY;
								if (barY > 150) {
									barY = 150;
								} else {
									cmenuIndex++;
									if (cmenuIndex > offCount)
										cmenuIndex = offCount;

								}
							}
							// Stored so the next move event is compared with this position.
							oldX = x;
							oldY = y;
							break;
						default:
							break;
						}
					} else {
						TOUCH: switch (code) {
						case MotionEvent.ACTION_UP:
							// An item fires on release, not on press; menuIndex was set by the
							// press and is cleared either way.
							if (menuIndex >= 0) {
								if (menuIndex < menuCount) {
									isShowWidget = false;
									NetWorker.getInstance().sendPackageData(
											SceneModel.getInstance().hm_MenuBody[menuIndex].menuProtocal);
								}
								menuIndex = -1;
							}
							break;
						case MotionEvent.ACTION_DOWN:
							x = (int) event.getX();
							y = (int) event.getY();
							if (menuCount > 0 && rectMenu != null)// touch command
								for (int i = 0; i < menuCount; i++) {
									if (rectMenu[i] != null && rectMenu[i].contains(x, y)) {
										menuIndex = i;
										// Leaving the labelled switch here means a press on an
										// item never also starts a scroll-bar drag.
										break TOUCH;
									}
								}
							// click roll bar
							if (rectBar != null && rectBar.contains(x, y)) {
								isDownBar = true;
								oldX = x;
								oldY = y;
							}
							break;
						default:
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
