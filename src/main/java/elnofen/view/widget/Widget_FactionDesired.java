/*
 * Shows the conditions for creating a faction, taken from FactionModel.strContent, inside the
 * shared Widget_FactionBack frame with a next-step button. getInstance builds the frame and text
 * view; onInit switches the widget on and lays out the text, so it has to run before drawing shows
 * anything. Either frame button releases the widget, and the confirm button also sets the static
 * show flag of Widget_FactionCreat.
 */
package elnofen.view.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.model.FactionModel;
import elnofen.tool.Tool;
import elnofen.view.widget.text.TextView;

public class Widget_FactionDesired {
	static Widget_FactionDesired instance = null;
	public static boolean isShowWidget = false;

	int showWidth = 0;
	int showHeight = 0;

	int startX = 0;
	int startY = 0;

	TextView text = null;

	public static Widget_FactionDesired getInstance() {
		if (instance == null)
			instance = new Widget_FactionDesired();
		return instance;
	}

	public Widget_FactionDesired() {
		try {
			Widget_FactionBack.getInstance().onInit();
			showWidth = Widget_FactionBack.getInstance().showWidth;
			showHeight = Widget_FactionBack.getInstance().showHeight;
			startX = Widget_FactionBack.getInstance().startX;
			startY = Widget_FactionBack.getInstance().startY;
			text = null;
			text = new TextView();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The text is laid out 10 px narrower than the frame, matching the 10 px left inset used when
	 * onDraw draws it at startX+10.
	 */
	public void onInit() {
		try {
			isShowWidget = true;
			text.DealTextTag(0, false,
					FactionModel.getInstance().strContent, showWidth - 10,
					showHeight);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Drops the text view and the singleton; the next getInstance rebuilds both, and onInit must
	 * run again before the text appears.
	 */
	public void onRelease() {
		try {
			Widget_FactionBack.getInstance().onRelease();
			if (text != null) {
				text = null;
			}
			if (instance != null)
				instance = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {
				Widget_FactionBack.getInstance().onDraw(g, paint);
				paint.setTextSize(25);
				Tool.getInstance().drawText(
						"创建帮派条件",
						g,
						paint,
						(int) (Data.VIEW_WIDTH - paint
								.measureText("创建帮派条件")) / 2, startY + 33,
						Color.WHITE, Color.BLACK);
				if (text != null)
					text.onDraw(g, paint, startX + 10, startY + 75, 255);
				paint.setTextSize(20);
				Tool.getInstance().drawText(
						"下一步",
						g,
						paint,
						(int) (Data.VIEW_WIDTH - paint.measureText("下一步")) / 2,
						startY + showHeight - 23, Color.WHITE, Color.BLACK);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		try {
			if (isShowWidget) {
				int indeX = Widget_FactionBack.getInstance().onTouchEvent(event);
				if (indeX != -1) {
					if (indeX == 0) {
						isShowWidget = false;
					} else {
						// Only the flag is set; Widget_FactionCreat's constructor calls onInit on
						// the frame again, which onRelease below releases for this widget.
						isShowWidget = false;
						Widget_FactionCreat.isShowWidget=true;
					}
					onRelease();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
