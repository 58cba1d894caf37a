/*
 * Shows a modal task dialog for one NPC menu entry. setData copies the title, wrapped text, text
 * rewards and item rewards out of SceneModel. onDraw lays them out as a vertically scrolling page
 * inside the Widget_TaskBack panel, and onTouchEvent handles item taps, thumb dragging and the
 * panel's buttons. setData must run before the next onDraw, because that draw measures the content
 * once to set up the scroll bar. curIndex shifts the text by whole rows and barY moves the thumb,
 * and touch handling changes both together.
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
import elnofen.data.map.control.GameInfo;
import elnofen.model.ItemModel;
import elnofen.model.SceneModel;
import elnofen.network.command.response.body.SceneNpcMissionRewardBody;
import elnofen.tool.Tool;

import java.util.Vector;

/**
 * 任务处理
 */
public class Widget_TaskDeal {
	static Widget_TaskDeal instance = null;
	public static boolean isShowWidget = false; // 是否显示窗口

	public Widget_TaskDeal() {
		try {
			// Sizes the shared panel first and then copies its position and width. Every
			// coordinate in this class is relative to these copies.
			Widget_TaskBack.getInstance().setShowData(490, 470);
			this.startX = Widget_TaskBack.getInstance().startX;
			this.startY = Widget_TaskBack.getInstance().startY;
			this.showWidth = Widget_TaskBack.getInstance().showWidth;

			imgBar = null;
			// Scroll bar images alert/11.png to alert/14.png. onDrawRollBar tiles index 0 along
			// the track, draws 1 at both ends and draws 3 as the draggable thumb.
			imgBar = new Bitmap[4];
			for (int i = 0; i < 4; i++) {
				imgBar[i] = Tool.loadBitmap("alert/" + (i + 11) + ".png");
			}
			rectBar = null;
			rectBar = new Rect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lazily creates the shared instance. After onRelease clears it, the next call builds a fresh
	 * one and reloads the bar images.
	 */
	public static Widget_TaskDeal getInstance() {
		if (instance == null)
			instance = new Widget_TaskDeal();
		return instance;
	}

	public static void setInstance(Widget_TaskDeal instance) {
		Widget_TaskDeal.instance = instance;
	}

	int startX = 0, startY = 0, showWidth = 0;
	/** 任务奖励里面的物品 */
	public Vector<GoodsData> goodsData = new Vector<GoodsData>();
	/** 任务奖励 */
	Vector<RewardData> rewardData = new Vector<RewardData>();
	Bitmap[] goodsMap = null;
	Bitmap goodsDefault = null;
	/** 物品个数 */
	public int goodsSize = 0;
	/** 任务奖励数量 */
	int rewardSize = 0;
	/** 行高 */
	int offsetY = 24;
	/** 任务索引 */
	public byte taskIndex = 0;
	/** 任务标题 */
	String strTitle = null;
	/**
	 * Lines wrapped to showWidth - 80 pixels; msgCount is how many there are.
	 */
	String[] strMessage = null;
	int msgCount = 0;
	/** 任务信息说明 */
	String[] strInfo = null;
	/**
	 * Stays -1 until setData runs, so onDrawEnd's loop draws no lines before then.
	 */
	int infoCount = -1;
	SceneNpcMissionRewardBody[] sceneNpcMRBody = null;
	/** 选中物品的索引，负数的话，没有 */
	public int goodsIndex = -1;
	/**
	 * Hit areas for the goods rows, reset on every draw so they follow scrolling.
	 */
	Rect[] rectGoods = null;
	/** 卷轴图 */
	Bitmap[] imgBar = null;
	/**
	 * barY is the thumb offset in pixels, from 0 to 240; moveY is the number of thumb pixels per
	 * scrolled row.
	 */
	int barY = 0, moveY = 0;
	boolean isDownBar = false;
	Rect rectBar = null;
	int oldX = 0, oldY = 0;
	/**
	 * Rows by which the content exceeds the 12-row view; 0 means no scrolling.
	 */
	int offCount = 0;

	/**
	 * 初始化
	 * 
	 * 
	 */
	public void onInit() {
		try {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows scrolled, from 0 to offCount; onDraw moves the content up by curIndex * offsetY.
	 */
	int curIndex = 0;

	/**
	 * Returns to the top and sets isEndY, so the next draw measures the content again.
	 */
	public void setRollBar() {
		offCount = 0;
		moveY = 0;
		curIndex = 0;
		barY = 0;
		isEndY = true;
	}

	/**
	 * 窗口数据刷新
	 * 
	 * 
	 */
	public void setData(byte index) {
		try {
			setRollBar();
			// Preselects the first item reward, so confirming without a tap sends the first item's
			// id.
			goodsIndex = 0;
			if (goodsData != null)
				goodsData.removeAllElements();
			if (rewardData != null)
				rewardData.removeAllElements();

			taskIndex = index;
			isShowWidget = true;
			if (rewardData != null)
				rewardData.removeAllElements();
			strTitle = null;
			// Column 2 of the menu row is the title. Column 7 is drawn under 任务描述 and column 8
			// under 任务目的, each wrapped with an 18-px paint to fit the page width.
			strTitle = SceneModel.getInstance().strMenuMessage[index][2];// 标题
			Paint paint = new Paint();
			paint.setTextSize(18);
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
			byte length = (byte) sceneNpcMRBody.length;
			for (byte i = 0; i < length; i++) {
				// Types 0, 4 and 7 become text rewards and type 1 becomes an item; other types are
				// dropped.
				switch (sceneNpcMRBody[i].rewardType) {
				case 0:
				case 4:
				case 7:
					RewardData tempReward = new RewardData();
					tempReward.strName = sceneNpcMRBody[i].rewardName;
					tempReward.value = sceneNpcMRBody[i].value;
					rewardData.addElement(tempReward);
					break;
				case 1:// 物品
					GoodsData tempData = new GoodsData();
					// rewardId joins the id and the image name with "&". For example, "1001&23"
					// gives id "1001" and the icon item/23_1.png. Without a second part, strID[1]
					// throws and the catch ends setData early.
					String[] strID = sceneNpcMRBody[i].rewardId.split("&");
					tempData.rwID = strID[0];
					tempData.rwImg = strID[1];
					tempData.rwName = sceneNpcMRBody[i].rewardName;
					goodsData.addElement(tempData);
					break;
				}
			}
			goodsSize = 0;
			goodsSize = goodsData.size();
			rewardSize = 0;
			rewardSize = rewardData.size();
			goodsDefault = null;
			// Drawn in place of any item whose own icon loaded as null.
			goodsDefault = Tool.loadBitmap("item/default.png");

			goodsMap = null;
			goodsMap = new Bitmap[goodsSize];
			rectGoods = null;
			rectGoods = new Rect[goodsSize];

			for (int i = 0; i < goodsSize; i++) {
				rectGoods[i] = new Rect();
				GoodsData tempData = goodsData.elementAt(i);
				goodsMap[i] = Tool
						.loadBitmap("item/" + tempData.rwImg + "_1.png");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tells the next onDrawGoods to measure the content and set offCount and moveY.
	 */
	private boolean isEndY;

	/**
	 * 销毁
	 * 
	 * 
	 */
	public void onRelease() {
		try {
			// Also releases the shared panel and clears the singleton; the static isShowWidget is
			// not reset here.
			Widget_TaskBack.getInstance().onRelease();
			if (goodsMap != null) {
				for (int i = 0; i < goodsMap.length; i++) {
					goodsMap[i] = null;
					rectGoods[i] = null;
				}
				goodsMap = null;
				rectGoods = null;
			}

			if (imgBar != null) {
				for (int i = 0; i < 4; i++) {
					imgBar[i] = null;
				}
				imgBar = null;
			}
			if (instance != null) {
				instance = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘制
	 * 
	 * 
	 */
	public void onDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {
				// Dims the whole view, then restores full alpha before drawing the panel and the
				// text.
				paint.setColor(Color.argb(204, 34, 31, 31));
				Tool.getInstance().fillRoundRect(g, paint, 0, 0,
						Data.VIEW_WIDTH, Data.VIEW_HEIGHT, 6, 6);
				paint.setAlpha(255);
				Widget_TaskBack.getInstance().onDraw(g, paint);
				onDrawTitle(g, paint);

				int x = startX + 10, y = startY + 65 - curIndex * offsetY;
				// Clips to the page, 14 rows tall and ending 40 px before the panel's right edge
				// where the bar sits, so scrolled text is cut at the edges.
				g.clipRect(startX + 10, startY + 43, startX + showWidth - 40,
						startY + 65 + offsetY * 14, Region.Op.REPLACE);
				onDrawEnd(g, paint, x, y);
				// Sections have fixed heights whatever their line counts: 3 rows for the first, 5
				// for the second, and one row per reward plus a header and 5 px. With 2 rewards,
				// the goods header lands 77 px below the reward header.
				y += offsetY * 3;
				onDrawInfo(g, paint, x, y);
				y += offsetY * 5;
				onDrawRewards(g, paint, x, y);
				y += (rewardSize + 1) * offsetY + 5;
				onDrawGoods(g, paint, x, y);
				// REPLACE restores the full-view clip, so the bar and the 完成 label are not
				// clipped.
				g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT,
						Region.Op.REPLACE);
				// The scroll bar is shown, and can be grabbed, only while the content overflows.
				if (offCount > 0) {
					onDrawRollBar(g, paint);
				} else if (rectBar != null) {
					rectBar.setEmpty();
				}
				Tool.getInstance().drawText("完成",
						g,
						paint,
						(int) ((Data.VIEW_WIDTH - paint.measureText("完成")) / 2),
						Data.VIEW_HEIGHT - startY - 23, Color.YELLOW,
						Color.BLACK);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘制滚动条
	 * 
	 * @param g
	 * @param paint
	 */
	public void onDrawRollBar(Canvas g, Paint paint) {
		try {
			// The track sits 30 px in from the panel's right edge and starts 90 px below its top.
			int tempx = startX + showWidth - 30, tempy = startY + 90;
			Tool.getInstance().drawRegion(g, imgBar[1], 0, 0, 25, 24,
			3, tempx - 4, tempy, paint);
			int y = 0;
			// Nine 30-px segments starting at tempy + 24 give the 240 px of travel that barY is
			// clamped to. The bottom end is drawn at tempy + 294.
			for (int i = 0; i < 9; i++) {
				y = tempy + 24 + i * 30;
				g.drawBitmap(imgBar[0], tempx, y, paint);
			}
			g.drawBitmap(imgBar[1], tempx - 4, y + 30, paint);
			tempx -= 2;
			tempy += (24 + barY);
			g.drawBitmap(imgBar[3], tempx, tempy, paint);
			// The hit box reaches 10 px left of and above the thumb's drawn spot and is 50 by 60
			// px in size; onTouchEvent tests it.
			if (rectBar != null)
				rectBar.set(tempx - 10, tempy - 10, tempx + 40, tempy + 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘制标题
	 */
	public void onDrawTitle(Canvas g, Paint paint) {
		try {
			// The title is centred on the whole view, not on the panel.
			paint.setTextSize(25);
			Tool.getInstance().drawText(
					strTitle,
					g,
					paint,
					(int) ((Data.VIEW_WIDTH - paint.measureText(strTitle)) / 2),
					startY + 33, Color.WHITE, Color.BLACK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘制任务目的
	 * 
	 * @param g
	 * @param paint
	 * @param x
	 * @param y
	 */
	public void onDrawEnd(Canvas g, Paint paint, int x, int y) {
		try {
			paint.setTextSize(22);
			Tool.getInstance().drawText("任务目的", g, paint, x, y, Color.GREEN,
					Color.BLACK);
			paint.setColor(Color.WHITE);
			paint.setTextSize(18);
			// Lines are 18 px text, 20 px apart and indented 20 px below the 22-px header.
			for (int i = 0; i < infoCount; i++) {
				g.drawText(strInfo[i], x + 20, y + 24 + i * 20, paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘制任务描述
	 * 
	 * @param g
	 * @param paint
	 * @param x
	 * @param y
	 */
	public void onDrawInfo(Canvas g, Paint paint, int x, int y) {
		try {
			paint.setTextSize(22);
			Tool.getInstance().drawText("任务描述", g, paint, x, y, Color.GREEN,
					Color.BLACK);
			paint.setTextSize(18);
			paint.setColor(Color.WHITE);
			for (int i = 0; i < msgCount; i++) {
				g.drawText(strMessage[i], x + 20, y + 24 + i * 20, paint);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘制物品奖励
	 * 
	 * @param g
	 * @param paint
	 * @param x
	 * @param y
	 */
	public void onDrawGoods(Canvas g, Paint paint, int x, int y) {
		try {
			// itemY ends at the bottom of the last goods row. With no goods it stays at y, so the
			// measurement below still covers the rewards.
			int itemY = y;
			if (goodsSize > 0) {
				paint.setTextSize(22);
				Tool.getInstance().drawText("物品奖励", g, paint, x, y, Color.GREEN,
						Color.BLACK);
				paint.setTextSize(18);
				itemY += 10;
				for (int j = 0; j < goodsSize; j++) {
					GoodsData tempData = goodsData.elementAt(j);
					if (goodsIndex == j) {
						paint.setColor(Color.YELLOW);
						g.drawText(tempData.rwName, x + 50, itemY + 33, paint);
					} else {
						paint.setColor(Color.WHITE);
						g.drawText(tempData.rwName, x + 50, itemY + 33, paint);
					}
					if (goodsMap[j] != null)
						g.drawBitmap(goodsMap[j], x, itemY, paint);
					else
						g.drawBitmap(goodsDefault, x, itemY, paint);
					// The hit area is 80 px wide and runs from 10 px above the icon to the start
					// of the next 55-px row.
					rectGoods[j].set(x, itemY - 10, x + 80, itemY + 55);
					itemY += 55;
				}
			}
			// Runs once per setData, on the first draw, because item positions are only known
			// after layout. It also runs with no goods, so text rewards alone can scroll.
			if (isEndY) {
				// Rows from the content top to the end of the content. Above 12 rows,
				// offCount is the number of rows that can scroll and moveY is the thumb step
				// per row: 15 rows gives offCount 3 and moveY 240 / 3 = 80. allCount > 12
				// keeps offCount at least 1, so the division cannot be by zero.
				int allCount = (itemY - (startY + 65)) / offsetY;
				if (allCount > 12) {
					offCount = allCount - 12;
					moveY = 240 / offCount;
				}
				isEndY = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘制奖励数据
	 * 
	 * @param g
	 * @param paint
	 * @param x
	 * @param y
	 */
	public void onDrawRewards(Canvas g, Paint paint, int x, int y) {
		try {
			if (rewardSize > 0) {
				paint.setTextSize(22);
				Tool.getInstance().drawText("任务奖励", g, paint, x, y, Color.GREEN,
						Color.BLACK);
				paint.setColor(Color.WHITE);
				// Each reward is one 24-px line, "name : value"; a value of 0 leaves only the
				// name.
				for (int i = 0; i < rewardSize; i++) {
					paint.setTextSize(18);
					RewardData tempData = rewardData.elementAt(i);
					StringBuffer buf = new StringBuffer();
					if (tempData != null) {
						buf.append(tempData.strName);
						if (tempData.value != 0) {
							buf.append(" : ");
							buf.append(tempData.value);
						}
					}
					g.drawText(buf.toString(), x + 20, y + 24 + i * 24, paint);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		try {
			if (isShowWidget) {
				int code = event.getAction();
				// The panel sees every event, but its result is used only on ACTION_UP outside a
				// drag.
				byte index = Widget_TaskBack.getInstance().touchEvent(event);
				if (isDownBar) {
					switch (code) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						int x = (int) event.getX();
						int y = (int) event.getY();
						// Each move of 4 px or more since the previous event steps one row. A step
						// clamped at 0 or 240 leaves curIndex unchanged: with moveY 80 and barY
						// 80, dragging up gives barY 0 and curIndex 1 to 0.
						if (oldY - y >= 4) {
							barY -= moveY;
							if (barY < 0)
								barY = 0;
							else {
								curIndex--;
								if (curIndex < 0)
									curIndex = 0;
							}
						}
						if (oldY - y <= -4) {
							barY += moveY;
							if (barY > 240)
								barY = 240;
							else {
								curIndex++;
								if (curIndex > offCount) {
									curIndex = offCount;
								}
							}
						}
						// oldY is updated on every event, so moves of under 4 px per event never
						// scroll.
						oldX = x;
						oldY = y;
						break;
					case MotionEvent.ACTION_UP:
						isDownBar = false;
						break;
					}
				} else {
					switch (code) {
					case MotionEvent.ACTION_DOWN:
						int x = (int) event.getX();
						int y = (int) event.getY();
						// Tests every row. A hit selects it, clears the bag-info flag and asks
						// ItemModel for that item's details.
						for (int i = 0; i < goodsSize; i++) {
							if (rectGoods[i].contains(x, y)) {
								goodsIndex = i;
								GoodsData tempData = goodsData
										.elementAt(goodsIndex);
								Widget_ItemInfo.isInBagInfo = false;
								ItemModel.getInstance().SendItemViewInfo(
										tempData.rwID, "", true);
							}
						}
						// A tap on the thumb area starts a drag from this y; later moves go to the
						// branch above.
						if (rectBar != null
								&& rectBar.contains((int) event.getX(),
										(int) event.getY())) {
							isDownBar = true;
							oldY = y;
						}
						break;
					case MotionEvent.ACTION_UP:
						if (index != -1) {
							switch (index) {
							case 0:
								isShowWidget = false;
								break;
							case 1:
								// Sends 0 when there are no item rewards. If rwID does not parse
								// as an int, the exception skips the send and the dialog stays
								// open.
								int goods = 0;
								if (goodsSize > 0 && goodsIndex >= 0) {
									GoodsData tempData = goodsData
											.elementAt(goodsIndex);
									goods = Integer.parseInt(tempData.rwID);
								}
								GameInfo
										.getInstance()
										.SendTaskDeal(
												SceneModel.getInstance().strMenuMessage[taskIndex][1],
												goods);
								isShowWidget = false;
								break;
							}
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
