/*
 * Draws the faction information page: eight label/value rows and a shaded notice panel below them.
 * onInit sets the drawing area, setData copies the current FactionModel fields into strInfo and
 * wraps the notice, and onDraw only paints what those two stored. Until setData has run, only the
 * labels and an empty panel are drawn.
 */
package elnofen.view.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import elnofen.data.Data;
import elnofen.model.FactionModel;
import elnofen.tool.Tool;

public class Widget_FactionInfo {
	static Widget_FactionInfo instance = null;

	final String[] strLable = { "帮会名称：", "帮会帮主：", "帮会规模：", "帮会创建：", "帮中身份：",
			"帮派贡献：", "帮派排名：", "帮派等级：" };

	/**
	 * Holds the value for the label at the same index; setData fills exactly as many entries as
	 * strLable so onDraw can walk both with one counter.
	 */
	String[] strInfo = null;
	String[] strNotice = null;

	int noticeCount = 0;

	int startX = 0;
	int startY = 0;

	int width = 0;
	int height = 0;

	int offsetH = 26;

	int lableCount = 0;

	public static Widget_FactionInfo getInstance() {
		if (instance == null)
			instance = new Widget_FactionInfo();
		return instance;
	}

	public static void setInstance(Widget_FactionInfo instance) {
		Widget_FactionInfo.instance = instance;
	}

	public void onInit(int _startX, int _startY, int _width, int _height) {
		try {
			startX = _startX;
			startY = _startY;
			width = _width;
			height = _height;
			lableCount = strLable.length;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setData() {
		strInfo = null;
		strInfo = new String[] {
				FactionModel.getInstance().name,
				FactionModel.getInstance().owner,
				FactionModel.getInstance().memberNum + "  人",
				FactionModel.getInstance().createTime,
				FactionModel.getInstance().title,
				FactionModel.getInstance().camp,
				String.valueOf(FactionModel.getInstance().rank),
				String.valueOf(FactionModel.getInstance().currLevel) };
		strNotice = null;
		Paint paint = new Paint();
		paint.setTextSize(20);
		// Notice wrapped to width-30 px at text size 20, the same size onDraw uses for it, each
		// line then drawn 25 px below the previous one.
		strNotice = Tool.getInstance().StringFormat(
				FactionModel.getInstance().notice, width - 30, paint);
		noticeCount = strNotice.length;
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			int setX = startX + 10;
			int setY = 0;
			paint.setColor(Color.WHITE);
			paint.setTextSize(19);
			for (int i = 0; i < lableCount; i++) {
				setY = startY + offsetH * i;
				if (strLable[i] != null)
					g.drawText(strLable[i], setX + 20, setY, paint);
				if (strInfo != null && strInfo[i] != null)
					g.drawText(strInfo[i],
							setX + paint.measureText(strLable[i]) + 20, setY,
							paint);
			}
			// After the loop setY holds the last row, startY+26*7 = startY+182, so the notice
			// heading sits at startY+217 and the 170 px shaded box starts 25 px above it at
			// startY+192.
			setY += 35;
			paint.setColor(Color.argb(80, 0, 0, 0));
			Tool.getInstance().fillRoundRect(g, paint, startX + 10, setY - 25,
					Data.VIEW_WIDTH - 20, 170, 6, 6);
			paint.setAlpha(255);
			paint.setTextSize(22);
			Tool.getInstance().drawText(
					"帮派公告",
					g,
					paint,
					(int) ((Data.VIEW_WIDTH - paint.measureText("帮派公告")) / 2),
					setY, Color.WHITE, Color.BLACK);
			paint.setTextSize(20);
			for (int i = 0; i < noticeCount; i++) {
				g.drawText(strNotice[i], setX + 3, setY + 25 + i * 25, paint);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
