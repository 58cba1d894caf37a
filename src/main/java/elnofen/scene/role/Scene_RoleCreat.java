/*
 * Role creation screen where the player picks one of two role heads, enters or requests a
 * nickname, and confirms. dataInit loads ten images, lays out six hit rectangles (two heads, name
 * field, name-request button, confirm, back) and requests a role name through RoleModel.
 * onTouchEvent maps a release on each rectangle to its action, and onDraw repaints from roleName,
 * jobIndex and bottonIndex. Confirming validates the name with checkName before
 * RoleModel.sendCreateRole. Replies return through callResponseEvent, which switches scene by
 * response code, or through callTypeEvent, which shows the message in an alert. roleName is
 * static, shared by the dialog callback, drawing and dataRelease.
 */
package elnofen.scene.role;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import rendaNex.main.R;

import elnofen.data.Data;
import elnofen.data.role.XmlSpriteEvent;
import elnofen.main.NetGameActivity;
import elnofen.model.RoleModel;
import elnofen.model.SceneEventListener;
import elnofen.model.UserModel;
import elnofen.scene.game.Scene_GameMain;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.tool.Tool;
import elnofen.view.ViewUnit;
import elnofen.view.widget.Widget_Alert;
import elnofen.view.widget.Widget_LoadShow;
import elnofen.view.widget.Widget_UserBack;

public class Scene_RoleCreat implements ViewUnit, SceneEventListener,XmlSpriteEvent {
	Bitmap[] imgData = null;
	Bitmap buttonText = null;
	Rect[] rect = null;
	private int roleHeadX = -1, roleHeadY = -1;
	private int roleNameX = -1, roleNameY = -1;
	private int buttonX = -1, buttonY = -1;
	private int drawX = -1, drawY = -1;
	private int roleInfoX = -1, roleInfoY = -1;
	int tempX = 0, tempY = 0;

	/**
	 * bottonIndex is the rectangle under the finger, or -1 for none. jobIndex is 2 or 3, the value
	 * sent as the job when creating the role. onDraw also uses jobIndex + 3 to pick the info image
	 * at imgData[5] or imgData[6].
	 */
	byte bottonIndex, jobIndex;
	/**
	 * Static, so a name typed in the dialog or set elsewhere stays visible to this scene until
	 * dataRelease clears it.
	 */
	public static String roleName = null;
	LayoutInflater factory = null;

