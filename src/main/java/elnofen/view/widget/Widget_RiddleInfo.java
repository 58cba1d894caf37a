/*
 * Shows a riddle as a modal scroll: a centred background image, the question, and one tappable row
 * per answer. Init stores the question and answers and sets the shared isShow flag. onDraw paints
 * everything and lazily builds one hit rectangle per answer. onTouchEvent highlights the row under
 * the finger; on release it sends that answer's protocol through NetWorker and tears the widget
 * down. Touches are ignored until the first draw has built the rectangles.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.network.NetWorker;
import elnofen.network.command.response.body.SceneGetRiddleRespBody;
import elnofen.tool.RectTextInfo;
import elnofen.tool.Tool;

public class Widget_RiddleInfo {
	public static boolean isShow = false;
	/**
	 * 背景
	 */
	private Bitmap black = null;
	private int blackW = 0, blackH = 0;
	/**
	 * Highlighted answer row, or -1 for none. It is a byte to match the byte loop counter in
	 * onTouchEvent.
	 */
	private byte answerIndex;
	private Rect[] answerRect = null;
	private SceneGetRiddleRespBody[] riddleList = null;
	private String[] answerTitle = null;
	private String question = null;
	/**
	 * Top-left corner of the text area: the centred background origin pushed in by disLeft and
	 * disTop.
	 */
	private int left,top;
	private int disLeft, disTop;

	private static Widget_RiddleInfo instance = null;

	public static Widget_RiddleInfo getInstance() {
		if (instance==null) {
			instance = new Widget_RiddleInfo();
		}
		return instance;
	}

	private Widget_RiddleInfo() {

	}

	public void Init(String question,SceneGetRiddleRespBody[] riddleList) {
		try {
			this.question = question;
			this.riddleList = riddleList;
			if (black == null) {
				black = Tool.loadBitmap("alert/scrol.png");
			}
			if (answerTitle == null) {
				answerTitle = new String[] { "A、", "B、", "C、", "D、", "E、", "F、","G、" };
			}
			blackW = black.getWidth();
			blackH = black.getHeight();
			disLeft = 60;
			disTop = 92;
			// Example: with a view 800 wide and a 500-wide background, left = (800-500)/2+60 =
			// 210. The text then spans 210 to 800-210 = 590, an equal margin on each side.
			left = (Data.VIEW_WIDTH - blackW) / 2+disLeft;
			top = (Data.VIEW_HEIGHT - blackH)/2+disTop;
			// Clearing the rectangles makes onDraw rebuild them for the new answer count.
			answerRect = null;
			answerIndex = -1;
			isShow = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onTouchEvent(MotionEvent event) {
		if (answerRect != null) {
			int x = (int) event.getX(), y = (int) event.getY();
			int type = event.getAction();
			switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				answerIndex = -1;
				for (byte i = 0; i < answerRect.length; i++) {
					if (answerRect[i].contains(x, y)) {
						answerIndex = i;
						break;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// A release with no prior hit does nothing, and an index past the answer list only
				// clears the highlight.
				if (answerIndex != -1) {
					if (riddleList!=null&&riddleList.length>answerIndex) {
						NetWorker.getInstance().sendPackageData(riddleList[answerIndex].protocol);
						// Release drops the singleton, so the next getInstance builds a fresh
						// widget.
						Release();
					}else{
						answerIndex = -1;
					}
				}
				break;
			}
		}
	}

	public void onDraw(Canvas canvas, Paint paint) {
		try {
			canvas.drawBitmap(black,(Data.VIEW_WIDTH - blackW) / 2, (Data.VIEW_HEIGHT - blackH) / 2, paint);
			paint.setTextSize(18f);
			paint.setColor(Color.rgb(243, 192, 23));
			RectTextInfo.getInstance().onDraw(question, canvas, paint, left, top, (Data.VIEW_WIDTH-left), top+40, 0, 1);
			if (riddleList!=null) {
				if (answerRect==null) {
					answerRect = new Rect[riddleList.length];
				}
				int ansDis = 48;
				paint.setTextSize(16f);
				for (int i = 0; i < riddleList.length; i++) {
					if (answerRect[i]==null) {
						// Rows start 48 below top, 40 apart and 36 tall, so row 1 spans top+88 to
						// top+124. A touch in the 4-pixel gaps selects nothing.
						answerRect[i] = new Rect(left, top+ansDis+i*40, (Data.VIEW_WIDTH-left), top+ansDis+i*40+36);
					}
					paint.setColor( answerIndex ==i?Color.RED:Color.rgb(54, 243, 23));
					RectTextInfo.getInstance().onDraw(answerTitle[i] +riddleList[i].answer, canvas, paint, answerRect[i].left, answerRect[i].top, answerRect[i].right, answerRect[i].bottom, 0, 1);
				}
			}
		} catch (Exception e) {
			// Exceptions are printed only while the widget is shown, so a draw that arrives after
			// Release stays quiet.
			if (isShow) {
				e.printStackTrace();
			}
		}

	}
	public void Release() {
		isShow = false;
		if (black!=null) {
			black=null;
		}
		riddleList = null;
		answerRect = null;
		answerTitle = null;
		question = null;
		instance = null;
	}
}
