/*
 * Plays a task-result animation for a fixed number of logic ticks, then hands off to the next task
 * step. onInit shows it and resets the counter, onLogic counts ticks and hides it, and onDraw
 * plays the sprite centred horizontally, 220 px from the top. onRelease frees the sprite and the
 * singleton, so the next getInstance reloads the animation file.
 */
package elnofen.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import elnofen.data.Data;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.model.TaskModel;

/**
 * 任务结果
 */
public class Widget_TaskResult {
	static Widget_TaskResult instance = null;
	public static boolean isShowWidget = false;// 是否显示窗口

	public Widget_TaskResult() {
		try {
			xmlFire = null;
			xmlFire = new XmlSpriteInfo("task", "m_taskresult.dat");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Widget_TaskResult getInstance() {
		if (instance == null)
			instance = new Widget_TaskResult();
		return instance;
	}

	XmlSpriteInfo xmlFire = null;
	int timeCount = 0;

	/**
	 * 窗口初始化
	 * 
	 * 
	 */
	public void onInit() {
		try {
			isShowWidget = true;
			timeCount = 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 窗口销毁
	 * 
	 * 
	 */
	public void onRelease() {
		try {
			isShowWidget = false;
			if (xmlFire != null) {
				xmlFire.Release(true);
				xmlFire = null;
			}
			if (instance != null) {
				instance = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 窗口逻辑刷新
	 */

	public void onLogic() {
		try {
			if (isShowWidget) {
				// The post-increment compares the old count, so the widget hides on the eleventh
				// tick after onInit. An empty BeginTalk goes to dealTaskFind; otherwise that text
				// opens Widget_TaskTalk.
				if (timeCount++ == 10) {
					isShowWidget = false;
					if (TaskModel.getInstance().BeginTalk.equals(""))
						TaskModel.getInstance().dealTaskFind();
					else
						Widget_TaskTalk.getInstance().onInitNpc(
								TaskModel.getInstance().BeginTalk);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 窗口绘制
	 * 
	 * @param g
	 * @param paint
	 */
	public void onDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {
				int startX = Data.VIEW_WIDTH / 2, startY = 220;
				xmlFire.playAnimation(g, paint, startX, startY, 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
