package elnofen.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.MotionEvent;

import java.util.Vector;

import elnofen.data.Data;
import elnofen.tool.Tool;

/**
 * 游戏帮助: in-game help panel on the Widget_Common bag background with its close button. The
 * text is wrapped once to the panel width; a drag up or down scrolls it when it is longer than
 * the panel.
 */
public class Widget_Help {

	public static boolean isShowWidget = false;

	static Widget_Help instance = null;

	// The help lines of Scene_MenuAbout and the general tips of Widget_PlayerTeach (the tips that
	// point at an icon are left out, as no icon is shown here).
	final String[] strInfo = {
			"   在游戏过程中会有相应文字或图形菜单的提示信息,相关的操作说明如下：",
			"1.游戏中点击相应菜单项,即可进入相应操作。",
			"2.游戏中点击地图上任意位置,游戏角色将会自动行走到该位置",
			"3.游戏中选中攻击目标,游戏角色将会自动进行攻击。",
			"功能NPC头上的标示为任务标识,黄色的问号有可交任务,黄色的叹号为有可接任务!",
			"如果您的血法不足,您可以在城内打坐来快速恢复!",
			"副本场景需要把场景内所有怪物杀死后下一个道具传送门才能开启." };

	final int lineH = 26;
	String[] strLines = null;
	int textTop = 0;
	int textBottom = 0;
	int offsetY = 0;
	int maxOffsetY = 0;
	int oldY = 0;

	public static Widget_Help getInstance() {
		if (instance == null) {
			instance = new Widget_Help();
		}
		return instance;
	}

	public Widget_Help() {
		try {
			Widget_Common.getInstance();
			int w = Widget_Common.right - Widget_Common.left - 60;
			if (w <= 0) {
				w = Data.VIEW_WIDTH - 100;
			}
			Paint paint = new Paint();
			paint.setTextSize(19);
			Vector<String> lines = new Vector<String>();
			for (int i = 0; i < strInfo.length; i++) {
				String[] temp = Tool.getInstance().StringFormat(strInfo[i], w, paint);
				for (int j = 0; temp != null && j < temp.length; j++) {
					lines.addElement(temp[j]);
				}
			}
			strLines = new String[lines.size()];
			lines.copyInto(strLines);
			// Text runs from below the title to 20 px above the bottom of the background.
			textTop = Widget_Common.top + 55;
			textBottom = Widget_Common.bottom - 20;
			maxOffsetY = strLines.length * lineH - (textBottom - textTop);
			if (maxOffsetY < 0) {
				maxOffsetY = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dropping the singleton makes the next getInstance wrap the text again.
	 */
	public void onRelease() {
		isShowWidget = false;
		strLines = null;
		instance = null;
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			Widget_Common.getInstance().drawBlack(g, paint, Widget_Common.left,
					Widget_Common.top, Widget_Common.right, Widget_Common.bottom,
					true, "游戏帮助");
			paint.setTextSize(25f);
			Tool.getInstance().drawText("游戏帮助", g, paint,
					(int) ((Data.VIEW_WIDTH - paint.measureText("游戏帮助")) / 2f),
					Widget_Common.top + 35, 0xffffffff, 0xff000000);
			if (strLines != null) {
				paint.setTextSize(19);
				g.clipRect(Widget_Common.left, textTop, Widget_Common.right, textBottom,
						Region.Op.REPLACE);
				for (int i = 0; i < strLines.length; i++) {
					int y = textTop + (i + 1) * lineH - 6 - offsetY;
					if (y < textTop || y > textBottom + lineH) {
						continue;
					}
					Tool.getInstance().drawText(strLines[i], g, paint,
							Widget_Common.left + 30, y, 0xffffffff, 0xff000000);
				}
				g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		try {
			int y = (int) event.getY();
			int action = event.getAction();
			if (Widget_Common.getInstance().isExit((int) event.getX(), y, action)) {
				isShowWidget = false;
				offsetY = 0;
				return;
			}
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				oldY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// dragging up shows the lines further down
				offsetY += oldY - y;
				if (offsetY > maxOffsetY) {
					offsetY = maxOffsetY;
				}
				if (offsetY < 0) {
					offsetY = 0;
				}
				oldY = y;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
