/*
 * Runs the login menu scene. dataInit loads the bitmaps, places the layout from the view size,
 * builds ten hit rectangles and copies the stored credentials into the fields. onDraw paints them,
 * and onTouchEvent maps a touch to an index into rect and acts on release. Indices 0 and 1 open
 * input dialogs that fill strUserName or strPassWord, 4 connects and sends a login with them, and
 * 6 logs in with stored data or sends a quick register. The scene registers itself as the
 * UserModel listener, so server replies arrive in callResponseEvent and callTypeEvent. dataInit
 * must run before onDraw or touches, because both index rect and the bitmap arrays that
 * dataRelease nulls.
 */
package elnofen.scene.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import rendaNex.main.R;

import elnofen.channel.ChannelData;
import elnofen.channel.ChannelType;
import elnofen.data.Data;
import elnofen.data.DebugConfig;
import elnofen.main.NetGameActivity;
import elnofen.model.SceneEventListener;
import elnofen.model.UserModel;
import elnofen.music.MusicPlayer;
import elnofen.network.NetWorker;
import elnofen.scene.game.Scene_GameMain;
import elnofen.scene.serverlist.Scene_ServerList;
import elnofen.tool.Tool;
import elnofen.view.ViewUnit;
import elnofen.view.widget.Widget_Alert;
import elnofen.view.widget.Widget_RolePswUpdate;
import elnofen.view.widget.Widget_UserBack;

public class Scene_MainMenu implements ViewUnit,SceneEventListener, ChannelData {

	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	static Scene_MainMenu instance;
	/**
	 * Rows are picked by ChannelType.loginType, so that value must be 0 or 1 wherever this is
	 * read; only column 0 is used, as the field name in the empty-name warning.
	 */
	final String strMsg[][] = {
			{ "用户名", "密   码", "是否记住密码","登陆方式" },
			{ "乐乐号", "密   码", "是否记住密码" }};
	final String strButton[][] = {
			{ "用户登录", "忘记密码" }, { "修改密码", "注册账号" } };
	/**
	 * Labels drawn left of the two input fields (0, 1) and right of them (2, 3), over the rect[2]
	 * and rect[3] hit areas.
	 */
	final String strBut[] = { "帐号", "密码", "注册帐号", "忘记密码" };
	/**
	 * Loaded by dataInit from menu/logo, login_frame, input_back, button_normal, button_select and
	 * bg, in that order; onDraw swaps 3 for 4 on the selected button.
	 */
	Bitmap imgButton[] = null;
	Bitmap buttonText[] = null;
	/**
	 * Touch index equals position here: 0 and 1 are the input fields, 2 and 3 the labels beside
	 * them, 4 and 5 the buttons inside the frame, and 6 to 9 the bottom row.
	 */
	Rect rect[] = null;

	String tempText = null;
    String strUserName = null;
    String strPassWord = null;
	
	/**
	 * Holds the rect position last hit, or -1 for none; onDraw highlights 4 to 9 with it, and the
	 * input dialog's OK handler reads it to choose which field to fill.
	 */
	byte index = -1;
	boolean isList = false;
	private int inputFrameX = -1;
	private int inputFrameY = -1;
	private int buttonX = -1;
	private int buttonY = -1;
	private int buttonBottomX = -1;
	private int buttonBottomY = -1;
	private int logoX = -1;
	private int logoY = -1;
	Rect rectBottom[] = null;
	String tilte[] = null;
	/**
	 * Non-null only while an input dialog is open; showDialog does nothing while it is set, and
	 * both dialog buttons set it back to null.
	 */
	LayoutInflater factory = null;
	boolean isChoice = false;

	/**
	 * Position of the last down or move event; ACTION_UP hit-tests this instead of its own
	 * coordinates.
	 */
	int tempX = 0;
	int tempY = 0;

	public Scene_MainMenu() {
		Data.GameUser_Type = 0;
	}

	public static Scene_MainMenu getInstance() {
		if (instance == null)
			instance = new Scene_MainMenu();
		return instance;
	}

