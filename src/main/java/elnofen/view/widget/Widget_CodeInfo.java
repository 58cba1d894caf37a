/*
 * Shows a centred panel where the user types a code and submits it with an id. Info loads the
 * button images, stores id, title and description, computes the panel and input-box bounds and
 * sets isShow; onDraw and onTouchEvent read those bounds, so Info must run first. A tap on the
 * input box opens a dialog that writes the typed text into code, and the submit button passes id
 * and code to SceneModel. Release clears the state and drops the singleton.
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
import elnofen.tool.RectTextInfo;
import elnofen.tool.Tool;

public class Widget_CodeInfo {
	private static Widget_CodeInfo instance = null;
	/**
	 * Static flag; onDraw draws nothing while it is false. Info sets it and Release clears it.
	 */
	public static boolean isShow = false;
	private LayoutInflater factory = null;
	private Bitmap[] botton = null;
	private Rect rect = null;
	private int id,left, top, right, bottom;
	private String name = null;
	private String des = null;
	private String code = null;
	private String bottonText = null;

	/**
	 * Whether the latest press or move lies on the input box or on the submit button. ACTION_UP
	 * acts only when the flag is set, so dragging off before lifting cancels the tap.
	 */
	private boolean isRect, isBotton;

	public static Widget_CodeInfo getInstance() {
		if (instance == null) {
			instance = new Widget_CodeInfo();
		}
		return instance;
	}

	public void Info(int id, String name, String des) {
		try {
			if (botton == null) {
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/6.png");
				botton[1] = Tool.loadBitmap("alert/7.png");
			}
			bottonText = "提交";
			this.id = id;
			this.name = name;
			this.des = des;
			int w = 460;
			int h = 350;
			// Subtraction binds tighter than the shift, so this is (VIEW_WIDTH - w) / 2; a width
			// of 800 gives left 170 and right 630, and a height of 480 gives top 65 and bottom
			// 415.
			left = Data.VIEW_WIDTH - w >> 1;
			top = Data.VIEW_HEIGHT - h >> 1;
			right = Data.VIEW_WIDTH - left;
			bottom = Data.VIEW_HEIGHT - top;
			// The input box is inset 20 px from each side and is 50 px tall, from top + 215 to top
			// + 265.
			rect = new Rect(left + 20, top + 175 + 40, right - 20, top + 175
					+ 90);
			isShow = true;
		} catch (Exception e) {
			Release();
			e.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		try {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int type = event.getAction();
			if (Widget_Common.getInstance().isExit(x, y, type)) {
				Release();
			}
			if (!isRect(x, y, type)) {
				bottonOnTouch(x, y, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isRect(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (rect.contains(x, y)) {
				isRect = true;
				return true;
			} else {
				isRect = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isRect) {
				showDialog();
				isRect = false;
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return false;
	}

	/**
	 * The hit zone is the panel width less 100 px on each side, within the bottom 60 px; with left
	 * 170, right 630 and bottom 415 that is x 271..629 and y 356..414.
	 */
	private void bottonOnTouch(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (x > left + 100 && x < right - 100 && y > bottom - 60
					&& y < bottom) {
				isBotton = true;
			} else {
				isBotton = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isBotton) {
				if (code!=null&&code.length()>0) {
					SceneModel.getInstance().SendSceneActivityCode(id,code);
					Release();
				} else {
					Widget_Alert.getInstance().addInfo((byte) 0,  "提示", "激活码不可为空");
					isBotton = false;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
	}

	/**
	 * The dialog can't be dismissed except by its buttons. Confirming copies the text into code,
	 * which onDraw shows and the submit button sends; cancelling keeps the old code. Both buttons
	 * null the inflater so the next call creates it again.
	 */
	public void showDialog() {
		if (factory == null) {
			factory = LayoutInflater.from(NetGameActivity.instance);
		}
		View myView = factory.inflate(R.layout.dialog, null);
		final EditText text = (EditText) myView.findViewById(R.id.text);
		AlertDialog.Builder alert = new AlertDialog.Builder(
				NetGameActivity.instance);
		alert.setTitle("请输入激活码");
		alert.setView(myView);
		alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (whichButton == DialogInterface.BUTTON_POSITIVE) {
					try {
						code = text.getText().toString();
						factory=null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
					try {
						factory=null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		alert.setCancelable(false);
		alert.show();
	}

	public void onDraw(Canvas g, Paint paint) {
		if (isShow == false)
			return;
		try {
			Widget_Common.getInstance().drawBlack(g, paint, left, top, right,
					bottom, false, name);
			int dis = 20;
			paint.setTextSize(18);
			RectTextInfo.getInstance().onDraw(des, g, paint, left + dis,
					top + 60, right - dis, rect.top, 1, 1, 0xFFFFFFFF,
					0xff000000);
			paint.setColor(Color.rgb(53, 56, 61));
			Tool.getInstance().fillRoundRect(g, paint, rect.left, rect.top,
					rect.width(), rect.height(), 8, 8);
			paint.setColor(isRect ? 0xFFFFFF00 : 0xFFFFFFFF);
			Tool.getInstance().drawRoundRect(g, paint, rect.left + 3,
					rect.top + 2, rect.width() - 5, rect.height() - 5, 8, 8);
			if (code!=null) {
				g.drawText(code, rect.left+11, rect.top+30, paint);
			}
			// Image 1 is the pressed state; the button is centred by the width of image 0 and
			// placed 55 px above the panel bottom.
			Tool.getInstance().drawRectBitmapString(botton[isBotton ? 1 : 0],
					bottonText,
					Data.VIEW_WIDTH - botton[0].getWidth() >> 1, bottom - 55, g,
					paint, 0xffffffff, 0xff000000, 0);
		} catch (Exception e) {
			if (isShow)
				e.printStackTrace();
		}
	}

	/**
	 * Resetting instance makes getInstance build a new object, so the next Info reloads the button
	 * images.
	 */
	public void Release() {
		isShow = false;
		factory = null;
		rect = null;
		name = null;
		des = null;
		code = null;
		bottonText = null;
		if (botton != null) {
			for (int i = 0; i < botton.length; i++) {
				if (botton[i] != null) {
					botton[i] = null;
				}
			}
			botton = null;
		}
		instance = null;
	}
}
