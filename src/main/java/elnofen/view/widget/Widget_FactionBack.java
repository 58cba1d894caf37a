/*
 * Shows a fixed 540 by 330 alert panel with a single confirm button centred near its bottom, kept
 * as one shared instance. The constructor sizes the panel through Widget_AlertBack and loads the
 * normal and pressed button images. onDraw draws the panel, then the button, and recomputes the
 * button's touch area each frame. onTouchEvent passes each event to the panel first, then tracks a
 * press on the button and reports a click back to the caller as an integer result.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.tool.Tool;

public class Widget_FactionBack {
	static Widget_FactionBack instance = null;
	Widget_AlertBack alertBack = null;
	int showWidth = 0;
	int showHeight = 0;
	int startX = 0;
	int startY = 0;

	Rect rectButton = null;
	Bitmap[] imgButton = null;
	boolean isEnterButton = false;

	public Widget_FactionBack() {
		try {
			if (alertBack == null) {
				alertBack = new Widget_AlertBack();
			}
			// These sizes are passed to setData, and the resulting startX and startY are copied
			// into this widget for placing the button.
			showWidth = 540;
			showHeight = 330;
			alertBack.setData(showWidth, showHeight, true);
			startX = alertBack.startX;
			startY = alertBack.startY;
			rectButton = null;
			rectButton = new Rect();
			imgButton = null;
			imgButton = new Bitmap[2];
			// i + 6 loads alert/6.png as the normal image and alert/7.png as the pressed one.
			for (int i = 0; i < 2; i++) {
				imgButton[i] = Tool.loadBitmap(
						"alert/" + (i + 6) + ".png");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static Widget_FactionBack getInstance() {
		if (instance == null) {
			instance = new Widget_FactionBack();
		}
		return instance;
	}

	public void onInit() {

	}

	public void onRelease() {
		try {
			if (alertBack != null) {
				alertBack.onRelase();
				alertBack = null;
			}

			for (int i = 0; i < 2; i++) {
				imgButton[i] = null;
			}
			imgButton = null;
			if (rectButton != null) {
				rectButton = null;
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
			if (alertBack != null)
				alertBack.onDraw(g, paint);

			if (imgButton != null) {
				int x = (Data.VIEW_WIDTH - imgButton[0].getWidth()) / 2;
				// The button's top sits 48 pixels above the bottom of the view, moved up further
				// by the panel's startY offset.
				int y = Data.VIEW_HEIGHT - startY - 48;
				if (isEnterButton) {
					g.drawBitmap(imgButton[1], x, y, paint);
				} else {
					g.drawBitmap(imgButton[0], x, y, paint);
				}
				if (rectButton != null) {
					// The touch area extends 10 pixels beyond the button on every side, assuming a
					// 111 by 50 image; before the first onDraw the rect is empty, so no press can
					// register.
					rectButton.set(x - 10, y - 10, x + 111, y + 60);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns 0 when the panel consumed the event, 1 when a button press is released, and -1
	 * otherwise.
	 */
	public int onTouchEvent(MotionEvent event) {
		try {
			if (alertBack != null) {
				if (alertBack.onTouchEvent(event)) {
					return 0;
				}
				int code = event.getAction();
				switch (code) {
				case MotionEvent.ACTION_DOWN:
					int x = (int) event.getX();
					int y = (int) event.getY();
					if (rectButton.contains(x, y)) {
						isEnterButton = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					x = (int) event.getX();
					y = (int) event.getY();
					// The release counts as a click wherever the finger lifts, as long as the
					// press started inside the touch area.
					if (isEnterButton) {
						isEnterButton = false;
						return 1;
					}
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}
}
