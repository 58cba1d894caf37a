/*
 * Shows a full-screen faction list overlay on a Canvas and drives it by touch. setData reads the
 * faction count from FactionModel, allocates one hit rectangle per row, resets scrolling and turns
 * the widget on. Each onDraw pass then paints the backdrop, column headers, the selected faction's
 * details, the clipped list, a scroll bar and a search field, and stores the hit rectangles that
 * onTouchEvent tests on the next touch. A press marks a button or selects a row, and the release
 * acts: search sends a query with text typed through showDialog, apply sends a join request for
 * the selected faction.
 */
package elnofen.view.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import rendaNex.main.R;

import elnofen.data.Data;
import elnofen.main.NetGameActivity;
import elnofen.model.FactionModel;
import elnofen.tool.Tool;

public class Widget_FactionQuery {
	static Widget_FactionQuery instance = null;
	public static boolean isShowWidget = false;
	Bitmap[] bitAlert = null;
	final int bitCount = 14;
	Widget_AlertBack alertBack = null;
	int startX = 0, startY = 0;
	int showWidth = 0;
	int showHeight = 0;
	// 头部标题，列表信息
	int titCount = 0;
	final String strLTitle[] = { "排名", "名称", "声望", "等级" };
	int titleWidth = 0;
	// 当前选择数据
	private int listIndex;
	/**
	 * The left half of the screen holds the list and search field, and the right half holds the
	 * details. listHeight is also the y offset of the bottom button row from startY. Both read
	 * Data once, when the instance is built.
	 */
	int listWidth = Data.VIEW_WIDTH / 2;
	int listHeight = Data.VIEW_HEIGHT - 46;

	// 按钮信息
	int buttonIndex = -1;
	Rect[] rectButton = null;
	Rect rectSelect = null;
	// 详细信息
	final String strMTitle[] = { "名称：", "时间：", "帮主：", "人数：" };
	int msgHeight = 0;
	// 列表信息
	int listsX = 0, listsY = 0;
	final int offsetHeight = 40;
	Rect[] rectList = null;
	String strInfo[] = null;
	int infoCount = 0;
	// 帮派列表数量
	private int listSize = 0;
	// 进行搜索
	private String searchMsg;

	/**
	 * barY is the thumb offset in pixels (0 to 240) and moveY the pixels per scroll step. offCount
	 * is the number of rows beyond the eight visible ones, and curIndex is the first visible row.
	 * isDownBar holds while the thumb is being dragged, and oldY keeps that drag's last touch y.
	 */
	int barY = 0, moveY = 0;
	boolean isDownBar = false;
	Rect rectBar = null;
	int oldX = 0, oldY = 0;
	int offCount = 0;
	int curIndex = 0;
	/**
	 * Non-null only while the search dialog is open, so it also serves as the guard that keeps
	 * showDialog from opening a second dialog.
	 */
	LayoutInflater factory = null;

	/**
	 * Called from setData so every newly loaded list starts at the top with the thumb at rest.
	 */
	public void setRollBar() {
		offCount = 0;
		moveY = 0;
		curIndex = 0;
		barY = 0;
	}

	/**
	 * Lazy single instance; onRelease clears it, so the next call builds a new object and reloads
	 * every bitmap.
	 */
	public static Widget_FactionQuery getInstance() {
		if (instance == null) {
			instance = new Widget_FactionQuery();
		}
		return instance;
	}

