/*
 * An NPC task-accept dialog. setData reads the title, objective, description and rewards for one
 * SceneModel menu index, wraps the text and loads item bitmaps. onDraw paints a dimmed backdrop
 * and the shared Widget_TaskBack frame, then draws the sections inside a clipped region that
 * scrolls. onTouchEvent either drags the scroll bar or, on release over a frame button, closes the
 * dialog or sends the accept through TaskModel. The static isShowWidget flag gates both drawing
 * and touch, and setData must run before onDraw so the scroll range can be computed on the first
 * draw.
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
import elnofen.model.TaskModel;
import elnofen.network.command.response.body.SceneNpcMissionRewardBody;
import elnofen.tool.Tool;

import java.util.Vector;

/**
 * NPC任务
 */
public class Widget_TaskCatch {
	/** * 实例 */
	static Widget_TaskCatch instance = null;
	/** * 是否显示 */
	public static boolean isShowWidget = false;
	/** * 开始位置 */
	public int startX = 0;
	/**
	 * Copied from Widget_TaskBack in the constructor, so layout follows the frame's position and
	 * width.
	 */
	int startY = 0;
	int showWidth = 0;
	/**
	 * Holds item rewards (type 1); rewardData holds the text rewards of types 0, 4 and 7.
	 */
	Vector<GoodsData> goodsData = new Vector<GoodsData>();
	Vector<RewardData> rewardData = new Vector<RewardData>();
	/**
	 * Indexed in parallel with goodsData and rectGoods; a null entry is drawn with goodsDefault.
	 */
	Bitmap[] goodsMap = null;
	Bitmap goodsDefault = null;
	int goodsSize = 0;
	int rewardSize = 0;
	Rect[] rectGoods = null;
	/**
	 * Row height in pixels, used both for section layout and for each scroll step.
	 */
	int offsetY = 24;
	public byte taskIndex = 0;
	String strTitle = null;
	String[] strMessage = null;
	int msgCount = 0;
	String[] strInfo = null;
	int infoCount = -1;
	SceneNpcMissionRewardBody[] sceneNpcMRBody = null;
	Bitmap[] imgBar = null;
	/**
	 * Thumb offset along the 240 px track, kept within 0..240.
	 */
	int barY = 0;
	int moveY = 0;
	boolean isDownBar = false;
	Rect rectBar = null;
	int oldX = 0;
	int oldY = 0;
	/**
	 * Rows beyond the 12 visible ones; 0 means nothing overflows and the bar is hidden.
	 */
	int offCount = 0;
	/**
	 * Rows scrolled so far, between 0 and offCount; onDraw shifts content up by curIndex *
	 * offsetY.
	 */
	int curIndex = 0;
	/**
	 * Set by setRollBar and cleared after onDrawGoods measures the content height.
	 */
	boolean isEndY = false;

	/**
	 * 获取实例
	 */
	public static Widget_TaskCatch getInstance() {
		// Created lazily; onRelease sets it back to null, so the next call builds a fresh instance
		// and reloads the bar bitmaps.
		if (instance == null) {
			instance = new Widget_TaskCatch();
		}
		return instance;
	}

	public static void setInstance(Widget_TaskCatch instance) {
		Widget_TaskCatch.instance = instance;
	}

