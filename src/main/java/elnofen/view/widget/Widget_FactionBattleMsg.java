/*
 * Shows a faction battle notice: a titled panel listing message texts taken from FactionModel,
 * with an optional sign-up button. onInit reads the message count, body texts, title and the
 * showApp flag, formats each body into a TextView stored in imData, and sets the static
 * isShowWidget. onDraw only paints while that flag is set, laying the messages out top to bottom
 * inside a clipped box. onTouchEvent hides the panel when its back widget consumes an event, and a
 * press then release on the button sends the sign-up request and hides it. onRelease frees the
 * panel and the message list and resets the singleton.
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
import elnofen.data.im.IMData;
import elnofen.model.FactionModel;
import elnofen.tool.Tool;
import elnofen.view.widget.text.TextView;

public class Widget_FactionBattleMsg {
	/**
	 * Static, so other code can check whether the notice is open; onInit sets it, and both a close
	 * from the panel and a sign-up clear it.
	 */
	public static boolean isShowWidget = false;
	static Widget_FactionBattleMsg instance = null;
	Bitmap[] imgBut = null;
	Rect rectBut = null;
	int butIndex = -1;
	Widget_AlertBack alertBack = null;
	int startX = 0;
	int startY = 0;
	int showWidth = 0;
	int showHeight = 0;
	boolean isShowButton = false;
	IMData imData = null;
	String strTitle = null;

	public Widget_FactionBattleMsg() {
		try {
			imgBut = null;
			imgBut = new Bitmap[2];
			for (int i = 0; i < 2; i++) {
				imgBut[i] = Tool.loadBitmap(
						"alert/" + (i + 6) + ".png");
			}
			alertBack = new Widget_AlertBack();
			alertBack.setData(Data.VIEW_WIDTH / 2 + 100, Data.VIEW_HEIGHT - 10,
					true);
			startX = alertBack.startX;
			startY = alertBack.startY;
			showWidth = alertBack.showWidth;
			showHeight = alertBack.showHeight;
			rectBut = null;
			rectBut = new Rect();
			imData = null;
			// Begins with room for 30 entries; onInit resizes it to the actual message count.
			imData = new IMData(30);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static Widget_FactionBattleMsg getInstance() {
		if (instance == null) {
			instance = new Widget_FactionBattleMsg();
		}
		return instance;
	}

	public void onInit() {
		try {
			// With no messages the widget is marked hidden and the title, button flag and list are
			// left as they were.
			int msgCount = FactionModel.getInstance().contentNum;
			if (msgCount > 0) {
				if (imData != null) {
					imData.setMaxSize(msgCount);
				}
				for (int i = 0; i < msgCount; i++) {
					TextView text = new TextView();
					// Each body is wrapped to showWidth - 4 so it fits inside the dark box drawn
					// in onDraw.
					text.DealTextTag(0, false,
							FactionModel.getInstance().contentBody[i].strContent,
							showWidth - 4, showHeight);
					if (imData != null) {
						imData.push(text);
					}
				}
				strTitle = FactionModel.getInstance().strfTitle;
				// A showApp of 0 shows the sign-up button; any other value hides it.
				isShowButton = FactionModel.getInstance().showApp == 0 ? true
						: false;
				isShowWidget = true;
			} else {
				isShowWidget = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onRelease() {
		try {
			if (alertBack != null) {
				alertBack.onRelase();
				alertBack = null;
			}
			if (imData != null) {
				imData.removeAll();
				imData = null;
			}
			if (instance != null) {
				instance = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget == true) {
				if (alertBack != null)
					alertBack.onDraw(g, paint);
				paint.setTextSize(25);
				if (strTitle != null) {
					Tool.getInstance().drawText(strTitle, g, paint,
							(int) ((Data.VIEW_WIDTH - paint
									.measureText(strTitle)) / 2), startY + 33,
							Color.WHITE, Color.BLACK);
				}

				int x = startX + 4, y = startY + 44;
				// Limits drawing to the message area; there is no scroll offset, so text past the
				// clip bottom is simply cut off.
				g.clipRect(x, y, x + showWidth, y + showHeight - 60,
						Region.Op.REPLACE);
				paint.setColor(Color.argb(150, 0, 0, 0));
				Tool.getInstance().fillRoundRect(g, paint, x, y,
						showWidth - 8, showHeight - 94, 8, 8);
				paint.setAlpha(255);
				paint.setTextSize(17);
				y += 20;
				// Each text row takes the text size plus one pixel: at size 17 that is 18 pixels.
				int font = (int) (paint.getTextSize() + 1);
				if (imData != null) {
					int msgListCount = imData.size();
					for (int i = 0; i < msgListCount; i++) {
						TextView textView = (TextView) imData.search(i);
						int msgContentCount = textView.rowCount;
						textView.onDraw(g, paint, (x + 5), y, 255);
						// Moves down by the rows this message used plus a 5 pixel gap; a 3 row
						// message advances 3 * 18 + 5 = 59 pixels.
						y += (msgContentCount * font) + 5;
					}
				}
				// Restores a clip over the whole view, otherwise the button and anything drawn
				// later would stay inside the message area.
				g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT,
						Region.Op.REPLACE);
				if (isShowButton) {
					x = (Data.VIEW_WIDTH - 111) / 2;
					// The button sits 46 pixels above the panel's bottom edge.
					y = startY + showHeight - 46;
					if (butIndex != -1) {
						g.drawBitmap(imgBut[1], x, y, paint);
					} else {
						g.drawBitmap(imgBut[0], x, y, paint);
					}
					paint.setTextSize(20);
					Tool.getInstance().drawText("帮战报名", g, paint,
							(int) (x + 111 - (111 + paint
									.measureText("帮战报名")) / 2), y + 26,
							Color.WHITE, Color.BLACK);
					if (rectBut != null) {
						// The touch area is only given bounds once the button is drawn; until then
						// it is empty and cannot be hit.
						rectBut.set(x - 10, y - 10, x + 121, y + 60);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		try {
			int code = event.getAction();
			if (alertBack != null) {
				// A close reported by the panel hides the notice, but the event still goes on to
				// the button check below.
				if (alertBack.onTouchEvent(event)) {
					isShowWidget = false;
				}
			}
			int x = 0, y = 0;
			switch (code) {
			case MotionEvent.ACTION_DOWN:
				x = (int) event.getX();
				y = (int) event.getY();
				if (rectBut != null && rectBut.contains(x, y)) {
					butIndex = 0;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (butIndex != -1) {
					// Sends the sign-up only when the preceding press began inside the button,
					// wherever the finger lifts, then hides the notice and clears the pressed
					// state.
					FactionModel.getInstance().SendFactionBattleApp();
					isShowWidget = false;
					butIndex = -1;
				}
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
