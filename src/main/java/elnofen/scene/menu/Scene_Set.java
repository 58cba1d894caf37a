/*
 * Settings screen with one pair of music on/off buttons and a back button. dataInit lays out three
 * hit rectangles: two buttons side by side at the screen centre, and a back image in the
 * bottom-right corner. onDraw paints them, highlighting the one under the finger. onTouchEvent
 * turns a touch release into an action. The on/off choice goes through setSelectIndex to
 * MusicPlayer and is saved through UserModel and RoleModel; back switches to Scene_MainMenu.
 * dataInit has to run before onDraw or onTouchEvent, because both read rect and imgButton.
 */
package elnofen.scene.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.channel.ChannelData;
import elnofen.data.Data;
import elnofen.main.NetGameActivity;
import elnofen.model.RoleModel;
import elnofen.model.SceneEventListener;
import elnofen.model.UserModel;
import elnofen.music.MusicPlayer;
import elnofen.network.NetWorker;
import elnofen.tool.Tool;
import elnofen.view.ViewUnit;
import elnofen.view.widget.Widget_UserBack;

public class Scene_Set implements ViewUnit, SceneEventListener, ChannelData  {
	private Bitmap[] imgButton = null;
	private Rect[] rect = null;
	private int buttonX, buttonY;
	/**
	 * Index of the rectangle last hit: -1 for none, 0 and 1 for the two music buttons, 2 for back.
	 * onDraw highlights only 0 and 1, so pressing back highlights nothing.
	 */
	private int index = -1;
	private Bitmap imgbackData = null;
	private int drawX = -1;
	private int drawY = -1;
	/**
	 * Labels drawn on rect[0] and rect[1] in the same order. Position 0 is the value
	 * setSelectIndex treats as music on, and position 1 as off.
	 */
	String[] strButton ={"开","关"};
	boolean isChoice = false;
	int tempX = 0;
	int tempY = 0;

