package elnofen.scene.menu;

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

import elnofen.channel.ChannelData;
import elnofen.channel.ChannelType;
import elnofen.data.Data;
import elnofen.main.NetGameActivity;
import elnofen.model.SceneEventListener;
import elnofen.model.UserModel;
import elnofen.network.NetWorker;
import elnofen.scene.serverlist.Scene_ServerList;
import elnofen.tool.Tool;
import elnofen.view.ViewUnit;
import elnofen.view.widget.Widget_Alert;
import elnofen.view.widget.Widget_UserBack;

/**
 * Register scene (view id 5), drawn with the main menu's art. Rect slots: 0 user name field, 1
 * password field, 2 password again, 3 register button, 4 back button. A successful register
 * (61101 type 0) logs in with the new account the way the main menu's login does, and the server
 * list (61104) follows.
 */
public class Scene_Register implements ViewUnit, SceneEventListener, ChannelData {

	final String strLabel[] = { "用户名", "密   码", "确认密码" };
	final String strHint[] = { "点击输入用户名", "点击输入密码", "点击再次输入密码" };
	final String strButton[] = { "注册", "返回" };
	Bitmap imgButton[] = null;
	Rect rect[] = null;
	String strInput[] = new String[3];

	byte index = -1;
	LayoutInflater factory = null;
	// true from sending 1101 until its 61101 reply, so the login reply's error is told apart
	boolean isRegister = false;
	int tempX = 0;
	int tempY = 0;
	private int logoX = -1;
	private int logoY = -1;
	private int inputFrameX = -1;
	private int inputFrameY = -1;

	public Scene_Register() {
	}

