/*
 * A singleton popup that shows the world-map image inside a Widget_AlertBack frame, with one
 * tappable entry area. The static isShowWidget flag gates both drawing and touch handling: onInit
 * sets it and builds the hit rectangles, and closing the frame or releasing after a hit clears it.
 * onDraw repositions the hit rectangle every frame, so a touch only lands after at least one draw.
 * A press inside the area followed by a release hides this popup and initializes Widget_SceneMap.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.tool.Tool;

public class Widget_WorldMap {
	
	/**
	 * Created lazily by getInstance and cleared by onRelease, so the next getInstance builds a new
	 * widget with freshly loaded bitmaps.
	 */
	static Widget_WorldMap instance = null;

	public static boolean isShowWidget = false;

	Widget_AlertBack alertBack = null;

	/**
	 * Frame geometry copied from alertBack in the constructor; of these, only startY positions
	 * anything in onDraw.
	 */
	int startX = 0;
	int startY = 0;
	int showWidth = 0;
	int showHeight = 0;

	Bitmap imgMap = null;
	Bitmap imgSelect = null;
	final String strTitle = "世界地图";
	Rect[] rectEnter = null;
	int enterCount = 1;

	/**
	 * Index of the entry hit on ACTION_DOWN, or -1 when none; ACTION_UP acts on it and resets it.
	 */
	int enterIndex = -1;
	
	Bitmap imgPoint = null;
	
	/**
	 * Marker bounce offset: each draw yields 1, 2, 3, 4, 5, then 0 (at 5 the test 5 > 4 resets
	 * it), a six-frame cycle.
	 */
	int moveY = 0;

	public Widget_WorldMap() {
		try {
			alertBack = null;
			alertBack = new Widget_AlertBack();
			alertBack.setData(Data.VIEW_WIDTH, Data.VIEW_HEIGHT, true);
			startX = alertBack.startX;
			startY = alertBack.startY;
			showWidth = alertBack.showWidth;
			showHeight = alertBack.showHeight;
			imgMap = null;
			imgMap = Tool.loadBitmap("worldmap" + "/" + "3.jpg");
			imgSelect = null;
			imgSelect = Tool.loadBitmap("worldmap" + "/" + "2.png");
			imgPoint = null;
			imgPoint = Tool.loadBitmap("worldmap" + "/" + "0.png");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static Widget_WorldMap getInstance() {
		if (instance == null) {
			instance = new Widget_WorldMap();
		}
		return instance;
	}

	/**
	 * Must run before touch handling, since onTouchEvent reads rectEnter; the rects start empty
	 * until onDraw sets their bounds.
	 */
	public void onInit() {
		try {
			enterCount = 1;
			if (enterCount > 0) {
				rectEnter = null;
				rectEnter = new Rect[enterCount];
				for (int i = 0; i < enterCount; i++) {
					rectEnter[i] = new Rect();
				}
			}
			isShowWidget = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onRelease() {
		try {
			if (alertBack != null) {
				alertBack.onRelase();
				alertBack = null;
			}

			imgSelect = null;
			imgMap = null;
			imgPoint = null;
			if (instance != null) {
				instance = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onDraw(Canvas g,Paint paint) {
		try {
			if (!isShowWidget) {
				return;
			}
			if (alertBack != null) {
				alertBack.onDraw(g, paint);
			}
			paint.setTextSize(25);
			// Centres the title: x = (VIEW_WIDTH - text width) / 2, baseline 30 px below the frame
			// top.
			Tool.getInstance().drawText(strTitle, g, paint, (int) ((Data.VIEW_WIDTH-paint.measureText(strTitle))/2f), startY + 30, Color.WHITE, Color.BLACK);
			if(imgMap!=null){
				g.drawBitmap(imgMap, (Data.VIEW_WIDTH-imgMap.getWidth())/2, startY+44, paint);
			}
			// Anchor for marker and hit area; e.g. VIEW_HEIGHT 800 gives y = 360, and the marker
			// is drawn at 324 plus the bounce offset.
			int y = Data.VIEW_HEIGHT/2-40;
			
			// bounce the location marker up and down
			if(moveY++ > 4){
				moveY = 0;
			}
			g.drawBitmap(imgPoint, 130,y-36+moveY, paint);
			
			for (int i = 0; i < enterCount; i++) {
				int h = 300;
				if (enterIndex == i&&imgSelect!=null) {
					g.drawBitmap(imgSelect, 90,y+30, paint);
				}
				if(rectEnter[i]!=null){
					// Hit area spans x 20..320 and y from y-60 to y+300.
					rectEnter[i].set(20,y-60, 320, y+h);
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
			if (alertBack != null) {
				// A true result means the frame consumed the touch as a close, so the popup hides
				// and the event goes no further.
				boolean isTure = alertBack.onTouchEvent(event);
				if (isTure) 
				{
					isShowWidget = false;
					return;
				}
			}
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int x = (int) event.getX();
				int y = (int) event.getY();
				for (int i = 0; i < 1; i++) {
					if (rectEnter[i].contains(x, y)) {
						enterIndex = i;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// The release position is not checked; a hit recorded on ACTION_DOWN is enough to
				// open the scene map.
				if (enterIndex!=-1) {
					isShowWidget = false;
					Widget_SceneMap.getInstance().onInit();
					enterIndex = -1;
				}
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
