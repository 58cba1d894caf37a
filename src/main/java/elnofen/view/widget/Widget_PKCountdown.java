package elnofen.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.role.XmlSpriteEvent;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.tool.Tool;

/**
 * Singleton PK countdown: from count down to 1, one number a second, each over its fire in a box in
 * the middle of the view. While isShowWidget is set GameInfo takes no key or game touch; at the end
 * the widget releases itself.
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
		try {
			if (alertBack == null) {
				alertBack = new Widget_AlertBack();
				alertBack.setData(160, 160, false);
				startX = alertBack.startX;
				startY = alertBack.startY;
				showW = alertBack.showWidth;
				showH = alertBack.showHeight;
			}
			if (xmlFire == null) {
				xmlFire = new XmlSpriteInfo(this, "pk", "m_huoyan.dat");
			}
			fontSize = 60;
			tempcount = 0;
			finishNum = 0;
			isFinishAction = true;
			isShowWidget = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onRelease() {
		try {
			isShowWidget = false;
			if (xmlFire != null) {
				xmlFire.Release(true);
				xmlFire = null;
			}
			if (alertBack != null) {
				alertBack.onRelase();
				alertBack = null;
			}
			// The next getInstance starts again from count.
			if (instance != null) {
				instance = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {
				if (alertBack != null) {
					alertBack.onDraw(g, paint);
				}
				int posX = startX + showW / 2;
				int posY = startY + showH / 2;
				// The fire plays once for each number, like the result sprite of Widget_PKResult.
				if (xmlFire != null && isFinishAction) {
					xmlFire.playAnimation(g, paint, posX, posY, 0);
				}
				paint.setTextSize(fontSize);
				String str = String.valueOf(count);
				Tool.getInstance().drawText(str, g, paint, (int) (posX - paint.measureText(str) / 2), posY + fontSize / 3,
						0xffffffff, 0xff000000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One step a second: a second is Data.FPS_CURRENT logic frames. After 1 the countdown ends.
	 */
	public void onLogic() {
		try {
			if (isShowWidget) {
				if (++tempcount >= Data.FPS_CURRENT) {
					tempcount = 0;
					if (count <= 1) {
						onRelease();
						return;
					}
					count--;
					finishNum = 0;
					isFinishAction = true;
					if (xmlFire != null) {
						xmlFire.setFrameCount(0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
	}

	@Override
	public void notifyActionFinish() {
		finishNum++;
		if (finishNum > 0) {
			isFinishAction = false;
		}
	}
}
