/*
 * Shows a static about screen. dataInit builds a full-screen Widget_AlertBack and records how many
 * text lines to show. onDraw paints a black background, the widget, a centred title and each line
 * of strMsg on its own row. onTouchEvent switches to Scene_MainMenu when the widget's own touch
 * handling returns true. dataInit must run before drawing, because msgCount stays 0 until then and
 * no message lines would be drawn.
 */
package elnofen.scene.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.main.NetGameActivity;
import elnofen.tool.Tool;
import elnofen.view.ViewUnit;
import elnofen.view.widget.Widget_AlertBack;

public class Scene_MenuAbout implements ViewUnit {

	Bitmap[] imgBut = null;

	Widget_AlertBack alertBack = null;

	int allCount = 0;

	int showIndex = 0;

	public int downX, upX;

	int imgW = 0;

	int imgH = 0;

	int msgCount = 0;
	final String[] strMsg = { "刺客列传OL,版本:" + "v1.1.1".toUpperCase(),
			"开发商:示例游戏工作室", "客服电话:000-00000000,客服邮箱:service@mail.example",
			"免责声明：",
			"   示例游戏工作室为刺客列传OL游戏的软件著作权人.示例游戏",
			"工作室授权示例游戏工作室在中国大陆从事本游戏的商业运营",
			"示例游戏工作室同时负责处理本游戏运营的相关客户服务及技术支持",
			"【游戏帮助】:",
			"   在游戏过程中会有相应文字或图形菜单的提示信息,相关的操作说明如下：",
			"1.游戏中点击相应菜单项,即可进入相应操作。",
			"2.游戏中点击地图上任意位置,游戏角色将会自动行走到该位置",
			"3.游戏中选中攻击目标,游戏角色将会自动进行攻击。" };

	String[] helpInfo = null;

	int tempX = 0;

	int tempY = 0;
	
	@Override
	public void dataInit() {
		try {
			// Registers this screen's view id with Data before anything else is set up.
			Data.setViewID((byte)11);
			// 无图片
			imgBut = null;
			// 提示文字底图控件
			alertBack = null;
			alertBack = new Widget_AlertBack();
			alertBack.setData(Data.VIEW_WIDTH, Data.VIEW_HEIGHT, true);
			// msgCount bounds the drawing loop in onDraw and stays 0 until this line runs.
			msgCount = strMsg.length;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void dataRelease() {
		try {
			if (alertBack != null) {
				alertBack.onRelase();
				alertBack = null;
			}
			if (imgBut != null) {
				// 释放图片
				imgBut = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void gameLogic() {

	}

	@Override
	public void onDraw(Canvas g, Paint paint) {
		try {
			// 画背景
			paint.setColor(0xff000000);
			paint.setStyle(Paint.Style.FILL);
			// Clears the whole view to opaque black so the previous frame does not show through.
			g.drawRect(0, 0, Data.VIEW_WIDTH,
					Data.VIEW_HEIGHT, paint);
			 if (alertBack != null) {
				//画提示底图
				alertBack.onDraw(g, paint);
			 }
			// The text size is set before measureText, so the title's measured width, and
			// therefore its centring, uses the 20px size.
			paint.setTextSize(20);
			// 标题
			Tool
					.getInstance()
					.drawText(
							"关于游戏",
							g,
							paint,
							(int) (Data.VIEW_WIDTH - paint
									.measureText("关于游戏")) / 2,
							34, 0xffffffff, 0xff000000);

			// Lines start at y=70 and step down 35px each, so the last of the twelve lines (i=11)
			// sits at y=455.
			for (int i = 0; i < msgCount; i++) {
				Tool.getInstance().drawText(strMsg[i], g, paint, 10,
						35 * i + 70, 0xffffffff, 0xff000000);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		try {
			// The back widget sees every event first; when it returns true the scene is replaced
			// by the main menu and the event goes no further.
			if (alertBack != null && alertBack.onTouchEvent(event)) {
				NetGameActivity.instance.changeCurScene(new Scene_MainMenu());
			}
			else{
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					// Only down and move events update the last touch position; release and other
					// actions leave it unchanged.
					tempX = (int) event.getX();
					tempY = (int) event.getY();
					break;
				default:
					break;
				}
			}
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
