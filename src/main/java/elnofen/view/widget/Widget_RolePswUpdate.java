/*
 * Draws a modal password-change panel with two fields, a new password and its confirmation, and
 * handles its touches through one lazily created instance. The static isShowWidget flag gates both
 * OnDraw and onTouchEvent. OnDraw stores the field and button hit rectangles, and onTouchEvent
 * reads them. A press on a field records textIndex and opens an Android input dialog; its OK
 * callback reads textIndex to decide which strPsw slot gets the text. Releasing over OK checks
 * that both entries are non-empty and equal, then gets a session id, opens a connection to
 * Data.strServerIP on port 9000 and sends the change through UserModel.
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
import elnofen.data.DebugConfig;
import elnofen.main.NetGameActivity;
import elnofen.model.RoleModel;
import elnofen.model.UserModel;
import elnofen.network.NetWorker;
import elnofen.tool.Tool;

public class Widget_RolePswUpdate {
	static Widget_RolePswUpdate instance = null;

	/**
	 * Static and never set to true in this class; drawing and touch handling are skipped while it
	 * is false.
	 */
	public static boolean isShowWidget = false;// 是否显示OK、CANCEL框

	int startX = -1;
	int startY = -1;

	final String strTitle = "密码修改";
	/**
	 * Entries 0 and 1 are the labels above the boxes; entry i + 2 is the grey placeholder shown in
	 * box i while strPsw[i] is null.
	 */
	final String[] strMenuTitle = { "游戏新密码", "新密码确认", "点击输入要修改的密码",
			"点击输入密码确认" };
	String[] strShowInfo = null;
	int infoNum = -1;

	Bitmap[] imgData = null;
	String[] strButton = { "确定", "取消" };// 按钮文字

	// alert window data
	int show_Width = 0;
	int show_Height = 0;

	int Hoffset = 30;

	Rect[] rectButton = null;// 确定、取消按钮的矩形
	/**
	 * -1 means none; it is set on ACTION_DOWN, acted on at ACTION_UP and selects the pressed
	 * image.
	 */
	int buttonIndex = -1;// 按下的是确定还是取消

	/**
	 * Hit areas of the two boxes; index i matches strPsw[i].
	 */
	Rect[] rectText = null;
	/**
	 * Set by the touch that opens the dialog and read later by the dialog's OK callback, so it
	 * must be assigned before showDialog runs.
	 */
	int textIndex = -1;

	/**
	 * Slot 0 holds the new password and slot 1 the confirmation; each stays null until its dialog
	 * is confirmed.
	 */
	String[] strPsw = null;

	final int imgCount = 2;
	Widget_AlertBack alertBack = null;

	/** 获取单例指针 */
	public static Widget_RolePswUpdate getInstance() {
		if (instance == null)
			instance = new Widget_RolePswUpdate();// 绑定指针
		return instance;
	}

	/** 构造函数,必须进行成功初始化 */
	public Widget_RolePswUpdate() {
		try {
			alertBack = null;
			alertBack = new Widget_AlertBack();
			alertBack.setData(420, 350, true);
			imgData = null;
			imgData = new Bitmap[imgCount];
			for (int i = 0; i < imgCount; i++) {
				imgData[i] = Tool.loadBitmap("alert/" + (i + 6) + ".png");
			}
			rectButton = null;
			rectButton = new Rect[imgCount];
			rectText = null;
			rectText = new Rect[2];
			strPsw = null;
			strPsw = new String[2];
			// Runs imgCount (2) times and fills both arrays, so rectText's length of 2 must stay
			// equal to imgCount.
			for (int i = 0; i < imgCount; i++) {
				rectButton[i] = new Rect();
				rectText[i] = new Rect();
			}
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
	 * Clears the images, button rectangles and singleton; rectText and strPsw are left as they
	 * are.
	 */
	public void Release() {
		try {

			for (int i = 0; i < imgCount; i++) {
				imgData[i] = null;
			}
			imgData = null;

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

	/** 画密码修改窗口 */
	public void OnDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {// 画弹出背景条
				alertBack.onDraw(g, paint);
				if (strTitle != null) {
					paint.setTextSize(24);
					Tool.getInstance()
							.drawText(
									strTitle,
									g,
									paint,
									(int) (startX + (show_Width - paint
											.measureText(strTitle)) / 2.0f),
									startY + 32, Color.WHITE, Color.BLACK);
				}
				paint.setTextSize(20f);
				paint.setColor(Color.WHITE);
				int setX = startX + 4;
				int setY = startY + 80;
				int tempY;
				// Box i starts at setY + 40 + i * 80, which puts box 0 at startY + 120 and box 1
				// at startY + 200. Each label baseline is 10 px above its box and the entry
				// baseline 25 px into it.
				for (int i = 0; i < 2; i++) {
					tempY = setY + 40 + i * 80;
					paint.setColor(Color.argb(100, 74, 52, 41));
					Tool.getInstance().fillRect(g, paint, setX, tempY,
							show_Width - 12, 40);
					paint.setAlpha(255);
					if (rectText != null && rectText[i] != null)
						rectText[i].set(setX, tempY,
								show_Width + setX - 12, tempY + 40);
					if (strPsw != null) {
						if (strPsw[i] == null) {
							paint.setColor(Color.rgb(133, 126, 124));
							g.drawText(strMenuTitle[i + 2], setX + 5, tempY
									+ 25, paint);
						} else {
							paint.setColor(Color.WHITE);
							g.drawText(strPsw[i], setX + 5, tempY + 25, paint);
						}
					}
					paint.setColor(Color.WHITE);
					g.drawText(strMenuTitle[i], setX + 5, tempY - 10, paint);
				}
				paint.setColor(Color.RED);
				// Baseline at startY + 270, below the second box, which ends at startY + 240.
				g.drawText("为保证您的账户安全请修改密码!", setX + 5, setY + 190, paint);

				setX += 20;
				setY = startY + show_Height - 50;
				for (int i = 0; i < imgCount; i++) {
					int tempX = setX + i * 260;
					// The pressed button uses imgData[1] and the other uses imgData[0].
					if (buttonIndex == i)
						g.drawBitmap(imgData[1], tempX, setY, paint);
					else
						g.drawBitmap(imgData[0], tempX, setY, paint);
					paint.setColor(Color.WHITE);
					// Centres the label on tempX + 55.5, as in the rename panel.
					g.drawText(strButton[i], tempX + 111
							- (111 + paint.measureText(strButton[i])) / 2.0f,
							setY + 25, paint); // 显示按钮文字
					rectButton[i].set(tempX - 10, setY - 5, tempX + 140, setY
							+ 50);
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
				// A touch consumed by alertBack closes the panel the same way Cancel does.
				if (alertBack != null && alertBack.onTouchEvent(event)) {
					isShowWidget = false;
					buttonIndex = -1;
					Widget_PlayerTeach.getInstance()
							.setData(RoleModel.teachIndex);
				} else {

					int action = event.getAction();

					switch (action) {
					case MotionEvent.ACTION_UP:
						if (buttonIndex > -1) {
							switch (buttonIndex) {
							case 0:
								if (strPsw != null) {
									// A missing or empty entry in either slot shows a warning and
									// keeps the panel open.
									if (strPsw[0] == null
											|| strPsw[0].length() <= 0
											|| strPsw[1] == null
											|| strPsw[1].length() <= 0) {
										Widget_Alert
												.getInstance()
												.addInfo((byte) 0, "警告",
														"输入用户密码!");
									} else {
										DebugConfig.DEBUG("strPsw[1]="+strPsw[1].length()+"strPsw[0]="+strPsw[0].length());
										// Compared exactly as entered, the same untrimmed strings
										// that get sent.
										if (!strPsw[0].equals(strPsw[1])) {
											DebugConfig.DEBUG("errorstrPsw[1]="+strPsw[1].length()+"strPsw[0]="+strPsw[0].length());
											buttonIndex = -1;
											Widget_Alert
													.getInstance()
													.addInfo(
															(byte) 0,
															"警告",
															"两次密码不相同,请重新输入!");
										} else {
											DebugConfig.DEBUG("输入正确strPsw[1]="+strPsw[1].length()+"strPsw[0]="+strPsw[0].length());
											// Fetches session id 0 and replaces null with an empty
											// string before the connection is opened.
											NetWorker.net_SessionID = NetWorker.getInstance()
													.getSessionID(0);

											if (NetWorker.net_SessionID == null) {
												NetWorker.net_SessionID = "";
											}
											NetWorker.getInstance().creatConnection(Data.strServerIP, 9000);

											// Sends the user name, then the confirmation, then the
											// new password; they are equal by this point.
											UserModel
													.getInstance()
													.sendUserModifyPwd(
															UserModel
																	.getInstance().strUserName,
                                                            strPsw[1],
                                                            strPsw[0]);
											
											// Unlike Cancel, this path does not call
											// Widget_PlayerTeach, and strPsw keeps both entries.
											isShowWidget = false;
										}
									}
									// Clears the pressed state after every OK release, whether the
									// input was accepted or rejected.
									buttonIndex = -1;
								}
								break;
							case 1:
								isShowWidget = false;
								buttonIndex = -1;
									Widget_PlayerTeach.getInstance()
											.setData(RoleModel.teachIndex);
								break;
							}
						}
						break;
					case MotionEvent.ACTION_DOWN:
						int x = (int) event.getX();
						int y = (int) event.getY();

						if (rectButton != null) {
							for (int i = 0; i < imgCount; i++) {
								if (rectButton[i].contains(x, y)) {
									buttonIndex = i;
								}
							}
						}
						if (rectText != null) {
							for (int i = 0; i < 2; i++) {
								// textIndex is recorded before the dialog opens so the OK callback
								// knows which slot to fill.
								if (rectText[i].contains(x, y)) {
									textIndex = i;
									switch (textIndex) {
									case 0:
									case 1:
										showDialog();
										break;
									}
								}
							}
						}
						break;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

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
							try {
								if (whichButton == DialogInterface.BUTTON_POSITIVE) {
									// Writes only to the slot named by textIndex; any other value
									// stores nothing but still resets factory.
									switch (textIndex) {
									case 0:
										strPsw[0] = editChart.getText()
												.toString();
										break;
									case 1:
										strPsw[1] = editChart.getText()
												.toString();
										break;
									}
									factory = null;
								}
							} catch (Exception ex) {
								ex.printStackTrace();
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
			// Dismissal is possible only through the two buttons, which are the only places
			// factory is reset to null; otherwise showDialog would stop opening.
			alert.setCancelable(false);
			alert.show(); // 显示对话框
		}
	}
}
