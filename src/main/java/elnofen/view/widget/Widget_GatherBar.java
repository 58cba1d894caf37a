/*
 * Shows a gathering progress bar that fills over successive draw calls and, once full, sends a
 * gather request for the current target role. setState starts or stops a run. onLogic watches for
 * interruption and sets isOver. onDraw both advances the progress and renders it, so the fill
 * speed follows the draw rate. After an interruption a message is drawn for a fixed number of
 * frames, and then the widget hides itself.
 */
package elnofen.view.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;

import elnofen.data.Data;
import elnofen.data.ImageManager;
import elnofen.data.map.control.GameInfo;
import elnofen.model.SceneModel;
import elnofen.tool.Tool;

public class Widget_GatherBar {
	public static boolean isShowWidget = false;

	static Widget_GatherBar instance = null;

	public static Widget_GatherBar getInstance() {
		if (instance == null) {
			instance = new Widget_GatherBar();
		}
		return instance;
	}

	int startX = 0;
	int startY = 0;
	int width = 0;
	int height = 0;
	int count = 0;
	boolean isOver = false;

	public Widget_GatherBar() {
		try {
			// The bar size comes from image 12, and startY puts the bar's bottom edge at the
			// vertical centre of the view.
			height = ImageManager.getInstance().getArrayImage(12).getHeight();
			width = ImageManager.getInstance().getArrayImage(12).getWidth();

			startX = (Data.VIEW_WIDTH - width) / 2;
			startY = Data.VIEW_HEIGHT / 2 - height;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets progress so that each run starts empty and uninterrupted.
	 */
	public void setState(boolean isShow) {
		isOver = false;
		count = 0;
		isShowWidget = isShow;
	}

	public void onRelease() {
		if (instance != null)
			instance = null;
	}

	public void onLogic() {
		try {
			if (isShowWidget && !isOver) {
				// Interrupted when the character leaves action states 0 and 7, or a PK control type is set
				if (!GameInfo.getInstance().currentCharacter
						.checkActionState((short) 0)
						&& !GameInfo.getInstance().currentCharacter
								.checkActionState((short) 7)
						|| SceneModel.getInstance().pkControlType != -1) {
					isOver = true;
					count = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {
				if (isOver) {
					// count restarts at 0 on interruption, so the message is drawn 31 times and
					// the widget hides on the 32nd call.
					if (count++ > 30) {
						isShowWidget = false;
						count = 0;
						isOver = false;
					} else {
						paint.setTextSize(28);
						Tool.getInstance().drawText("\u91c7\u96c6\u4e2d\u65ad...", g, paint,
								(int) ((Data.VIEW_WIDTH - paint.measureText("\u91c7\u96c6\u4e2d\u65ad...")) / 2.0F),
								startY - 40, Color.YELLOW, Color.BLACK);
					}
				} else {
					// Three pixels per frame. With a 200 px wide bar, count reaches 195 on the
					// 65th call, which passes 192 and sends the request.
					count += 3;
					if (count > width - 8) {
						count = 0;
						SceneModel.getInstance().SendSceneGather(
								GameInfo.getInstance().tempRole.roleID);
						isShowWidget = false;
						isOver = false;
					} else {
						// The clip keeps the red fill inside the bar image. It is reset to the
						// full view straight afterwards so that later drawing is not cut off.
						g.clipRect(startX, startY, startX + width, startY + height,
								Region.Op.REPLACE);
						g.drawBitmap(
								ImageManager.getInstance().getArrayImage(12),
								startX, startY, paint);

						paint.setColor(Color.RED);
						// The fill starts 5 px in and 4 px down, is 8 px tall, and its width is
						// the current count.
						Tool.getInstance().fillRect(g, paint, startX + 5,
								startY + 4, count, 8);

						g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT,
								Region.Op.REPLACE);

						paint.setTextSize(32);
						Tool.getInstance().drawText("\u6b63\u5728\u91c7\u96c6...", g, paint,
								(int) ((Data.VIEW_WIDTH - paint
										.measureText("\u6b63\u5728\u91c7\u96c6...")) / 2.0F),
								startY - 17, Color.RED, Color.BLACK);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
