package elnofen.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 场景接口: FrameView 持有当前场景, 切换时先 dataRelease 旧场景再 dataInit 新场景,
 * 每帧调用 gameLogic 与 onDraw, 触屏事件转给 onTouchEvent.
 */
public interface ViewUnit {
	/** 场景数据初始化 */
	public void dataInit();

	/** 场景数据释放 */
	public void dataRelease();

	/** 每帧逻辑 */
	public void gameLogic();

	/** 每帧绘制 */
	public void onDraw(Canvas g, Paint paint);

	/** 触屏事件 */
	public void onTouchEvent(MotionEvent event);
}