	/**
	 * 构造函数
	 */
	public Widget_TaskCatch() {
		try {
			// Sizes the frame to 490 x 470 before its position is read, so startX and startY
			// reflect that size.
			Widget_TaskBack.getInstance().setShowData(490, 470);
			this.startX = Widget_TaskBack.getInstance().startX;
			this.startY = Widget_TaskBack.getInstance().startY;
			this.showWidth = Widget_TaskBack.getInstance().showWidth;
			imgBar = null;
			imgBar = new Bitmap[4];
			for (int i = 0; i < 4; i++) {
				// Loads alert/11.png to alert/14.png: index 0 is a track segment, index 1 an end
				// cap and index 3 the thumb.
				imgBar[i] = Tool.loadBitmap("alert/" + (11 + i) + ".png");
			}
			rectBar = null;
			rectBar = new Rect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onInit() {
	}

	/**
	 * 设置滚动条
	 */
	public void setRollBar() {
		this.offCount = 0;
		this.moveY = 0;
		this.curIndex = 0;
		this.barY = 0;
		this.isEndY = true;
	}

	/**
	 * 设置数据
	 */
	public void setData(byte index) {
		try {
			// Resets the scroll so the previous task's offset does not carry over and the extent
			// is measured again on the next draw.
			this.setRollBar();
			this.taskIndex = index;
			// 显示窗口
			Widget_TaskCatch.isShowWidget = true;
			// 移除奖励物品
			if (goodsData != null) {
				goodsData.removeAllElements();
			}
			if (rewardData != null) {
				rewardData.removeAllElements();
			}
			strTitle = null;
			// Column 2 is the title, column 7 the description and column 8 the objective, each
			// wrapped at 18 px text size.
			strTitle = SceneModel.getInstance().strMenuMessage[index][2];
			Paint paint = new Paint();
			paint.setTextSize(18.0f);
			strMessage = null;
			strMessage = Tool.getInstance().StringFormat(
					SceneModel.getInstance().strMenuMessage[index][7],
					showWidth - 80, paint);
			msgCount = strMessage.length;
			strInfo = null;
			strInfo = Tool.getInstance().StringFormat(
					SceneModel.getInstance().strMenuMessage[index][8],
					showWidth - 60, paint);
			infoCount = strInfo.length;

			sceneNpcMRBody = null;
			sceneNpcMRBody = SceneModel.getInstance().sceneNpcMenuBody[index].sceneNpcMRBody;
			byte count = (byte) sceneNpcMRBody.length;
			for (byte i = 0; i < count; i++) {
				switch (sceneNpcMRBody[i].rewardType) {
				case 1:// 物品
					GoodsData tempData = new GoodsData();
					// rewardId is expected as id&image; one without '&' throws, is caught below
					// and leaves the rest of setData undone.
					String[] strTemp = sceneNpcMRBody[i].rewardId.split("&");
					tempData.rwID = strTemp[0];
					tempData.rwImg = strTemp[1];
					tempData.rwName = sceneNpcMRBody[i].rewardName;
					goodsData.addElement(tempData);
					break;
				// Types 0, 4 and 7 become text lines; types 2, 5, 6 and any other type are
				// ignored.
				case 4:
				case 0:
				case 7:
					RewardData tempReward = new RewardData();
					tempReward.strName = sceneNpcMRBody[i].rewardName;
					tempReward.value = sceneNpcMRBody[i].value;
					rewardData.addElement(tempReward);
					break;
				case 2:
					break;
				case 5:
					break;
				case 6:
					break;
				}
			}
			goodsSize = 0;
			goodsSize = goodsData.size();
			rewardSize = 0;
			rewardSize = rewardData.size();

			int i = 0;
			// Drops the previous task's item bitmaps before arrays sized for the new reward list
			// are built.
			if (goodsMap != null) {
				for (i = 0; i < goodsMap.length; i++) {
					if (goodsMap[i] != null) {
						goodsMap[i] = null;
						rectGoods[i] = null;
					}
				}
				goodsMap = null;
				rectGoods = null;
			}
			goodsDefault = null;
			goodsDefault = Tool.loadBitmap("item/default" + ".png");
			goodsMap = new Bitmap[goodsSize];
			rectGoods = new Rect[goodsSize];
			for (i = 0; i < goodsSize; i++) {
				rectGoods[i] = new Rect();
				GoodsData tempData = goodsData.elementAt(i);
				// Loads item/<image>_1.png for each item, in the same order as goodsData.
				goodsMap[i] = Tool.loadBitmap("item/" + tempData.rwImg + "_1"
						+ ".png");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放资源
	 */
	public void onRelease() {
		try {
			// Also releases the shared frame and clears the singleton.
			Widget_TaskBack.getInstance().onRelease();
			int i = 0;
			if (goodsMap != null) {
				for (i = 0; i < goodsMap.length; i++) {
					goodsMap[i] = null;
				}
				goodsMap = null;
			}
			if (imgBar != null) {
				for (i = 0; i < 4; i++) {
					imgBar[i] = null;
				}
				imgBar = null;
			}
			goodsDefault = null;
			if (instance != null)
				instance = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘图
	 */
	public void onDraw(Canvas g, Paint paint) {
		try {
			if (!isShowWidget)
				return;
			// 背景
			paint.setColor(Color.argb(204, 34, 31, 31));
			// Dims the whole view behind the dialog.
			Tool.getInstance().fillRoundRect(g, paint, 0, 0, Data.VIEW_WIDTH,
					Data.VIEW_HEIGHT, 6, 6);
			paint.setAlpha(255);
			Widget_TaskBack.getInstance().onDraw(g, paint);
			// 标题
			onDrawTitle(g, paint);
			int x = startX + 10;
			int y = startY + 65 - (curIndex * offsetY);
			// Limits drawing to the content area so that scrolled rows are cut off above and below
			// it.
			g.clipRect(startX + 10, startY + 43, startX + showWidth - 40,
					startY + 65 + (offsetY * 14), Region.Op.REPLACE);
			onDrawEnd(g, paint, x, y);
			// Each section gets a fixed height: 3 rows for the objective and 5 for the
			// description, whatever their line counts, while the rewards take rewardSize + 1 rows.
			y += (offsetY * 3);
			onDrawInfo(g, paint, x, y);
			y += (offsetY * 5);
			onDrawRewards(g, paint, x, y);
			y += (rewardSize + 1) * offsetY;
			onDrawGoods(g, paint, x, y);
			// 恢复全屏裁剪区域
			g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT,
					Region.Op.REPLACE);
			// The scroll bar is shown, and can be grabbed, only while the content overflows.
			if (offCount > 0) {
				onDrawRollBar(g, paint);
			} else if (rectBar != null) {
				rectBar.setEmpty();
			}
			// The accept label is centred near the bottom edge of the frame.
			String strBTN = "接受";
			Tool.getInstance().drawText(strBTN, g, paint,
					(int) ((Data.VIEW_WIDTH - paint.measureText(strBTN)) / 2.0f),
					Data.VIEW_HEIGHT - startY - 23, 0xffffff00, 0xff000000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘制滑动条
	 */
	public void onDrawRollBar(Canvas g, Paint paint) {
		try {
			// The track is a top cap, then nine 30 px segments starting 24 px below it, then a
			// bottom cap.
			int tempx = startX + showWidth - 30;
			int tempy = startY + 90;
			Tool.getInstance().drawRegion(g, imgBar[1], 0, 0, 25,
					24, 3, tempx - 4, tempy, paint);
			int y = 0;
			for (int i = 0; i < 9; i++) {
				y = tempy + 24 + (i * 30);
				g.drawBitmap(imgBar[0], tempx, y, paint);
			}
			g.drawBitmap(imgBar[1], tempx - 4, y + 30, paint);

			tempx -= 2;
			// The thumb sits 24 px below the track top plus barY.
			tempy += 24 + barY;
			g.drawBitmap(imgBar[3], tempx, tempy, paint);
			if (rectBar != null) {
				// The hit area extends 10 px beyond the thumb on each side, which makes it easier
				// to grab.
				rectBar.set(tempx - 10, tempy - 10, tempx + 40, tempy + 50);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘制标题
	 */
	public void onDrawTitle(Canvas g, Paint paint) {
		try {
			// The title is drawn at 25 px text size and centred horizontally on the view.
			paint.setTextSize(25.0f);
			Tool.getInstance().drawText(
					strTitle,
					g,
					paint,
					(int) ((Data.VIEW_WIDTH - paint.measureText(strTitle)) / 2.0f),
					startY + 33, 0xffffffff, 0xff000000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘制任务目的
	 */
	public void onDrawEnd(Canvas g, Paint paint, int x, int y) {
		try {
			paint.setTextSize(22.0f);
			Tool.getInstance().drawText("任务目的", g, paint, x, y, 0xff00ff00,
					0xff000000);
			paint.setColor(0xffffffff);
			paint.setTextSize(18.0f);
			for (int i = 0; i < infoCount; i++) {
				paint.setTextSize(18.0f);
				// Lines are spaced 20 px apart within the section's reserved rows.
				g.drawText(strInfo[i], x + 20, y + 24 + (i * 20), paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘制任务描述
	 */
	public void onDrawInfo(Canvas g, Paint paint, int x, int y) {
		try {
			if (msgCount > 0) {
				paint.setTextSize(22.0f);
				Tool.getInstance().drawText("任务描述", g, paint, x, y, 0xff00ff00,
						0xff000000);
				paint.setTextSize(18.0f);
				paint.setColor(0xffffffff);
				for (int i = 0; i < msgCount; i++) {
					g.drawText(strMessage[i], x + 20, y + 24 + (i * 20), paint);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘制物品奖励
	 */
	public void onDrawGoods(Canvas g, Paint paint, int x, int y) {
		try {
			if (goodsSize > 0) {
				paint.setTextSize(22.0f);
				Tool.getInstance().drawText("物品奖励", g, paint, x, y, 0xff00ff00,
						0xff000000);
				paint.setTextSize(18.0f);
				paint.setColor(0xffffffff);
				GoodsData tempData = null;
				// Each item takes a 55 px row: icon at x, name 50 px to its right.
				y += 10;
				for (int i = 0; i < goodsSize; i++) {
					tempData = goodsData.elementAt(i);
					g.drawText(tempData.rwName, x + 50, y + 33, paint);
					if (goodsMap[i] != null) {
						g.drawBitmap(goodsMap[i], x, y, paint);
					} else {
						g.drawBitmap(goodsDefault, x, y, paint);
					}
					if (rectGoods[i] != null)
						rectGoods[i].set(x, y - 10, x + 80, y + 55);
					y += 55;
				}
			}
			if (isEndY) {
				// Runs once after setData. It counts 24 px rows from the content top to the
				// end of the content. Anything past 12 rows becomes scroll range: with 17
				// rows, offCount is 5 and moveY is 240/5 = 48 px of bar travel per step.
				int allCount = (y - (startY + 65)) / offsetY;
				if (allCount > 12) {
					offCount = allCount - 12;
					// Integer division rounds down: with offCount 7, moveY is 34, so at curIndex 7
					// the thumb rests at 238 instead of 240.
					moveY = 240 / (offCount);
				}
				isEndY = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘制任务奖励
	 */
	public void onDrawRewards(Canvas g, Paint paint, int x, int y) {
		try {
			if (rewardSize > 0) {
				paint.setTextSize(22.f);
				Tool.getInstance().drawText("任务奖励", g, paint, x, y, 0xff00ff00,
						0xff000000);
				paint.setColor(0xffffffff);
				RewardData tempData;
				for (int i = 0; i < rewardSize; i++) {
					paint.setTextSize(18.0f);
					tempData = rewardData.elementAt(i);
					StringBuffer buf = new StringBuffer();
					if (tempData != null) {
						buf.append(tempData.strName);
						// A zero value is left out, so only the name is shown.
						if (tempData.value != 0) {
							buf.append(" : ");
							buf.append(tempData.value);
						}
					}
					// Rows are 24 px apart, which matches the rewardSize + 1 rows reserved in
					// onDraw.
					g.drawText(buf.toString(), x + 20, y + 24 + (i * 24), paint);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 触笔事件
	 */
	public void onTouchEvent(MotionEvent event) {
		try {
			if (!isShowWidget)
				return;
			int code = event.getAction();
			// Passes every event to the frame, which returns the index of the button hit, or -1
			// for none.
			byte index = Widget_TaskBack.getInstance().touchEvent(event);
			if (isDownBar) {
				switch (code) {
				// While dragging, a press is treated the same way as a move.
				case MotionEvent.ACTION_DOWN:
					int x = (int) event.getX();
					int y = (int) event.getY();
					// Each event with at least 4 px of vertical travel moves one step. For
					// example, with moveY 48 and barY 48, an upward drag gives barY 0 and lowers
					// curIndex by one. A step past either end clamps barY and leaves curIndex
					// unchanged.
					if (oldY - y >= 4) {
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
					if (oldY - y <= -4) {
						barY += moveY;
						if (barY > 240) {
							barY = 240;

						} else {
							curIndex++;
							if (curIndex > offCount) {
								curIndex = offCount;
							}
						}
					}
					this.oldX = x;
					this.oldY = y;
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getX();
					y = (int) event.getY();
					if (oldY - y >= 4) {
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
					if (oldY - y <= -4) {
						barY += moveY;
						if (barY > 240) {
							barY = 240;

						} else {
							curIndex++;
							if (curIndex > offCount) {
								curIndex = offCount;
							}
						}
					}
					this.oldX = x;
					this.oldY = y;
					break;
				case MotionEvent.ACTION_UP:
					// Release ends the drag; the button check below is skipped for this event.
					isDownBar = false;
					break;
				}
			} else {
				switch (code) {
				case MotionEvent.ACTION_DOWN:
					int x = (int) event.getX();
					int y = (int) event.getY();
					if (rectBar == null) {
						break;
					}
					// A press inside the thumb's hit area starts a drag, with oldY as the
					// reference.
					if (rectBar.contains(x, y)) {
						isDownBar = true;
						this.oldY = y;
					}
					break;
				case MotionEvent.ACTION_UP:
					if (index == -1)
						break;
					// Button 0 only closes the dialog; button 1 sends the accept for taskIndex and
					// then closes it.
					switch (index) {
					case 0:
						Widget_TaskCatch.isShowWidget = false;
						break;
					case 1:
						TaskModel.getInstance().SendTaskCatch(taskIndex);
						Widget_TaskCatch.isShowWidget = false;
						break;
					}
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
