/*
 * Contract for an overlay widget that sets itself up, draws each frame, takes touches and releases
 * itself.
 */
package elnofen.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 浮在场景之上的控件接口 (FrameView 的 loading 控件).
 */
public interface Widget_Unit {
	public void Init();

	public void onDraw(Canvas g, Paint paint);

	public void onTouchEvent(MotionEvent event);

	public void Release();
}
