/*
 * A "contact customer service" panel that draws a text area and a send button, and turns taps on
 * them into an input dialog or a send request. onDraw lays out both areas every frame and stores
 * their hit rectangles in rectSelect; onTouchEvent reads those rectangles. A press records which
 * area was hit, and the release acts on it. Text from the Android dialog is kept whole in
 * strRoleAdvice for sending and split into display lines in strMsg. The static isShowWidget flag
 * gates both drawing and touch handling.
 */
package elnofen.view.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import rendaNex.main.R;

import elnofen.data.Data;
import elnofen.main.NetGameActivity;
import elnofen.model.SceneModel;
import elnofen.tool.Tool;

public class Widget_Service {

	/** 单例 */
	static Widget_Service instance = null;
	/** 是否显示 */
	public static boolean isShowWidget = false;
	/** 图片 0-1 */
	Bitmap[] imgButton = null;
	/** 图片数量 */
	final int imgCount = 2;
	Widget_AlertBack alertBack = null;
	/**
	 * Copied once from the alert background in the constructor; all layout below is offset from
	 * this corner and size.
	 */
	int startX = 0, startY = 0, showWidth = 0, showHeight = 0;
	/* 坐标 */
	Rect[] rectSelect = null;
	/** 行数 */
	int msgCount = 0;
	/** 选中索引 */
	int selectIndex = -1;
	/** 输入信息 */
	String strRoleAdvice = null;
	/** 显示信息 */
	String[] strMsg = null;
	/** 输入框 */
	LayoutInflater factory = null;

	/**
	 * 构造函数
	 */
	public Widget_Service() {
		try {
			imgButton = new Bitmap[imgCount];
			rectSelect = new Rect[imgCount];
			for (int i = 0; i < imgCount; i++) {
				rectSelect[i] = new Rect();
				// Loads alert/6.png and alert/7.png; onDraw shows index 1 while selectIndex is 1
				// and index 0 otherwise.
				imgButton[i] = Tool.loadBitmap("alert/" + (i + 6) + ".png");
			}

			alertBack = new Widget_AlertBack();
			alertBack.setData(420, 470, true);
			startX = alertBack.startX;
			startY = alertBack.startY;
			showWidth = alertBack.showWidth;
			showHeight = alertBack.showHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Widget_Service getInstance() {
		if (instance == null) {
			instance = new Widget_Service();
		}
		return instance;
	}

	public void onInit() {
	}

	public void onRelease() {
		try {
			if (imgButton != null) {
				for (int i = 0; i < imgCount; i++) {
					imgButton[i] = null;
				}
				imgButton = null;
			}
			if(instance != null){
				instance = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {
				if (alertBack != null) {
					alertBack.onDraw(g, paint);
				}
				paint.setTextSize(25.0F);
				Tool.getInstance().drawText("联系客服", g, paint,
						(int) ((Data.VIEW_WIDTH - paint.measureText("联系客服")) / 2),
						startY + 30, 0xffffffff, 0xff000000);

				paint.setColor(Color.argb(200, 0, 0, 0));
				Tool.getInstance().fillRoundRect(g, paint, startX + 5,
						startY + 46, showWidth - 10, showHeight - 110, 6, 6);
				// The text area's hit rectangle ends 150 pixels above the panel bottom, so it
				// cannot overlap the send button's rectangle, which starts 55 pixels above it.
				rectSelect[0].set(startX, startY + 46, startX + showWidth,
						startY + showHeight - 150);
				paint.setAlpha(255);
				paint.setTextSize(20.0F);
				paint.setColor(0xffffffff);
				// msgCount is 0 before any input and -1 after a send, so in both cases the grey
				// hint is drawn instead of lines.
				if (msgCount > 0) {
					for (int i = 0; i < msgCount; i++) {
						g.drawText(strMsg[i], startX + 6, startY + 70 + 27 * i,
								paint);
					}
				} else {
					paint.setColor(Color.rgb(133, 126, 124));
					g.drawText("点击输入建议内容", startX + 7, startY + 70, paint);
				}
				int x = startX + showWidth - 116;
				int y = startY + showHeight - 50;
				if (selectIndex == 1) {
					g.drawBitmap(imgButton[1], x, y, paint);
				} else {
					g.drawBitmap(imgButton[0], x, y, paint);
				}
				// The send hit area reaches 5 pixels beyond the image on the left and top and
				// spans 135 by 65 pixels.
				rectSelect[1].set(x - 5, y - 5, x + 130, y + 60);
				Tool.getInstance().drawText(
						"发送",
						g,
						paint,
						(int) (x + 111 - (111 + paint.measureText("发送")) / 2),
						y + 27, 0xffffffff, 0xff000000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		try {
			if (isShowWidget) {
				// A touch consumed by the background closes the panel and skips the button logic.
				if (alertBack != null && alertBack.onTouchEvent(event)) {
					isShowWidget = false;
				} else {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						int x = (int) event.getX(), y = (int) event.getY();
						for (int i = 0; i < imgCount; i++) {
							if (rectSelect[i].contains(x, y)) {
								selectIndex = i;
							}
						}
						break;
					}
					case MotionEvent.ACTION_UP: {
						if (selectIndex != -1) {
							switch (selectIndex) {
							case 0:
								showDialog();
								break;
							case 1:
								// Sending with no text opens the dialog instead. In both branches
								// the display lines are dropped afterwards, which brings the hint
								// back.
								if (strMsg == null) {
									showDialog();
								} else {
									SceneModel.getInstance().SendRoleAdvice(
											strRoleAdvice);
									isShowWidget = false;
								}
								strMsg = null;
								msgCount = -1;
								break;
							default:
								break;
							}

						}
						selectIndex = -1;
						break;
					}
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * factory stays non-null while a dialog is open, so further taps cannot open a second one.
	 * Each button handler sets it back to null.
	 */
	public void showDialog() {
		if (factory == null) {
			factory = LayoutInflater.from(NetGameActivity.instance);
			View myView = factory.inflate(R.layout.commoninput, null);
			final EditText editChart = (EditText) myView
					.findViewById(R.id.comtext);
			final AlertDialog.Builder alert = new AlertDialog.Builder(
					NetGameActivity.instance);
			alert.setTitle("输入信息");
			alert.setView(myView);
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					if (whichButton == DialogInterface.BUTTON_POSITIVE) {
						try {
							strRoleAdvice = editChart.getText().toString();
							Paint paint = new Paint();
							paint.setTextSize(22.0F);
							// Wraps the text to showWidth - 20 pixels at size 22. onDraw prints
							// the lines at size 20 with 27 pixels between them.
							strMsg = Tool.getInstance().StringFormat(
									strRoleAdvice, showWidth - 20, paint);
							msgCount = strMsg.length;
							factory = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
						try {
							factory = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			// Because the dialog cannot be cancelled, it closes only through one of the two
			// buttons, and both reset factory.
			alert.setCancelable(false);
			alert.show();
		}
	}
}
