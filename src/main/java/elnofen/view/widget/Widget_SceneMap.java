/*
 * Shows a full-screen scene map dialog. The left side holds a draggable world map image with
 * tappable travel points. The right side holds a panel with the current scene and coordinates, a
 * scrollable NPC list and a scroll bar. getInstance builds one shared instance, which loads the
 * bitmaps and works out the layout. onInit reads scene state from SceneModel and requests the NPC
 * list, and setData turns the model's NPC data into list rows. onDraw records the hit rectangles
 * for the map area, points, rows and scroll thumb that onTouchEvent tests, so a touch only hits
 * what the last frame drew.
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
import elnofen.model.SceneModel;
import elnofen.tool.Tool;

public class Widget_SceneMap {

	/**
	 * Static so callers can test it without the instance; onDraw, onLogic and onTouchEvent all do
	 * nothing while it is false.
	 */
	public static boolean isShowWidget = false;
	static Widget_SceneMap instance = null;
	Widget_AlertBack alertBack = null;
	int startX = 0;
	int startY = 0;
	int showWidth = 0;
	int showHeight = 0;
	String strTitle = "场景地图";

	/**
	 * Slot 10 is the point marker, 11 the map image and 12 the selection highlight; the lower
	 * slots are dialog and panel pieces.
	 */
	Bitmap[] imgData = null;
	final int imgCount = 13;
	int infoX = 0;
	int infoY = 0;
	int infoW = 0;
	int infoH = 0;

	int listW = 0;
	Rect rectBar = null;
	int barY = 0;

	String[] strList = null;
	int listSize = 0;
	/**
	 * listIndex holds an NPC row tapped on ACTION_DOWN until ACTION_UP sends it; npcIndex stays
	 * set so the row remains highlighted.
	 */
	int listIndex = -1;
	int npcIndex = -1;
	int butIndex = -1;
	Rect[] rectList = null;
	int moveY = 0;

	boolean isDownBar = false;
	int oldX = 0;
	int oldY = 0;
	/**
	 * offCount is the number of rows beyond eight, and curIndex, the first visible row, is kept
	 * within 0..offCount.
	 */
	int offCount = -1;
	int curIndex = 0;
	int listY = 0;

	String strScene = null;
	String strGrid = null;

	boolean isMapMove = false;
	Rect rectMove = null;

	int moldX = 0;
	int moldY = 0;
	/**
	 * Twice the map image's centering offset, which is negative when the image is larger than the
	 * map area; moveW is the lowest mapX and moveH + 50 the lowest mapY.
	 */
	int moveW = 0;
	int moveH = 0;

	int mapX = 0;
	int mapY = 0;
	int imgW = 0;
	int imgH = 0;
	Rect[] rectPoint = null;
	/**
	 * pointIndex is a point tapped but not yet released; selectIndex is the last point sent, drawn
	 * with the highlight.
	 */
	int pointIndex = -1;
	int selectIndex = -1;
	/**
	 * Reference touch position for the 15 px drag threshold in ACTION_MOVE.
	 */
	int tempX = 0;
	int tempY = 0;

	int wmNum = -1;
	/**
	 * Vertical bob offset for point markers, cycled 0..4 by onLogic.
	 */
	int actionY=0;

	public Widget_SceneMap() {

		try {
			alertBack = null;
			alertBack = new Widget_AlertBack();
			alertBack.setData(Data.VIEW_WIDTH, Data.VIEW_HEIGHT, true);

			startX = alertBack.startX;
			startY = alertBack.startY;
			showWidth = alertBack.showWidth;
			showHeight = alertBack.showHeight;

			imgData = new Bitmap[imgCount];

			imgData[0] = Tool.loadBitmap("alert/3.png");
			imgData[1] = Tool.loadBitmap("alert/6.png");
			imgData[2] = Tool.loadBitmap("alert/7.png");
			imgData[3] = Tool.loadBitmap("alert/8.png");
			imgData[4] = Tool.loadBitmap("alert/9.png");
			imgData[5] = Tool.loadBitmap("alert/10.png");
			imgData[6] = Tool.loadBitmap("alert/11.png");
			imgData[7] = Tool.loadBitmap("alert/12.png");
			imgData[8] = Tool.loadBitmap("alert/14.png");
			imgData[9] = Tool.loadBitmap("alert/2.png");
			imgData[10] = Tool.loadBitmap("worldmap/0.png");
			imgData[11] = Tool.loadBitmap("worldmap/1.jpg");
			imgData[12] = Tool.loadBitmap("worldmap/2.png");

			// The panel is 310 px wide at the right edge; infoW is 296, so the info box is 296 / 2
			// - 26 = 122 px tall.
			listW = 310;
			infoX = Data.VIEW_WIDTH - listW;
			infoW = listW - 14;
			infoH = (infoW / 2) - 26;
			infoY = startY + 20 + 24;

			rectBar = null;
			rectBar = new Rect();

			imgW = imgData[11].getWidth();
			imgH = imgData[11].getHeight();
			mapX = 0;
			mapY = 40;
			// Local shadows of the fields; with an 800 px view and a 1000 px image, (800 - 310 -
			// 1000) / 2 = -255, so moveW is -510 and mapX pans from 0 to -510.
			int tempX = (Data.VIEW_WIDTH - listW - imgW) / 2;
			int tempY = (Data.VIEW_HEIGHT - 50 - imgH) / 2;
			moveW = tempX * 2;
			moveH = tempY * 2;
			rectMove = null;
			rectMove = new Rect();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * onRelease clears this, so the next call builds a new instance and reloads every bitmap.
	 */
	public static Widget_SceneMap getInstance() {
		if (instance == null) {

			instance = new Widget_SceneMap();
		}
		return instance;
	}

	/**
	 * Must run before onDraw, which indexes rectPoint for each of wm_Num points; with wm_Num 0 or
	 * less the old array is kept.
	 */
	public void onInit() {
		try {
			selectIndex = -1;
			npcIndex = -1;
			strScene = "所在地图:" + SceneModel.getInstance().wm_SceneName;
			strGrid = "当前坐标:( " + (int) SceneModel.getInstance().wm_X + " , "
					+ (int) SceneModel.getInstance().wm_Y + " )";
			SceneModel.getInstance().SendSceneNpcList(
					SceneModel.getInstance().wm_MapID,
					SceneModel.getInstance().wm_SceneID);
			wmNum = SceneModel.getInstance().wm_Num;
			
			if (wmNum > 0) {
				rectPoint = null;
				rectPoint = new Rect[wmNum];
				for (int i = 0; i < wmNum; i++) {
					rectPoint[i] = new Rect();
				}
			}
			isShowWidget=true;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Eight rows fit the list, so offCount is how many rows it can scroll. moveY is the thumb step
	 * on the 178 px track; for example, 12 NPCs give offCount 4 and moveY 44. Nothing is rebuilt
	 * when obj_Num is 0 or less.
	 */
	public void setData() {
		try {

			listSize = 0;
			listSize = SceneModel.getInstance().obj_Num;
			if (listSize > 0) {
				strList = new String[listSize];
				for (int i = 0; i < listSize; i++) {
					strList[i] = SceneModel.getInstance().obj_Data[i].npcName
							+ "  ( X:"
							+ SceneModel.getInstance().obj_Data[i].npcX
							+ " , " + "Y:"
							+ SceneModel.getInstance().obj_Data[i].npcY + " )";
				}
				rectList = null;
				rectList = new Rect[listSize];
				for (int i = 0; i < listSize; i++) {
					rectList[i] = new Rect();
				}
				moveY = 0;
				barY = 0;
				curIndex = 0;

				offCount = -1;
				offCount = listSize - 8;
				if (offCount > 0) {
					moveY = 178 / offCount;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * It does not clear isShowWidget; the touch path that calls it clears the flag first.
	 */
	public void onRelease() {
		try {
			if (alertBack != null) {
				alertBack.onRelase();
				alertBack = null;
			}
			if (imgData != null) {
				for (int i = 0; i < imgCount; i++) {
					imgData[i] = null;
				}
				imgData = null;
			}

			if (instance != null) {
				instance = null;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		try {

			if (!isShowWidget) {
				return;
			}
			// 背景
			if (alertBack != null) {
				alertBack.onDraw(g, paint);
			}
			paint.setTextSize(25);
			int nameX = (int) ((Data.VIEW_WIDTH - paint.measureText(strTitle)) / 2f);
			Tool.getInstance().drawText(strTitle, g, paint, nameX, startY + 30,
					Color.WHITE, Color.BLACK);
			onDrawMap(g, paint);
			// 分割线
			int tempY = 0;
			// 217 two-pixel steps stack the divider image into a 434 px vertical line at the
			// panel's left edge.
			for (int i = 0; i < 217; i++) {
				g.drawBitmap(imgData[0], infoX, startY + tempY + (40 + 2),
						paint);
				tempY += 2;
			}
			onDrawInfo(g, paint);
			onDrawNpcList(g, paint);
			onDrawRollBar(g, paint);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onDrawMap(Canvas g, Paint paint) {
		try {
			// Clipping confines the map and markers to the area left of the panel; rectMove gets
			// the same rectangle so map drags start only inside it.
			g.clipRect(startX + 4, startY + 45, startX + infoX, startY
					+ Data.VIEW_HEIGHT - 5, Region.Op.REPLACE);

			if (rectMove != null) {
				rectMove.set(startX + 4, startY + 45, startX + infoX, startY
						+ Data.VIEW_HEIGHT - 5);
			}
			g.drawBitmap(imgData[11], mapX, mapY, paint);

			for (int i = 0; i < wmNum; i++) {
				int x = mapX + SceneModel.getInstance().worldMap[i].wm_CurrX;
				int y = mapY + SceneModel.getInstance().worldMap[i].wm_CurrY;
				
				if(SceneModel.getInstance().worldMap[i].wm_PointStatus==1){
					// Only points with status 1 get a marker, and its y moves with actionY, so it
					// bobs by up to 4 px.
					g.drawBitmap(imgData[10], x - 17, actionY+(y - 37), paint);
				}
				
				if(selectIndex==i){
					g.drawBitmap(imgData[12], x - 54, y - 60, paint);
				}
				
				if (rectPoint[i] != null) {
					// The hit box runs from 40 px left of and above the point to 50 px right of
					// and below it, 90 px square.
					rectPoint[i].set(x - 40, y - 40, x + 50, y + 50);
				}
			}

			// Restores the full clip so the panel drawn afterwards is not cut off.
			g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT,
					Region.Op.REPLACE);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onDrawInfo(Canvas g, Paint paint) {
		try {
			paint.setTextSize(20);
			paint.setColor(Color.argb(100, 0, 0, 0));
			Tool.getInstance().fillRoundRect(g, paint, infoX + 7, infoY, infoW,
					infoH, 5, 5);
			paint.setAlpha(255);
			int tempX = infoX + 7;
			int tempY = infoY + 25;
			Tool.getInstance().drawText(strScene, g, paint, tempX, tempY,
					Color.WHITE, Color.BLACK);
			tempY += 35;
			Tool.getInstance().drawText(strGrid, g, paint, tempX, tempY,
					Color.WHITE, Color.BLACK);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onDrawNpcList(Canvas g, Paint paint) {
		try {

			int tempY = infoY + infoH + 5;
			int tempX = infoX + 7;
			g.drawBitmap(imgData[3], tempX, tempY, paint);
			paint.setTextSize(20);
			String strCheck = "NPC";
			// Equals tempX + (83 - textWidth) / 2, which centres the label across the 83 px tab.
			int checkX = (int) (tempX + 83 - (83f + paint.measureText(strCheck)) / 2f);
			tempY += 22;
			Tool.getInstance().drawText(strCheck, g, paint, checkX, tempY,
					Color.WHITE, Color.BLACK);

			tempY += 4;
			int tempX1 = 0;
			// 151 two-pixel steps draw a 302 px underline starting 3 px left of the tab.
			for (int i = 0; i < 151; i++) {
				g.drawBitmap(imgData[9], tempX + tempX1 - 3, tempY, paint);
				tempX1 += 2;
			}

			if (listSize > 0) {
				paint.setTextSize(18);
				paint.setColor(Color.WHITE);
				// The clip is 280 px tall on a 480 px view and grows with any extra view height.
				g.clipRect(tempX, tempY, tempX + listW, tempY + 280
						+ (Data.VIEW_HEIGHT - 480), Region.Op.REPLACE);
				// Rows are 35 px apart and shifted up by whole rows; curIndex 2 starts row 0 70 px
				// above the top, where the clip hides it, though its hit rectangle is still set.
				listY = tempY + 4 - curIndex * 35;
				for (int i = 0; i < listSize; i++) {
					rectList[i].set(tempX - 5, listY - 5, tempX + 200,
							listY + 35);
					if (npcIndex == i) {
						g.drawBitmap(imgData[5], tempX, listY, paint);
					}
					g.drawText(strList[i], tempX, listY + 20, paint);
					listY += 35;
				}

				g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT,
						Region.Op.REPLACE);
			} else {
				paint.setTextSize(18);
				paint.setColor(Color.WHITE);
				g.drawText("暂无NPC!", infoX + 7, infoY + infoH + 60, paint);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onDrawRollBar(Canvas g, Paint paint) {
		try {

			if (listSize > 0) {
				int tempX = infoX + infoW - 15;
				int tempY = infoY + infoH + 43;
				Tool.getInstance().drawRegion(
						g,
						imgData[7],
						0,
						0,
						25,
						24, 3,
						tempX - 4, tempY, paint);
				int tempY1 = 0;
				// Seven 30 px segments form a 210 px track between the caps; the thumb moves
				// 0..178 px along it.
				for (int i = 0; i < 7; i++) {

					tempY1 = tempY + 24 + i * 30;
					g.drawBitmap(imgData[6], tempX, tempY1, paint);
				}
				g.drawBitmap(imgData[7], tempX - 4,
						tempY1 + 30, paint);
				tempX -= 2;
				tempY += 24 + barY;
				g.drawBitmap(imgData[8], tempX, tempY, paint);
				if (rectBar != null) {
					// The thumb's hit box is padded by 10 px above and to the left, for easier
					// grabbing.
					rectBar.set(tempX - 10, tempY - 10, tempX + 40,
							tempY + 50);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onLogic() {
		try {
			if(isShowWidget){
				actionY++;
				if(actionY>4){
					actionY=0;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		try {

			if (!isShowWidget) {
				return;
			}

			int code = event.getAction();
			// Once started, a bar or map drag takes every event until ACTION_UP; otherwise the
			// backdrop gets the first chance to close the dialog.
			if (isDownBar) {
				switch (code) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					if (offCount >= 0) {
						int x = (int) event.getX();
						int y = (int) event.getY();

						// Each event moves one step regardless of distance. When y equals oldY
						// neither branch runs. curIndex changes only when barY was not
						// clamped, so the list and thumb stay in step.
						if (oldY - y > 0) {
							barY -= moveY;
							if (barY < 0) {
								barY = 0;
							} else {
								curIndex--;
								if (curIndex < 0) {
									curIndex = 0;
								}
							}
						}
						if (oldY - y < 0) {
							barY += moveY;
							if (barY > 178) {
								barY = 178;
							} else {
								curIndex++;
								if (curIndex > offCount) {
									curIndex = offCount;
								}
							}
						}
						oldX = x;
						oldY = y;
					}
					break;
				case MotionEvent.ACTION_UP:
					isDownBar = false;
					break;
				}

			} else if (isMapMove) {
				switch (code) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					int x = (int) event.getX();
					int y = (int) event.getY();
					// Each event moves the map 15 px on each axis in the direction the finger
					// moved, clamped to moveW..0 horizontally and moveH + 50..45 vertically.
					if (moldY - y > 0) {
						mapY -= 15;
						if (mapY <= moveH + 50) {
							mapY = moveH + 50;
						}
					}
					if (moldY - y < 0) {
						mapY += 15;
						if (mapY > 45) {
							mapY = 45;
						}
					}
					if (moldX - x > 0) {
						mapX -= 15;
						if (mapX <= moveW) {
							mapX = moveW;
						}
					}
					if (moldX - x < 0) {
						mapX += 15;
						if (mapX > 0) {
							mapX = 0;
						}
					}
					moldX = x;
					moldY = y;
					break;
				case MotionEvent.ACTION_UP:
					isMapMove = false;
					break;
				}
			} else if (alertBack != null && alertBack.onTouchEvent(event)) {
				// Closing also drops the shared instance, so the next getInstance starts fresh.
				isShowWidget = false;
				onRelease();
			} else {

				touch: switch (code) {
				case MotionEvent.ACTION_DOWN:
					int x = (int) event.getX();
					int y = (int) event.getY();
					tempX = x;
					tempY = y;
					// The thumb is checked first, so a press on it never counts as a row or point
					// tap.
					if (rectBar != null && rectBar.contains(x, y)) {
						isDownBar = true;
						oldY = y;
						break;
					}

					// Row hits count only between y 200 and 4 px above the bottom, because rows
					// scrolled out of view keep their rectangles.
					if (rectList != null && y > 200
							&& y < Data.VIEW_HEIGHT - 4) {

						for (int i = 0; i < listSize; i++) {
							if (rectList[i] != null
									&& rectList[i].contains(x, y)) {

								listIndex = i;
								npcIndex = listIndex;
								// an NPC hit skips the map point check
								break touch;
							}
						}
					}

					if (rectPoint != null) {
						for (int i = 0; i < wmNum; i++) {
							if (rectPoint[i] != null
									&& rectPoint[i].contains(x, y)) {

								pointIndex = i;
								break;
							}
						}
					}

					break;
				case MotionEvent.ACTION_UP:

					// Taps take effect on release; an auto-walk type of 2 carries the NPC id.
					if (listIndex != -1) {
						SceneModel.getInstance().SendSceneAutoWalk(
								(byte) 2,
								SceneModel.getInstance().obj_Data[listIndex].npcID);
						listIndex = -1;
					}
					if (pointIndex != -1) {
						// Blanks the NPC list while the newly requested scene list is pending.
						listSize = -1;
						StringBuffer buf = new StringBuffer();
						buf.append(SceneModel.getInstance().worldMap[pointIndex].wm_PointMapId);
						buf.append(",");
						buf.append(SceneModel.getInstance().worldMap[pointIndex].wm_PointSceneId);
						buf.append(",");
						buf.append(SceneModel.getInstance().worldMap[pointIndex].wm_PointX);
						buf.append(",");
						buf.append(SceneModel.getInstance().worldMap[pointIndex].wm_PointY);
						// Type 0 carries the target as "mapId,sceneId,x,y".
						SceneModel.getInstance().SendSceneAutoWalk((byte) 0,
								buf.toString());
						SceneModel.getInstance().SendSceneNpcList(
								SceneModel.getInstance().worldMap[pointIndex].wm_PointMapId,
								SceneModel.getInstance().worldMap[pointIndex].wm_PointSceneId);
						selectIndex = pointIndex;
					}
					pointIndex = -1;
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getX();
					y = (int) event.getY();
					// Under the threshold the reference follows the pointer, so a drag starts only
					// when one event lands more than 15 px away on either axis; switching to a map
					// drag cancels any pending point tap.
					if (rectMove.contains(x, y)
							&& ((x - tempX) > 15 || (x - tempX) < -15
									|| (y - tempY) > 15 || (y - tempY) < -15)) {
						isMapMove = true;
						pointIndex = -1;
					} else {
						tempX = x;
						tempY = y;
					}

					break;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
