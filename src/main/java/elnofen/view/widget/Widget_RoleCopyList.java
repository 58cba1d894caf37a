/*
 * Full-screen list of map entries; each row has a name, an entry level, a status, a reset button
 * priced from SceneModel.reSetCost and an auto-walk button. Init() shows the panel and requests
 * the list through SceneModel, and a loading animation plays until Init(array) delivers it.
 * Drawing sets the list bounds and creates a Widget_Scrol on the first frame with data. Touches go
 * first to the close control, then the scroller, then the row buttons, whose hit test reuses the
 * bounds and scroll offset from the last draw. Release clears all state and the singleton.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.model.SceneModel;
import elnofen.network.command.response.body.RoleCopyListBody;
import elnofen.tool.Tool;

public class Widget_RoleCopyList {
	public static boolean isShow = false;
	/**
	 * Lets callers see whether the request is still pending. Init(array) clears it whether or not
	 * data arrived.
	 */
	public boolean isLoading;
	/**
	 * Set once a non-null list has arrived. It gates both row drawing and row touches, which read
	 * roleCopyList.
	 */
	private boolean isDataUp;
	private XmlSpriteInfo loading = null;
	private Widget_Scrol scrol = null;
	private RoleCopyListBody[] roleCopyList = null;
	private Bitmap[] botton = null;
	private String[] title = null;
	private int listH;
	/**
	 * Rows whose auto-walk and reset buttons are held, or -1 for none.
	 */
	private int listIndex,listResetIndex;
	private int rollW;
	/**
	 * Vertical bounds of the list area, written in onDrawTitle and read by the touch hit test.
	 */
	private int topLine, bottomLine;

	private static Widget_RoleCopyList instance = null;

	public static Widget_RoleCopyList getInstance() {
		if (instance == null) {
			instance = new Widget_RoleCopyList();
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
				title = new String[] { "进入位置", "限制等级", "进度", "副本进度","自动寻路"};
			}
			rollW = 80;
			listH = 60;
			listIndex = -1;
			listResetIndex = -1;
			isDataUp = false;
			isShow = true;
			isLoading = true;
			SceneModel.getInstance().SendRoleCopyList();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Response side of Init(). A null list leaves isDataUp false, so the panel stays empty but the
	 * loading animation stops.
	 */
	public void Init(RoleCopyListBody[] roleCopyList) {
		if (roleCopyList != null) {
			this.roleCopyList = roleCopyList;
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
				// Auto-walk column: with rollW 80, x lies between VIEW_WIDTH-200 and
				// VIEW_WIDTH-80.
				if (x > Data.VIEW_WIDTH - rollW - 120 && x < Data.VIEW_WIDTH - rollW && y > topLine && y < bottomLine) {
					// Row from the touch y plus the scroll offset. Example: y=200, topLine 80,
					// offset 0 and listH 60 give (200-80)/60 = 2; scrolled by 90, the same touch
					// gives 3.
					int index = (y - topLine + getScrolStartTop()) / listH;
					if (index < roleCopyList.length) {
						listIndex = index;
						break;
					}
				}
				// Reset column, x between VIEW_WIDTH-330 and VIEW_WIDTH-260. This is tested only
				// when the auto-walk test did not break out.
				if (x > Data.VIEW_WIDTH - rollW - 250 && x < Data.VIEW_WIDTH - rollW - 180 && y > topLine && y < bottomLine) {
					int index = (y - topLine + getScrolStartTop()) / listH;
					if (index < roleCopyList.length) {
						listResetIndex = index;
						break;
					}
				}
				// A touch outside both columns or past the last row clears both highlights.
				listResetIndex = -1;
				listIndex = -1;
				break;
			case MotionEvent.ACTION_UP:
				if (listIndex != -1) {
					SceneModel.getInstance().SendSceneAutoWalk((byte) 2, roleCopyList[listIndex].npcTypeId);
					// Clearing the reset index keeps this same release from also opening the reset
					// dialog.
					listResetIndex = -1;
				}
				if (listResetIndex!=-1) {
					// Reset is not sent here. Widget_GameAlert is opened with the row's map id and
					// the current cost.
					Widget_GameAlert.getInstance().InitResetCopy(roleCopyList[listResetIndex].mapId, SceneModel.getInstance().reSetCost);
					listResetIndex = -1;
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
		// The bounds are set again each frame from the current view height, so touches match what
		// was last drawn.
		topLine = 80;
		bottomLine = Data.VIEW_HEIGHT - 10;
		
		for (int i = 0; i < 2; i++) {
			// The first two headings sit 200 apart at x 20 and 220; the third is placed separately
			// at 370.
			Tool.getInstance().drawText(title[i], canvas, paint, i * 200 + 20, topLine - 10, Color.WHITE,Color.BLACK);
		}
		Tool.getInstance().drawText(title[2], canvas, paint, 370, topLine - 10, Color.WHITE,Color.BLACK);
		onDrawList(canvas, paint, 0, topLine, Data.VIEW_WIDTH-4-rollW, bottomLine);
	}

	private void onDrawList(Canvas canvas, Paint paint, int left, int top, int right, int bottom) {
		if (isDataUp) {
			if (scrol == null) {
				// Built once, on the first frame with data. Its content height is the row count
				// times listH, so 5 rows give 300.
				scrol = new Widget_Scrol(right + 20, top + 30, roleCopyList.length * listH, bottom - top,bottom - top-60);
			}
			scrol.onDraw(canvas, paint);
			paint.setTextSize(20f);
			// The clip keeps rows scrolled above or below the list area from painting over the
			// headers. The restore below brings back the full view for later drawing.
			canvas.save();
			canvas.clipRect(left, top, right, bottom);
			for (int i = 0; i < roleCopyList.length; i++) {
				// Each row shifts up by the scroll offset. Row i spans listH*i to listH*(i+1)
				// below top before that shift.
				onDrawListOne(canvas, paint, 20, listH * i + top - getScrolStartTop(), right, (i + 1) * listH + top - getScrolStartTop(), i);
			}
			canvas.restore();
		}
	}

	private void onDrawListOne(Canvas canvas, Paint paint, int left, int top, int right, int bottom, int index) {
		try {
			Tool.getInstance().drawText(roleCopyList[index].mapName, canvas, paint, left, top + 40, Color.WHITE,Color.BLACK);
			Tool.getInstance().drawText(String.valueOf(roleCopyList[index].enterLevel), canvas, paint, left + 200, top + 40, Color.WHITE,Color.BLACK);
			Tool.getInstance().drawText(roleCopyList[index].mapStatus, canvas, paint, left + 350, top + 40, Color.WHITE,Color.BLACK);

			// Image 1 marks the row whose reset button is held, and image 0 marks the others.
			canvas.drawBitmap(botton[listResetIndex ==index?1:0], right - 250, top + 10, paint);
			Tool.getInstance().drawRectString(SceneModel.getInstance().reSetCost+"元宝重置", right-250, top + 10,111,42, canvas, paint, Color.WHITE,Color.BLACK,0);
			
			canvas.drawBitmap(botton[listIndex ==index?1:0], right - 120, top + 10, paint);
			// The auto-walk button uses the same two images, chosen by listIndex.
			Tool.getInstance().drawRectString(title[4], right-120, top + 10,111,42, canvas, paint, Color.WHITE,Color.BLACK,0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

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
		roleCopyList = null;
		botton = null;
		title = null;
		instance = null;
	}
}
