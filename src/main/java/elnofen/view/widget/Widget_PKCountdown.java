package elnofen.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.role.XmlSpriteEvent;
import elnofen.data.role.XmlSpriteInfo;

/**
 * Singleton countdown widget. Every lifecycle and XmlSpriteEvent callback here returns without
 * doing anything, so calling them has no effect.
 */
public class Widget_PKCountdown implements XmlSpriteEvent {
	static Widget_PKCountdown instance = null;
	public static boolean isShowWidget = false;

	Widget_AlertBack alertBack = null;
	int startX = 0;
	int startY = 0;
	int showW = 0;
	int showH = 0;
	XmlSpriteInfo xmlFire = null;
	int count = 9;
	int fontSize = 0;
	boolean isShow = true;
	int tempcount = 0;
	private byte finishNum;
	private boolean isFinishAction = false;

	public static Widget_PKCountdown getInstance() {
		if (instance == null) {
			instance = new Widget_PKCountdown();
		}
		return instance;
	}

	public void onInit() {
	}

	public void onRelease() {
	}

	public void onDraw(Canvas g, Paint paint) {
	}

	public void onLogic() {
	}

	public void onTouchEvent(MotionEvent event) {
	}

	@Override
	public void notifyActionFinish() {
	}
}
