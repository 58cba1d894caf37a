/*
 * Draws and drives a modal leaderboard dialog: a fixed column of rank categories on the left and a
 * ten-row scrolling table of entries on the right. The table's row count comes from SceneModel's
 * rank_Num, and its cell text comes from SceneModel's rankList. Call setListData before drawing so
 * that the row rectangles and scroll step exist. onDraw records hit rectangles for categories,
 * rows and the scroll thumb, and onTouchEvent reads those same rectangles. A touch on a category
 * asks SceneModel for that ranking. A drag on the thumb moves the visible window by one row per
 * move event.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.model.ItemModel;
import elnofen.model.SceneModel;
import elnofen.tool.Tool;

/**
 * Shared through getInstance, so a single dialog's state lives between frames. isShowWidget is
 * static and gates both drawing and touch handling.
 */
public class Widget_RankList {
	public static boolean isShowWidget = false;

	static Widget_RankList instance = null;
	Widget_AlertBack alertBack = null;

	// 显示区域的坐标，宽度，高度
	int startX = 0;
	int startY = 0;
	int showWidth = 0;
	int showHeight = 0;
	String strTitle = "排行榜";

	/**
	 * Holds bitmaps alert/10 to alert/14. Index 0 is the selected-category background, 1 is a
	 * track segment, 2 is a track end cap and 4 is the thumb.
	 */
	Bitmap[] imgData = null;
	Bitmap imgSelect = null;
	final int imgCount = 5;

	// 右侧类型滚动条位置
	int t_BarY = 0;
	// 右侧内容滚动条位置
	int i_BarY = 0;
	// 类型滚动条坐标
	Rect typeBar = null;
	// 内容滚动条坐标
	Rect infoBar = null;
	// 滚动条增量
	int moveY = 0;
	// 是否按住滚动条
	boolean isDownBar = false;
	// 屏幕记录位置
	int oldX = 0;
	int oldY = 0;
	// 超出一屏的行数
	int offCount = 0;
	// 当前滚动序列
	int curIndex = 0;

	/**
	 * Each row is one category: element 0 is its label in the left list, and elements 0 to 4 are
	 * the five table column headers. typeIndex selects the row, and it is also the value sent to
	 * SendRankList.
	 */
	final String[][] strTitles = new String[][] {
			new String[] { "帮派排名", "帮派名称", "帮派等级", "帮派经验", "帮主名称" },
			new String[] { "财富排名", "玩家名称", "拥有金钱", "公会名称", "获得称号" },
			new String[] { "格斗排名", "玩家名称", "格斗数量", "帮派名称", "获得称号" },
			new String[] { "等级排名", "玩家名称", "玩家等级", "帮派名称", "获得称号" },
			new String[] { "装备总评", "玩家名称", "玩家等级", "装备评分", "帮派名称" },
			new String[] { "武器排名", "玩家名称", "武器名称", "武器评分", "帮派名称" },
			new String[] { "头盔排名", "玩家名称", "头盔名称", "头盔评分", "帮派名称" },
			new String[] { "衣服排名", "玩家名称", "衣服名称", "衣服评分", "帮派名称" },
			new String[] { "项链排名", "玩家名称", "项链名称", "项链评分", "帮派名称" },
			new String[] { "手镯排名", "玩家名称", "手镯名称", "手镯评分", "帮派名称" },
			new String[] { "鞋子排名", "玩家名称", "鞋子名称", "鞋子评分", "帮派名称" },
			new String[] { "戒指排名", "玩家名称", "戒指名称", "戒指评分", "帮派名称" }, };
	// 列表行数
	int typeSize = 0;
	int typeX = 0;
	int typeY = 0;
	// 当前选择
	byte typeIndex = 0;
	// 点击区域
	Rect[] rectTypeList = null;
	int titleW = 0;

	int infoSize = 0;
	int infoIndex = 0;
	Rect[] rectInfoList = null;
	int infoX = 0;
	int infoY = 0;
	int moveX = 0;

