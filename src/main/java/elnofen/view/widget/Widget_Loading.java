/*
 * Draws a full-screen loading page: black fill, a centred title image, a wrapped gameplay tip
 * under a heading, and a loading bar revealed step by step. Init loads the images, fixes positions
 * and wraps the first tip. onDraw advances the shared Data.tempx counter and picks a new tip when
 * isReset is set.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.tool.Tool;

public class Widget_Loading implements Widget_Unit {
	public static boolean isReset = false;
	Bitmap[] bitTitle = null;
	final byte imgCount = 3;
	int loadX = 00, loadY = 0, loadW = 0;
	int count = 1;
	int msgX = 0, msgY = 0;
	String strMsg = "读取中......";
	int msgIndex = 0;
	String[] strMsgs = {
			"       获得一件自己满意的装备,可以再次为它【强化】使你穿上后更加强大.",

	};
	int msgCount = 0;
	String[] tempMsg = null;
	Bitmap loadBack = null;

	public Widget_Loading() {

	}

	@Override
	public void Init() {
		try {
			bitTitle = new Bitmap[imgCount];
			bitTitle[0] = Tool.loadBitmap("load/0.jpg");
			bitTitle[1] = Tool.loadBitmap("load/1.png");
			bitTitle[2] = Tool.loadBitmap("load/2.png");
			loadBack = Tool.loadBitmap("load/load_back.png");
			loadW = loadBack.getWidth();
			loadX = (Data.VIEW_WIDTH - loadW) / 2;
			// This reduces to 370 for any view height, for example 600 - (600 - 480 + 110) = 370;
			// the bar is drawn 25 pixels lower.
			loadY = Data.VIEW_HEIGHT
					- (Data.VIEW_HEIGHT - 480 + 110);
			// Equals half the view width, for example 1000 - 100 - 400 = 500.
			msgX = Data.VIEW_WIDTH - (Data.VIEW_WIDTH - 800)
					/ 2 - 400;
			msgY = 70;
			getMsg(msgIndex);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void resetIndex() {
		msgIndex = Tool.getInstance().getRandomNum(0, strMsgs.length);
		getMsg(msgIndex);
	}

	@Override
	public void onDraw(Canvas g, Paint paint) {
		try {
			// The bar restarts from empty whenever Data.isShowLoading is off.
			if (!Data.isShowLoading) {
				Data.tempx = 0;
			}
			if (isReset) {
				isReset = false;
				resetIndex();
			}
			paint.setColor(0xff000000);
			Tool.getInstance().fillRect(g, paint, 0, 0, Data.VIEW_WIDTH,
					Data.VIEW_HEIGHT);
			g.drawBitmap(bitTitle[0],
					(Data.VIEW_WIDTH - bitTitle[0].getWidth()) / 2,
					(Data.VIEW_HEIGHT - bitTitle[0].getHeight()) / 2, paint);
			// Grows by a tenth of the bar width per frame and wraps once it passes the width. With
			// a 500 pixel bar it goes 50, 100 up to 500, then back to 0.
			Data.tempx += loadW / 10;
			if (Data.tempx > loadW) {
				Data.tempx = 0;
			}
			paint.setTextSize(26);
			Tool.getInstance().drawText("游戏提示", g, paint,
					(int) (msgX + 380 - (380 + paint.measureText("游戏提示")) / 2f),
					msgY + 33, 0xffffffff, 0xff000000);
			paint.setColor(0xffffffff);
			for (int i = 0; i < msgCount; i++) {
				paint.setTextSize(20);
				Tool.getInstance().drawText(tempMsg[i], g, paint, msgX + 5,
						msgY + 68 + i * 23, 0xffffffff, 0xff000000);
			}
			if (count++ >= strMsg.length()) {
				count = 1;
			}
			paint.setColor(0xffffffff);
			paint.setTextSize(22);
			// Only the part of the bar up to tempx pixels past its left edge shows; the second
			// clip restores the full screen.
			g.clipRect(0, 0,
					(Data.VIEW_WIDTH - loadBack.getWidth()) / 2 + Data.tempx,
					Data.VIEW_HEIGHT, Region.Op.REPLACE);

			g.drawBitmap(loadBack, (Data.VIEW_WIDTH - loadBack.getWidth()) / 2,
					loadY + 25, paint);
			g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT,
					Region.Op.REPLACE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void Release() {
		if (bitTitle != null) {
			for (int i = 0; i < imgCount; i++) {
				bitTitle[i] = null;
			}
			bitTitle = null;
		}
		loadBack = null;
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
	}

	/**
	 * Wraps the tip at 370 pixels using a temporary 20-point paint, the same size onDraw uses for
	 * these lines.
	 */
	void getMsg(int index) {
		Paint paint = new Paint();
		paint.setTextSize(20);
		tempMsg = Tool.getInstance().StringFormat(strMsgs[index], 370, paint);
		msgCount = tempMsg.length;
	}

}
