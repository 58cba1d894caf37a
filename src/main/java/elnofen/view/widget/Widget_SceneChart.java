/*
 * Shows recent scene chat lines in a translucent box near the bottom of the screen and fades them
 * out when no new message arrives. onInit must run first, because setData drops messages while
 * imData is null. setData wraps each message in a TextView sized to the box and pushes it into
 * imData. onDraw stacks the messages upward from the box bottom inside a clip. onLogic lowers both
 * alphas after 10 seconds without a new message.
 */
package elnofen.view.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;

import elnofen.data.Data;
import elnofen.data.im.IMData;
import elnofen.tool.Tool;
import elnofen.view.widget.text.TextView;

public class Widget_SceneChart {
	static Widget_SceneChart instance = null;
	/**
	 * Both start at full strength on each setData call, and onLogic lowers them.
	 */
	int alphaFont = 255;
	int alphaBack = 70;
	int lineCount = 3;
	int offsetH = 26;
	int showWidth = 330;
	int showHeight = 0;
	int startX = 0;
	int startY = 0;
	long startTime = 0;

	IMData imData = null;

	/** 获取单例指针 */
	public static Widget_SceneChart getInstance() {
		if (instance == null)
			instance = new Widget_SceneChart();// 绑定指针
		return instance;
	}

	
	int msgSize = 0;

	/** 初始化 */
	public void onInit() {
		try {
			// 3 lines × 26 px gives a box 78 px high.
			showHeight = lineCount * offsetH;
			// Places the box bottom 52 px above the bottom of the view.
			startY = Data.VIEW_HEIGHT - showHeight - 52;
			startX = 270;

			imData = null;
			imData = new IMData(10);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** 设置显示信息 */
	public void setData(String strMsg) {
		try {
			// Messages of length 0 or 1 are not stored, but the fade still restarts.
			if (imData != null && strMsg != null && strMsg.length() > 1) {
				TextView textView = new TextView();
				textView.DealTextTag(0, false, strMsg, showWidth,
						showHeight);
				imData.push(textView);
			}

			alphaFont = 255;
			alphaBack = 70;
			startTime = System.currentTimeMillis();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** 释放 */
	public void onRelease() {
		try {

			if (imData != null) {
				imData.removeAll();
				imData = null;
			}
			if (instance != null) {
				instance = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** 画历史区域 */
	public void onDraw(Canvas g, Paint paint) {
		try {
			paint.setColor(Color.argb(alphaBack, 10, 4, 1));
			Tool.getInstance().fillRoundRect(g, paint,
					startX, startY, showWidth, showHeight, 4, 4);
			// Keeps message text inside the box; REPLACE discards any earlier clip.
			g.clipRect(startX + 2, startY, startX + showWidth + 2, startY
					+ showHeight, Region.Op.REPLACE);
			// 画文本消息
			paint.setTextSize(17f);
			if (imData != null) {
				int msgListCount = imData.size();
				int msgContentCount = 0;
				int allCount = 0;
				TextView textView;
				// Walks from the last index down, placing each message above those already drawn.
				// With 17 px text each row takes 18 px, so a first message of 2 rows gets y =
				// startY + 78 + 12 - 36 = startY + 54.
				for (int i = msgListCount - 1; i >= 0; i--) {
					textView = imData.search(i);
					msgContentCount = textView.rowCount;
					allCount += msgContentCount;
					textView.onDraw(g, paint, startX + 5,
							(int) (startY + showHeight + 12
									- allCount
									* (paint.getTextSize() + 1.0f)),
							alphaFont);
				}
			}
			// Restores a full-view clip so later drawing is not cut to the box.
			g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT,
					Region.Op.REPLACE);
			paint.setAlpha(255);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** 逻辑处理 */
	public void onLogic() {
		try {
			// Each call after the 10 s mark lowers font alpha by 9 and back alpha by 5, stopping
			// at 0; the text reaches 0 after 29 calls and the back after 14.
			if((System.currentTimeMillis()-startTime)>10000){
				alphaFont -= 9;
				if (alphaFont < 0) {
					alphaFont = 0;
				}
				alphaBack -= 5;
				if (alphaBack < 0) {
					alphaBack = 0;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