	/**
	 * Takes position and size from the alert background. titleW splits the width left after 240
	 * pixels into five columns, so a width of 800 gives 112. moveX spaces the 12 categories over
	 * the height less 80, so a height of 480 gives 33.
	 */
	public Widget_RankList() {
		try {
			alertBack = new Widget_AlertBack();
			alertBack.setData(Data.VIEW_WIDTH, Data.VIEW_HEIGHT, true);
			startX = alertBack.startX;
			startY = alertBack.startY;
			showWidth = alertBack.showWidth;
			showHeight = alertBack.showHeight;

			// 载入图片序列
			imgData = null;
			imgData = new Bitmap[imgCount];
			for (int i = 0; i < imgCount; i++) {
				imgData[i] = Tool.loadBitmap(("alert/" + (i + 10) + ".png"));
			}
			imgSelect = null;
			imgSelect = Tool.loadBitmap("alert/18.png");
			// 滚动条区域
			infoBar = null;
			infoBar = new Rect();
			typeBar = null;
			typeBar = new Rect();

			// 设置类型列表
			typeSize = strTitles.length;
			titleW = (Data.VIEW_WIDTH - 240) / 5;

			// 设置总列表
			rectTypeList = null;
			if (rectTypeList == null) {
				rectTypeList = new Rect[typeSize];
				for (int i = 0; i < typeSize; i++) {
					rectTypeList[i] = new Rect();
				}
			}
			moveX = (Data.VIEW_HEIGHT - 80) / 12;
			typeIndex = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lazily creates the dialog. Because onRelease clears instance, the next call builds a new one
	 * with freshly loaded bitmaps.
	 */
	public static Widget_RankList getInstance() {
		if (instance == null) {
			instance = new Widget_RankList();
		}
		return instance;
	}

	/**
	 * Resets the table to its first row and the thumb to the top, then shows the dialog.
	 * Rectangles are only allocated when rank_Num is positive.
	 */
	public void setListData() {
		try {
			// 设置内容总列表
			infoSize = 0;
			infoSize = SceneModel.getInstance().rank_Num;
			curIndex = 0;
			i_BarY = 0;
			moveY = 0;
			if (infoSize > 0) {
				rectInfoList = new Rect[infoSize];
				for (int i = 0; i < infoSize; i++) {
					rectInfoList[i] = new Rect();
				}
				// Rows beyond the 10 that fit. The 270-pixel thumb track is split into one step
				// per extra row, so 20 rows give offCount 10 and moveY 27.
				offCount = infoSize - 10;
				if (offCount > 0) {
					moveY = 270 / offCount;
				}
			}
			isShowWidget = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the bitmaps and the background, and clears the singleton so that the next getInstance
	 * rebuilds them.
	 */
	public void onRelease() {
		try {
			if (imgData != null) {
				for (int i = 0; i < imgCount; i++) {
					if (imgData[i] != null) {
						imgData[i] = null;
					}
				}
				imgData = null;
			}
			if (alertBack != null) {
				alertBack.onRelase();
				alertBack = null;
			}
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
				if (alertBack != null) {
					alertBack.onDraw(g, paint);
				}
				// 标题内容
				paint.setTextSize(25f);
				// Centres the title horizontally across the full view width.
				Tool.getInstance().drawText(
						strTitle,
						g,
						paint,
						(int) ((Data.VIEW_WIDTH - paint.measureText(strTitle)) / 2),
						(startY + 30), -1, -16777216);
				// 绘制排行榜列表
				onDrawListType(g, paint);
				// 绘制已选排行榜列表
				onDrawInfoList(g, paint);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Draws the category column and stores each entry's touch rectangle for onTouchEvent.
	 */
	public void onDrawListType(Canvas g, Paint paint) {
		try {
			int tempX = startX + 5;
			int tempY = startY + 50;
			// 列表底框
			Widget_Common.getInstance().drawFrame(g, paint, tempX, tempY, 205,
					Data.VIEW_HEIGHT - 10, -16777216);
			paint.setTextSize(22f);
			typeX = tempX;
			typeY = tempY + 10;
			for (int i = 0; i < typeSize; i++) {
				// 绘制选中背景
				if (typeIndex == i) {
					// Clipping with REPLACE keeps the highlight bitmap inside the 170 by 42 entry.
					// The clip is then reset to the whole view so that later drawing is not cut
					// off.
					g.clipRect(typeX, typeY, typeX + 170, typeY + 42,
							Region.Op.REPLACE);
					g.drawBitmap(imgData[0], typeX, typeY + 4, paint);
					g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT,
							Region.Op.REPLACE);
				}
				// 记录数据区域
				rectTypeList[i].set(typeX - 5, typeY - 1, typeX + 170,
						typeY + 45);
				// The expression typeX + 170 - (w + 170) / 2 reduces to typeX + (170 - w) / 2,
				// which centres the label in the 170-pixel entry. A label 88 pixels wide starts at
				// typeX + 41.
				Tool.getInstance()
						.drawText(
								strTitles[i][0],
								g,
								paint,
								(int) (typeX + 170 - (paint
										.measureText(strTitles[i][0]) + 170) / 2),
								typeY + 26, -1, -16777216);
				typeY += moveX;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDrawTypeBar(Canvas g, Paint paint) {
		try {
			int tempX = startX + 175;
			int tempY = startY + 70;
			// 旋转180度绘制上端
			Tool.getInstance().drawRegion(g, imgData[2], 0, 0, 25, 24,
					3, tempX - 4, tempY, paint);
			int y = 0;
			for (int i = 0; i < 11; i++) {
				y = tempY + 24 + i * 30;
				g.drawBitmap(imgData[1], tempX, y, paint);
			}
			g.drawBitmap(imgData[2], tempX - 4, y + 30, paint);
			tempX -= 2;
			tempY += (24 + t_BarY);
			g.drawBitmap(imgData[4], tempX, tempY, paint);

			if (typeBar != null) {
				typeBar.set(tempX - 10, tempY - 10, tempX + 40, tempY + 50);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Draws the header for the selected category, then only the ten rows from curIndex onward,
	 * each 35 pixels apart. The thumb is drawn only when there are more than ten rows.
	 */
	public void onDrawInfoList(Canvas g, Paint paint) {
		try {
			int tempX = startX + 210;
			int tempY = startY + 50;
			// 列表底框
			Widget_Common.getInstance().drawFrame(g, paint, tempX, tempY,
					Data.VIEW_WIDTH - 10, Data.VIEW_HEIGHT - 10,
					-16777216);
			paint.setTextSize(20f);
			for (int i = 0; i < 5; i++) {
				Tool.getInstance().drawText(strTitles[typeIndex][i], g, paint,
						tempX + 5 + i * titleW, tempY + 30, -1,
						-16777216);
			}
			tempX += 4;
			tempY += 40;
			// 标题横线
			Widget_Common.getInstance().drawLineW(g, paint, tempX, tempY,
					Data.VIEW_WIDTH - 18);
			paint.setColor(-1);
			infoX = tempX + 6;
			infoY = tempY + 30;
			if (infoSize > 0) {
				for (int i = 0; i < infoSize; i++) {
					// Rows outside the visible window get empty rectangles, so a touch can never
					// select a row that is not drawn.
					if (i < curIndex || i >= curIndex + 10) {
						rectInfoList[i].setEmpty();
						continue;
					}
					// 绘制选中背景
					if (infoIndex == i) {
						g.clipRect(infoX, infoY - 22, infoX + Data.VIEW_WIDTH
								- 275, infoY + 42, Region.Op.REPLACE);
						g.drawBitmap(imgSelect, infoX, infoY - 22, paint);
						g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT,
								Region.Op.REPLACE);
					}
					// 记录数据区域
					rectInfoList[i].set(infoX, infoY - 27, infoX
							+ Data.VIEW_WIDTH - 275, infoY + 8);
					// Each cell is centred in its titleW-wide column using setX + (titleW - w) /
					// 2. The columns start 30 pixels left of infoX. Column 0 shows the 1-based
					// rank, and columns 1 to 4 show data1 to data4.
					for (int s = 0; s < 5; s++) {
						int setX = infoX + s * titleW - 30;
						if (s == 0) {
							g.drawText(String.valueOf(i + 1), setX + titleW
									- (paint.measureText(String.valueOf(i + 1)) + titleW) / 2, infoY, paint);
						} else if (s == 1) {
							g.drawText(SceneModel.getInstance().rankList[i].data1, setX
									+ titleW
									- (paint
											.measureText(SceneModel
													.getInstance().rankList[i].data1) + titleW)
									/ 2, infoY, paint);
						} else if (s == 2) {
							g.drawText(SceneModel.getInstance().rankList[i].data2, setX
									+ titleW
									- (paint
											.measureText(SceneModel
													.getInstance().rankList[i].data2) + titleW)
									/ 2, infoY, paint);
						} else if (s == 3) {
							g.drawText(SceneModel.getInstance().rankList[i].data3, setX
									+ titleW
									- (paint
											.measureText(SceneModel
													.getInstance().rankList[i].data3) + titleW)
									/ 2, infoY, paint);
						} else if (s == 4) {
							g.drawText(SceneModel.getInstance().rankList[i].data4, setX
									+ titleW
									- (paint
											.measureText(SceneModel
													.getInstance().rankList[i].data4) + titleW)
									/ 2, infoY, paint);
						}
					}
					infoY += 35;
				}
				if (infoSize > 10) {
					onDrawInfoListBar(g, paint);
				}
			} else {
				Tool.getInstance().drawText("暂无列表信息", g, paint,
						tempX + 6, infoY, -1, -16777216);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Draws a track of ten 30-pixel segments between two caps, then draws the thumb offset by
	 * i_BarY, which stays within 0 to 270. infoBar extends 10 pixels beyond the thumb to make it
	 * easier to grab.
	 */
	public void onDrawInfoListBar(Canvas g, Paint paint) {
		try {
			int tempX = Data.VIEW_WIDTH - 40;
			int tempY = startY + 110;
			// 旋转180度绘制上端
			Tool.getInstance().drawRegion(g, imgData[2], 0, 0, 25, 24,
					3, tempX - 4, tempY, paint);
			int y = 0;
			for (int i = 0; i < 10; i++) {
				y = tempY + 24 + i * 30;
				g.drawBitmap(imgData[1], tempX, y, paint);
			}
			g.drawBitmap(imgData[2], tempX - 4, y + 30, paint);
			tempX -= 2;
			tempY += (24 + i_BarY);
			g.drawBitmap(imgData[4], tempX, tempY, paint);

			if (infoBar != null) {
				infoBar.set(tempX - 10, tempY - 10, tempX + 40, tempY + 50);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only while the dialog is shown. When the background reports a touch, the dialog hides
	 * and nothing else is checked.
	 */
	public void onTouchEvent(MotionEvent event) {
		try {
			if (isShowWidget) {
				int action = event.getAction();
				int x;
				int y;
				if (alertBack != null && alertBack.onTouchEvent(event)) {
					isShowWidget = false;
				} else {
					// 是否按住滚动条
					if (isDownBar) {
						// 如果按住滚动条
						switch (action) {
						// While the thumb is held, ACTION_DOWN is treated like a move. Each event
						// moves the thumb by one moveY step and the window by one row, however far
						// the finger travelled. With offCount 10 and moveY 27, ten downward moves
						// reach i_BarY 270 and curIndex 10.
						case MotionEvent.ACTION_MOVE:
						case MotionEvent.ACTION_DOWN:
							// moveY stays 0 when ten or fewer rows exist, or when offCount exceeds
							// 270, and in either case dragging has no effect.
							if (moveY > 0) {
								x = (int) event.getX();
								y = (int) event.getY();
								// When y equals oldY, neither branch runs.
								if (oldY - y > 0) {
									// 向上拖动
									i_BarY -= moveY;
									if (i_BarY < 0) {
										i_BarY = 0;
									} else {
										curIndex -= 1;
										if (curIndex < 0) {
											curIndex = 0;
										}
									}
								}
								if (oldY - y < 0) {
									// 向下拖动
									i_BarY += moveY;
									// When a step would pass the bottom, the thumb is pinned at
									// 270 and curIndex is left unchanged. When a step would pass
									// the top, it is pinned at 0 in the same way.
									if (i_BarY > 270) {
										i_BarY = 270;
									} else {
										curIndex += 1;
										if (curIndex > offCount) {
											curIndex = offCount;
										}
									}
								}
								// Each event is compared only with the previous one, so direction
								// comes from the latest movement.
								oldX = x;
								oldY = y;
							}
							break;
						case MotionEvent.ACTION_UP:
							isDownBar = false;
							break;
						}
					} else {
						// 如果未按住滚动条
						switch (action) {
						case MotionEvent.ACTION_DOWN:
							x = (int) event.getX();
							y = (int) event.getY();
							// 判断是否按下滚动条
							if (infoBar != null && infoBar.contains(x, y)) {
								isDownBar = true;
								oldY = y;
							} else {
								// A category hit zeroes infoSize and requests that category's
								// ranking. As a result, the row check below is skipped for this
								// touch, because the old rows no longer belong to the new
								// category.
								for (byte i = 0; i < typeSize; i++) {
									if (rectTypeList[i] != null
											&& rectTypeList[i].contains(x, y)) {
										typeIndex = i;
										infoSize = 0;
										SceneModel.getInstance().SendRankList(typeIndex);
									}
								}
								// 是否点击可选列表
								if (infoSize > 0) {
									for (byte i = 0; i < infoSize; i++) {
										if (rectInfoList[i] != null
												&& rectInfoList[i].contains(x,
														y)) {
											// The first tap on a row selects it. A second tap on
											// the selected row, for category indexes 5 to 11,
											// requests item details using that row's roleID and
											// factionID.
											if (infoIndex == i) {
												// 再次点击装备类排行时查看装备信息
												if (typeIndex > 4 && typeIndex < 12) {
													ItemModel.getInstance()
													.SendItemViewInfo(String.valueOf(SceneModel.getInstance().rankList[i].roleID), 
													SceneModel.getInstance().rankList[i].factionID, false);
												}
												break;
											}
											infoIndex = i;
											break;
										}
									}
								}
							}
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