	@Override
	public void dataInit() {
		try {
			Data.setViewID(Data.VIEW_Register);
			Widget_UserBack.getInstance().Init((byte) -1);
			if (imgButton == null) {
				imgButton = new Bitmap[5];
				imgButton[0] = Tool.loadBitmap("menu/logo.png");
				imgButton[1] = Tool.loadBitmap("menu/login_frame.png");
				imgButton[2] = Tool.loadBitmap("menu/input_back.png");
				imgButton[3] = Tool.loadBitmap("menu/button_normal.png");
				imgButton[4] = Tool.loadBitmap("menu/button_select.png");
			}
			// Same places as the main menu: the three fields are 30 px apart in the login frame,
			// the buttons sit where the main menu's login and exit buttons are.
			logoX = (Data.VIEW_WIDTH - imgButton[0].getWidth()) / 2;
			logoY = Data.VIEW_HEIGHT / 2 - 200;
			inputFrameX = (Data.VIEW_WIDTH - imgButton[1].getWidth()) / 2;
			inputFrameY = Data.VIEW_HEIGHT / 2;
			if (rect == null) {
				rect = new Rect[5];
				for (int i = 0; i < 3; i++) {
					int y = inputFrameY + 31 + i * 30;
					rect[i] = new Rect(inputFrameX + 78, y, inputFrameX + 78
							+ imgButton[2].getWidth(), y + imgButton[2].getHeight());
				}
				int buttonX = inputFrameX + 54;
				int buttonY = inputFrameY + 125;
				rect[3] = new Rect(buttonX, buttonY, buttonX
						+ imgButton[3].getWidth(), buttonY + imgButton[3].getHeight());
				rect[4] = new Rect(rect[3].right + 55, buttonY, rect[3].right + 55
						+ imgButton[3].getWidth(), buttonY + imgButton[3].getHeight());
			}
			UserModel.getInstance().setSceneListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataRelease() {
		try {
			Widget_UserBack.getInstance().Release();
			rect = null;
			if (imgButton != null) {
				for (int i = 0; i < imgButton.length; i++) {
					imgButton[i] = null;
				}
				imgButton = null;
			}
			strInput = new String[3];
			factory = null;
			isRegister = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void gameLogic() {
	}

	@Override
	public void onDraw(Canvas g, Paint paint) {
		try {
			Widget_UserBack.getInstance().onDraw(g, paint);
			g.drawBitmap(imgButton[0], logoX, logoY, paint);
			g.drawBitmap(imgButton[1], inputFrameX, inputFrameY, paint);
			paint.setTextSize(16);
			for (int i = 0; i < 3; i++) {
				// brown 1-pixel border round each field, as in the main menu
				paint.setColor(0xff726240);
				g.drawRect(rect[i].left - 1, rect[i].top - 1, rect[i].right + 1,
						rect[i].bottom + 1, paint);
				g.drawBitmap(imgButton[2], rect[i].left, rect[i].top, paint);
				paint.setColor(Color.WHITE);
				g.drawText(strLabel[i], rect[i].left - 8 - paint.measureText(strLabel[i]),
						rect[i].bottom - 5, paint);
				if (strInput[i] != null && strInput[i].length() > 0) {
					g.drawText(i == 0 ? strInput[i] : "******", rect[i].left + 8,
							rect[i].top + 17, paint);
				} else {
					paint.setColor(Color.rgb(128, 128, 128));
					g.drawText(strHint[i], rect[i].left + 8, rect[i].top + 15, paint);
				}
			}
			for (int i = 3; i < 5; i++) {
				Tool.getInstance().drawRectBitmapString(
						index == i ? imgButton[4] : imgButton[3], strButton[i - 3],
						rect[i].left, rect[i].top, g, paint, 0xffffffff, 0xff000000, 0);
			}
			paint.setTextSize(18);
			paint.setColor(Color.WHITE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Input dialog for field i: the user name uses R.layout.dialog, both passwords
	 * R.layout.password. A non-null factory marks an open dialog.
	 */
	public void showDialog(final int i) {
		if (factory != null)
			return;
		factory = LayoutInflater.from(NetGameActivity.instance);
		final View myView = factory.inflate(i == 0 ? R.layout.dialog : R.layout.password, null);
		final EditText text = (EditText) myView.findViewById(i == 0 ? R.id.text : R.id.pwd);
		if (strInput[i] != null) {
			text.setText(strInput[i]);
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(NetGameActivity.instance);
		alert.setTitle(i == 0 ? "请输入用户名" : (i == 1 ? "请输入密码" : "请再次输入密码"));
		alert.setView(myView);
		alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					strInput[i] = text.getText().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				factory = null;
			}
		});
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				factory = null;
			}
		});
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * Clears the session before opening the login server link, as the main menu does.
	 */
	public void DealNetData() {
		NetWorker.net_SessionID = "";
		NetWorker.net_SequenceID = 0;
		NetWorker.getInstance().creatConnection(Data.strServerIP, 9000);
	}

	/**
	 * Checks the fields, then sends 1101. UserModel writes the stored account from its strUserName
	 * and strPassword when the register succeeds, so both are set first.
	 */
	void sendRegister() {
		String alert = null;
		if (strInput[0] == null || strInput[0].length() == 0) {
			alert = "用户名不能为空";
		} else if (strInput[1] == null || strInput[1].length() == 0
				|| strInput[2] == null || strInput[2].length() == 0) {
			alert = "密码不能为空";
		} else if (!strInput[1].equals(strInput[2])) {
			alert = "两次密码不相同,请重新输入!";
		}
		if (alert != null) {
			Widget_Alert.getInstance().addInfo((byte) 0, "警告", alert);
			return;
		}
		Data.isShowLoading = true;
		DealNetData();
		UserModel.getInstance().strUserName = strInput[0];
		UserModel.getInstance().strPassword = strInput[1];
		UserModel.getInstance().setSceneListener(this);
		isRegister = true;
		UserModel.getInstance().sendRegisterCommand(strInput[0], strInput[1], "",
				ChannelData.loginMenuType[ChannelType.loginType], "", "Nokia7610",
				"v1.1.1", 1001, ChannelType.channelId, 2);
	}

	/**
	 * The main menu's login with the new account: 61102 then asks for the server list.
	 */
	void sendLogin() {
		Data.isShowLoading = true;
		Data.GameUser_Type = 2;
		DealNetData();
		UserModel.getInstance().strUserName = strInput[0];
		UserModel.getInstance().strPassword = strInput[1];
		UserModel.getInstance().setSceneListener(this);
		UserModel.getInstance().sendLoginCommand(
				ChannelData.loginMenuType[ChannelType.loginType], strInput[0],
				strInput[1], "", "Nokia7610", "v1.1.1", 1001,
				ChannelType.channelId, 2);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_DOWN:
				tempX = (int) event.getX();
				tempY = (int) event.getY();
				index = -1;
				for (byte i = 0; i < rect.length; i++) {
					if (rect[i].contains(tempX, tempY)) {
						index = i;
						break;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// uses the position of the last down/move event
				index = -1;
				for (byte i = 0; i < rect.length; i++) {
					if (rect[i].contains(tempX, tempY)) {
						index = i;
						break;
					}
				}
				switch (index) {
				case 0:
				case 1:
				case 2:
					showDialog(index);
					break;
				case 3:// 注册
					sendRegister();
					break;
				case 4:// 返回
					NetGameActivity.instance.changeCurScene(new Scene_MainMenu());
					break;
				default:
					break;
				}
				index = -1;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 61104 (server list after the login) opens the server list, as in the main menu.
	 */
	@Override
	public void callResponseEvent(int responseCode) {
		switch (responseCode) {
		case 61104:
			NetWorker.getInstance().releaseData();
			NetGameActivity.instance.changeCurScene(new Scene_ServerList());
			break;
		default:
			break;
		}
	}

	/**
	 * The register reply (61101) or a refused login: the text is shown as an alert. Register type
	 * 0 is success and goes on to log in.
	 */
	@Override
	public void callTypeEvent(byte callType, String strInfo) {
		Data.isShowLoading = false;
		Widget_Alert.getInstance().addInfo((byte) 0, "提示", strInfo);
		if (isRegister) {
			isRegister = false;
			if (callType == 0) {
				sendLogin();
			}
		}
	}

}
