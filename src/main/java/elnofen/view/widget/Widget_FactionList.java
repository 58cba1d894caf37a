/*
 * Draws and drives the member panel of the faction screen as a lazily created singleton: a column
 * header, an online-only checkbox, a clipped seven-row member list with a drag scroll bar, a row
 * of rank-dependent action buttons, a popup menu and a yes/no confirmation box. onInit fixes the
 * geometry and column width; setData then reads the member count from FactionModel, sizes the hit
 * rectangles and works out the player's rank and button count. Each onDraw pass recomputes the hit
 * rectangles that onCallEvent tests touches against, so touch handling relies on a prior draw.
 * Touches go to the confirmation box first, then the popup menu, then an active scroll-bar drag,
 * and only otherwise to the checkbox, buttons, list and bar; chosen actions become FactionModel,
 * RoleModel or IMModel requests.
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
import elnofen.data.map.control.GameInfo;
import elnofen.main.NetGameActivity;
import elnofen.model.FactionModel;
import elnofen.model.IMModel;
import elnofen.model.RoleModel;
import elnofen.tool.Tool;

// 帮派主界面的帮派成员控件

public class Widget_FactionList {
	/**
	 * Shared instance built by getInstance and cleared by onRelease, so the next getInstance call
	 * builds a fresh object and reloads the bitmaps.
	 */
	static Widget_FactionList instance = null;

	/**
	 * Loads the images the drawing code picks by position: 0 and 1 are the checkbox frame and
	 * tick, 2 and 3 the online and offline icons, 4 and 5 the normal and highlighted button face,
	 * 6 the selected-row band, 7 the scroll track tile, 8 the arrow and 10 the scroll thumb. Also
	 * allocates the checkbox, thumb and two confirmation-button rectangles; if a load throws, the
	 * trace is printed and the remaining slots and rectangles stay unset.
	 */
	public Widget_FactionList() {
		try {
			imgCount = 11;
			bitmap = new Bitmap[imgCount];
			bitmap[0] = Tool.loadBitmap("sociality/kuang.png");
			bitmap[1] = Tool.loadBitmap("sociality/gou.png");
			bitmap[2] = Tool.loadBitmap("sociality/role0.png");
			bitmap[3] = Tool.loadBitmap("sociality/role1.png");
			bitmap[4] = Tool.loadBitmap("alert/6.png");
			bitmap[5] = Tool.loadBitmap("alert/7.png");
			bitmap[6] = Tool.loadBitmap("alert/18.png");

			bitmap[7] = Tool.loadBitmap("alert/11.png");
			bitmap[8] = Tool.loadBitmap("alert/12.png");
			bitmap[9] = Tool.loadBitmap("alert/13.png");
			bitmap[10] = Tool.loadBitmap("alert/14.png");
			rectEnter = null;
			rectEnter = new Rect();
			rectBar = null;
			rectBar = new Rect();
			rectSEnter = null;
			rectSEnter = new Rect[2];
			for (int i = 0; i < 2; i++) {
				rectSEnter[i] = new Rect();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Tears the widget down: drops the bitmaps and hit rectangles, marks list and menu sizes as -1
	 * and closes the menu and confirmation states, then clears the singleton so this object is no
	 * longer handed out; it has no bitmaps left to draw with.
	 */
	public void onRelease() {
		try {
			listIndex = 0;
			listSize = -1;

			menuSize = -1;
			topMenuIndex = -1;
			for (int i = 0; i < imgCount; i++) {
				bitmap[i] = null;
			}
			bitmap = null;

			if (rectEnter != null) {
				rectEnter = null;
			}
			if (rectBar != null) {
				rectBar = null;
			}

			if (rectList != null) {
				int size = rectList.length;
				for (int i = 0; i < size; i++) {
					rectList[i] = null;
				}
				rectList = null;
			}
			isShowMenu = false;
			isShowEnter = false;
			isWorkset = false;
			if (instance != null) {
				instance = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rebuilds the popup hit rectangles to fit the menu about to show, chosen by isWorkset: the
	 * three rank items in strOwer or the four member items in strTopMenu, so isWorkset must be set
	 * before the call. Clears the highlighted item and opens the menu, which from then on captures
	 * touches in onCallEvent.
	 */
	public void setShowMenu() {
		try {
			topMenuIndex = -1;
			if (rectTopMenu != null) {
				int menuSize = rectTopMenu.length;
				for (int i = 0; i < menuSize; i++) {
					rectTopMenu[i] = null;
				}
				rectTopMenu = null;
			}

			if (isWorkset)
				menuSize = strOwer.length;
			else
				menuSize = strTopMenu.length;
			rectTopMenu = new Rect[menuSize];
			for (int i = 0; i < menuSize; i++) {
				rectTopMenu[i] = new Rect();
			}
			isShowMenu = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Draws the popup anchored to the panel origin: a 114 px wide box whose height is 45 px per
	 * item, with item rows stepped 44 px apart. Each item's rectangle is refreshed here for
	 * onMenuEvent, and the item at topMenuIndex gets the highlighted face.
	 */
	public void onDrawMenu(Canvas g, Paint p) {
		try {
			if (!isShowMenu) {
				return;
			}

			// 绘制弹出菜单背景...
			int tempX = startX + 65;
			int tempY = startY - 70;
			p.setColor(Color.argb(201, 24, 29, 32));
			Tool.getInstance().fillRoundRect(g, p, tempX + width / 2 + 39,
					tempY + 130, 114, menuSize * 45, 4, 4);
			p.setAlpha(0xff);
			p.setColor(Color.WHITE);
			Tool.getInstance().drawRoundRect(g, p, tempX + width / 2 + 39,
					tempY + 130, 114, menuSize * 45, 4, 4);

			// For startY 100, tempY is 30, so the first item's baseline is at 190 and its hit box
			// spans y 163 to 205; each later item sits 44 px lower.
			for (int i = 0; i < menuSize; i++) {
				// --定义选区范围
				int setY = tempY + 160 + i * 44;
				rectTopMenu[i].set(tempX + width / 2 + 40, setY - 27, tempX
						+ width / 2 + 150, setY + 15);
				g.drawBitmap(bitmap[4], tempX + width / 2 + 40, setY - 27, p);
				if (topMenuIndex == i) {
					g.drawBitmap(bitmap[5], tempX + width / 2 + 40, setY - 27,
							p);
				}
				p.setColor(Color.WHITE);
				if (isWorkset) {
					g.drawText(strOwer[i], tempX + 94
							+ (width - p.measureText(strOwer[i])) / 2, setY, p);
				} else {
					g.drawText(strTopMenu[i],
							tempX + 94 + (width - p.measureText(strTopMenu[i]))
									/ 2, setY, p);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns scrolling to the top: no hidden rows, no step size, first row at the top and thumb
	 * at offset 0; setData calls it before recomputing offCount and moveY.
	 */
	public void setRollBar() {
		offCount = 0;
		moveY = 0;
	    curIndex = 0;
		barY = 0;
	}

	/**
	 * Rebuilds list state from FactionModel.memberNum and has to run after onInit, which discards
	 * the button rectangles. Closes the popup, selects row 0 and resets scrolling; with no members
	 * nothing further is rebuilt and the previous rank and buttons remain.
	 */
	public void setData() {
		try {
			isShowMenu = false;
			setX = 0;
			offsetB = 0;
			listSize = 0;
			listIndex = 0;
			offsetH = 0;
			setRollBar();
			listSize = FactionModel.getInstance().memberNum;
			if (listSize > 0) {
				if (rectList != null) {
					int size = rectList.length;
					for (int i = 0; i < size; i++) {
						rectList[i] = null;
					}
					rectList = null;
				}
				if (listSize > 0) {
					rectList = new Rect[listSize];
					for (int i = 0; i < listSize; i++) {
						rectList[i] = new Rect();
					}
					// Seven rows fit the 287 px list clip at 41 px each, and the extra rows share
					// the thumb's 210 px travel. For 10 members offCount is 3 and moveY is 70, so
					// three drag steps reach the bottom.
					if (listSize > 7) {
						offCount = listSize - 7;
						moveY = 210/offCount;
					}
				}

				// The rank picks the button row: six buttons for the leader, four for the vice
				// leader, one for an ordinary member; for rank -1 buttonSize keeps its earlier
				// value.
				userType = getUserType();
				if (userType == 0) {
					buttonSize = 6;
				} else if (userType == 1) {
					buttonSize = 4;
				} else if (userType == 2) {
					buttonSize = 1;
				}
				if (rectButton != null) {
					int size = rectButton.length;
					for (int i = 0; i < size; i++) {
						rectButton[i] = null;
					}
					rectButton = null;
				}

				// Each button gets an equal share of the view width less 10 px; an 810 px view
				// with six buttons gives 133 px per button.
				WOffset = (Data.VIEW_WIDTH - 10) / buttonSize;
				rectButton = new Rect[buttonSize];
				if (buttonSize > 0) {
					for (int i = 0; i < buttonSize; i++) {
						rectButton[i] = new Rect();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stores the panel rectangle and splits its width less 30 px evenly among the six column
	 * titles, so a 630 px width gives 100 px columns. Discards the button rectangles, so setData
	 * must follow to rebuild them.
	 */
	public void onInit(int _startX, int _startY, int _width, int _height) {
		try {
			count = 0;
			offsetH = 0;
			startX = _startX;
			startY = _startY;
			width = _width;
			height = _height;
			titleCount = 0;
			if (strTitle != null) {
				titleCount = strTitle.length;
			}
			offsetW = (width - 30) / titleCount;
			if (rectButton != null) {
				int size = rectButton.length;
				for (int i = 0; i < size; i++) {
					rectButton[i] = null;
				}
				rectButton = null;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Paints in stacking order: translucent backdrop, titles, online checkbox, gold rule, member
	 * list, scroll bar, frame, buttons, then the popup and confirmation box last so they cover
	 * everything else. The checkbox's hit box reaches 15 px past its image on every side, so a
	 * touch just outside the image still toggles it.
	 */
	public void onDraw(Canvas g, Paint p) {
		try {
			// 绘制标题，标题下划线...
			int setX, tempX, tempY, setY = startY;

			p.setAlpha(100);
			p.setColor(Color.argb(80, 0, 0, 0));
			Tool.getInstance().fillRect(g, p, startX - 5, startY - 25,
					width - 10, Data.VIEW_HEIGHT - startY - 25);
			p.setAlpha(0xff);
			p.setTextSize(20);
			for (int i = 0; i < titleCount; i++) {
				setX = startX + offsetW * i;
				Tool.getInstance().drawText(strTitle[i], g, p, setX, setY,
						Color.WHITE, Color.BLACK);
			}
			// The checkbox is inset from the right edge by the same startX margin, and its x also
			// places the scroll bar below it.
			tempX = Data.VIEW_WIDTH - startX - bitmap[0].getWidth() - 10;
			tempY = setY - 16;
			g.drawBitmap(bitmap[0], tempX - 10, tempY, p);
			if (isOnline) {
				g.drawBitmap(bitmap[1], tempX - 10, tempY, p);
			}
			rectEnter.set(tempX - 15, tempY - 15, tempX + bitmap[0].getWidth()
					+ 15, tempY + bitmap[0].getHeight() + 15);
			setY += 10;
			p.setColor(Color.rgb(194, 146, 46));
			g.drawLine(startX, setY, startX + width - 20, setY, p);

			onDrawList(g, p, startX, setY + 5);
			onDrawRollBar(g, p, tempX, setY + 14);
			// 绘制外框...
			p.setColor(Color.rgb(154, 77, 26));
			Tool.getInstance().drawRect(g, p, startX - 5, startY - 25,
					width - 10, Data.VIEW_HEIGHT - startY - 25);

			// Buttons are skipped while the player's rank in the faction is unknown.
			if (userType != -1) {
				onDrawButton(g, p, startX + 10, Data.VIEW_HEIGHT - startY + 58);
			}

			onDrawMenu(g, p);
			onDrawEnter(g, p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws an arrow, eight 30 px track tiles starting 24 px below the top, a second arrow after
	 * the last tile, then the thumb barY below the track start. The thumb's touch rectangle
	 * reaches 10 px above and left of it and is what onCallEvent tests to begin a drag.
	 */
	public void onDrawRollBar(Canvas g, Paint p, int _tempx, int _tempy) {
		try {
			int tempx = _tempx;
			int tempy = _tempy;
			// 上箭头...
			Tool.getInstance().drawRegion(g, bitmap[8], 0, 0, 25, 24, 3,
					tempx - 4, tempy, p);
            // Kept after the loop so the lower arrow lands one tile below the last track tile.
            int  y = 0;
			// 绘制滚动控制背景...
			for (int i = 0; i < 8; i++) {
				y = tempy + 24 + 30*i;
				g.drawBitmap(bitmap[7], tempx, y, p);
			}
			 // 下箭头...
			 g.drawBitmap(bitmap[8], tempx - 4, y+30, p);
			 // 绘制上下移动的标签...
			 tempx -= 2;
			 // barY runs from 0 to 210, so the thumb moves within the top 210 px of the 240 px
			 // track.
			 tempy += 24 + barY;
			 g.drawBitmap(bitmap[10], tempx, tempy, p);
			 rectBar.set(tempx-10, tempy-10, tempx + 40, tempy + 50);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Draws the 260 px confirmation box centred horizontally, with the question picked by
	 * enterIndex from strEnterMsg and the confirm and cancel buttons 125 px apart. cEnterIndex
	 * highlights the pressed button, and each button's hit rectangle is refreshed for
	 * onEnterEvent, which can only hit buttons once a draw has placed them.
	 */
	public void onDrawEnter(Canvas g, Paint p) {
		if (isShowEnter) {
			// 给操作帮派主增加确认框...
			int setX = (Data.VIEW_WIDTH - 260) / 2;
			int setDY = (height - 200) / 2 + 20;
			p.setColor(Color.BLACK);
			Tool.getInstance().drawRoundRect(g, p, setX, setDY, 260, 148, 6, 6);
			p.setColor(Color.argb(201, 24, 29, 32));
			Tool.getInstance().fillRect(g, p, setX + 1, setDY, 257, 146);
			p.setAlpha(0xff);
			p.setTextSize(20);
			p.setColor(Color.WHITE);
			setDY += 35;
			if (strEnterMsg != null && strEnterMsg[enterIndex] != null) {
				g.drawText(strEnterMsg[enterIndex], (Data.VIEW_WIDTH - p
						.measureText(strEnterMsg[enterIndex])) / 2,
						setDY + 15, p);
			}

			setDY += 60;
			p.setTextSize(20);
			setX += 10;
			for (int i = 0; i < 2; i++) {
				int x = setX + i * 125;
				int y = setDY;
				if (cEnterIndex == i) {
					g.drawBitmap(bitmap[5], x, y, p);
				} else {
					g.drawBitmap(bitmap[4], x, y, p);
				}
				p.setColor(Color.WHITE);
				if (i == 0) {
					// x + 111 - (w + 111) / 2 centres the label on x + 55.5; a 40 px label starts
					// at x + 35.5.
					g.drawText("确定", x + 111 - (p.measureText("确定") + 111) / 2,
							y + 28, p);
				} else {
					g.drawText("取消", x + 111 - (p.measureText("确定") + 111) / 2,
							y + 28, p);
				}
				if (rectSEnter != null) {
					rectSEnter[i].set(x, y - 10, x + 120, y + 50);
				}
			}
		}
	}

	/**
	 * Finds the current character among the members by comparing its roleID text with each
	 * member's roleId, ignoring case, and maps that member's title to 0 for the leader, 1 for the
	 * vice leader and 2 otherwise. Stops at the first match, and returns -1 when the character is
	 * not listed, including when the member count is 0.
	 */
	public byte getUserType() {
		// 0 帮主 1 副帮主 2 普通帮众
		byte b = -1;
		for (int i = 0; i < FactionModel.getInstance().memberNum; i++) {
			if (GameInfo
					.getInstance()
					.currentCharacter
					.roleID
					.equalsIgnoreCase(
							String.valueOf(FactionModel.getInstance().membersBody[i].roleId))) {
				if (FactionModel.getInstance().membersBody[i].currTitle
						.equalsIgnoreCase("帮主")) {
					b = 0;
				} else if (FactionModel.getInstance().membersBody[i].currTitle
						.equalsIgnoreCase("副帮主")) {
					b = 1;
				} else {
					b = 2;
				}
				break;
			}
		}
		return b;
	}

	/**
	 * Lays the buttons out left to right, WOffset apart from offsetB + tempX, refreshing each hit
	 * rectangle to the button width and face height. The label array follows userType, and its
	 * index order matches the cases onCallEvent handles on release; buttonIndex marks the pressed
	 * button.
	 */
	public void onDrawButton(Canvas g, Paint p, int tempX, int tempY) {
		try {
			setX = offsetB + tempX;
			for (int i = 0; i < buttonSize; i++) {
				if (rectButton != null && rectButton[i] != null) {
					rectButton[i].set(setX, tempY, setX + WOffset, tempY
							+ bitmap[5].getHeight());
				}
				if (buttonIndex == i) {
					g.drawBitmap(bitmap[5], setX, tempY, p);
				} else {
					g.drawBitmap(bitmap[4], setX, tempY, p);
				}
				p.setTextSize(20);
				p.setColor(Color.WHITE);
				if (userType == 0) {
					g.drawText(strOButton[i], setX + 111 - (p.measureText(strOButton[i]) + 111) / 2,
							tempY + p.getTextSize() + 7, p);
				} else if (userType == 1) {
					g.drawText(strButton[i], setX + 111 - (p.measureText(strButton[i]) + 111) / 2,
							tempY + p.getTextSize() + 7, p);
				} else if (userType == 2) {
					g.drawText(strUButton[i], setX + 111 - (p.measureText(strUButton[i]) + 111) / 2,
							tempY + p.getTextSize() + 7, p);
				}
				setX += WOffset;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clips to a 287 px band, seven 41 px rows, and starts curIndex rows above it, so with
	 * curIndex 2 the first row in view is member 2. Every row's hit rectangle is updated even
	 * outside the clip, which is why onCallEvent also checks the touch y against the visible band.
	 * The clip is afterwards replaced by the full view.
	 */
	public void onDrawList(Canvas g, Paint p, int tempX, int tempY) {
		try {
			g.clipRect(startX, tempY, startX + width -50, tempY + 287, Region.Op.REPLACE);
			setY = tempY - curIndex * 41;
			for (int i = 0; i < listSize; i++) {
				if (rectList[i] != null) {
					rectList[i].set(tempX, setY - 5, tempX + width-50, setY + 40);
				}
				if (listIndex == i) {
					g.drawBitmap(bitmap[6], tempX, setY, p);
				}
				p.setColor(Color.WHITE);
				p.setTextSize(18);

				g.drawText(FactionModel.getInstance().membersBody[i].roleName,
						tempX + 2, setY + 22, p);
				g.drawText(String
						.valueOf(FactionModel.getInstance().membersBody[i].roleLevel), tempX
						+ 5 + offsetW, setY + 24, p);
				// roleType is text parsed as an index into the four class names.
				g.drawText(strRoleType[Integer.parseInt(FactionModel
						.getInstance().membersBody[i].roleType)], tempX + 2
						+ offsetW * 2, setY + 22, p);
				g.drawText(
						String.valueOf(FactionModel.getInstance().membersBody[i].currTitle),
						tempX + offsetW * 3, setY + 22, p);
				g.drawText(
						String.valueOf(FactionModel.getInstance().membersBody[i].camp),
						tempX + 2 + offsetW * 4, setY + 22, p);
				// Members whose isOnline text is 是 get the online icon; any other text gets the
				// offline one.
				if (FactionModel.getInstance().membersBody[i].isOnline
						.equalsIgnoreCase("是")) {
					g.drawBitmap(bitmap[2], tempX + 2 + offsetW * 5,
							setY, p);
				} else {
					g.drawBitmap(bitmap[3], tempX + 2 + offsetW * 5,
							setY, p);
				}
				setY += 41;
			}
			g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT,
					Region.Op.REPLACE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static Widget_FactionList getInstance() {
		if (instance == null) {
			instance = new Widget_FactionList();
		}
		return instance;
	}

	/**
	 * Routes a touch by priority: an open confirmation box or popup takes every event, then an
	 * active thumb drag, and only after those the checkbox, buttons, list rows and thumb.
	 */
	public void onCallEvent(MotionEvent event) {
		int code = event.getAction();
		try {
			// 是否增加菜单事件...
			// 是否增加对話框控制事件...
			if (isShowEnter) {
				onEnterEvent(event);
				return;
			}
			if (isShowMenu) {
				onMenuEvent(event);
				return;
			}
			// While dragging, each down or move event shifts the thumb one moveY step toward the
			// finger's motion and scrolls one row, however far the finger moved. With moveY 70 and
			// offCount 3, three downward moves give barY 210 and curIndex 3; a fourth pushes barY
			// to 280, which is clamped to 210 and leaves curIndex alone.
			if (isDownBar) {
				int x, y;
				switch (code) {
				case MotionEvent.ACTION_DOWN:// 单点触摸
				case MotionEvent.ACTION_MOVE:
					// 向上滚动...
					x = (int) event.getX();
					y = (int) event.getY();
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
					// 向下滚动...
					if (oldY - y < 0) {
						barY += moveY;
						if (barY > 210) {
							barY = 210;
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
				case MotionEvent.ACTION_UP:// 点击抬起
					isDownBar = false;
					break;
				}
				return;
			}
			int i = 0, x, y;
			switch (code) {
			case MotionEvent.ACTION_DOWN:// 单点触摸
				x = (int) event.getX();
				y = (int) event.getY();
				// Toggling the checkbox empties the drawn list and requests the member list again,
				// with argument 1 once isOnline is set and 0 once it is cleared.
				if (rectEnter != null && rectEnter.contains(x, y)) {
					if (isOnline) {
						isOnline = false;
						listSize = 0;
						FactionModel.getInstance().SendFactionQuery((byte) 2,
								String.valueOf(0), "");
					} else {
						isOnline = true;
						listSize = 0;
						FactionModel.getInstance().SendFactionQuery((byte) 2,
								String.valueOf(1), "");
					}
				}

				// A press on a button only records it; its action runs on the release below.
				if (rectButton != null && buttonSize > 0) {
					for (i = 0; i < buttonSize; i++) {
						if (rectButton[i].contains(x, y)) {
							buttonIndex = i;
							// 按下按钮时不再检查列表和滚动条
							return;
						}
					}
				}
				// The band from startY + 30 to startY + 302 is the visible list area, which keeps
				// rows scrolled out of view from being selected.
				if (y >= startY + 30 && y < startY + 15 + 287) {
					if (rectList != null && listSize > 0) {
						// Neighbouring row rectangles overlap by 4 px, so a touch there selects
						// the later row. Selecting another member's row sends query type 1;
						// selecting the player's own row sends nothing.
						for (i = 0; i < listSize; i++) {
							if (rectList[i].contains(x, y)) {
								listIndex = i;
								if (FactionModel.getInstance().membersBody[listIndex].roleId != Integer
										.parseInt(GameInfo.getInstance().currentCharacter
												.roleID)) {
									FactionModel.getInstance().SendFactionQuery(
											(byte) 1, String.valueOf(0), "");
								}
							}
						}
					}
				}
				if (rectBar != null && rectBar.contains(x, y)) {
					isDownBar = true;
					oldY = y;
				}
				break;
			case MotionEvent.ACTION_UP:// 点击抬起
				// 根据帮派成员的不同，有具体的区分...
				if (userType == 0) {
					switch (buttonIndex) {
					case 0:
						if (listIndex >= 0) {
							isShowEnter = true;
							enterIndex = 0;
							isShowMenu = false;
						} else {
							Widget_Alert.getInstance().addInfo((byte) 0, "提示",
									"请选择要移交的玩家!");
						}
						break;
					case 1:
						if (listIndex >= 0) {
							isShowEnter = true;
							enterIndex = 1;
							isShowMenu = false;
						} else {
							Widget_Alert.getInstance().addInfo((byte) 0, "警告",
									"请选择请出的玩家!");
						}
						break;
					// isWorkset is set before setShowMenu so the popup is sized to the three rank
					// items.
					case 2:
						if (listIndex >= 0) {
							isWorkset = true;
							setShowMenu();
						} else {
							Widget_Alert.getInstance().addInfo((byte) 0, "警告",
									"必须选一个玩家");
						}
						break;
					case 3:
						isShowEnter = true;
						enterIndex = 4;
						isShowMenu = false;
						break;
					case 4:
						showDialog();
						isShowMenu = false;
						break;
					case 5:
						// 发送信息...
						FactionModel.getInstance().SendFactionPromoteLevel();
						break;
					}
				} else if (userType == 1) {
					switch (buttonIndex) {
					case 0:
						if (listIndex >= 0) {
							isShowEnter = true;
							enterIndex = 1;
							isShowMenu = false;
						} else {
							Widget_Alert.getInstance().addInfo((byte) 0, "警告",
									"请选择请出的玩家!");
						}
						break;
					case 1:
						showDialog();
						break;
					case 2:
						isShowEnter = true;
						enterIndex = 5;
						break;
					case 3:
						// 发送信息...
						FactionModel.getInstance().SendFactionPromoteLevel();
						break;
					}
				} else if (userType == 2) {
					switch (buttonIndex) {
					case 0:
						isShowEnter = true;
						enterIndex = 5;
						break;
					}
				}
				if (buttonIndex >= 0)
					buttonIndex = -1;
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Down records which of the two buttons was hit, 0 for confirm and 1 for cancel; up performs
	 * the request named by enterIndex only for confirm. Cases 0 to 3 act on the member at
	 * listIndex and then reload the list with query type 2, while dismissing and leaving hide the
	 * main faction widget. The box closes only if a button was hit, so a press outside both leaves
	 * it open.
	 */
	public void onEnterEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int eventX = (int) event.getX();
				int eventY = (int) event.getY();
				byte i = 0;
				for (i = 0; i < 2; i++) {
					if (rectSEnter[i].contains(eventX, eventY)) {
						cEnterIndex = i;
						sEnterIndex = i;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (cEnterIndex != -1) {
					cEnterIndex = -1;
				}
				if (sEnterIndex == 0) {
					switch (enterIndex) {
					case 0:
						FactionModel.getInstance().SendFactionModifyMbLevel(
								(byte) 0, (byte) -1,
								FactionModel.getInstance().membersBody[listIndex].roleId);
						FactionModel.getInstance().SendFactionQuery((byte) 2,
								String.valueOf("0"), "");
						break;
					case 1:
						FactionModel.getInstance()
								.SendFactionKickPlayer(FactionModel.getInstance().membersBody[listIndex].roleId);
						FactionModel.getInstance().SendFactionQuery((byte) 2,
								String.valueOf("0"), "");
						break;
					case 2:
						FactionModel.getInstance().SendFactionModifyMbLevel(
								(byte) 0, (byte) -2,
								FactionModel.getInstance().membersBody[listIndex].roleId);
						FactionModel.getInstance().SendFactionQuery((byte) 2,
								String.valueOf("0"), "");
						break;
					case 3:
						FactionModel.getInstance().SendFactionModifyMbLevel(
								(byte) 1, (byte) -2,
								FactionModel.getInstance().membersBody[listIndex].roleId);
						FactionModel.getInstance().SendFactionQuery((byte) 2,
								String.valueOf("0"), "");
						break;
					case 4:
						Widget_FactionMain.isShowWidget = false;
						// 帮派主解散帮派
						FactionModel.getInstance().SendFactionOwnerDismiss();
						break;
					case 5:
						Widget_FactionMain.isShowWidget = false;
						FactionModel.getInstance().SendFactionMemberLeave();
						break;
					}
				}

				if (sEnterIndex >= 0) {
					enterIndex = -1;
					sEnterIndex = -1;
					isShowEnter = false;
				}
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Down picks the item under the finger; up acts on it, either arming the confirmation box to
	 * appoint or remove a vice leader, or, in the member menu, viewing info, sending a friend
	 * request or opening the whisper dialog for the member at listIndex. The last item of each
	 * menu just closes it, and a release with no item hit leaves the menu open.
	 */
	public void onMenuEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int eventX = (int) event.getX();
				int eventY = (int) event.getY();
				for (int i = 0; i < menuSize; i++) {
					if (rectTopMenu[i].contains(eventX, eventY)) {
						topMenuIndex = i;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isWorkset) {
					switch (topMenuIndex) {
					case 0:
						if (listIndex >= 0) {
							isShowEnter = true;
							enterIndex = 2;
						}
						break;
					case 1:
						if (listIndex >= 0) {
							isShowEnter = true;
							enterIndex = 3;
						}
						break;
					}
					if (topMenuIndex >= 0) {
						topMenuIndex = -1;
						isWorkset = false;
						isShowMenu = false;
					}
				} else {
					switch (topMenuIndex) {
					case 0: {
						// 调用玩家信息查看接口...
						RoleModel.getInstance().SendRoleLookRoleInfo(
								FactionModel.getInstance().membersBody[listIndex].roleId);
					}
						break;
					case 1: {
						IMModel.getInstance().SendRelationOperationAction(
								(byte) 0, (byte) 0, FactionModel.getInstance().membersBody[listIndex].roleName,
								FactionModel.getInstance().membersBody[listIndex].roleId);
					}
						break;
					case 2:{
						// isPvpTalk tells the dialog's confirm handler to send the text as a
						// whisper instead of as faction info.
						isPvpTalk = true;
						showDialog();
					}
						break;
					}
				}
				if (topMenuIndex != -1) {
					topMenuIndex = -1;
					isShowMenu = false;
				}
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens a modal text-input dialog; factory doubles as the open flag, so a call while one is
	 * showing does nothing. Confirm sends the text as a whisper to the selected member when
	 * isPvpTalk is set, otherwise as faction info with type 0. Both buttons clear factory, and the
	 * dialog cannot be dismissed any other way.
	 */
	public void showDialog() {
		if (factory == null) {
			factory = LayoutInflater.from(NetGameActivity.instance);
			View myView = factory.inflate(R.layout.input, null);
			final EditText editChart = (EditText) myView
					.findViewById(R.id.text);
			AlertDialog.Builder alert = new AlertDialog.Builder(
					NetGameActivity.instance);
			alert.setTitle("输入信息");
			alert.setView(myView);
			alert.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							try {
								if (whichButton == DialogInterface.BUTTON_POSITIVE) {
									String strMsg = editChart.getText()
											.toString();
									if (isPvpTalk) {
										isPvpTalk = false;
										//调用密语发送接口...
										IMModel
										.getInstance()
										.SendRoleChart(
												(byte) 0,
												FactionModel
												.getInstance().membersBody[listIndex].roleId,
												strMsg);
									} else {
										FactionModel
										.getInstance()
										.SendFactionModifyInfo(
												(byte) 0, strMsg);
									}
									factory = null;
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});

			alert.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
								try {
									isPvpTalk = false;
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

	/**
	 * Panel origin and size from onInit; offsetW is the column width and offsetB shifts the button
	 * row.
	 */
	int startX = 0, startY = 0, width = 0, height = 0, count = 0, offsetW = 0,
	        offsetH = 0, offsetB = 0;

	final int HOffset = 41;

	/**
	 * WOffset is the button spacing recomputed in setData; setY is the running row position
	 * written by onDrawList; buttonIndex is -1 while no button is pressed.
	 */
	int WOffset = (Data.VIEW_WIDTH - 10) / 5, setX = 0, setY = 0, listIndex = 0,
	        buttonIndex = -1, titleCount = 0;

	// 标题内容...
	final String[] strTitle = new String[] { "名称", "等级", "职业", "职务", "贡献",
	        "在线" };

	// 图片内容...
	int imgCount = 0;
	Bitmap[] bitmap = null;
	// 在线按钮...
	Rect rectEnter = null;
	boolean isOnline = false;
	// 帮派成员名单选区...
	Rect[] rectList = null;
	Rect[] rectButton = null;

	/**
	 * Rows to draw: 0 after the checkbox requests a reload, -1 after onRelease.
	 */
	int listSize = 0;
	// 默认数据为 - 1 发现时赋值为帮主 0 副帮主 1 帮众 2
	byte userType = -1;
	// 数据列表...
	final String[] strOButton = new String[] { "移交帮主", "请出帮派", "职务任免",
	        "解散帮派", "发放公告", "升级帮派" };
	final String[] strButton = new String[] { "请出帮派", "发放公告", "退出帮派",
	        "升级帮派" };
	final String[] strUButton = new String[] { "退出帮派" };

	final String[] strRoleType = new String[] { "剑豪", "谋士", "剑客", "刀客" };

	/**
	 * barY is the thumb offset, kept between 0 and 210, and moveY its step per drag event.
	 */
	int barY = 0, moveY = 0;
	boolean isDownBar = false;
	Rect rectBar = null;
	/**
	 * offCount is the number of rows beyond the seven visible and the largest curIndex; curIndex
	 * is the first visible row; oldY is the last touch y, used for drag direction.
	 */
	int oldX = 0, oldY = 0, offCount = 0, curIndex = 0, buttonSize;

	// 控制菜单的显示即使显示帮派成员的密聊等...否则显示职务的任免
	boolean isWorkset = false;
	final String[] strTopMenu = new String[] { "资料查看", "加为好友", "玩家私聊",
	        "关闭菜单" };
	final String[] strOwer = new String[] { "任用副帮主", "免除副帮主", "关闭菜单" };
	/**
	 * Set by setShowMenu and cleared by onMenuEvent once an item is hit.
	 */
	boolean isShowMenu = false;
	int menuSize = -1;
	Rect[] rectTopMenu = null;
	int topMenuIndex = -1;

	// 操作对话框控制...
	boolean isShowEnter = false;
	// 操作对话框的选区...
	Rect[] rectSEnter = null;
	/**
	 * sEnterIndex is the chosen confirmation button and cEnterIndex the one drawn pressed; both
	 * are -1 when none is.
	 */
	byte sEnterIndex = -1;
	byte cEnterIndex = -1;
	// 提示内容...
	final String[] strEnterMsg = new String[] { "是否移交帮主？", "是否请出帮派？",
	        "是否任命副帮主？", "是否免除副帮主？", "是否解散帮派？", "是否退出帮派？", };
	// 操作类型...
	byte enterIndex = 0;
	
	// 玩家密聊标示
	boolean isPvpTalk = false;

	/**
	 * Non-null while the input dialog is open.
	 */
	LayoutInflater factory = null;
}
