/*
 * Draws a modal role-rename panel onto a Canvas and handles its touches, shared through one lazily
 * created instance. The static isShowWidget flag gates both drawing and touch handling. OnDraw
 * lays out the name box and the two buttons and stores their hit rectangles, and onTouchEvent
 * tests those rectangles, so at least one draw must come before a touch can hit anything. A press
 * on the name box opens an Android input dialog whose OK button writes strRoleName. Releasing over
 * OK with a non-empty name sends it through RoleModel, and OK or Cancel then closes the panel and
 * hands RoleModel.teachIndex to Widget_PlayerTeach.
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

import elnofen.main.NetGameActivity;
import elnofen.model.RoleModel;
import elnofen.tool.Tool;

public class Widget_RoleNameUpdate {
	/**
	 * Created lazily by getInstance and cleared by Release, so the next getInstance call builds a
	 * fresh panel.
	 */
	static Widget_RoleNameUpdate instance = null;

	/**
	 * Static and never set to true in this class; OnDraw and onTouchEvent do nothing while it is
	 * false.
	 */
	public static boolean isShowWidget = false;// 是否显示OK、CANCEL框

	/**
	 * Panel origin, copied from alertBack in the constructor; every OnDraw position is an offset
	 * from it.
	 */
	int startX = -1;
	int startY = -1;

	final String strTitle = "修改角色名";
	
	Rect exitRect = null;

	/**
	 * Index 0 is the normal button image and index 1 the pressed image.
	 */
	Bitmap[] imgData = null;
	String[] strButton = { "确定", "取消" };// 按钮文字

	// alert window data
	int show_Width = 0;
	int show_Height = 0;

	int Hoffset = 30;

	Rect[] rectButton = null;// 确定、取消按钮的矩形
	/**
	 * -1 means no button is pressed; it is set on ACTION_DOWN, acted on at ACTION_UP and chooses
	 * the pressed image in OnDraw.
	 */
	int buttonIndex = -1;// 按下的是确定还是取消

	/**
	 * Stays null until the dialog's OK is pressed; it can then be an empty string if nothing was
	 * typed.
	 */
	String strRoleName = null;
	/**
	 * Hit area of the name box; OnDraw refreshes it each frame.
	 */
	Rect rectText = null;

	final int imgCount = 2;
	Widget_AlertBack alertBack = null;

	/** 获取单例指针 */
	public static Widget_RoleNameUpdate getInstance() {
		if (instance == null)
			instance = new Widget_RoleNameUpdate();// 绑定指针
		return instance;
	}

	/** 构造函数,必须进行成功初始化 */
	public Widget_RoleNameUpdate() {
		// Any exception is only printed, so fields assigned after the failing step keep their
		// defaults.
		try {
			alertBack = null;
			alertBack = new Widget_AlertBack();
			alertBack.setData(420, 350, true);
			imgData = null;
			imgData = new Bitmap[imgCount];
			for (int i = 0; i < imgCount; i++) {
				// i = 0 loads alert/6.png and i = 1 loads alert/7.png.
				imgData[i] = Tool.loadBitmap("alert/" + (i + 6) + ".png");
			}
			rectButton = new Rect[imgCount];
			for (int i = 0; i < imgCount; i++) {
				rectButton[i] = new Rect();
			}
			exitRect = new Rect();
			rectText = null;
			rectText = new Rect();
			startX = alertBack.startX;
			startY = alertBack.startY;
			show_Width = alertBack.showWidth;
			show_Height = alertBack.showHeight;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** 初始化 */
	public void onInit() {

	}

	/**
	 * Drops the bitmaps and button rectangles and clears the singleton; this object must not be
	 * drawn afterwards, because OnDraw would index the null imgData.
	 */
	public void Release() {
		try {
			if (imgData != null) {
				for (int i = 0; i < imgCount; i++) {
					imgData[i] = null;
				}
				imgData = null;
			}
			if (rectButton != null) {
				for (int i = 0; i < imgCount; i++) {
					rectButton[i] = null;
				}
				rectButton = null;
			}
			if (instance != null) {
				instance = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** 画修改角色名窗口 */
	public void OnDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {// 画弹出背景条
				alertBack.onDraw(g, paint);
				if (strTitle != null) {
					paint.setTextSize(24);
					// The title is centred as startX + (show_Width - textWidth) / 2; with a width
					// of 420 and text 120 wide it starts at startX + 150.
					Tool.getInstance().drawText(strTitle, g, paint,
							(int) (startX + (show_Width - paint.measureText(strTitle)) / 2.0f),
							startY + 32, Color.WHITE, Color.BLACK);
				}
				paint.setTextSize(20f);
				// Vertical layout from setY: label baseline +18, name box +40 to +80, name or hint
				// baseline +65, red tip baseline +120.
				int setX = startX + 4;
				int setY = startY + 80;
				paint.setColor(Color.argb(100, 74, 52, 41));
				Tool.getInstance().fillRect(g, paint, setX, setY + 40, show_Width - 12,
						40);
				paint.setAlpha(255);
				paint.setTextSize(20f);
				paint.setColor(Color.WHITE);

				g.drawText("游戏新角色名", setX + 5, setY + 18, paint);

				if (rectText != null) {
					// Matches the filled box exactly, so a tap counts only inside the drawn field.
					rectText.set(setX, setY + 40, show_Width + setX - 12, setY + 80);
				}
				if (strRoleName == null) {
					paint.setColor(Color.rgb(133, 126, 124));
					g.drawText("点击输入游戏角色名", setX + 5, setY + 65, paint);
				} else {
					paint.setColor(Color.WHITE);
					g.drawText(strRoleName, setX + 5, setY + 65, paint);
				}
				paint.setColor(Color.RED);
				g.drawText("取一个特别的名字,让朋友认识你!", setX + 5, setY + 120, paint);

				// The first button sits at startX + 24 and the second 260 px to the right, both 50
				// px above the panel's bottom edge.
				setX += 20;
				setY = startY + show_Height - 50;
				for (int i = 0; i < imgCount; i++) {
					int tempX = setX + i * 260;
					if (buttonIndex == i)
						g.drawBitmap(imgData[1], tempX, setY, paint);
					else
						g.drawBitmap(imgData[0], tempX, setY, paint);
					paint.setColor(Color.WHITE);
					// The x works out to tempX + 55.5 - textWidth / 2, which centres the text on a
					// 111 px button; a 40 px wide label starts at tempX + 35.5.
					g.drawText(strButton[i], tempX + 111
							- (111 + paint.measureText(strButton[i])) / 2.0f, setY + 25,
							paint); // 显示按钮文字
					// The hit area is padded beyond the image, 10 px to the left and 5 px above,
					// reaching tempX + 140 and setY + 50.
					rectButton[i].set(tempX - 10, setY - 5, tempX + 140, setY + 50);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** 按键处理函数 */
	public void onTouchEvent(MotionEvent event) {
		try {
			if (isShowWidget) {
				// When alertBack consumes the touch, the panel closes the same way Cancel does.
				if (alertBack != null && alertBack.onTouchEvent(event)) {
					isShowWidget = false;
					Widget_PlayerTeach.getInstance()
							.setData(RoleModel.teachIndex);
					buttonIndex = -1;
				} else {
					int action = event.getAction();

					switch (action) {
					case MotionEvent.ACTION_UP:
						// No hit test is repeated here, so the button chosen at ACTION_DOWN fires
						// even if the finger slid off it.
						if (buttonIndex > -1) {
							switch (buttonIndex) {
							case 0:
								// While no name was ever confirmed this tap has no effect and
								// only clears buttonIndex.
								buttonIndex = -1;
								if (strRoleName != null) {
									// A name confirmed as empty shows a prompt and leaves the
									// panel open.
									if (strRoleName.length() <= 0) {
										buttonIndex = -1;
										Widget_Alert.getInstance().addInfo(
												(byte) 0, "提示", "输入角色名!");
									} else {
										// The panel closes right after sending, without waiting
										// for any reply.
										RoleModel.getInstance()
												.sendModifyRoleName(
														RoleModel.getInstance().role_Body.role_ID,
														strRoleName);

										Widget_PlayerTeach.getInstance()
												.setData(RoleModel.teachIndex);
										isShowWidget = false;
										buttonIndex = -1;
									}
								}
								break;
							case 1:
								buttonIndex = -1;
								isShowWidget = false;
									Widget_PlayerTeach.getInstance()
											.setData(RoleModel.teachIndex);
								break;
							}
						}
						break;
					case MotionEvent.ACTION_DOWN:
						int x = (int) event.getX();
						int y = (int) event.getY();

						// Only records the press; the action runs on ACTION_UP.
						for (int i = 0; i < imgCount; i++) {
							if (rectButton[i].contains(x, y)) {
								buttonIndex = i;
							}
						}
						if (rectText != null && rectText.contains(x, y)) {
							showDialog();
						}
						break;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Also works as an open-dialog flag: it is non-null while a dialog is showing and is reset
	 * only by the dialog's buttons, so repeated taps cannot stack dialogs.
	 */
	LayoutInflater factory = null;

	public void showDialog() {
		if (factory == null) {
			// 使用LayoutInflater来加载Layout文件
			factory = LayoutInflater.from(NetGameActivity.instance);
			final View myView = factory.inflate(R.layout.input, null); // 将input.xml显示出来
			final EditText editChart = (EditText) myView
					.findViewById(R.id.text);
			AlertDialog.Builder alert = new AlertDialog.Builder(
					NetGameActivity.instance); // 自定义对话框
			alert.setTitle("输入信息"); // 设置对话框的标题
			alert.setView(myView); // 显示上面设置好的Layout，即之前的input.xml内容
			alert.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if (whichButton == DialogInterface.BUTTON_POSITIVE) {
								try {
									// Replaces any earlier name, even with an empty string.
									strRoleName = editChart.getText()
											.toString();
									factory = null;
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}
					}); // 设置“确定”按钮，监听器为一个匿名内部类
			alert.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
								try {
									factory = null;
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}
					}); // 设置“取消”按钮，监听器为一个匿名内部类
			// Without this, a back-key dismissal would never reset factory, and showDialog would
			// refuse to open again.
			alert.setCancelable(false);
			alert.show(); // 显示对话框
		}
	}
}
