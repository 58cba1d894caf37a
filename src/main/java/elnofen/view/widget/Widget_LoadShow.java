/*
 * Marks a load show as active and ends it on the next logic tick. Ending it hands
 * RoleModel.teachIndex to Widget_PlayerTeach, sets Data.GameRole_Type to 0 and releases the
 * singleton; onTouchEvent and onDraw do nothing.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.model.RoleModel;

public class Widget_LoadShow {
	static Widget_LoadShow instance = null;
	public static boolean isShowWidget = false;
	int drawX, drawY;
	Bitmap[] bitmap = null;
	final int count = 7;
	int frameIndex = 0;
	int setAlpha = 255;
	int frametime = 0;

	public static Widget_LoadShow getInstance() {
		if (instance == null)
			instance = new Widget_LoadShow();
		return instance;
	}

	/**
	 * Allocates seven bitmap slots, loads no images into them, and computes offsets that centre an
	 * 800 by 480 area on the view.
	 */
	public Widget_LoadShow() {
		try {
			drawX = drawY = 0;
			frameIndex = 0;
			bitmap = new Bitmap[count];
			for (int i = 0; i < count; i++) {
			}
			drawX = (Data.VIEW_WIDTH - 800) / 2;
			drawY = (Data.VIEW_HEIGHT - 480) / 2;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void onInit() {
		try {
			frameIndex = 0;
			isShowWidget = true;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onRelease() {
		try {
			isShowWidget = false;
			for (int i = 0; i < count; i++) {
				bitmap[i] = null;
			}
			bitmap = null;
			if (instance != null)
				instance = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Whatever the fade counters do, the same tick hides and releases the widget, so the show
	 * lasts only until the first onLogic call after onInit.
	 */
	public void onLogic() {
		try {
			if (isShowWidget) {
				if (frametime++ > 70) {
					setAlpha = setAlpha - 5;
					if (setAlpha <= 0) {
						frametime = 0;
						setAlpha = 255;
						frameIndex++;
					}
				}
				isShowWidget = false;
				frameIndex = 6;
				Widget_PlayerTeach.getInstance().setData(RoleModel.teachIndex);
				Data.GameRole_Type = 0;
				onRelease();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
	}

	public void onDraw(Canvas g, Paint paint) {
	}
}