	@Override
	public void dataInit() {
		try {
			Data.setViewID((byte) 4);
			
			Data.GameUser_Type = 2;
			Widget_UserBack.getInstance().Init((byte)-1);
			if (imgButton == null) {
				imgButton = new Bitmap[2];
				imgButton[0] = Tool.loadBitmap("alert/6.png");
				imgButton[1] = Tool.loadBitmap("alert/7.png");
			}
			// Centres the first button on the screen. For example, an 800-pixel-wide view and a
			// 120-pixel image give buttonX = (800 - 120) / 2 = 340.
			buttonX = (Data.VIEW_WIDTH - imgButton[0].getWidth()) / 2;
			buttonY = (Data.VIEW_HEIGHT - imgButton[0].getHeight()) / 2;
			drawX = Widget_UserBack.getInstance().drawX;
			drawY = Widget_UserBack.getInstance().drawY;
			imgbackData = Tool.loadBitmap("role/back.png");
			if (rect == null) {
				rect = new Rect[3];
				rect[0] = new Rect(buttonX, buttonY, buttonX + imgButton[0].getWidth(), buttonY + imgButton[0].getHeight());
				// The second button has the same size and sits 200 pixels to the right of the
				// first. The "音乐" label in onDraw sits 200 pixels to the left.
				rect[1] = new Rect(buttonX+200, buttonY, buttonX + 200 + imgButton[0].getWidth(), buttonY + imgButton[0].getHeight());
				// The back area starts at the corner offsets taken from the back widget and runs
				// to the screen's right and bottom edges, so the whole corner counts as a hit.
				rect[2] = new Rect(Data.VIEW_WIDTH - drawX - imgbackData.getWidth(), Data.VIEW_HEIGHT - drawY - imgbackData.getHeight(), Data.VIEW_WIDTH,Data.VIEW_HEIGHT);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void dataRelease() {
		try {

			// Nulling the arrays lets the next dataInit reload the bitmaps and rebuild the
			// rectangles, since it only builds them while they are null.
			Widget_UserBack.getInstance().Release();
			if (rect != null) {
				for (int i = 0; i < rect.length; i++) {
					if (rect[i] != null) {
						rect[i] = null;
					}
				}
				rect = null;
			}
			
			if (imgButton != null) {
				for (int i = 0; i < imgButton.length; i++) {
					imgButton[i] = null;
				}
				imgButton = null;

				// imgbackData is cleared only inside this block, so it relies on imgButton having
				// been loaded.
				imgbackData = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void callTypeEvent(byte callType, String strInfo) {
	}

	@Override
	public void callResponseEvent(int responseCode) {
	}

	@Override
	public void gameLogic() {
	}

	@Override
	public void onDraw(Canvas g, Paint paint) {
		try {
			Widget_UserBack.getInstance().onDraw(g, paint);
			
			paint.setTextSize(25);
			paint.setColor(android.graphics.Color.WHITE);
			g.drawText("音乐", buttonX-200, buttonY+20, paint);
			int size = 2;
			for (int i = 0; i < size; i++) {
				// The button whose index matches the finger gets the second (pressed) image, and
				// every other button gets the first.
				g.drawBitmap((i==index)?imgButton[1]:imgButton[0], rect[i].left, rect[i].top, paint);
				g.drawText(strButton[i],rect[i].left+30,rect[i].top+30,paint);
			}
			g.drawBitmap(imgbackData, rect[2].left, rect[2].top, paint);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 重新建立与服务器的连接
	 */
	public void DealNetData() {
		// 清理SessionID和SequenceID
		NetWorker.net_SessionID = "";
		// The session and sequence state are cleared before the new connection is opened to
		// Data.strServerIP on port 9000.
		NetWorker.net_SequenceID = 0;
		NetWorker.getInstance().creatConnection(Data.strServerIP, 9000);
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
				// The hit test resets index to -1 on each miss and stops at the first hit. A touch
				// outside all three rectangles therefore leaves -1.
				for (byte i = 0; i < rect.length; i++) {
					if (rect[i].contains(tempX, tempY)) {
						index= i;
						break;
					} else
						index = -1;
				}
				break;
			case MotionEvent.ACTION_UP:
				for (byte i = 0; i < rect.length; i++) {
					// The release is tested against the coordinates saved by the last down or move
					// event, not against the release event's own position.
					if (rect[i].contains(tempX, tempY)) {
						index = i;
						break;
					} else
						index = -1;
				}
				switch (index) {
				case 0:
				case 1:
					// The key is always 0 here, and index doubles as the value: 0 turns music on,
					// 1 turns it off. The same choice is then stored for the current role ID
					// through RoleModel.
					setSelectIndex(0, index);
					System.out.println("设置存盘角色 ："+RoleModel.getInstance().readRoleID);
					RoleModel.getInstance().writeSetSystem(String.valueOf(RoleModel.getInstance().readRoleID),0,index);
					break;
				case 2://返回
					NetGameActivity.instance.changeCurScene(new Scene_MainMenu());
					break;
				}
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Both keys, 0 and 1, behave the same. Value 0 sets Data.isPlayMusic, starts track 1 looping
	 * and saves "1"; any other value saves "0", stops all music and clears the flag.
	 */
	public void setSelectIndex(int key,int value){
		switch (key) {
		case 0://音乐
			if(value==0){
				Data.isPlayMusic = true;
				MusicPlayer.getInstance().playMusic(1, true);	
				UserModel.getInstance().writeMusicStatus("1");
			}else{
				UserModel.getInstance().writeMusicStatus("0");
				MusicPlayer.getInstance().stopAllMusic(-1);
				Data.isPlayMusic= false;				
			}
			break;
		case 1:
			if(value==0){
				Data.isPlayMusic = true;
				MusicPlayer.getInstance().playMusic(1, true);
				UserModel.getInstance().writeMusicStatus("1");
			}else{
				UserModel.getInstance().writeMusicStatus("0");
				MusicPlayer.getInstance().stopAllMusic(-1);
				Data.isPlayMusic= false;
			}
			break;	
		}		
	
	}
}