	/**
	 * Returns true only when a stored name and password are both non-empty and the login command
	 * was sent; it opens no connection itself, so callers run DealNetData first. Any exception
	 * yields false, and isShowLoading stays true even when nothing is sent.
	 */
	public boolean sendUserLogin(SceneEventListener sceneEventListener) {
		boolean ret = false;
		try {
			UserModel.getInstance().readUserData();
			Data.isShowLoading = true;

			UserModel.getInstance().setSceneListener(sceneEventListener);

			String strPassword = UserModel.getInstance().strPassword;
			String strUserName = UserModel.getInstance().strUserName;
			if (strUserName != null && strUserName.length() > 0
					&& strPassword != null && strPassword.length() > 0) {

				UserModel.getInstance().sendLoginCommand(
						ChannelData.loginMenuType[ChannelType.loginType],
						strUserName, strPassword, "", "Nokia7610", "v1.1.1",
						1001, ChannelType.channelId, 2);

				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	public void dataInit() {
		try {
			// Sets view id 14 and user type 2 before loading, then starts music 1 with the flag
			// true.
			Data.setViewID((byte) 14);
			Data.GameUser_Type = 2;
			MusicPlayer.getInstance().playMusic(1, true);
			
			
			Widget_UserBack.getInstance().Init((byte)-1);

			// Bitmaps are loaded only while the array is null, so repeated dataInit calls reuse
			// them until dataRelease clears them.
			if (imgButton == null) {
				imgButton = new Bitmap[6];
				imgButton[0] = Tool.loadBitmap("menu/logo.png");
				imgButton[1] = Tool.loadBitmap("menu/login_frame.png");
				imgButton[2] = Tool.loadBitmap("menu/input_back.png");
				imgButton[3] = Tool.loadBitmap("menu/button_normal.png");
				imgButton[4] = Tool.loadBitmap("menu/button_select.png");
				imgButton[5] = Tool.loadBitmap("menu/bg.png");

			}
			if (buttonText == null) {
				buttonText = new Bitmap[6];
				buttonText[0] = Tool.loadBitmap("words/menu_enter.png");
				buttonText[1] = Tool.loadBitmap("words/menu_exit.png");

				buttonText[2] = Tool.loadBitmap("words/menu_quick.png");
				buttonText[3] = Tool.loadBitmap("words/menu_set.png");
				buttonText[4] = Tool.loadBitmap("words/menu_game.png");
				buttonText[5] = Tool.loadBitmap("words/menu_help.png");

			}
			// Centres the logo and frame horizontally; for example, with VIEW_WIDTH 800 and a
			// 300-wide logo, logoX is 250, and with VIEW_HEIGHT 480, logoY is 40 and inputFrameY
			// is 240.
			logoX = (Data.VIEW_WIDTH - imgButton[0].getWidth()) / 2;
			logoY = Data.VIEW_HEIGHT / 2 - 200;
			inputFrameX = (Data.VIEW_WIDTH - imgButton[1].getWidth()) / 2;
			inputFrameY = Data.VIEW_HEIGHT / 2;
			buttonX = inputFrameX + 54;
			buttonY = inputFrameY + 125;

			// The bottom row starts 230 pixels left of centre; with VIEW_WIDTH 800 that is 170.
			buttonBottomX = Data.VIEW_WIDTH / 2 - 230;
			buttonBottomY = Data.VIEW_HEIGHT / 2 + 200;
			// Rectangles are built once from the view size at that moment and kept until
			// dataRelease, so they do not follow later size changes.
			if (rect == null) {
				rect = new Rect[10];
				// user name and password input fields
				rect[0] = new Rect(inputFrameX + 78, inputFrameY + 61,
						inputFrameX + 78 + imgButton[2].getWidth(), inputFrameY
								+ 61 + imgButton[2].getHeight());
				// Sits 30 pixels below rect[0] and has the size of the input background bitmap.
				rect[1] = new Rect(inputFrameX + 78, inputFrameY + 91,
						inputFrameX + 78 + imgButton[2].getWidth(), inputFrameY
								+ 91 + imgButton[2].getHeight());
				// register / forgot password labels
				rect[2] = new Rect(rect[0].right, inputFrameY + 61,
						rect[0].right + 100,
						inputFrameY + 61 + imgButton[2].getHeight());
				// A 100-pixel-wide area right of the password field, used as the forgot-password
				// target.
				rect[3] = new Rect(rect[1].right, inputFrameY + 91,
						rect[1].right + 100,
						inputFrameY + 91 + imgButton[2].getHeight());

				// The two frame buttons sit at frame offset (54, 125), the second one 55 pixels
				// right of the first.
				rect[4] = new Rect(buttonX, buttonY, buttonX
						+ imgButton[3].getWidth(), buttonY
						+ imgButton[3].getHeight());
				rect[5] = new Rect(rect[4].right + 55, buttonY, rect[4].right
						+ 55 + imgButton[3].getWidth(), buttonY
						+ imgButton[3].getHeight());

				// Bottom buttons are chained 45 pixels apart; with a 100-wide button and
				// buttonBottomX 170 they span 170-270, 315-415, 460-560 and 605-705.
				rect[6] = new Rect(buttonBottomX, buttonBottomY,
						buttonBottomX + imgButton[3].getWidth(), buttonBottomY
								+ imgButton[3].getHeight());
				rect[7] = new Rect(rect[6].right + 45, buttonBottomY,
						rect[6].right + 45 + imgButton[3].getWidth(),
						buttonBottomY + imgButton[3].getHeight());

				rect[8] = new Rect(rect[7].right + 45, buttonBottomY,
						rect[7].right + 45 + imgButton[3].getWidth(),
						buttonBottomY + imgButton[3].getHeight());
				rect[9] = new Rect(rect[8].right + 45, buttonBottomY,
						rect[8].right + 45 + imgButton[3].getWidth(),
						buttonBottomY + imgButton[3].getHeight());

			}

			tilte = new String[] { "快速进入", "游戏设置", "更多游戏", "帮助关于" };
			// Registers this scene so UserModel responses reach callResponseEvent.
			UserModel.getInstance().setSceneListener(this);

			// resetData reads again with the current loginType, so its values overwrite the ones
			// copied here.
			UserModel.getInstance().readUserData();

			strUserName = UserModel.getInstance().strUserName == null ? null
					: (UserModel.getInstance().strUserName);
			strPassWord = UserModel.getInstance().strPassword == null ? null
					: (UserModel.getInstance().strPassword);
			resetData();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the stored credentials for ChannelType.loginType and copies them into the on-screen
	 * fields; response 61110 also triggers it.
	 */
	private void resetData() {
		UserModel.getInstance().readUserData(ChannelType.loginType);
		strUserName = UserModel.getInstance().strUserName == null ? null
				: (UserModel.getInstance().strUserName);
		strPassWord = UserModel.getInstance().strPassword == null ? null
				: (UserModel.getInstance().strPassword);

	}

	/**
	 * Drops the rectangles, bitmaps and credential fields so the next dataInit rebuilds them, and
	 * releases both widgets; a draw or touch after this throws, which the catch blocks only print.
	 */
	public void dataRelease() {
		try {
			Widget_UserBack.getInstance().Release();
			if (rect != null) {
				for (int i = 0; i < rect.length; i++) {
					if (rect[i] != null) {
						rect[i] = null;
					}
				}
				rect = null;
			}
			if (buttonText != null) {
				buttonText[0] = null;
				buttonText[1] = null;
				buttonText[2] = null;
				buttonText[3] = null;
				buttonText[4] = null;
				buttonText[5] = null;
				buttonText = null;
			}

			if (imgButton != null) {
				for (int i = 0; i < imgButton.length; i++) {
					imgButton[i] = null;
				}
				imgButton = null;
			}
			Widget_RolePswUpdate.getInstance().Release();
			tempText = null;
			strUserName = null;
			strPassWord = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void gameLogic() {
	}

	/**
	 * Paints back to front: background widget, logo, frame, bordered input fields, buttons,
	 * labels, the password-update widget when shown, then the field text on top.
	 */
	public void onDraw(Canvas g, Paint paint) {

		try {
			Widget_UserBack.getInstance().onDraw(g, paint);
			paint.setColor(0xff726240);

			g.drawBitmap(imgButton[0], logoX, logoY, paint);

			g.drawBitmap(imgButton[1], inputFrameX, inputFrameY, paint);

			// The border is the field rectangle grown by one pixel on each side, filled in the
			// paint colour set above before the input bitmap covers its inside.
			g.drawRect(rect[0].left - 1, rect[0].top - 1, rect[0].right + 1,
					rect[0].bottom + 1, paint);
			g.drawBitmap(imgButton[2], rect[0].left, rect[0].top, paint);

			g.drawRect(rect[1].left - 1, rect[1].top - 1, rect[1].right + 1,
					rect[1].bottom + 1, paint);
			g.drawBitmap(imgButton[2], rect[1].left, rect[1].top, paint);

			// Only 4 to 9 can show the selected bitmap, because 0 to 3 have no button image.
			g.drawBitmap(index == 4 ? imgButton[4] : imgButton[3], rect[4].left, rect[4].top,
					paint);
			g.drawBitmap(index == 5 ? imgButton[4] : imgButton[3], rect[5].left, rect[5].top,
					paint);
			g.drawBitmap(index == 6 ? imgButton[4] : imgButton[3], rect[6].left, rect[6].top,
					paint);
			g.drawBitmap(index == 7 ? imgButton[4] : imgButton[3], rect[7].left, rect[7].top,
					paint);
			g.drawBitmap(index == 8 ? imgButton[4] : imgButton[3], rect[8].left, rect[8].top,
					paint);
			g.drawBitmap(index == 9 ? imgButton[4] : imgButton[3], rect[9].left, rect[9].top,
					paint);

			g.drawBitmap(buttonText[0], rect[4].left, rect[4].top, paint);
			g.drawBitmap(buttonText[1], rect[5].left, rect[5].top, paint);
			g.drawBitmap(buttonText[2], rect[6].left, rect[6].top, paint);
			g.drawBitmap(buttonText[3], rect[7].left, rect[7].top, paint);
			g.drawBitmap(buttonText[4], rect[8].left, rect[8].top, paint);
			g.drawBitmap(buttonText[5], rect[9].left, rect[9].top, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(16);
			g.drawText(strBut[0], rect[0].left - 40, rect[0].bottom - 5, paint);
			g.drawText(strBut[1], rect[1].left - 40, rect[1].bottom - 5, paint);
			g.drawText(strBut[2], rect[0].right + 5, rect[0].bottom - 5, paint);
			g.drawText(strBut[3], rect[1].right + 5, rect[1].bottom - 5, paint);
			if (Widget_RolePswUpdate.isShowWidget) {
				Widget_RolePswUpdate.getInstance().OnDraw(g, paint);
			}
			// An empty or null name shows grey placeholder text instead.
			if (strUserName != null && strUserName.length() > 0) {
				
				paint.setColor(0xffffffff);
				g.drawText(strUserName, rect[0].left + 8, rect[0].top + 17,paint);
			} else {
				paint.setColor(Color.rgb(128, 128, 128));
				g.drawText("点击输入用户名", rect[0].left + 8, rect[0].top + 15,
						paint);
			}

			 if (strPassWord != null && strPassWord.length() > 0) {

			 paint.setColor(0xffffffff);
			 if (rect!= null&&rect[1]!=null) {
			 // The password always shows as six asterisks, whatever its length.
			 g.drawText("******", rect[1].left+8, rect[1].top + 17,
			 paint);
			 }
			
			 } else {
			 paint.setColor(Color.rgb(128, 128, 128));
			 g.drawText("点击输入密码", rect[1].left+8, rect[1].top
			 + 15, paint);
			 }
			// Leaves the paint at text size 18 and white after the menu is drawn.
			paint.setTextSize(18);
			paint.setColor(Color.WHITE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only hits in rect[0] or rect[1] open a dialog, which is prefilled with the current field
	 * value; any other position sets index to -1 and shows nothing.
	 */
	public void showDialog(int x, int y) {
		if (factory == null) {
			if (rect[0].contains(x, y))
				index = 0;
			else if (rect[1].contains(x, y))
				index = 1;
			else if (rect[2].contains(x, y))
				index = -1;
			else
				index = -1;
			if (index == 0 || index == 1) {

				factory = LayoutInflater.from(NetGameActivity.instance);
				final View myView = factory.inflate(
						index == 0 ? R.layout.dialog : R.layout.password, null);

				final EditText text = (EditText) myView
						.findViewById(index == 0 ? R.id.text : R.id.pwd);

				if (strUserName != null || strPassWord != null) {
					text.setText(index == 0 ? strUserName : strPassWord);
				}

				AlertDialog.Builder alert = new AlertDialog.Builder(
						NetGameActivity.instance);
				alert.setTitle("请输入" + (index == 0 ? "用户名" : "密码"));

				alert.setView(myView);
				alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							if (whichButton == DialogInterface.BUTTON_POSITIVE) {
								// index is read when OK is pressed, not when the dialog was built.
								switch (index) {
								case 0:
									strUserName = text.getText().toString();
									break;
								case 1:
									strPassWord = text.getText().toString();
									break;

								default:
									break;
								}
								factory = null;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
				alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_NEGATIVE) {
							try {
								factory = null;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				});
				// Not cancelable, so the dialog closes only through OK or Cancel, and both clear
				// factory to allow the next dialog.
				alert.setCancelable(false);
				alert.show();
			}
		}
	}

	/**
	 * Clears the session ID and sequence counter before connecting to Data.strServerIP on port
	 * 9000, so each login starts a new session.
	 */
	public void DealNetData() {

		NetWorker.net_SessionID = "";
		NetWorker.net_SequenceID = 0;
		NetWorker.getInstance().creatConnection(Data.strServerIP, 9000);

	}

	/**
	 * While the password-update widget is shown it takes every event. Down and move only update
	 * index for highlighting; up hit-tests the last down/move position and acts on it.
	 */
	public void onTouchEvent(MotionEvent event) {
		try {
			if(Widget_RolePswUpdate.isShowWidget){
				Widget_RolePswUpdate.getInstance().onTouchEvent(event);
				return;
			}
			
			int eventCode = event.getAction();
			switch (eventCode) {
			case MotionEvent.ACTION_MOVE: // 移动
			case MotionEvent.ACTION_DOWN: // 按下
	
				tempX = (int) event.getX();
				tempY = (int) event.getY();
	
				// Each miss sets -1 and the first hit breaks out, so index ends as the first
				// containing rectangle or -1.
				for (byte i = 0; i < rect.length; i++) {
					if (rect[i].contains(tempX, tempY)) {
						index = i;
						break;
					} else
						index = -1;
	
				}
				break;
			case MotionEvent.ACTION_UP: // 放手
	
				// uses the position of the last down/move event
				for (byte i = 0; i < rect.length; i++) {
					if (rect[i].contains(tempX, tempY)) {
						index = i;
						break;
					} else
						index = -1;
				}
				if (index != -1) {
	
					switch (index) {
					case 0:
					case 1:
						showDialog(tempX, tempY);
						break;
					case 2:// 注册
						ChannelType.loginType = 0;
						Data.isShowLoading = true;
						NetGameActivity.instance
								.changeCurScene(new Scene_Register());
						break;
					case 3:// 忘记密码
						// Checks the stored UserModel name, not the on-screen field, so a name
						// typed but never used to log in still gets the no-record warning.
						if (UserModel.getInstance().strUserName==null||UserModel.getInstance().strUserName.length()==0) {
							Widget_Alert
							.getInstance()
							.addInfo(
									(byte) 0,
									"提示",
									"当前无用户记录,登录完成后方可进行密码修改!",
									3);
							break;
						}
						// Opens a fresh connection and marks UserModel as coming from the main
						// menu before showing the contact alert.
						NetWorker.net_SessionID = "";
						NetWorker.net_SequenceID = 0;
						NetWorker.getInstance().creatConnection(
								Data.strServerIP, 9000);
						UserModel.getInstance().isMainMenu = true;
	
						Widget_Alert
								.getInstance()
								.addInfo(
										(byte) 0,
										"提示",
										"尊敬的用户如果你忘记了密码，请联系客服。 客服电话：  010-00000000,客服邮箱：support@mail.example!",
										3);
						break;
					case 4:// 登录
						// An empty name warns with the strMsg label; an empty password warns
						// separately; otherwise the method connects, saves the credentials with
						// the remember flag true, sends the login and registers this scene.
						if (strUserName != null && strUserName.length() != 0) {
							if (strPassWord == null || strPassWord.length() == 0) {
								Widget_Alert.getInstance().addInfo((byte) 0,
										"警告", "密码不能为空");
								break;
							} else {
								tempText = "";
								Data.isShowLoading = true;
								Data.GameUser_Type = 2;
								DealNetData();
	
								UserModel.getInstance().strUserName = strUserName;
								UserModel.getInstance().strPassword = strPassWord;
								UserModel.getInstance().writeUserData(strUserName,
										strPassWord, true);
	
								DebugConfig.DEBUG("quickly--username --->"
										+ strUserName);
	
								UserModel
										.getInstance()
										.sendLoginCommand(
												ChannelData.loginMenuType[ChannelType.loginType],
												tempText + strUserName,
												strPassWord, "", "Nokia7610",
												"v1.1.1", 1001,
												ChannelType.channelId, 2);

								UserModel.getInstance().setSceneListener(this);
	
							}
	
						} else {
							Widget_Alert.getInstance().addInfo(
									(byte) 0,
									"警告",
									strMsg[ChannelType.loginType][0] + "不能为空");
						}
						break;
					case 5:
						dialogShow();
						break;
					case 6:
						// quick entry: log in with the stored account, otherwise register one
						Data.isShowLoading = true;
						UserModel.getInstance().readUserData();
						
						// These locals shadow the fields, so quick entry uses only stored data,
						// never what is typed on screen.
						String strPassword = UserModel.getInstance().strPassword;
						String strUserName = UserModel.getInstance().strUserName;
	
						DebugConfig.DEBUG("quickly--uername --->"
								+ UserModel.getInstance().strUserName);
	
						if (strUserName != null && strUserName.length() > 0
								&& strPassword != null
								&& strPassword.length() > 0) {
							// GameUser_Type is 0 for a stored-account login, 1 for a quick
							// register and 2 for a manual login.
							Data.GameUser_Type = 0;
							DealNetData();
	
							sendUserLogin(this);
						} else {
							// 注册账号
							DebugConfig.DEBUG("quicklyregister--uername --->"
									+ UserModel.getInstance().strUserName);
	
							DealNetData();
							Data.GameUser_Type = 1;
							UserModel.getInstance().sendUserEasyRegister(
									(byte) 4, "", "Nokia7610", "v1.1.1", 1001,
									ChannelType.channelId, 2);
	
						}

						break;
					case 7:// 设置
						NetGameActivity.instance
								.changeCurScene(new Scene_Set());
						break;
					case 8:
						// Opens a fixed web page in an external browser.
						Uri uri = Uri.parse("http://a.10086.cn");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						NetGameActivity.instance.startActivity(it);
						break;
					case 9:// 关于
						NetGameActivity.instance
								.changeCurScene(new Scene_MenuAbout());
						break;
					default:
						break;
					}
					// The loop can only give 0 to 9, so index keeps the released position and
					// onDraw keeps that button highlighted until the next touch.
					index = index > 9 ? (byte) -1 : index;
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks whether to quit; yes ends the activity, stops all music and exits the process. For
	 * channel ids 2 and 6 the second button opens a channel-specific page and then also exits; for
	 * other channels it only closes the dialog.
	 */
	public void dialogShow() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					NetGameActivity.instance);
			builder.setTitle("刺客列传OL").setMessage("是否退出游戏?");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					NetGameActivity.instance.Exit_Game();
					MusicPlayer.getInstance().stopAllMusic(-1);
					System.exit(0);
					dialog.dismiss();
				}
	
			});
			if (ChannelType.channelId == 2 || ChannelType.channelId == 6) {
				builder.setNegativeButton("更多游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
	
						String moreURL;
						if (ChannelType.channelId == 2) {
							moreURL = "http://sq.d.cn/bbs/topic/list_all_8939.html?djca=2";
						} else {
							moreURL = "http://M.FEILIU.COM";
						}
						Uri uri = Uri.parse(moreURL);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						NetGameActivity.instance.startActivity(it);
						NetGameActivity.instance.Exit_Game();
						MusicPlayer.getInstance().stopAllMusic(-1);
						System.exit(0);
						dialog.dismiss();
					}
	
				});
			} else {
				builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
	
						dialog.dismiss();
					}
	
				});
			}
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 61104 releases network data and opens the server list, 61110 reloads stored credentials into
	 * the fields, and 61301 starts the game scene; all other codes are ignored.
	 */
	public void callResponseEvent(int responseCode) {
		switch (responseCode) {
		case 61104:
			NetWorker.getInstance().releaseData();
			NetGameActivity.instance.changeCurScene(new Scene_ServerList());
			break;
		case 61110:
			resetData();
			break;
		case 61301:
			Scene_GameMain temp_GameMain = new Scene_GameMain();
			NetGameActivity.instance.changeCurScene(temp_GameMain );
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the loading indicator and shows strInfo in an alert, whatever the value of callType.
	 */
	public void callTypeEvent(byte callType, String strInfo) {
		Data.isShowLoading = false;
		Widget_Alert.getInstance().addInfo((byte) 0, "提示", strInfo);
	}

}
