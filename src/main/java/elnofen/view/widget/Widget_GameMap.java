package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.model.SceneModel;
import elnofen.tool.Tool;

/**
 * Singleton map overlay. The static isShowWidget gates drawing, logic and touch. Touch goes to the
 * NPC list while isListShow is set, and to the world map otherwise.
 */
public class Widget_GameMap {
	public static boolean isShowWidget = false;

	static Widget_GameMap instance = null;

	public static Widget_GameMap getInstance() {
		if (instance == null) {
			instance = new Widget_GameMap();
		}
		return instance;
	}

	int mx = 0; // World Map top x location on the screen
	int my = 0; // World Map top y location on the screen
	int mw = 0; // World Map width on the screen
	int mh = 0; // World Map height on the screen
	int actionY = 0;// Y offset of the bobbing map point marker

	int index = -1; // World map point index

	Bitmap[] bitmap = null; // Bitmap Sprite

	Rect rectPoint[] = null; // World map map point rectangle

	int mNum = -1; // World Map Point Number Map

	Rect rectExit = null; // Exit rectangle

	boolean isListShow = false;
	boolean isExit = false; // Exit map

	private int barY;
	// List data
	int npcIndex;
	// list closure and back closure
	Widget_AlertBack alert = null;
	int lx = 0; // List the starting point x-axis
	int ly = 0; // List the starting point y-axis

	int lw = 0; // List of shows width
	int lh = 0; // List of shows the height of
	int lsize = 0; // List of data total
	int lIndex = -1; // List of index data
	boolean isDownBar = false; // Drag and drop scroll bar
	Rect rectBar = null; // Scroll bar drags a region
	int offCount = 0; // Shows Maximum movement scope
	int oldX = 0;
	int oldY = 0;
	int moveY = 0; // Y-axis movement distance of each time
	String strList[] = null; // List of data
	Rect rectList[] = null; // Rectangular list of data
	boolean isShowList = false; // Show content List of data
	String strScene = null; // Area name
	String strGrid = null; // Grid coordinate
	// Content list image data
	Bitmap imgData[] = null;
	Bitmap imgFrame[] = null;
	int curIndex = 0; // Before a show data Index
	// world map name
	String strWName = null;

