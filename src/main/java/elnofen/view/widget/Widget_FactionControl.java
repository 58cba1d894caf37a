/*
 * Draws and drives a scrollable list of guild applicants read from FactionModel, with a scroll bar
 * and a pop-up action menu. setData takes the applicant count out of FactionModel, resets
 * scrolling and makes one hit rectangle per row. onDraw lays out the header, rows, bar and menu
 * and places the rectangles that onCallEvent hit-tests, so a draw has to run before touches can
 * select anything. Touches go to the menu while it is shown, to the bar while it is held, and to
 * row selection otherwise. One shared instance comes from getInstance, and onRelease clears it.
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
import elnofen.model.IMModel;
import elnofen.model.RoleModel;
import elnofen.tool.Tool;

public class Widget_FactionControl {

	/**
	 * Built on first use by getInstance and cleared by onRelease.
	 */
	static Widget_FactionControl instance = null;

	int startX = 0, startY = 0, width = 0, height = 0;
	/**
	 * offsetW is the column width that onInit recomputes; HOffset is the row pitch, which also
	 * sizes the eight-row clip and the touch band.
	 */
	int offsetW = 100, HOffset = 40, setX = 0, setY = 0;
	/**
	 * listIndex is the selected row, or -1 for none; getRoleID reads it.
	 */
	int listIndex = 0, titleCount = 0;
	final String[] strTitle = { "名称", "等级", "职业", "申请时间" };
	Rect[] rectList = null;
	int listSize = 0;
	// 滚动条左坐标不变
	int barY = 0, moveY = 0;
	/**
	 * Set by a press inside rectBar and cleared on ACTION_UP; while it is set, move events scroll
	 * instead of selecting rows.
	 */
	boolean isDownBar = false;
	Rect rectBar = null;
	/**
	 * curIndex is the first visible row, kept between 0 and offCount, the number of rows beyond
	 * the eight that fit.
	 */
	int oldX = 0, oldY = 0, offCount = 0, curIndex = 0, count = 0;

	final String[] strTopMenu = { "查看信息", "批准进帮", "拒绝进帮", "发送消息", "关闭菜单" };
	boolean isShowMenu = false;
	int menuSize = 0;
	Rect[] rectTopMenu = null;
	/**
	 * Index of the pressed menu item, or -1; onMenuEvent acts on it at ACTION_UP.
	 */
	int topMenuIndex = -1;

	Bitmap bitSelect = null;
	/**
	 * Slot 0 is the track piece, 1 the end cap, 3 the thumb, and 4 and 5 a menu item background
	 * and its pressed overlay.
	 */
	Bitmap[] bitmap = null;
	/**
	 * Non-null only while the message dialog is open, so showDialog cannot stack a second dialog.
	 */
	LayoutInflater factory = null;

	public Widget_FactionControl() {
		// A failed load is printed and leaves the later slots and rectBar unset.
		try {
			if (this.bitSelect != null)
				this.bitSelect = null;
			this.bitSelect = Tool.loadBitmap("alert/18.png");

			this.bitmap = null;
			this.bitmap = new Bitmap[6];
			this.bitmap[0] = Tool.loadBitmap("alert/11.png");
			this.bitmap[1] = Tool.loadBitmap("alert/12.png");
			this.bitmap[2] = Tool.loadBitmap("alert/13.png");
			this.bitmap[3] = Tool.loadBitmap("alert/14.png");
			this.bitmap[4] = Tool.loadBitmap("alert/6.png");
			this.bitmap[5] = Tool.loadBitmap("alert/7.png");

			this.rectBar = null;
			this.rectBar = new Rect();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onInit(int _startX, int _startY, int _width, int _height) {
		try {
			this.count = 0;
			this.startX = _startX;
			this.startY = _startY;
			this.width = _width;
			this.height = _height;
			this.titleCount = strTitle.length;
			// With width 430, each column is (430 - 30) / 4 = 100 pixels; the 30 pixels are kept
			// out of the split.
			this.offsetW = (this.width - 30) / this.titleCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onRelease() {
		try {
			// Sizes of -1 mark the list and menu as emptied until setData and setShowMenu set them
			// again.
			this.listIndex = this.listSize = this.menuSize = -1;
			this.setX = this.setY = 0;
			int size = this.bitmap.length;
			for (int i = 0; i < size; i++)
				this.bitmap[i] = null;
			this.bitmap = null;

			if (this.rectList != null) {
				size = this.rectList.length;
				for (int i = 0; i < size; i++)
					rectList[i] = null;
				this.rectList = null;
			}
			if (this.rectTopMenu != null) {
				int menuSize = this.rectTopMenu.length;
				for (int i = 0; i < menuSize; i++)
					rectTopMenu[i] = null;
				this.rectTopMenu = null;
			}
			// With the shared reference gone, the next getInstance builds a new widget and reloads
			// the bitmaps this one has dropped.
			if (instance != null)
				instance = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Puts the list at its top with no scroll range; setData works out the range afterwards.
	 */
	public void setRollBar() {
		this.offCount = 0;
		this.moveY = 0;
		this.curIndex = 0;
		this.barY = 0;
	}

	public void setData() {
		setRollBar();
		this.setX = 0;
		this.listIndex = -1;
		this.listSize = 0;
		// The count is read once and zeroed in the model, so calling setData again without fresh
		// model data leaves the list empty.
		this.listSize = FactionModel.getInstance().appMemberNum;
		FactionModel.getInstance().appMemberNum = 0;

		if (this.rectList != null) {
			int size = this.rectList.length;
			for (int i = 0; i < size; i++)
				this.rectList[i] = null;
			this.rectList = null;
		}
		// With no applicants, rectList stays null and onDrawList shows the empty-list text
		// instead.
		if (this.listSize > 0) {
			this.rectList = new Rect[this.listSize];
			for (int i = 0; i < this.listSize; i++)
				this.rectList[i] = new Rect();

			// At most 8 rows fit. With 12 applicants, offCount is 4 rows of scroll and each bar
			// step is 240 / 4 = 60 pixels.
			if (this.listSize > 8) {
				this.offCount = this.listSize - 8;
				this.moveY = 240 / this.offCount;
			}
		}
	}

	public void setShowMenu() {
		try {
			// Hit rects are rebuilt on each opening, but only onDrawMenu gives them positions.
			this.topMenuIndex = -1;
			if (this.rectTopMenu != null) {
				int menuSize = this.rectTopMenu.length;
				for (int i = 0; i < menuSize; i++)
					this.rectTopMenu[i] = null;
				this.rectTopMenu = null;
			}
			this.menuSize = this.strTopMenu.length;
			this.rectTopMenu = new Rect[this.menuSize];
			for (int i = 0; i < this.menuSize; i++)
				this.rectTopMenu[i] = new Rect();
			this.isShowMenu = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onDrawMenu(Canvas g, Paint paint) {
		try {
			if (this.isShowMenu) {
				int tempX = this.startX + 65;
				int tempY = this.startY - 70;
				paint.setColor(Color.argb(201, 24, 29, 32));
				// The panel is 45 pixels per item, so five items give 225, while the items
				// themselves sit 44 pixels apart starting 160 below tempY.
				Tool.getInstance().fillRoundRect(g, paint, tempX + this.width / 2 + 39, tempY + 130, 114, this.menuSize * 45, 4, 4);
				paint.setAlpha(255);
				paint.setColor(Color.WHITE);
				Tool.getInstance().drawRoundRect(g, paint, tempX + this.width / 2 + 39, tempY + 130, 114, this.menuSize * 45, 4, 4);
				for (int i = 0; i < this.menuSize; i++) {
					int setY = tempY + 160 + i * 44;
					// Each item's rect runs from 27 above to 15 below its text baseline, and
					// onMenuEvent hit-tests this same rect.
					this.rectTopMenu[i].set(tempX + this.width / 2 + 40, setY - 27, tempX + this.width / 2 + 150, setY + 15);
					g.drawBitmap(this.bitmap[4], tempX + this.width / 2 + 40, setY - 27, paint);
					// The pressed overlay is drawn on top of the normal background, only for
					// topMenuIndex.
					if (this.topMenuIndex == i) {
						g.drawBitmap(this.bitmap[5], tempX + this.width / 2 + 40, setY - 27, paint);
					}
					paint.setColor(Color.WHITE);
					g.drawText(this.strTopMenu[i], tempX + 94 + ((this.width - paint.measureText(this.strTopMenu[i])) / 2), setY, paint);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			int setY = this.startY;
			paint.setColor(Color.argb(80, 0, 0, 0));
			// The translucent panel runs from just above the header to the bottom of the view.
			Tool.getInstance().fillRoundRect(g, paint, this.startX - 5, this.startY - 25, this.width - 10, Data.VIEW_HEIGHT - this.startY + 21, 6, 6);
			paint.setAlpha(255);
			paint.setTextSize(20f);
			for (int i = 0; i < this.titleCount; i++) {
				int setX = this.startX + this.offsetW * i;
				Tool.getInstance().drawText(this.strTitle[i], g, paint, setX, setY, Color.WHITE, Color.BLACK);
			}
			// The rule sits 10 pixels below the header baseline; the list starts 5 pixels below it
			// and the bar 8.
			setY += 10;
			paint.setColor(Color.rgb(194, 146, 46));
			g.drawLine(this.startX, setY, this.startX + this.width - 20, setY, paint);

			onDrawList(g, paint, this.startX, setY + 5);
			onDrawRollBar(g, paint, this.startX + this.width - 45, setY + 8);

			// The menu is drawn last so it covers the list and the bar.
			if (this.isShowMenu)
				onDrawMenu(g, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***************************************************************************
	 * 绘制滚动条
	 * 
	 * @param g
	 * @param paint
	 * @param _tempx
	 * @param _tempy
	 */
	public void onDrawRollBar(Canvas g, Paint paint, int _tempx, int _tempy) {
		try {
			int tempx = _tempx, tempy = _tempy;
			// The top cap is drawn through Tool.drawRegion from a 25 by 24 area with mode 3; the
			// bottom cap uses the same bitmap drawn plainly below the last piece.
			Tool.getInstance().drawRegion(g, this.bitmap[1], 0, 0, 25, 24, 3, tempx - 4, tempy, paint);
			int y = 0;
			// Nine 30-pixel track pieces give a 270-pixel track; the thumb travels 240 of it,
			// which setData divides by offCount.
			for (int i = 0; i < 9; i++) {
				y = tempy + 24 + (i * 30);
				g.drawBitmap(this.bitmap[0], tempx, y, paint);
			}
			g.drawBitmap(this.bitmap[1], tempx - 4, y + 30, paint);
			tempx -= 2;
			// The thumb sits barY below the top cap.
			tempy = tempy + 24 + barY;
			g.drawBitmap(this.bitmap[3], tempx, tempy, paint);
			// The grab area reaches 10 pixels above and left of the thumb's corner and 40 right
			// and 50 down; it is reset every frame so it follows the thumb.
			rectBar.set(tempx - 10, tempy - 10, tempx + 40, tempy + 50);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/***************************************************************************
	 * 绘制列表
	 * 
	 * @param g
	 * @param paint
	 * @param tempX
	 * @param tempY
	 */
	public void onDrawList(Canvas g, Paint paint, int tempX, int tempY) {
		try {
			// Rows start curIndex rows above the visible top; curIndex 3 with HOffset 40 shifts
			// the list up 120 pixels.
			int setY = tempY - this.curIndex * this.HOffset;
			if (this.listSize > 0) {
				// The clip shows eight rows (320 pixels) and leaves out the bar column; it is
				// reset to the whole view after the loop.
				g.clipRect(this.startX, tempY, this.startX + this.width - 50, tempY + this.HOffset * 8, Region.Op.REPLACE);
				for (int i = 0; i < this.listSize; i++) {
					// Every row's rect is placed, including rows scrolled out of view; the touch
					// band in onCallEvent keeps taps outside the eight visible rows from reaching
					// them.
					if (this.rectList[i] != null) {
						this.rectList[i].set(tempX, setY, tempX + this.width - 50, setY + 36);
					}
					if (this.listIndex == i) {
						g.drawBitmap(this.bitSelect, this.startX + 4, setY, paint);
					}
					paint.setColor(Color.WHITE);
					// appMemberBody is read by row index, so it must hold at least listSize
					// entries.
					g.drawText(FactionModel.getInstance().appMemberBody[i].roleName, tempX + 2, setY + 22, paint);
					g.drawText(String.valueOf(FactionModel.getInstance().appMemberBody[i].roleLevel), tempX + 2 + this.offsetW, setY + 22, paint);
					g.drawText(FactionModel.getInstance().appMemberBody[i].roleTypeName, tempX + 2 + this.offsetW * 2, setY + 22, paint);
					g.drawText(FactionModel.getInstance().appMemberBody[i].appDay, tempX + 2 + this.offsetW * 3, setY + 22, paint);
					setY += this.HOffset;
				}
				g.clipRect(0f, 0f, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
			} else {
				paint.setColor(Color.WHITE);
				g.drawText("暂时无人申请加入帮派", tempX + 2, setY + 144, paint);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static Widget_FactionControl getInstance() {
		if (instance == null)
			instance = new Widget_FactionControl();
		return instance;
	}

	public int getRoleID() {
		// Returns -1 when no row is selected; otherwise the selected applicant's role ID, which
		// every menu action sends.
		return this.listIndex < 0 ? -1 : FactionModel.getInstance().appMemberBody[listIndex].roleID;
	}

	public void onCallEvent(MotionEvent event) {
		try {
			final int eventCode = event.getAction();
			// The open menu takes all touches first, then a held bar, and only then row taps.
			if (this.isShowMenu) {
				onMenuEvent(event);
			} else if (this.isDownBar) {
				switch (eventCode) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					int x = (int) event.getX(), y = (int) event.getY();
					// Each move event with vertical motion scrolls one row whatever the finger
					// distance. curIndex only changes while barY stays inside 0..240, keeping row and
					// thumb in step.
					if (this.oldY - y > 0) {
						this.barY -= this.moveY;
						if (this.barY < 0) {
							this.barY = 0;
						} else {
							this.curIndex -= 1;
							if (this.curIndex < 0)
								this.curIndex = 0;
						}
					}
					if (this.oldY - y < 0) {
						this.barY += this.moveY;
						if (this.barY > 240) {
							this.barY = 240;
						} else {
							this.curIndex += 1;
							if (this.curIndex > this.offCount)
								this.curIndex = this.offCount;
						}
					}
					// Saving the position makes the next move event compare against this one.
					this.oldX = x;
					this.oldY = y;
					break;
				case MotionEvent.ACTION_UP:
					this.isDownBar = false;
					break;
				}
			} else {
				switch (eventCode) {
				case MotionEvent.ACTION_DOWN:
					int x = (int) event.getX();
					int y = (int) event.getY();
					// A press on the bar takes priority, and the break stops it from also
					// selecting a row.
					if (this.rectBar != null && this.rectBar.contains(x, y)) {
						this.isDownBar = true;
						this.oldX = x;
						this.oldY = y;
						break;
					}
					// startY + 15 is the list top (header + 10 + 5), and the band is eight rows
					// deep.
					if (y >= this.startY + 15 && y < this.startY + 15 + this.HOffset * 8) {
						if (this.rectList != null && this.listSize > 0) {
							for (int i = 0; i < this.listSize; i++) {
								if (this.rectList[i].contains(x, y)) {
									this.listIndex = i;
									FactionModel.getInstance().SendFactionQuery((byte) 1, String.valueOf(0), "");
									break;
								}
							}
						}
					}
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onMenuEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int eventX = (int) event.getX(), eventY = (int) event.getY();
				// A press only records which item was hit; the action waits for release.
				for (int i = 0; i < this.menuSize; i++) {
					if (this.rectTopMenu[i].contains(eventX, eventY)) {
						this.topMenuIndex = i;
						break;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Item 4 sends nothing but still closes the menu; a release with no item pressed
				// leaves the menu open.
				switch (this.topMenuIndex) {
				case 0:
					RoleModel.getInstance().SendRoleLookRoleInfo(getRoleID());
					break;
				case 1:
					// The second byte is 0 here and 1 for the reject item, which follows the menu
					// labels.
					FactionModel.getInstance().SendFactionControl((byte) 0, (byte) 0, getRoleID());
					break;
				case 2:
					FactionModel.getInstance().SendFactionControl((byte) 0, (byte) 1, getRoleID());
					break;
				case 3:
					showDialog();
					break;
				}
				if (this.topMenuIndex >= 0) {
					this.topMenuIndex = -1;
					this.isShowMenu = false;
				}
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void showDialog() {
		// Opens only when no dialog is pending; both buttons set factory back to null.
		if (this.factory == null) {
			this.factory = LayoutInflater.from(NetGameActivity.instance);
			final View myView = factory.inflate(R.layout.input, null);
			final EditText editChart = (EditText) myView.findViewById(R.id.text);
			AlertDialog.Builder alert = new AlertDialog.Builder(NetGameActivity.instance);
			alert.setTitle("输入信息");
			alert.setView(myView);
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (whichButton == DialogInterface.BUTTON_POSITIVE) {
						try {
							String strMsg = editChart.getText().toString();
							// The recipient is the row selected at the moment of confirming, not
							// when the dialog opened.
							IMModel.getInstance().SendRoleChart((byte) 0, getRoleID(), strMsg);
							factory = null;
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			});

			alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
						try {
							factory = null;
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			});
			// The dialog cannot be cancelled, so only a button closes it, and each button clears
			// factory; without that, showDialog could never open again.
			alert.setCancelable(false);
			alert.show();
		}
	}

}