	@Override
	public void dataInit() {
		try {
			Data.setViewID((byte) 8);
			if (Data.GameUser_Type == 1) {
				// When GameUser_Type is 1, the field starts filled with RoleModel's gn_Name
				// instead of the placeholder.
				roleName = RoleModel.getInstance().gn_Name;
			}
			Widget_UserBack.getInstance().Init((byte) -1);
			UserModel.getInstance().setSceneListener(this);
			bottonIndex = -1;
			// Defaults to the first head, so the first info image shows before any choice is made.
			jobIndex = 2;
			if (imgData == null) {
				imgData = new Bitmap[10];
				imgData[0] = Tool.loadBitmap("role/role_head1.png");
				imgData[1] = Tool.loadBitmap("role/role_head2.png");
				imgData[2] = Tool.loadBitmap("role/role_name_back.png");
				imgData[3] = Tool.loadBitmap("menu/input_back.png");
				imgData[4] = Tool.loadBitmap("role/radom.png");
				imgData[5] = Tool.loadBitmap("role/role1_info.png");
				imgData[6] = Tool.loadBitmap("role/role2_info.png");
				imgData[7] = Tool.loadBitmap("role/back.png");
				imgData[8] = Tool.loadBitmap("menu/button_normal.png");
				imgData[9] = Tool.loadBitmap("menu/button_select.png");
			}
			buttonText = Tool.loadBitmap("words/menu_confirm.png");
			// Centres the head within the left region, which is half the screen plus 60 pixels
			// wide. For example, an 800-pixel view and a 100-pixel image give (400 + 60 - 100) / 2
			// = 180.
			roleHeadX = (Data.VIEW_WIDTH / 2 + 60 - imgData[0].getWidth()) / 2;
			roleHeadY = Data.VIEW_HEIGHT / 2 - 177;

			roleNameX = (Data.VIEW_WIDTH / 2 + 60 - imgData[3].getWidth()) / 2;
			roleNameY = Data.VIEW_HEIGHT / 2 + 130;

			buttonX = (Data.VIEW_WIDTH / 2 + 60 - imgData[8].getWidth()) / 2;
			// The confirm button sits 52 pixels below the top of the name field and uses the same
			// centring rule as the heads and the field.
			buttonY = roleNameY + 52;

			roleInfoX = Data.VIEW_WIDTH / 2 - 10;
			roleInfoY = Data.VIEW_HEIGHT / 2 - 232;
			drawX = Widget_UserBack.getInstance().drawX;
			drawY = Widget_UserBack.getInstance().drawY;
			if (rect == null) {
				rect = new Rect[6];
				rect[0] = new Rect(roleHeadX, roleHeadY, roleHeadX
						+ imgData[0].getWidth(), roleHeadY
						+ imgData[0].getHeight());
				// The second head has the first head's size and sits 20 pixels below it.
				rect[1] = new Rect(roleHeadX, rect[0].bottom + 20, roleHeadX
						+ imgData[0].getWidth(), rect[0].bottom + 20
						+ imgData[0].getHeight());

				rect[2] = new Rect(roleNameX, roleNameY, roleNameX
						+ imgData[3].getWidth(), roleNameY
						+ imgData[3].getHeight());
				// The name-request button sits 12 pixels right of the name field and 2 pixels
				// lower.
				rect[3] = new Rect(rect[2].right + 12, rect[2].top + 2,
						rect[2].right + 12 + imgData[4].getWidth(),
						rect[2].top + 2 + imgData[4].getHeight());
				rect[4] = new Rect(buttonX, buttonY, buttonX
						+ imgData[8].getWidth(), buttonY
						+ imgData[8].getHeight());
				// The back area runs from the back widget's corner offsets to the screen's right
				// and bottom edges.
				rect[5] = new Rect(Data.VIEW_WIDTH - drawX
						- imgData[7].getWidth(), Data.VIEW_HEIGHT - drawY
						- imgData[7].getHeight(), Data.VIEW_WIDTH,
						Data.VIEW_HEIGHT);
			}
			RoleModel.getInstance().sendGetRoleName();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void dataRelease() {
		try {

			Widget_UserBack.getInstance().Release();
			// Clearing the static name means a later visit starts empty, unless dataInit refills
			// it for GameUser_Type 1.
			roleName = null;
			if (imgData != null) {
				for (int i = 0; i < imgData.length; i++) {
					imgData[i] = null;
				}
				imgData = null;
			}

			buttonText = null;

			if (rect != null) {
				for (int i = 0; i < rect.length; i++) {
					if (rect[i] != null) {
						rect[i] = null;
					}
				}
				rect = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void notifyActionFinish() {
	}

	@Override
	public void callTypeEvent(byte callType, String strInfo) {
		// Any message from the model first hides the loading indicator, so a failed create request
		// does not leave it showing.
		Data.isShowLoading=false;
		Widget_Alert.getInstance().addInfo((byte) 0, "提示",
				strInfo);
	}

	@Override
	public void callResponseEvent(int responseCode) {
		switch (responseCode) {
		// Code 61201 opens the role list, and 61301 enters the game scene; any other code is
		// ignored.
		case 61201:
			NetGameActivity.instance.changeCurScene(new Scene_RoleList());
			break;
		case 61301:
			NetGameActivity.instance.changeCurScene(new Scene_GameMain());
			break;
		default:
			break;
		}
	}

	@Override
	public void gameLogic() {
	}

	@Override
	public void onDraw(Canvas g, Paint paint) {
		try {
			Widget_UserBack.getInstance().onDraw(g, paint);
			g.drawBitmap(imgData[0], rect[0].left, rect[0].top, paint);
			g.drawBitmap(imgData[1], rect[1].left, rect[1].top, paint);
			g.drawBitmap(imgData[2], drawX, rect[2].top - 10, paint);
			g.drawBitmap(imgData[3], rect[2].left, rect[2].top, paint);
			paint.setTextSize(16);
			paint.setColor(android.graphics.Color.WHITE);
			if (roleName != null && roleName.length() > 0)
				g.drawText(roleName, rect[2].left + 9, rect[2].top + 15, paint);
			else
				g.drawText("点击输入昵称", rect[2].left + 9, rect[2].top + 15, paint);
			paint.setTextSize(18);
			g.drawBitmap(imgData[4], rect[3].left, rect[3].top, paint);
			g.drawBitmap(
					(bottonIndex == 4 ? imgData[9] : imgData[8]),
					rect[4].left, rect[4].top, paint);
			g.drawBitmap(buttonText, rect[4].left, rect[4].top, paint);
			// jobIndex 2 draws imgData[5] and jobIndex 3 draws imgData[6], matching the head
			// picked in onTouchEvent.
			g.drawBitmap(imgData[jobIndex+3], roleInfoX, roleInfoY, paint);
			g.drawBitmap(imgData[7], rect[5].left, rect[5].top, paint);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		try {
			int eventCode = event.getAction();
			switch (eventCode) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				tempX = (int) event.getX();
				tempY = (int) event.getY();
				// The hit test resets bottonIndex to -1 on each miss and stops at the first hit,
				// so it stays -1 when nothing is touched.
				for (byte i = 0; i < rect.length; i++) {
					if (rect[i].contains(tempX, tempY)) {
						bottonIndex = i;
						break;
					} else
						bottonIndex = -1;
				}
				break;
			case MotionEvent.ACTION_UP:
				for (byte i = 0; i < rect.length; i++) {
					// The release is tested against the coordinates saved by the last down or move
					// event.
					if (rect[i].contains(tempX, tempY)) {
						bottonIndex = i;
						break;
					} else
						bottonIndex = -1;
				}
				switch (bottonIndex) {
				case 0:
					jobIndex = 2;
					break;
				case 1:
					jobIndex = 3;
					break;
				case 2:

					showDialog();

					break;
				case 3:
					RoleModel.getInstance().sendGetRoleName();
					break;
				case 4:// 创建角色
					String alert = null;
					// An empty or null name shows one alert, and a name that fails checkName shows
					// another. Only a name that passes both checks sends the create request.
					if (roleName != null && roleName.length() > 0) {
						if (!checkName(roleName))
							alert = "昵称请输入中英文或数字！";
						else {
							Data.isShowLoading=true;
							String strUserName = UserModel.getInstance().strUserName;
							byte userType;
							// GameUser_Type 1 is sent as user type 1. Any other type sends 0, sets
							// GameRole_Type to 1 and releases the load-show widget before the
							// request.
							if (Data.GameUser_Type == 1) {
								userType = 1;
							} else {
								userType = 0;
								Data.GameRole_Type = 1;
								Widget_LoadShow.getInstance().onRelease();
							}
							RoleModel.getInstance().sendCreateRole(strUserName,
									roleName, (byte) 0, jobIndex, userType,
									UserModel.getInstance().login_Batch);
							// Registering here routes the create reply to callResponseEvent or
							// callTypeEvent in this scene.
							RoleModel.getInstance().setSceneListener(this);
						}
					} else
						alert = "昵称不能为空";
					if (alert != null && alert.length() > 0)
						Widget_Alert.getInstance().addInfo((byte) 0,
								"提示", alert);
					break;				
				case 5://返回
					Data.isShowLoading=true;
					// For GameUser_Type 1, back goes straight to the main menu. Otherwise the role
					// list is requested, and a 61201 reply then opens Scene_RoleList.
					if (Data.GameUser_Type == 1) {
					NetGameActivity.instance.changeCurScene(new Scene_MainMenu());
					 } else {
					RoleModel.getInstance().setSceneListener(this);
					RoleModel.getInstance().sendRoleList(UserModel.getInstance().strUserName, UserModel.getInstance().strloginCode);
					 }
				     break;
				}
				// Clearing the index after every release removes the confirm button's pressed
				// look.
				bottonIndex = -1;
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 正则式匹配中英文数字
	 */
	public boolean checkName(String name){		 
		boolean temp = name.matches("^[\u4e00-\u9fa5A-Za-z0-9_]+$");
		return temp;
	}
	public void showDialog() {
		// A non-null factory means a dialog is already open, so repeated taps on the name field do
		// not stack dialogs. Both buttons reset it to null.
		if(factory==null){
			factory = LayoutInflater.from(NetGameActivity.instance);
			final View myView = factory.inflate(R.layout.dialog, null);
			final EditText text = (EditText) myView.findViewById(R.id.text);
			// Input is capped at 7 characters before it can reach roleName.
			text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)}); 
			AlertDialog.Builder alert = new AlertDialog.Builder(
					NetGameActivity.instance);
			alert.setTitle("请输入昵称!");
			alert.setView(myView);
			alert.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							switch (whichButton) {
							case DialogInterface.BUTTON_POSITIVE:
								try {
									roleName = text.getText().toString();			          	  			           
									factory=null;
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								break;
							}
						}
					}).setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									switch (whichButton) {
									case DialogInterface.BUTTON_NEGATIVE:
										try {
											factory=null;
										} catch (Exception ex) {
											ex.printStackTrace();
										}
										break;
									}
								}
							});
			// The dialog cannot be cancelled, so closing it always goes through one of the two
			// buttons, and each of them resets factory.
			alert.setCancelable(false).show();
		}
	}
}
