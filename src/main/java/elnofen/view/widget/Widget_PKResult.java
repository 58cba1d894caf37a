/*
 * Plays a one-shot PK result animation. The constructor loads one sprite per outcome, at indexes
 * 0, 1 and 2 in strName order. onInit picks the outcome and raises the static isShowWidget flag,
 * and onDraw plays that sprite centred horizontally at y 220. Once the XmlSpriteEvent callback
 * notifyActionFinish is first called, drawing stops.
 */
package elnofen.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import elnofen.data.Data;
import elnofen.data.role.XmlSpriteEvent;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.model.SceneModel;

public class Widget_PKResult implements XmlSpriteEvent {
	static Widget_PKResult instance = null;
	public static boolean isShowWidget = false;

	int result = -1;// 结果编号,对应 strName 下标

	XmlSpriteInfo[] xmlFire = null;
	private byte finishNum;
	private boolean isFinishAction;
	final int size = 3;
			final String[] strName = {
				"m_shibai.dat",
				"m_shengli.dat",
				"m_pingju.dat"
		};

	public static Widget_PKResult getInstance() {
		if (instance == null) {
			instance = new Widget_PKResult();
		}
		return instance;
	}

	public Widget_PKResult() {
		try {
			isFinishAction = true;
			xmlFire = null;
			xmlFire = new XmlSpriteInfo[size];
			for (int i = 0; i < size; i++) {
				xmlFire[i] = new XmlSpriteInfo(this, "pk", strName[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onInit(int _result) {
		try {
			// pkControlType 为 4 时平局按胜利显示
			if (SceneModel.getInstance().pkControlType == 4 && _result == 2) {
				_result = 1;
			}
			result  = _result;
			// The control type is reset after one use, so the draw-as-win rule applies only to
			// this result.
			if (SceneModel.getInstance().pkControlType != -1) {
				SceneModel.getInstance().pkControlType = -1;
			}
			isShowWidget = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onRelease() {
		try {
			if (xmlFire != null) {
				for (int i = 0; i < size; i++) {
					xmlFire[i].Release(true);
					xmlFire[i] = null;
				}
				xmlFire = null;
			}
			// Dropping the shared instance makes the next getInstance load all three sprites
			// again.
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
				int posX = Data.VIEW_WIDTH / 2;
				int posY = 220;
				if (xmlFire != null && isFinishAction) {
					// onInit must run first so that result is 0, 1 or 2 and can index the sprites.
					xmlFire[result].playAnimation(g, paint, posX, posY, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void notifyActionFinish() {
		finishNum++;
		
		// After the first finish isFinishAction stays false, so onDraw no longer plays the sprite.
		if (finishNum > 0) {
			isFinishAction = false;
		}

	}
}