	public Widget_FactionQuery() {
		try {
			bitAlert = new Bitmap[bitCount];
			// Indices 0 and 1 load alert/2.png and alert/3.png; indices 2 to 13 load
			// alert/(i+4).png, that is alert/6.png to alert/17.png.
			for (int i = 0; i < bitCount; i++) {
				if (i == 0) {
					bitAlert[i] = Tool.loadBitmap("alert/2.png");
				} else if (i == 1) {
					bitAlert[i] = Tool.loadBitmap("alert/3.png");
				} else {
					bitAlert[i] = Tool.loadBitmap("alert/" + (i + 4) + ".png");
				}
			}
			// 按钮位置
			rectButton = null;
			rectButton = new Rect[2];
			for (int i = 0; i < 2; i++) {
				rectButton[i] = new Rect();
			}
			// select
			rectSelect = null;
			rectSelect = new Rect();
			// 背景
			alertBack = null;
			alertBack = new Widget_AlertBack();
			alertBack.setData(Data.VIEW_WIDTH, Data.VIEW_HEIGHT, true);
			startX = alertBack.startX;
			startY = alertBack.startY;
			showWidth = Data.VIEW_WIDTH;
			// 求出标题的数量
			titCount = (int) (Data.VIEW_WIDTH / 2);
			// 列表条目间距
			titleWidth = (int) (listWidth / 4);
			// 详细信息条目间距
			msgHeight = (listHeight / 2) / 5;
			// 右滚动条
			rectBar = null;
			rectBar = new Rect();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onRelease() {
		try {
			for (int i = 0; i < bitCount; i++) {
				bitAlert[i] = null;
			}
			bitAlert = null;
			if (alertBack != null) {
				alertBack.onRelase();
				alertBack = null;
			}
			if (instance != null) {
				instance = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 绘制
	public void onDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {
				// Later parts overlap earlier ones. onDrawList and onDrawSelect each restore the
				// full-view clip after clipping, so the part drawn next is not cut off.
				onDrawBack(g, paint);
				// 绘制标题
				int tempx = 0, tempy = 0;
				paint.setTextSize(25);
				tempx = (int) ((Data.VIEW_WIDTH - paint.measureText("帮派列表")) / 2f);
				tempy = startY + 30;
				Tool.getInstance().drawText("帮派列表", g, paint, tempx, tempy,
						0xffffffff, 0xff000000);
				// 绘制类型
				onDrawTitle(g, paint);
				// 绘制详细描述
				onDrawInfo(g, paint);
				// 绘制列表
				onDrawList(g, paint);
				// 绘制右滚动条
				onDrawRollBar(g, paint);
				// 绘制选择
				onDrawSelect(g, paint);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 滚动条
	public void onDrawRollBar(Canvas g, Paint paint) {
		try {
			// The track sits just left of the screen middle. A top cap is drawn at tempy, then
			// nine 30-pixel segments starting 24 pixels below it, then a bottom cap 24 + 9 * 30 =
			// 294 pixels down.
			int tempx = Data.VIEW_WIDTH / 2 - 26;
			int tempy = startY + 90;
			Tool.getInstance().drawRegion(g,
					bitAlert[8],
					0,
					0,
					25,
					24,
					3, tempx - 4, tempy, paint);
			int i = 0;
			int y = 0;
			for (i = 0; i < 9; i++) {
				y = tempy + 24 + i * 30;
				g.drawBitmap(bitAlert[7], tempx, y, paint);
			}
			g.drawBitmap(bitAlert[8], tempx - 4, y + 30, paint);
			tempx -= 2;
			tempy += 24;
			// The thumb hangs 24 pixels below the top cap plus barY, which onTouchEvent keeps
			// between 0 and 240.
			tempy += barY;
			g.drawBitmap(bitAlert[10], tempx, tempy, paint);
			// The grab area is a 50 by 60 box starting 10 pixels above and left of the thumb. It
			// is refreshed every frame as barY changes.
			rectBar.set(tempx - 10, tempy - 10, tempx + 40, tempy + 50);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 绘制列表头字
	public void onDrawTitle(Canvas g, Paint paint) {
		try {
			int i;
			paint.setTextSize(20);
			paint.setColor(0xffffffff);
			for (i = 0; i < 4; i++) {
				g.drawText(strLTitle[i], startX + 10 + titleWidth * i, startY
						+ 68, paint);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void setData() {
		try {
			listSize = -1;
			listIndex = -1;
			setRollBar();
			if (rectList != null) {
				for (int i = 0, size = rectList.length; i < size; i++) {
					rectList[i] = null;
				}
				rectList = null;
			}
			listSize = FactionModel.getInstance().factionNum;
			// With no factions this returns before isShowWidget is set, so the widget stays hidden
			// and rectList stays null.
			if (listSize > 0) {
				rectList = new Rect[listSize];
				int i;
				for (i = 0; i < listSize; i++) {
					rectList[i] = new Rect();
				}
				// The window shows 320 / 40 = 8 rows. Beyond that, offCount counts the hidden rows
				// and moveY spreads the 240-pixel thumb range over them, e.g. 20 factions give
				// offCount 12 and moveY 20. With 8 or fewer rows both stay 0, so dragging moves
				// nothing.
				if (listSize > 8) {
					offCount = listSize - 8;
					moveY = 240 / offCount;
				}
			} else {
				return;
			}
			isShowWidget = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 绘制列表相关信息
	public void onDrawList(Canvas g, Paint paint) {
		try {
			paint.setTextSize(19);
			// Clips to the 320-pixel list window, eight 40-pixel rows, below the header.
			g.clipRect(startX, startY + 84, startX + listWidth - 50, startY
					+ 84 + 320, Region.Op.REPLACE);
			int i;

			listsX = startX + 8;
			// Shifts the first row up by curIndex rows, so row curIndex lands at the top of the
			// window.
			listsY = startY + 84 - curIndex * 40;
			paint.setColor(0xffffffff);
			for (i = 0; i < listSize; i++) {
				// Every row's hit rectangle is refreshed here, including rows outside the window.
				// That is why onTouchEvent also checks that y lies inside the window.
				rectList[i].set(listsX, listsY - 5, listsX + listWidth - 50,
						listsY + 40 - 4);
				if (listIndex == i) {
					g.drawBitmap(bitAlert[6], listsX, listsY, paint);
				}
				g.drawText(
						String.valueOf(FactionModel.getInstance().factionInfo[i].rank),
						listsX + 4, listsY + 22, paint);
				String name = FactionModel.getInstance().factionInfo[i].name;
				g.drawText(
						name,
						listsX + 2 * titleWidth
								- (titleWidth + paint.measureText(name)) / 2f
								- 30, listsY + 22, paint);
				// The camp string fills the third column, under the reputation header.
				String tempName = FactionModel.getInstance().factionInfo[i].camp;
				g.drawText(tempName,
						listsX + 3 * titleWidth
								- (titleWidth + paint.measureText(tempName))
								/ 2f - 30, listsY + 22, paint);
				g.drawText(
						String.valueOf(FactionModel.getInstance().factionInfo[i].currLevel),
						listsX + 4 + 3 * titleWidth, listsY + 22, paint);
				listsY += 40;
			}
			g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT,
					Region.Op.REPLACE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 绘制选择信息
	public void onDrawSelect(Canvas g, Paint paint) {
		try {
			int tempx = 0, tempy = 0;
			tempx = startX + 5;
			tempy = startY + listHeight;
			paint.setColor(Color.argb(100, 0, 0, 0));
			Tool.getInstance().fillRoundRect(g, paint, tempx, tempy,
					listWidth - 116, 41, 4, 4);
			paint.setAlpha(255);
			// Clips the typed text to the box so a long search string cannot spill onto the
			// button.
			g.clipRect(tempx, tempy, tempx + listWidth - 116,
					tempy + 41,
					Region.Op.REPLACE);
			paint.setColor(0xffffffff);
			// An empty string from the dialog is non-null, so it paints blank instead of showing
			// the hint.
			if (searchMsg != null) {
				g.drawText(searchMsg, tempx, tempy + 25,
						paint);
			} else {

				paint.setColor(Color.rgb(133, 126, 124));
				g.drawText("点击输入搜索内容", tempx + 5,
						tempy + 25, paint);
			}
			g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT,
					Region.Op.REPLACE);
			rectSelect.set(tempx - 10, tempy - 10, tempx + 270, tempy + 44);

			// The search button starts one pixel past the box's right edge and is drawn pressed
			// (bitAlert[3]) while buttonIndex is 0.
			tempx = tempx + listWidth - 115;
			// 按钮
			if (buttonIndex == 0) {
				g.drawBitmap(bitAlert[3], tempx, tempy, paint);
			} else {
				g.drawBitmap(bitAlert[2], tempx, tempy, paint);
			}
			paint.setTextSize(20f);
			Tool.getInstance().drawText("搜索", g, paint,
					(int) (tempx + 111 - (111 + paint.measureText("搜索")) / 2f),
					tempy + 26, 0xffffffff, 0xff000000);
			rectButton[0].set(tempx - 10, tempy - 10,
					tempx + 111, tempy + 45);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 绘制详细信息(帮派信息绘制)
	public void onDrawInfo(Canvas g, Paint paint) {
		try {
			// The right panel, including the apply button and its hit rectangle, is drawn only
			// while a row is selected. rectButton[1] keeps its last bounds after the selection is
			// cleared, and a release there then only shows the warning.
			if (listIndex >= 0) {
				int tempx = Data.VIEW_WIDTH / 2 + 7;
				int tempy = startY + 50;
				g.drawBitmap(bitAlert[11], tempx - 7, tempy, paint);
				paint.setTextSize(20f);
				Tool.getInstance().drawText("帮派详情", g, paint,
						(int) (tempx + 403 - (403 + paint.measureText("帮派详情")) / 2f),
						tempy + 21, 0xffffffff, 0xff000000);
				int i = 0;
				int tempY = 0;
				// 198 strips drawn 2 pixels apart make a 396-pixel panel background.
				for (i = 0; i < 198; i++) {
					g.drawBitmap(bitAlert[1], tempx - 5, tempy + tempY + 31, paint);
					tempY += 2;
				}
				paint.setColor(0xffffffff);
				tempY = 0;
				// 绘制帮派的信息 名称，时间，帮主，人数
				for (i = 0; i < 4; i++) {
					tempY = tempy + 60 + msgHeight * i;
					g.drawText(strMTitle[i], tempx + 3, tempY, paint);
					if (listIndex >= 0) {
						switch (i) {
							case 0:
								g.drawText(
										FactionModel.getInstance().factionInfo[listIndex].name,
										tempx + 90, tempY, paint);
								break;
							case 1:
								g.drawText(
										FactionModel.getInstance().factionInfo[listIndex].createTime,
										tempx + 90, tempY, paint);
								break;
							case 2:
								g.drawText(
										FactionModel.getInstance().factionInfo[listIndex].owner,
										tempx + 90, tempY, paint);
								break;
							case 3:
								g.drawText(
										String.valueOf(FactionModel.getInstance().factionInfo[listIndex].memberNum),
										tempx + 90, tempY, paint);
								break;
							default:
								break;
						}
					}
				}
				// 绘制简介标题
				tempY += 20;
				g.drawBitmap(bitAlert[6], tempx + 3, tempY, paint);
				Tool.getInstance().drawText("帮派简介", g, paint,
						(int) (tempx + listWidth - (listWidth + paint
								.measureText("帮派简介")) / 2f),
						tempY + 20, 0xffffffff, 0xff000000);
				// 绘制宗旨
				tempY = tempY + 56;
				paint.setTextSize(21);
				// strInfo and infoCount come from the tenet wrap that onTouchEvent does when the
				// row is picked.
				for (i = 0; i < infoCount; i++) {
					g.drawText(strInfo[i], tempx + 6, i * 25
							+ tempY, paint);
				}
				// 绘制按钮
				tempx = startX + listWidth;
				tempy = startY + listHeight;
				// Centres the 111-pixel apply button in the right half, at that half's start plus
				// (listWidth - 111) / 2.
				tempx = tempx + listWidth - (listWidth + 111) / 2;

				if (buttonIndex == 1) {
					g.drawBitmap(bitAlert[3], tempx, tempy, paint);
				} else {
					g.drawBitmap(bitAlert[2], tempx, tempy, paint);
				}
				paint.setTextSize(20f);
				Tool.getInstance().drawText("申请加入", g, paint,
						(int) (tempx + 111 - (111 + paint.measureText("申请加入")) / 2f),
						tempy + 26, 0xffffffff, 0xff000000);
				rectButton[1].set(tempx - 10, tempy - 10,
						tempx + 111, tempy + 45);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 绘制背景
	public void onDrawBack(Canvas g, Paint paint) {
		try {
			int i;
			paint.setColor(Color.argb(173, 85, 106, 120));
			Tool.getInstance().fillRect(g, paint, 0, 0, Data.VIEW_WIDTH,
					Data.VIEW_HEIGHT);
			paint.setAlpha(255);
			for (i = 0; i < titCount; i++) {
				g.drawBitmap(bitAlert[0], startX + i * 2, startY + 76, paint);
			}
			// The frame is drawn last, over the dimmed backdrop and header strips.
			alertBack.onDraw(g, paint);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 事件
	public void onTouchEvent(MotionEvent event) {
		try {
			if (isShowWidget) {
				int eventCode = event.getAction();
				// While the thumb is held, every event goes to scrolling and returns early, so
				// buttons, rows and the back panel ignore input until ACTION_UP.
				if (isDownBar) {
					switch (eventCode) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_MOVE:
							int x, y;
							x = (int) event.getX();
							y = (int) event.getY();
							// Each move event steps one row in the direction of travel, however
							// far the finger moved; with moveY 20 the thumb shifts 20 pixels and
							// curIndex shifts by one. curIndex changes only while barY stays
							// within 0 to 240, and it is clamped to 0..offCount.
							if (oldY - y > 0) {// 向上滚动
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
								if (barY > 240) {
									barY = 240;
								} else {
									curIndex++;
									if (curIndex > offCount) {
										curIndex = offCount;
									}
								}
							}
							oldX = x;
							oldY = y;
							break;
						case MotionEvent.ACTION_UP:
							isDownBar = false;
							break;
					}
					return;
				}
				// 背板
				if (alertBack.onTouchEvent(event)) {
					isShowWidget = false;
					return;
				}
				switch (eventCode) {
					case MotionEvent.ACTION_DOWN:
						int i;
						int x, y;
						x = (int) event.getX();
						y = (int) event.getY();
						// 按钮事件
						for (i = 0; i < 2; i++) {
							if (rectButton[i].contains(x, y)) {
								buttonIndex = i;
								break;
							}
						}
						if (rectSelect.contains(x, y)) {
							showDialog();
							return;
						}
						if (rectBar != null) {
							if (rectBar.contains(x, y)) {
								isDownBar = true;
								oldY = y;
								return;
							}
						}
						Paint paint = new Paint();
						if (rectList != null) {
							for (i = 0; i < listSize; i++) {
								// The window check drops hits on rows scrolled out of the
								// 320-pixel view.
								if (rectList[i].contains(x, y) && y >= startY + 84
										&& y < startY + 84 + 320) {
									listIndex = i;
									if (listIndex != -1) {
										paint.setTextSize(21);
										// Wraps the tenet at text size 21, the same size
										// onDrawInfo draws with, to the right panel width less 20
										// pixels. The lines are cached for drawing.
										strInfo = Tool
												.getInstance()
												.StringFormat(
														FactionModel.getInstance().factionInfo[listIndex].tenet,
														(Data.VIEW_WIDTH - listWidth)
																- 20, paint);
										infoCount = strInfo.length;
									}
								}
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						// The release acts on whichever button the press marked, even if the
						// finger has since moved off it; buttonIndex is then cleared.
						switch (buttonIndex) {
							case 0:
								if (searchMsg != null && searchMsg.length() > 0) {
									FactionModel.getInstance().SendFactionQuery(
											(byte) 3, "0", searchMsg);
									// Clearing the text after sending brings the hint back, so
									// another search needs new input.
									searchMsg = null;
								} else {
									Widget_Alert.getInstance().addInfo(
											(byte) 0, "警告", "输入检索名称");
								}
								break;
							case 1:
								if (listIndex >= 0) {
									FactionModel.getInstance()
											.SendFactionApplicaiton(
													FactionModel.getInstance().factionInfo[listIndex].factionId);
									// Clearing the selection hides the detail panel and the apply
									// button.
									listIndex = -1;
								} else {
									Widget_Alert.getInstance().addInfo(
											(byte) 0, "警告", "您至少选一个帮派!");
								}
								break;
						}
						buttonIndex = -1;
						break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Does nothing while a dialog is already open (factory non-null). Both buttons reset factory,
	 * and the dialog is non-cancelable, so it can only close through them and the guard is never
	 * left set.
	 */
	public void showDialog() {
		if (factory == null) {
			factory = LayoutInflater.from(NetGameActivity.instance);
			final View myView = factory.inflate(R.layout.input, null);
			final EditText editChart = (EditText) myView.findViewById(R.id.text);
			AlertDialog.Builder alert = new AlertDialog.Builder(
					NetGameActivity.instance);
			alert.setTitle("输入信息");
			alert.setView(myView);
			// 设置一个PositiveButton
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (whichButton == AlertDialog.BUTTON_POSITIVE) {
						try {
							// 得到EditText对象的值
							searchMsg = editChart.getText().toString();
							factory = null;
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			});
			// 设置一个NegativeButton
			alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (whichButton == AlertDialog.BUTTON_NEGATIVE) {
						try {
							factory = null;
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			});
			alert.setCancelable(false);
			alert.show();
		}
	}
}
