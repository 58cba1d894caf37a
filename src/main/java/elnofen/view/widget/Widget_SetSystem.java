package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.DebugConfig;
import elnofen.data.map.control.AutoAttack;
import elnofen.data.map.control.MapControler;
import elnofen.model.RoleModel;
import elnofen.model.SceneModel;
import elnofen.model.UserModel;
import elnofen.music.MusicPlayer;
import elnofen.tool.Tool;

/**
 * A settings screen with two on/off rows, background music and hiding other players. Choices are
 * mirrored into RoleModel's setSBody key/value list and applied to music state, storage, the map
 * or the server. setSelectValue loads the stored entries into buttonIndex, gameIndex and
 * playersType, then shows the screen. onDraw draws both rows and records their button rectangles,
 * which onTouchEvent then tests. In each row, button 0 reads on and button 1 off.
 */
public class Widget_SetSystem {
	public static boolean isShowWidget = false;
	/**
	 * Static copies of the HP and MP thresholds, refreshed by initGame each time gameIndex is
	 * loaded.
	 */
	public static int gameIndexHp;
	public static int gameIndexMp;

	static Widget_SetSystem instance = null;
	final String[] strTypeTitle = new String[] { "声音", "屏蔽" };
	final String strTitle = "设置";
	Bitmap[] bitmap = null;
	Bitmap gameJiao = null;
	Bitmap[] gameLine = null;
	Bitmap[] gameSet = null;
	Rect set = null;
	public int typeIndex = 0;
	Rect[] rectType = null;
	int typeCount = 0;
	// 图片数量
	final int imgCount = 4;
	int offTitleW = 0;
	// 按钮状态
	int[] buttonIndex = null;
	// 制定血蓝
	int[] gameIndex = null;
	Rect[] playersRect = null;
	int startX = 0, startY = 0, showWidth = 0, showHeight = 0;
	// 0-屏蔽
	byte playersType;
	// 按钮(0-开，1-关)
	String strButton[] = new String[] { "开", "关" };
	// 声音背景Rect
	Rect[] musicRec = null;
	// 按钮(开，关)
	Rect[] rectButton = null;
	// 自动攻击
	Rect[] autoAttack = null;
	// 键
	int key = -1;
	// 值
	int value = -1;
	/**
	 * Working copies of gameIndex plus the 100-point scale used to place the two markers.
	 */
	int tempGameIndexHP, tempGameIndexMP, maxHP, maxMP;
	// 勾x
	int jiaoX1, jiaoX2, jiaoY1, jiaoY2;
	final int jiaoW = 400;
	final int left = 240;
	final int right = 640;
	final int dis = 80;// 距离
	final int topy = 200;
	boolean jiao1, jiao2;
	boolean autoIndex;

