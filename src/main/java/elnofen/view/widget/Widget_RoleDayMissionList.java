/*
 * Full-screen list of daily missions; each row shows a name, a level, a status and an auto-walk
 * button. Init() shows the panel and asks RoleModel for the data, and a loading animation plays
 * until Init(array) arrives. The first frame with data creates a Widget_Scrol sized to the rows.
 * Touches pass through the close control, then the scroller, then the auto-walk column, whose hit
 * test uses the bounds and scroll offset set during drawing. An auto-walk goes out through
 * SceneModel when the finger lifts on a highlighted row. Release clears everything, including the
 * singleton.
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
import elnofen.model.SceneModel;
import elnofen.network.command.response.body.DayMissionRespBody;
import elnofen.tool.Tool;

public class Widget_RoleDayMissionList {
	public static boolean isShow = false;
	private boolean isDataUp;
	/**
	 * Set by Init() and cleared by Init(array). While set, onDraw plays the loading animation at
	 * the view centre.
	 */
	private boolean isLoading;
	private XmlSpriteInfo loading = null;
	private Widget_Scrol scrol = null;
	private DayMissionRespBody[] dayMissionList = null;
	private Bitmap[] botton = null;
	private String[] title = null;
	private int listH;
	/**
	 * Row whose auto-walk button is held, or -1 for none.
	 */
	private int listIndex;
	private int rollW;
	/**
	 * List bounds set in onDrawTitle each frame. They stay 0 until the first draw, so earlier
	 * touches match no row.
	 */
	private int topLine, bottomLine;

	private static Widget_RoleDayMissionList instance = null;

	public static Widget_RoleDayMissionList getInstance() {
		if (instance == null) {
			instance = new Widget_RoleDayMissionList();
		}
		return instance;
	}

	public void Init() {
		try {
			if (botton == null) {
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/6.png");
				botton[1] = Tool.loadBitmap("alert/7.png");
			}
			if (title == null) {
				title = new String[] { "名称", "限制等级", "进度", "日常任务", "自动寻路" };
			}
			rollW = 80;
			listH = 60;
			listIndex = -1;
			isDataUp = false;
			isShow = true;
			isLoading = true;
			RoleModel.getInstance().SendRoleDayMission();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A null response stops the loading animation but leaves isDataUp false, so no rows are drawn
	 * or hit-tested.
	 */
	public void Init(DayMissionRespBody[] dayMissionList) {
		if (dayMissionList != null) {
			this.dayMissionList = dayMissionList;
			isDataUp = true;
		}
		isLoading = false;
	}

	private XmlSpriteInfo getLoading() {
		if (loading == null) {
			loading = new XmlSpriteInfo("load", "loading.dat");
		}
		return loading;
	}

	private int getScrolStartTop() {
		return scrol != null ? (int) scrol.startTop() : 0;
	}

	public void onTouchEvent(MotionEvent event) {
		try {
			int x = (int) event.getX(), y = (int) event.getY();
			int type = event.getAction();
			// 关闭窗口
			if (Widget_Common.getInstance().isExit(x, y, type)) {
				Release();
			} else if (!onTouchScrol(x, y, type)) {
				onTouchListIndex(x, y, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void onTouchListIndex(int x, int y, int type) {
		if (isDataUp) {
			switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// The button column runs from VIEW_WIDTH-200 to VIEW_WIDTH-80 with rollW 80.
				if (x > Data.VIEW_WIDTH - rollW - 120 && x < Data.VIEW_WIDTH - rollW && y > topLine && y < bottomLine) {
					// Example: with listH 60, topLine 80 and a scroll offset of 60, a touch at
					// y=150 gives (150-80+60)/60 = 2.
					int index = (y - topLine + getScrolStartTop()) / listH;
					if (index < dayMissionList.length) {
						listIndex = index;
						break;
					}
				}
				// Any touch outside the column, or below the last row, drops the highlight.
				listIndex = -1;
				break;
			case MotionEvent.ACTION_UP:
				if (listIndex != -1) {
					SceneModel.getInstance().SendSceneAutoWalk((byte) 2, dayMissionList[listIndex].npcTypeId);
					// Clearing the index after sending means a second release without a new press
					// sends nothing.
					listIndex = -1;
				}
				break;
			}
		}
	}

	private boolean onTouchScrol(int x, int y, int type) {
		return scrol != null ? scrol.onTouchEvent(x, y, type) : false;
	}

	public void onDraw(Canvas canvas, Paint paint) {
		if (isShow) {
			try {
				Widget_Common.getInstance().drawBlack(canvas, paint, 0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, false, title[3]);
				onDrawTitle(canvas, paint);
				if (isLoading) {
					getLoading().playAnimation(canvas, paint, Data.VIEW_WIDTH >> 1, Data.VIEW_HEIGHT >> 1, 0);
				}
			} catch (Exception e) {
				if (isShow) {
					e.printStackTrace();
				}
			}
		}
	}

	private void onDrawTitle(Canvas canvas, Paint paint) {
		paint.setTextSize(20f);
		topLine = 80;
		bottomLine = Data.VIEW_HEIGHT - 10;
		
		// Three column headings, 200 apart from x 20.
		for (int i = 0; i < 3; i++) {
			Tool.getInstance().drawText(title[i], canvas, paint, i * 200 + 20, topLine - 10, Color.WHITE,Color.BLACK);
		}
	
		// Separator line just under the headings, across the view inside a 4-pixel margin.
		Widget_Common.getInstance().drawLineW(canvas, paint, 4, topLine - 4, Data.VIEW_WIDTH - 4);
		onDrawList(canvas, paint, 0,topLine, Data.VIEW_WIDTH-4-rollW, bottomLine);
	}

	private void onDrawList(Canvas canvas, Paint paint, int left, int top, int right, int bottom) {
		if (isDataUp) {
			if (scrol == null) {
				// Built once from the row count times listH. A later Init(array) with a different
				// length keeps this scroller.
				scrol = new Widget_Scrol(right + 20, top + 30, dayMissionList.length * listH, bottom - top,bottom - top-60);
			}
			scrol.onDraw(canvas, paint);
			paint.setTextSize(20f);
			// REPLACE sets the clip to the list area alone, ignoring any earlier clip, so rows
			// scrolled out of the area do not paint over the headers.
			canvas.clipRect(left, top, right, bottom, Region.Op.REPLACE);
			for (int i = 0; i < dayMissionList.length; i++) {
				onDrawListOne(canvas, paint, 20, listH * i + top - getScrolStartTop(), right, (i + 1) * listH + top - getScrolStartTop(), i);
			}
			// Replacing the clip with the full view undoes the list clip for all later drawing in
			// the frame.
			canvas.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
		}
	}

	private void onDrawListOne(Canvas canvas, Paint paint, int left, int top, int right, int bottom, int index) {
		try {
			Tool.getInstance().drawText(dayMissionList[index].name, canvas, paint, left, top + 40, Color.WHITE,Color.BLACK);
			Tool.getInstance().drawText(String.valueOf(dayMissionList[index].lvl), canvas, paint, left + 200, top + 40, Color.WHITE,Color.BLACK);
			Tool.getInstance().drawText(dayMissionList[index].status, canvas, paint, left + 400, top + 40, Color.WHITE,Color.BLACK);

			// Image 1 marks the row under the finger, and image 0 marks the rest.
			canvas.drawBitmap(botton[listIndex ==index?1:0], right - 120, top + 10, paint);
			Tool.getInstance().drawRectString(title[4], right-120, top + 10,111,42, canvas, paint, Color.WHITE,Color.BLACK,0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Dropping instance means the next getInstance builds a new widget. Its Init() then reloads
	 * the images and titles and requests fresh data.
	 */
	public void Release() {
		isShow = false;
		if (loading != null) {
			loading.Release(false);
			loading = null;
		}
		if (scrol != null) {
			scrol.Release();
			scrol = null;
		}
		dayMissionList = null;
		botton = null;
		title = null;
		instance = null;
	}
}
