/*
 * Shows a scrollable list of the player's skills: GameInfo's magic list minus its first entry,
 * four rows at a time, each with an icon, name, level and type, plus a scroll bar when there are
 * more than four. Init loads the bitmaps and list and sets isShow. onDraw records the hit
 * rectangles and scroll geometry that onTouchEvent reads, so touches map to rows as of the last
 * frame. A touch goes first to the scroll thumb, then to the arrows, then to the rows. The chosen
 * row stays in magicIndex for getCurrentMagic.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.data.skill.SkillCommon;
import elnofen.network.command.response.body.SynMagicRespBody;
import elnofen.tool.Tool;

public class Widget_MagicList {
	// 技能列表
	private SynMagicRespBody[] magicList = null;
	// 图标
	private Bitmap[] magicBitmapList;
	// 滚动条
	private Bitmap[] rollBotton = null;
	private Bitmap rollBack = null;
	private Bitmap rollBot = null;
	/**
	 * Static, so it outlives Release's new instance; it gates both drawing and touch handling.
	 */
	public static boolean isShow = false;
	// 最大显示个数
	private static final byte listNum = 4;
	// 技能指针
	public int magicIndex;

	private byte magicLength;

	// 技能列表起始位置
	private byte startIndex = 0;

	// 是否可以滚动
	private boolean isRollVisble;
	// 滚动条显示的起始位置
	private int rollY;
	// 滚动值
	private double rollMoveDis;
	// 滚动条上边的坐标
	private int rollT;
	// 滚动条左边的坐标
	private int rollL;
	// 滚动底下的坐标
	private int rollB;

	// 技能列表区域的坐标,用来判断点击
	private int leftL;
	private int leftT;
	private int leftR;
	private int leftB;
	/**
	 * Row height, set in onDraw as a quarter of the list area and used by isList to turn a y
	 * coordinate into a row.
	 */
	private int disMagicH;
	/**
	 * The arrow flags are set on down or move and consumed on up, which applies the scroll; they
	 * also pick the pressed arrow bitmap.
	 */
	public boolean isMoveUp;
	public boolean isMoveDown;
	public boolean isRollMove;
	/**
	 * Last y seen while dragging the thumb, so each move adds only the change since the previous
	 * event.
	 */
	private int disDownY;

	// 单例
	private static Widget_MagicList instance = null;

	public static Widget_MagicList getInstance() {
		if (instance == null) {
			instance = new Widget_MagicList();
		}
		return instance;
	}

	// 初始化
	public void Init() {
		try {
			// Bitmaps load only while null; Release nulls them so the next Init reloads them.
			if (rollBotton == null) {
				rollBotton = new Bitmap[2];
				rollBotton[0] = Tool.loadBitmap("alert/12.png");
				rollBotton[1] = Tool.loadBitmap("alert/13.png");
			}
			if (rollBack == null) {
				rollBack = Tool.loadBitmap("alert/11.png");
			}
			if (rollBot == null) {
				rollBot = Tool.loadBitmap("alert/14.png");
			}

			startIndex = 0;
			magicIndex = 0;
			rollY = 0;

			// 技能列表跳过第一个技能
			magicList = new SynMagicRespBody[GameInfo.getInstance()
					.getMagicList().size() - 1];
			magicLength = (byte) magicList.length;
			magicBitmapList = new Bitmap[magicLength];
			// Element i comes from GameInfo entry i + 1: 6 skills there give 5 list rows. An empty
			// GameInfo list makes a negative array size, which the catch absorbs.
			for (int i = 0; i < magicList.length; i++) {
				magicList[i] = (SynMagicRespBody) GameInfo.getInstance()
						.getMagicList().elementAt(i + 1);
				magicBitmapList[i] = Tool.loadBitmap("skills/"
						+ magicList[i].magicIcon + ".png");
			}
			// 如果超出显示值,显示滚动条
			isRollVisble = magicList.length > listNum ? true : false;

			// -1 means no selection, so getCurrentMagic returns null until a row is tapped.
			magicIndex = -1;

			// Set only when all loading succeeded; an exception skips this line.
			isShow = true;
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public SynMagicRespBody getCurrentMagic() {
		if (magicIndex != -1) {
			return magicList[magicIndex];
		}
		return null;
	}

	/**
	 * 触摸屏处理 返回选中的技能指针, -1表示没有处理
	 * 
	 * @param x
	 * @param y
	 * @param action
	 * @return
	 */
	public int onTouchEvent(int x, int y, int action) {
		if (!isShow) {
			return -1;
		}

		try {
			// 先处理滚动条事件
			if (isMoveRoll(x, y, action)) {
				return -1;
			}

			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:

				// On down or move, an arrow hit only records its flag; the scroll happens on up.
				if (isMoveUp(x, y, action)) {
					return magicIndex;
				}
				if (isMoveDown(x, y, action)) {
					return magicIndex;
				}
				break;
			case MotionEvent.ACTION_UP:
				// 向上滚动,看看上边还有没有技能可以滚动
				if (isMoveUp) {
					// Pre-decrement then clamp: from 0 it becomes -1 and is held at 0. rollY is
					// recomputed so the thumb follows the list.
					startIndex = (byte) (--startIndex >= 0 ? startIndex : 0);
					// 根据起始位置,得到滚动条显示位置
					rollY = (int) (startIndex * rollMoveDis);
					isMoveUp = false;

					return magicIndex;
				}
				// 向下滚动,看看下边有没有技能可以滚动
				else if (isMoveDown) {
					// Clamped to magicLength - listNum: with 7 skills the top row stops at 3, and
					// 4 falls back to 3.
					startIndex = (byte) (++startIndex >= magicLength - listNum ? magicLength
							- listNum
							: startIndex);
					rollY = (int) (startIndex * rollMoveDis);
					isMoveDown = false;

					return magicIndex;
				}
				if (isList(x, y, action)) {

					return magicIndex;
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Also returned after a caught exception.
		return -1;

	}

	/**
	 * Row = (y - leftT) / disMagicH + startIndex; with leftT 100, height 60, y 230 and startIndex
	 * 2 this gives row 4. Rows past magicLength are ignored.
	 */
	private boolean isList(int x, int y, int action) {
		// 如果在list中点击
		if (x > leftL && x < leftR && y > leftT && y < leftB) {
			// 看看这个坐标在哪个技能的范围
			int index = (byte) ((y - leftT) / disMagicH + startIndex);
			if (index < magicLength) {
				magicIndex = index;
				return true;
			}
		}
		return false;
	}

	private boolean isMoveUp(int x, int y, int action) {
		// Up-arrow zone: 70 px wide right of the list and 40 px above the track. A miss clears the
		// flag, so sliding off cancels the pending scroll.
		if (isRollVisble && x > leftR && x < leftR + 70 && y > rollT - 40
				&& y < rollT) {
			isMoveUp = true;
			return true;
		} else {
			isMoveUp = false;
		}
		return false;
	}

	private boolean isMoveDown(int x, int y, int action) {
		// Down-arrow zone: one arrow-bitmap high, just below the thumb's lowest position.
		if (isRollVisble
				&& x > leftR
				&& x < leftR + 70
				&& y > rollB + rollBot.getHeight()
				&& y < rollB + rollBot.getHeight() + rollBotton[0].getHeight()) {
			isMoveDown = true;
			return true;
		} else {
			isMoveDown = false;
		}
		return false;
	}

	private boolean isMoveRoll(int x, int y, int action) {
		if (isRollVisble) {

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// A drag starts only if the press lands in the 33 px band at the thumb's current
				// offset.
				if (x > leftR && x < leftR + 70 && y > rollT + rollY
						&& y < rollT + rollY + 33) {
					isRollMove = true;
					disDownY = y;
					return true;
				} else {
					isRollMove = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isRollMove) {

					rollY = rollY + y - disDownY;
					// rollY is clamped to 0 through rollB - rollT.
					rollY = rollY > rollB - rollT ? rollB - rollT : rollY;
					rollY = rollY < 0 ? 0 : rollY;

					// 看看这个滚动条位置对应于哪个技能位置
					startIndex = (byte) (rollY / rollMoveDis);
					startIndex = (byte) (startIndex > magicLength - listNum ? magicLength
							- listNum
							: startIndex);
					disDownY = y;
					return true;

				}
				break;
			case MotionEvent.ACTION_UP:
				// Ending a drag consumes the up, so the lift does not also select a row.
				if (isRollMove) {
					isRollMove = false;
					return true;
				}
				break;
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * 画技能列表
	 * 
	 * @param g
	 * @param paint
	 */
	public void onDraw(Canvas g, Paint paint, int L, int T, int R, int D) {

		if (!isShow) {
			return;
		}

		try {
			leftL = L;
			leftT = T;
			// The rightmost 60 px are the scroll column, excluded from row taps.
			leftR = R - 60;
			leftB = D;

			int dis = 0;
			// 这个可以显示的最大个数
			dis = Math.min(listNum, magicLength);
			// 得到每一个技能的高度,后边计算是点击哪一个用
			disMagicH = (int) ((D - T) / listNum);
			for (int i = 0; i < dis; i++) {

				// Each row is inset 30 px left and 50 px right, with a 16 px gap below, and shows
				// item startIndex + i.
				drawListOne(g, paint, L + 30, T + (int) (disMagicH * i), R - 50,
						disMagicH * (i + 1) + T - 16, startIndex + i);

			}
			// 画滚动列表
			drawRoll(g, paint, R - 50, T, R, D);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	private void drawRoll(Canvas g, Paint paint, int L, int T, int R, int D) {
		try {
			if (isRollVisble) {

				// 得到滚动条使用的各个坐标
				rollT = T + 16;
				rollB = D - rollBot.getHeight() - rollBotton[0].getHeight() - 10;
				rollL = (R - L - rollBotton[0].getWidth()) / 2 + L;
				// Both operands are int, so the step is truncated before being stored: a 200 px
				// track over 3 extra skills gives 66.
				rollMoveDis = (rollB - rollT) / (magicLength - listNum);

				// 滚动条背景
				g.clipRect(rollL, rollT, R, D - rollBotton[0].getHeight() - 10,
						Region.Op.REPLACE);
				int moveH = rollBack.getHeight();
				for (int i = rollT; i < D - rollBotton[0].getHeight() - 10; i += moveH) {
					g.drawBitmap(rollBack, rollL + 4, i, paint);
				}
				g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
				// 向上滚动条
				Tool.getInstance().drawRegion(
						g,
						rollBotton[isMoveUp ? 1 : 0],
						0,
						0,
						rollBotton[0].getWidth(),
						rollBotton[0].getHeight(),
						3,
						rollL,
						rollT - rollBotton[0].getHeight(), paint);
				// 向下滚动条
				g.drawBitmap(rollBotton[isMoveDown ? 1 : 0], rollL, D
						- rollBotton[0].getHeight() - 10, paint);

				// 中间滚动条
				g.drawBitmap(rollBot, rollL + 2, rollT + rollY, paint);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void drawListOne(Canvas g, Paint paint, int L, int T, int R,
			int D, int index) {
		try {
			// 这是画框
			Widget_Common.getInstance().drawFrame(
					g,
					paint,
					L,
					T,
					R,
					D,
					magicIndex == index ? Color.WHITE : Color.rgb(35, 31, 31));

			// Equal top and bottom margin for the icon, reused as its left offset plus 4.
			int imgH = (int) (D - T - magicBitmapList[index].getHeight()) / 2;
			// 画技能图标
			g.drawBitmap(magicBitmapList[index], L + 4 + imgH, T + imgH, paint);

			// 写一些属性名称
			paint.setTextSize(18);
			// 技能名称
			paint.setColor(Color.WHITE);
			g.drawText(magicList[index].magicName, L + 100, T + 30, paint);
			// 技能等级
			g.drawText("等级" + (int) magicList[index].magicLevel, L + 230,
					T + 30, paint);
			// 技能类型
			paint.setColor(Color.YELLOW);
			// magicType indexes SkillCommon.skillType.
			g.drawText("技能类型："
					+ SkillCommon.skillType[magicList[index].magicType],
					L + 100, T + 60, paint);
		} catch (Exception e) {
			// Errors are printed only while the list is shown.
			if (isShow) {

				e.printStackTrace();
			}
		}
	}

	public void Release() {
		isShow = false;

		magicList = null;
		magicBitmapList = null;
		rollBotton = null;
		rollBack = null;
		rollBot = null;

		// The next getInstance builds a fresh object, which needs Init before use.
		instance = null;
	}
}