	public Widget_SetSystem() {
		try {
			bitmap = new Bitmap[imgCount];
			for (int i = 0; i < imgCount; i++) {
				// Loads alert/6.png to alert/9.png. Both rows draw index 1 for the selected button
				// and index 0 for the other.
				bitmap[i] = Tool.loadBitmap("alert/" + (i + 6) + ".png");
			}
			gameJiao = Tool.loadBitmap("alert/setjiao.png");
			if (gameLine == null) {
				gameLine = new Bitmap[2];
				gameLine[0] = Tool.loadBitmap("alert/setline0.png");
				gameLine[1] = Tool.loadBitmap("alert/setline1.png");
			}
			if (gameSet == null) {
				gameSet = new Bitmap[2];
				gameSet[0] = Tool.loadBitmap("alert/set0.png");
				gameSet[1] = Tool.loadBitmap("alert/set1.png");
			}

			offTitleW = 95;
			typeCount = strTypeTitle.length;
			rectType = new Rect[typeCount];
			for (int i = 0; i < typeCount; i++) {
				rectType[i] = new Rect();
			}
			playersRect = new Rect[2];
			for (int i = 0; i < playersRect.length; i++) {
				playersRect[i] = new Rect();
			}
			musicRec = new Rect[2];
			for (int i = 0; i < musicRec.length; i++) {
				musicRec[i] = new Rect();
			}

			buttonIndex = null;
			// One slot per key 0 to 10, -1 until loaded; keys 11 and 12 live in gameIndex and
			// playersType instead.
			buttonIndex = new int[11];
			for (int i = 0; i < buttonIndex.length; i++) {
				if (buttonIndex != null)
					buttonIndex[i] = -1;
			}
			gameIndex = null;
			gameIndex = new int[2];
			for (int i = 0; i < gameIndex.length; i++) {
				gameIndex[i] = 0;
			}
			setButtonData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Widget_SetSystem getInstance() {
		if (instance == null) {
			instance = new Widget_SetSystem();
		}
		return instance;
	}

	/**
	 * Applies a setting given as text, then stores it in the last setSBody entry with a matching
	 * key. For key 11, a value such as "30-50" sets the HP and MP thresholds; values of two
	 * characters or fewer are ignored. For key 12 the value is inverted: "1" gives playersType 0,
	 * which hides other users on the map, and "0" shows them.
	 */
	public void setSelectIndex(int key, String value) {
		if(value == null)
			return ;
		switch (key) {
		case 11:
			if (value.length() > 2) {
				String[] par = value.split("-");
				gameIndex[0] = Integer.parseInt(par[0]);
				gameIndex[1] = Integer.parseInt(par[1]);
			}
			break;
		case 12:
			playersType = (byte) (1 - Byte.valueOf(value).byteValue());
			Data.isPlayersPingBi = (byte) (1 - playersType);
			switch (playersType) {
			case 0:
				MapControler.getInstance().removeOtherUser(true);
				break;
			case 1:
				MapControler.getInstance().removeOtherUser(false);
				break;
			}
			break;
		}
		for (int i = RoleModel.getInstance().setSBody.length - 1; i >= 0; i--) {
			// 找到对应的设置项目
			if (Integer.parseInt(RoleModel.getInstance().setSBody[i].key) == key) {
				RoleModel.getInstance().setSBody[i].value = value;
				break;
			}
		}
	}

	/**
	 * Applies an on/off value for keys 0 to 10, where 0 means on. It writes the value into every
	 * matching entry among the first 11 of setSBody, so that list must hold at least 11 entries.
	 * Key 0 starts music and saves "1", or stops all music and saves "0"; key 1 switches sound
	 * effects.
	 */
	public void setSelectIndex(int key, int value) {
		buttonIndex[key] = value;
		for (int i = 0; i < 11; i++) {
			if (Integer.parseInt(RoleModel.getInstance().setSBody[i].key) == key) {
				RoleModel.getInstance().setSBody[i].value = String
						.valueOf(value);
			}
		}
		switch (key) {
		case 0:
			if (value == 0) {
				Data.isPlayMusic = true;
				UserModel.getInstance().writeMusicStatus("1");
				MusicPlayer.getInstance().playMusic(1, true);
			} else {
				MusicPlayer.getInstance().stopAllMusic(-1);
				UserModel.getInstance().writeMusicStatus("0");
				Data.isPlayMusic = false;
			}
			break;
		case 1:
			if (value == 0) {
				Data.isPlaySound = true;
			} else {
				Data.isPlaySound = false;
			}
			break;
		}
	}

	/** 界面 */
	public void setSelectValue() {
		// Resets the thresholds to 0/0 on a 100 scale before reading the entries, so a missing key
		// 11 leaves both markers at the start.
		byte num = RoleModel.getInstance().sets_Num;
		maxHP = 100;
		maxMP = 100;
		gameIndex[0] = 0;
		gameIndex[1] = 0;
		initGame();
		int key = 0;
		int value = 0;
		for (byte i = 0; i < num; i++) {
			key = Integer.parseInt(RoleModel.getInstance().setSBody[i].key);
			if (key < 11) {
				value = Integer
						.parseInt(RoleModel.getInstance().setSBody[i].value);
				buttonIndex[key] = value;
			} else {
				switch (key) {
				case 11:
					String[] spr = RoleModel.getInstance().setSBody[i].value
							.split("-");
					gameIndex[0] = Integer.parseInt(spr[0]);
					// Only the upper bound is enforced: "150-20" becomes 100 and 20, while
					// negative values pass through.
					gameIndex[0] = gameIndex[0] > maxHP ? maxHP : gameIndex[0];
					gameIndex[1] = Integer.parseInt(spr[1]);
					gameIndex[1] = gameIndex[1] > maxMP ? maxMP : gameIndex[1];
					// Repeated here so the derived marker positions use the loaded values rather
					// than the defaults set above.
					initGame();
					break;
				case 12:
					playersType = (byte) (1 - Byte
							.valueOf(RoleModel.getInstance().setSBody[i].value)
							.byteValue());
					break;
				}
			}
		}
		isShowWidget = true;
	}

	private void initGame() {
		tempGameIndexHP = gameIndex[0];
		tempGameIndexMP = gameIndex[1];
		gameIndexHp = tempGameIndexHP;
		gameIndexMp = tempGameIndexMP;
		DebugConfig.DEBUG("tempGameIndexHP-->" + tempGameIndexHP);
		DebugConfig.DEBUG("tempGameIndexMP-->" + tempGameIndexMP);
		// Maps 0–100 onto a 400-pixel track starting at x 240, shifted 22 pixels left. For
		// example, 50 gives 50 * 400 / 100 + 240 - 22 = 418, and integer division drops fractions.
		jiaoX1 = (tempGameIndexHP * 400 / maxHP) + 240 - 22;
		jiaoX2 = (tempGameIndexMP * 400 / maxMP) + 240 - 22;
		// The auto-attack flag is re-read each time values are loaded.
		autoIndex = AutoAttack.AutoSttackOpen;
	}

	void setButtonData() {
		rectButton = new Rect[2];
		for (int i = 0; i < rectButton.length; i++) {
			rectButton[i] = new Rect();
		}
	}

	public void onInit() {
	}

	public void onRelease() {
		// Clearing instance makes the next getInstance build a new screen and reload every image.
		try {
			for (int i = 0; i < imgCount; i++) {
				bitmap[i] = null;
			}
			set = null;
			gameJiao = null;
			gameLine = null;
			gameSet = null;
			bitmap = null;
			rectButton = null;
			buttonIndex = null;
			playersRect = null;
			autoAttack = null;
			if (instance != null)
				instance = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {
				Widget_Common.getInstance().drawBlack(g, paint, 0, 0,
						Data.VIEW_WIDTH, Data.VIEW_HEIGHT, false, "");
				onMusicDraw(g, paint);
				onDrawPingBi(g, paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onDrawPingBi(Canvas g, Paint paint) {
		int x = Widget_Common.left + 66;
		int y = Widget_Common.top + 223;
		paint.setTextSize(30.0F);
		Tool.getInstance().drawText("屏蔽其他玩家", g, paint, x, y, 0xffffffff,
				0xff000000);
		paint.setTextSize(22.0F);
		y -= 25;
		for (int i = 0; i < 2; i++) {
			// (i << 7) + (i << 5) is 160 for i = 1, so the second button starts 160 pixels right
			// of the first, at x + 460.
			int tempX = x + 300 + (i << 7) + (i << 5);
			g.drawBitmap(bitmap[playersType == i ? 1 : 0], tempX, y, paint);
			// These rectangles are the hit areas onTouchPingBi tests; they exist only after the
			// first draw.
			playersRect[i].set(tempX - 5, y - 5, tempX + 115, y + 50);
			Tool.getInstance().drawText(
					strButton[i],
					g,
					paint,
					(int) (tempX + 103 - (111 + paint
							.measureText(strButton[i])) / 2),
					y + 27,
					playersType == i ? 0xffffffff : 0xff0000ff,
					0xff000000);
		}
	}

	/**
	 * A hit on either hiding button sets playersType to that index and sends key "12" with 1 -
	 * playersType, the inverted form the text setSelectIndex expects. It returns true only for a
	 * hit, and the type argument is not read.
	 */
	private boolean onTouchPingBi(int x, int y, int type) {
		boolean touchPingbi = false;
		if (playersRect != null) {
			for (byte i = 0; i < 2; i++) {
				if (playersRect[i].contains(x, y)) {
					playersType = i;
					SceneModel.getInstance().SendSetSystem("12",
							String.valueOf(1 - playersType));
					touchPingbi = true;
					break;
				} else {
					touchPingbi = false;
				}
			}
			return touchPingbi;
		}
		return touchPingbi;
	}

	/**
	 * A hit stores the button index and applies it through setSelectIndex(0, ...), which starts or
	 * stops music. The choice is then saved for the current role under key 0.
	 */
	private boolean onTouchMusic(int x, int y, int type) {
		boolean touchMcusic = false;
		if (musicRec != null) {
			for (byte i = 0; i < 2; i++) {
				if (musicRec[i].contains(x, y)) {
					buttonIndex[0] = i;
					touchMcusic = true;
					setSelectIndex(0, buttonIndex[0]);
					System.out.println("设置存盘角色 ："
							+ RoleModel.getInstance().readRoleID);
					RoleModel.getInstance().writeSetSystem(
							String.valueOf(RoleModel.getInstance().readRoleID),
							0, buttonIndex[0]);
					break;
				} else {
					touchMcusic = false;
				}
			}
			return touchMcusic;
		}
		return touchMcusic;
	}

	public void onMusicDraw(Canvas g, Paint paint) {
		try {
			int x = Widget_Common.left + 66;
			int y = Widget_Common.top + 128;
			paint.setTextSize(30.0F);
			Tool.getInstance().drawText("背景音乐", g, paint, x, y, 0xffffffff,
					0xff000000);
			paint.setTextSize(22.0F);
			y -= 25;
			for (int i = 0; i < 2; i++) {
				int tempX = x + 300 + (i << 7) + (i << 5);
				if (buttonIndex[0] == i) {
					g.drawBitmap(bitmap[1], tempX, y, paint);
				} else {
					g.drawBitmap(bitmap[0], tempX, y, paint);
				}
				musicRec[i].set(tempX - 5, y - 5, tempX + 115, y + 50);
				Tool.getInstance().drawText(
						strButton[i],
						g,
						paint,
						(int) (tempX + 103 - (111 + paint
								.measureText(strButton[i])) / 2),
						y + 27,
						buttonIndex[0] == i ? 0xffffffff : 0xff0000ff,
						0xff000000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 触摸 */
	public void onTouchEvent(MotionEvent event) {
		try {
			int code = event.getAction();
			int x = (int) event.getX(), y = (int) event.getY();
			// The action code is passed on but never filtered, so any event inside a button
			// rectangle applies it. The exit check comes first and releases the singleton.
			// Otherwise the music row is tried, then the hiding row only if music missed.
			if (Widget_Common.getInstance().isExit(x, y, code)) {
				getInstance().onRelease();
				isShowWidget = false;
				return;
			} else if (onTouchMusic(x, y, code)) {

			} else if (onTouchPingBi(x, y, code)) {

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
