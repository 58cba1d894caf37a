/*
 * Shows an information box with the stored account name, password and server description over a
 * fixed-size dialog background, plus two buttons. The static isShowWidget flag gates both OnDraw
 * and onTouchEvent, and neither does anything while it is false. OnDraw lays out the text and
 * rebuilds the button hit rectangles on every frame, and onTouchEvent tests touches against them,
 * so a touch before the first draw hits empty rectangles. A press records a button index and the
 * release acts on it. Closing through the background's own touch handling or through the second
 * button passes RoleModel.teachIndex to Widget_PlayerTeach, while the first button only hides the
 * box.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.model.RoleModel;
import elnofen.model.UserModel;
import elnofen.tool.Tool;

/**
 * 信息提示框
 *
 */
public class Widget_ShowMessage {

	/**
	 * Shared instance; Release sets it back to null.
	 */
	static Widget_ShowMessage instance = null;
	int startX = -1;
	int startY = -1;
	final String strTitle = "信息提示";
	String[] strShowInfo = null;
	int infoNum = -1;
	Rect exitRect = null;
	/**
	 * Normal and pressed button images, loaded from alert/6.png and alert/7.png.
	 */
	Bitmap[] imgData = null;
	final int imgCount = 2;
	String[] strButton = { "确定", "取消" };
	int show_Width = 0;
	int show_Height = 0;
	int Hoffset = 30;
	/**
	 * Hit areas for the two buttons, refreshed by OnDraw on each frame.
	 */
	Rect[] rectButton = null;
	/**
	 * -1 means no button is pressed; set on touch down and reset after a release acts on it.
	 */
	int buttonIndex = -1;
	Widget_AlertBack alertBack = null;
	/**
	 * Static flag checked first by both OnDraw and onTouchEvent; this class itself only ever sets
	 * it to false.
	 */
	public static boolean isShowWidget = false;

	public static Widget_ShowMessage getInstance() {
		if (instance == null) {
			instance = new Widget_ShowMessage();
		}
		return instance;
	}

	public void onInit() {

	}

	/**
	 * imgCount bounds both loops, which matches the two slots of both arrays.
	 */
	public void Release() {
		try {
			int i = 0;
			if (imgData != null) {
				for (i = 0; i < imgCount; i++) {
					imgData[i] = null;
				}
				imgData = null;
			}
			if (rectButton != null) {
				for (i = 0; i < imgCount; i++) {
					rectButton[i] = null;
				}
				rectButton = null;
			}
			if (instance != null) {
				instance = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 构造方法 */
	public Widget_ShowMessage() {
		try {
			alertBack = null;
			alertBack = new Widget_AlertBack();
			alertBack.setData(420, 350, true);

			imgData = null;
			imgData = new Bitmap[imgCount];
			for (int i = 0; i < imgCount; i++) {
				imgData[i] = Tool.loadBitmap("alert/" + (i + 6) + ".png");
			}
			rectButton = new Rect[2];
			for (int i = 0; i < 2; i++) {
				rectButton[i] = new Rect();
			}

			// Read after setData, so origin and size reflect the 420x350 layout just set.
			startX = alertBack.startX;
			startY = alertBack.startY;
			show_Width = alertBack.showWidth;
			show_Height = alertBack.showHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void OnDraw(Canvas g, Paint paint) {
		try {
			if (!isShowWidget) {
				return;
			}
			alertBack.onDraw(g, paint);
			if (strTitle != null) {
				paint.setTextSize(24);
				Tool.getInstance().drawText(
						strTitle,g,paint,
						(int)(startX
								+ (show_Width - paint.measureText(strTitle)) / 2.0f),
						(startY + 32), Color.WHITE, Color.BLACK);
			}
			paint.setTextSize(20);
			paint.setColor(Color.WHITE);
			// Rows start 80 px below the top and are 60 px apart, with each value 20 px right and
			// 30 px below its label; for startY 100 the labels fall at 180, 240 and 300 and the
			// warning at 365.
			int tempbeginX = startX + 4;
			int tempbeginY = startY + 80;
			g.drawText("游戏账号：", tempbeginX, tempbeginY, paint);
			g.drawText(UserModel.getInstance().ue_UserName,
					tempbeginX + 20, tempbeginY+30, paint);
			tempbeginY += 60;
			g.drawText("游戏密码:", tempbeginX, tempbeginY, paint);
			g.drawText(UserModel.getInstance().ue_PassWord,
					tempbeginX + 20, tempbeginY+30, paint);
			tempbeginY += 60;
			g.drawText("所在服务器:", tempbeginX, tempbeginY, paint);
			g.drawText(UserModel.getInstance().ue_serverDesc,
					tempbeginX + 20, tempbeginY+30, paint);
			tempbeginY += 65;

			paint.setColor(Color.RED);
			g.drawText("为账号安全考虑,请修改用户名和密码!",
					tempbeginX, tempbeginY, paint);

			tempbeginX += 20;
			// Buttons sit 50 px above the bottom of the box, 260 px apart.
			tempbeginY = startY + show_Height - 50;
			for (int i = 0; i < imgCount; i++) {
				int tempX = tempbeginX + i * 260;
				if (buttonIndex == i) {
					g.drawBitmap(imgData[1], tempX, tempbeginY,paint);
				} else {
					g.drawBitmap(imgData[0], tempX, tempbeginY,paint);
				}
				paint.setColor(Color.WHITE);
				// The x position simplifies to tempX + (111 - textWidth) / 2, centring the label
				// in 111 px; a 40 px label starts at tempX + 35.5.
				g.drawText(strButton[i],
						tempX + 111 - (111 + paint.measureText(strButton[i])) / 2,
						(tempbeginY + 25), paint);
				// Each hit area is 150x55, starting 10 px left of and 5 px above the image; with
				// 260 px spacing the two areas never overlap.
				rectButton[i].set(tempX - 10, tempbeginY - 5, tempX + 140,
						tempbeginY + 50);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		try {
			if (isShowWidget == false) {
				return;
			}
			int action = event.getAction();
			// When the background's handler returns true, the box closes here before the switch,
			// so the buttons are not checked.
			if (alertBack != null && alertBack.onTouchEvent(event)) {
				isShowWidget = false;
				Widget_PlayerTeach.getInstance().setData(RoleModel.teachIndex);
				buttonIndex = -1;
				return;
			}
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				int x = (int) event.getX();
				int y = (int) event.getY();
				for (int i = 0; i < imgCount; i++) {
					if (rectButton[i].contains(x, y)) {
						buttonIndex = i;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// The release is not tested against the rectangles, so any release after pressing
				// a button triggers it; with index -1 nothing happens.
				switch(buttonIndex){
				case 0:
					isShowWidget = false;
					buttonIndex = -1;
					break;
				case 1:
					Widget_PlayerTeach.getInstance().setData(RoleModel.teachIndex);
					isShowWidget = false;
					buttonIndex = -1;
					break;
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