	public Widget_GameMap() {
		try {
			imgData = new Bitmap[4];
			imgData[0] = Tool.loadBitmap("alert/10.png");
			imgData[1] = Tool.loadBitmap("alert/11.png");
			imgData[2] = Tool.loadBitmap("alert/12.png");
			imgData[3] = Tool.loadBitmap("alert/14.png");

			imgFrame = new Bitmap[2];
			imgFrame[0] = Tool.loadBitmap("role/2.png"); // Light
			imgFrame[1] = Tool.loadBitmap("role/3.png"); // Shadow

			bitmap = new Bitmap[4];

			bitmap[0] = Tool.loadBitmap("worldmap/0.png"); // World map triangle
			bitmap[1] = Tool.loadBitmap("worldmap/1.jpg"); // World map background
			bitmap[2] = Tool.loadBitmap("worldmap/2.png"); // World map match frame
			bitmap[3] = Tool.loadBitmap("worldmap/4.png"); // World map Exit button

			mw = bitmap[1].getWidth();
			mh = bitmap[1].getHeight();

			// Centres the background on the screen. For example, a 600 px wide map on an 800 px
			// view gives mx = 100.
			mx = (Data.VIEW_WIDTH - mw) / 2;
			my = (Data.VIEW_HEIGHT - mh) / 2;

			rectExit = null;
			rectExit = new Rect();

			// Anchored 30 px from the right edge and 20 px from the bottom. The hit area is a
			// fixed 100x70, whatever the button bitmap's size.
			int x = Data.VIEW_WIDTH - bitmap[3].getWidth() - 30;
			int y = Data.VIEW_HEIGHT - bitmap[3].getHeight() - 20;
			rectExit.set(x, y, x + 100, y + 70);

			// list closure
			alert = new Widget_AlertBack();
			alert.dataInit(Data.VIEW_WIDTH / 2 - 30, Data.VIEW_HEIGHT - 10,
					true);

			rectBar = new Rect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onInit() {
		try {
			isListShow = false;
			isExit = false;
			// When wm_Num is 0 or less, the previous rectPoint array is kept, but every loop
			// bounded by mNum then runs zero times.
			mNum = SceneModel.getInstance().wm_Num;
			if (mNum > 0) {
				rectPoint = null;
				rectPoint = new Rect[mNum];
				for (int i = 0; i < mNum; i++)
					rectPoint[i] = new Rect();
			}

			strScene = "\u6240\u5728\u5730\u56fe:"
					+ SceneModel.getInstance().wm_SceneName;

			// The coordinates are cast to int before they are joined into the label.
			strGrid = "\u5f53\u524d\u5750\u6807:" + (int) SceneModel.getInstance().wm_X + ","
					+ (int) SceneModel.getInstance().wm_Y;

			isShowWidget = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {
				onMapDraw(g, paint);
				onListDraw(g, paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void onListDraw(Canvas g, Paint paint) {
		try {
			if (isListShow) {
				if (alert != null) {
					// list closure
					alert.onDraw(g, paint);
				}
				if (isShowList) { // List of data
					paint.setTextSize(25);

					Tool.getInstance().drawText(strWName, g, paint,
							(int) ((Data.VIEW_WIDTH - paint.measureText(strWName)) / 2.0F),
							ly + 30, Color.WHITE, Color.BLACK);

					onDrawListInfo(g, paint); // List of show content
					onDrawRollBar(g, paint); // Show a Slider
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Show content List of
	void onDrawListInfo(Canvas g, Paint paint) {
		int x = lx + 5;
		// The first row starts curIndex rows of 35 px above the list top. For example, curIndex 3
		// starts it 105 px higher, and the clip hides it.
		int y = ly + 50 - curIndex * 35;

		paint.setTextSize(18);
		paint.setColor(Color.WHITE);
		if (lsize > 0) {
			// Clips rows to the area below the title. REPLACE discards any earlier clip, so the
			// full-screen clip must be restored afterwards.
			g.clipRect(lx + 4, ly + 50, lx + lw, ly + lh, Region.Op.REPLACE);
			for (int i = 0; i < lsize; i++) {
				// Hit rectangles are rebuilt every frame so touches match the current scroll
				// position.
				if (rectList != null && rectList[i] != null) {
					rectList[i].set(x - 5, y - 5, x + 200, y + 35);
					if (!rectList[i].intersect(lx + 4, ly + 50, lx + lw, ly + lh))
						rectList[i].setEmpty();
				}
				if (lIndex == i) {
					g.drawBitmap(imgData[0], x, y, paint);
				}
				g.drawText(strList[i], x, y + 20, paint);
				y += 35;
			}
			g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
		}
	}

	// Show scroll wheel
	void onDrawRollBar(Canvas g, Paint paint) {
		try {
			if (lsize > 0) {
				int tempX = lx + lw - 30;
				int tempY = ly + 83;

				// Track layout: a top cap, then nine 30 px segments, then a bottom cap at tempY +
				// 24 + 8*30 + 30 = tempY + 294.
				Tool.getInstance().drawRegion(g, imgData[2], 0, 0, 25, 24, 3,
						tempX - 4, tempY, paint);
				int y = 0;
				int num = 9;
				for (int i = 0; i < num; i++) {
					y = tempY + 24 + i * 30;
					g.drawBitmap(imgData[1], tempX, y, paint);
				}
				g.drawBitmap(imgData[2], tempX - 4, y + 30, paint);

				tempX = tempX - 2;
				// Thumb position is 24 px below the cap plus barY, which touch handling keeps
				// within 0..238.
				tempY = tempY + 24 + barY;
				g.drawBitmap(imgData[3], tempX, tempY, paint);
				if (rectBar != null) {
					// The grab area extends beyond the thumb image to make dragging easier.
					rectBar.set(tempX - 10, tempY - 10, tempX + 40,
							tempY + 50);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Draw a map Interface
	public void onMapDraw(Canvas g, Paint paint) {
		try {
			paint.setColor(Color.rgb(215, 213, 198));
			Tool.getInstance().fillRoundRect(g, paint, 0, 0, Data.VIEW_WIDTH,
					Data.VIEW_HEIGHT, 6, 6);

			g.drawBitmap(bitmap[1], mx, my, paint);

			// Both label lines start at the x computed from strScene's width, so they share a left
			// edge.
			paint.setTextSize(20);

			// map Name
			Tool.getInstance().drawText(strScene, g, paint,
					(int) (Data.VIEW_WIDTH - paint.measureText(strScene)) - 20, my + 30,
					Color.rgb(89, 21, 32), Color.rgb(254, 222, 181));

			// Coordinate
			Tool.getInstance().drawText(strGrid, g, paint,
					(int) (Data.VIEW_WIDTH - paint.measureText(strScene)) - 20, my + 55,
					Color.rgb(89, 21, 32), Color.rgb(254, 222, 181));
			// Exit frame
			if (rectExit != null)
				g.drawBitmap(bitmap[3], rectExit.left, rectExit.top, paint);

			// Assumes worldMap holds at least mNum entries and rectPoint was allocated in onInit.
			for (int i = 0; i < mNum; i++) {
				// Realistic World Map coordinate points
				int x = mx + SceneModel.getInstance().worldMap[i].wm_CurrX;
				int y = my + SceneModel.getInstance().worldMap[i].wm_CurrY;

				if (SceneModel.getInstance().worldMap[i].wm_PointStatus == 1) {// world map triangle
					// actionY cycles 0..4 in onLogic, so the marker bobs by up to 4 px.
					g.drawBitmap(bitmap[0], x - 17, actionY + y - 37,
							paint);
				}

				// Each point's touch area spans x-40..x+50 and y-40..y+50, a 90x90 box around the
				// point.
				if (index == i) // Select draw Frame style
					g.drawBitmap(bitmap[2], x - 54, y - 60, paint);

				// Draw a rectangle
				if (rectPoint[i] != null)
					rectPoint[i].set(x - 40, y - 40, x + 50, y + 50);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the instance makes the next getInstance build a new widget and reload every bitmap.
	 */
	public void onRelease() {
		try {
			for (int i = 0; i < 4; i++) {
				bitmap[i] = null;
			}
			bitmap = null;
			if (instance != null)
				instance = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent me) {
		try {
			if (isShowWidget) {
				if (isListShow) {
					onListTouch(me);
				} else {
					onMapTouch(me);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Map click
	public void onMapTouch(MotionEvent me) {
		try {
			switch (me.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				int x = (int) me.getX();
				int y = (int) me.getY();
				// Exit is armed only when the press starts on the button; the following ACTION_UP
				// closes the map wherever it lands.
				if (rectExit != null && rectExit.contains(x, y))
					isExit = true;

				else {
					if (rectPoint != null) {
						for (int i = 0; i < mNum; i++) {
							// When areas overlap, the lowest index wins.
							if (rectPoint[i].contains(x, y)) {
								index = i;
								break;
							}
						}
					}
				}
			}
				break;
			case MotionEvent.ACTION_UP:
				if (isExit) {
					// Exit
					isExit = false;
					isShowWidget = false;

				} else {
					// index stays set after this request; setData resets it to -1.
					if (index != -1) {
						strWName = SceneModel.getInstance().worldMap[index].wm_PointName;
						SceneModel.getInstance().SendSceneNpcList(
								SceneModel.getInstance().worldMap[index].wm_PointMapId,
								SceneModel.getInstance().worldMap[index].wm_PointSceneId);
					}
				}
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// List click event
	public void onListTouch(MotionEvent me) {
		try {
			int code = me.getAction();
			// List closure event
			if (alert != null && alert.onTouchEvent(me)) { // Close
				// A close from the alert takes priority over list and scroll handling for this
				// event.
				isListShow = false;
			} else {
				if (isDownBar) { // Drag
					switch (code) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE: {
						if (offCount >= 0) {
							int x = (int) me.getX();
							int y = (int) me.getY();
							// When y equals oldY, neither branch runs. The thumb moves by one moveY
							// step per event, however far the finger travelled.
							if (oldY - y > 0) { // Upward
								barY = barY - moveY;
								if (barY < 0) {
									barY = 0;
								} else {
									curIndex--;
									if (curIndex < 0)
										curIndex = 0;
								}
							}

							if (oldY - y < 0) { // Down
								barY = barY + moveY;
								// 238 is the thumb's travel range; setData derives moveY from the
								// same value.
								if (barY > 238) {
									barY = 238;
								} else {
									curIndex++;
									if (curIndex > offCount)
										curIndex = offCount;
								}
							}
							oldX = x;
							oldY = y;
						}
					}
						break;
					case MotionEvent.ACTION_UP: {
						isDownBar = false;
					}
						break;
					}
				} else { // List of elements

					switch (code) {
					// Touch down:
					case MotionEvent.ACTION_DOWN: {
						int x = (int) me.getX();
						int y = (int) me.getY();
						// A press inside the scroll thumb starts a drag, and later events go to
						// the drag branch until ACTION_UP.
						if (rectBar != null && rectBar.contains(x, y)) {
							isDownBar = true; // Scroll bar drag
							oldX = x;
							oldY = y;
						} else {
							if (rectList != null) {
								for (int i = 0; i < lsize; i++) {
									if (rectList[i] != null
											&& rectList[i].contains(x, y)) {
										lIndex = i;
										npcIndex = lIndex;
										break;
									}
								}
							}
						}
					}
						break;
					// Touch up:
					case MotionEvent.ACTION_UP: {
						// Releasing over a row sends an auto-walk of type 2 to that NPC. Resetting
						// lIndex stops another ACTION_UP from sending it again.
						if (lIndex != -1) {
							SceneModel.getInstance().SendSceneAutoWalk(
									(byte) 2,
									SceneModel.getInstance().obj_Data[lIndex].npcID);

							lIndex = -1;
						}
					}
						break;
					// Touch drag:
					case MotionEvent.ACTION_MOVE:
						break;
					} // end switch
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// logic
	public void onLogic() {
		try {
			if (isShowWidget) {
				// Map point marker bobbing
				actionY++;
				if (actionY > 4)
					actionY = 0;

				// list closure
				if (isListShow && alert != null) {
					// List contents appear only once moveOver returns true; the alert's final
					// geometry is copied into the list fields then.
					isShowList = alert.moveOver();
					if (isShowList) {
						lx = alert.startX; // List the starting point x-axis
						ly = alert.startY; // List the starting point y-axis
						lw = alert.showWidth; // List of shows width
						lh = alert.showHeight; // List of shows the height of
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Set list data
	public void setData() {
		// Rebuilds the list from obj_Data. With no entries it walks straight to the selected map
		// point instead.
		try {
			// ClearList of data
			lsize = 0;

			lx = 0;
			ly = 0;
			lw = 0;
			lh = 0;
			curIndex = 0;
			lIndex = -1;

			lsize = SceneModel.getInstance().obj_Num;
			if (lsize > 0) {
				// List of data closure
				alert.setData();
				isListShow = true;
				isShowList = false;

				strList = new String[lsize];
				rectList = new Rect[lsize];
				for (int i = 0; i < lsize; i++) {
					StringBuffer str = new StringBuffer();
					str.append(SceneModel.getInstance().obj_Data[i].npcName);
					str.append("  ( X:");
					str.append(SceneModel.getInstance().obj_Data[i].npcX);
					str.append(" , Y:");
					str.append(SceneModel.getInstance().obj_Data[i].npcY);
					str.append(" )");
					strList[i] = str.toString();

					rectList[i] = new Rect(); // Rect Data
					str.delete(0, str.length());
				}

				moveY = 0; // Y-axis Mobile distance
				barY = 0; // Scroll bar movement Y-axis
				offCount = -1; // the biggest scrolls distance

				// Eleven rows fit in view. For example, 20 entries give offCount 9 and moveY = 238
				// / 9 = 26 px, rounded down by integer division.
				offCount = lsize - 11;
				if (offCount > 0) {
					moveY = 238 / offCount;
				}
			} else { // Send automatic way
				StringBuffer buf = new StringBuffer();
				buf.append(SceneModel.getInstance().worldMap[index].wm_PointMapId);
				buf.append(",");
				buf.append(SceneModel.getInstance().worldMap[index].wm_PointSceneId);
				buf.append(",");
				buf.append(SceneModel.getInstance().worldMap[index].wm_PointX);
				buf.append(",");
				buf.append(SceneModel.getInstance().worldMap[index].wm_PointY);
				SceneModel.getInstance().SendSceneAutoWalk((byte) 0, buf.toString());
			}
			// Clears the map selection frame in both cases.
			index = -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
