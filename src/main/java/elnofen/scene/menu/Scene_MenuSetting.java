/*
 * Passes every lifecycle call of this scene (init, release, drawing and touch) to the shared
 * Widget_ReCharge instance, so that widget fills the whole screen. Game logic and the fire-button
 * callback do nothing here.
 */
package elnofen.scene.menu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.view.ViewUnit;
import elnofen.view.widget.CallFireEvent;
import elnofen.view.widget.Widget_ReCharge;

public class Scene_MenuSetting implements ViewUnit, CallFireEvent {

	@Override
	public void dataInit() {
		Widget_ReCharge.getInstance().onInit();
	}

	@Override
	public void dataRelease() {
		Widget_ReCharge.getInstance().onRelease();
	}

	@Override
	public void gameLogic() {

	}

	@Override
	public void onDraw(Canvas g, Paint paint) {
		Widget_ReCharge.getInstance().onDraw(g, paint);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		Widget_ReCharge.getInstance().onTouchEvent(event);
	}

	@Override
	public void dealFireButton(int flag) {

	}

}
