/*
 * Lays out, hit-tests and draws seven on-screen action keys and turns taps on them into attack,
 * skill, gather, menu, target-switch and item requests. setPlace derives the key rectangles from
 * the loaded bitmap sizes, anchored at the bottom-right corner of the view. gameLogic sets the
 * mode of key 0 from the current character, the temporary target and the map type. onTouchEvent
 * stores the key under the finger on press and acts on it at release. onDraw paints each key with
 * its pressed state and cooldown overlays. isUsedSkill and isSending are set to true here, and
 * nothing in this class clears them.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.DebugConfig;
import elnofen.data.map.control.AutoAttack;
import elnofen.data.map.control.GameInfo;
import elnofen.data.map.control.HotKeyInfo;
import elnofen.data.map.control.MapData;
import elnofen.data.role.CharacterGather;
import elnofen.model.ItemModel;
import elnofen.model.SceneModel;
import elnofen.tool.Tool;

import java.lang.reflect.Array;

//游戏按键
public class Widget_GameKeyInfo {
	/**
	 * These modes also index the first dimension of oneKeyBitmap, which is rows 0 to 2.
	 */
	public static final byte okStateChaKan = 0;
	public static final byte okStateCaiJi = 1;
	public static final byte okStateAttack = 2;
	public static final short attackTimeCD1 = 800;
	public static final short attackTimeCD2 = 900;
	/**
	 * Caps how many pointers are considered. With two or more pointers, the coordinates of pointer
	 * index 1 are used.
	 */
	public static int MAX_TOUCHPOINTS = 2;

	/**
	 * Each entry is keyRect shrunk by 7 px on the top and left and by 5 px on the right and
	 * bottom. It bounds that key's cooldown sweep.
	 */
	private RectF[] arc = null;
	// data
	private GameInfo game = null;

	private MapData mapData = null;
	public boolean isUsedSkill;
	// 快捷键数据
	HotKeyInfo hotKeyInfo = null;

	private Rect[] keyRect = null;
	private Bitmap[] daZuoBotton = null;
	private Bitmap[][] oneKeyBitmap = null;
	private Bitmap[] seleceKeyBitmap = null;

	/**
	 * Set by gameLogic. It picks the bitmap row for key 0 and the branch that dealKeyOne and
	 * dealKeyTwo take.
	 */
	private byte oneKeyType = 0;
	/**
	 * Set once an item-use request has been sent. It blocks further item requests until it is
	 * cleared outside this class.
	 */
	public boolean isSending = false;
	/**
	 * -1 means no key is held. Set on press and reset after the release is handled.
	 */
	public byte keyIndex;

	public Widget_GameKeyInfo() {
		try {
			game = GameInfo.getInstance();
			mapData = MapData.getInstance();
			hotKeyInfo = HotKeyInfo.getInstance();
			this.oneKeyType = okStateChaKan;
			keyIndex = -1;

			if (oneKeyBitmap == null) {
				// Array.newInstance with dims {3, 2} builds a 3×2 Bitmap array. Rows are the three
				// modes, columns are the normal and pressed images, loaded from skills/i_j.png.
				int[] dims = { 3, 2 };
				oneKeyBitmap = (Bitmap[][]) Array
						.newInstance(Bitmap.class, dims);
				for (int i = 0; i < oneKeyBitmap.length; i++) {
					for (int j = 0; j < oneKeyBitmap[i].length; j++) {
						oneKeyBitmap[i][j] = Tool.loadBitmap("skills/" + i
								+ "_" + j + ".png");
					}
				}
			}
			if (seleceKeyBitmap == null) {
				seleceKeyBitmap = new Bitmap[2];
				seleceKeyBitmap[0] = Tool.loadBitmap("skills/q0.png");
				seleceKeyBitmap[1] = Tool.loadBitmap("skills/q1.png");
			}
			if (daZuoBotton == null) {
				daZuoBotton = new Bitmap[2];
				daZuoBotton[0] = Tool.loadBitmap("skills/dazuo.png");
				daZuoBotton[1] = Tool.loadBitmap("skills/dazuo1.png");
			}
			// Must run after the bitmaps load, because it reads their widths.
			setPlace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rectangles are built in dependency order (2 and 3 from 0, 4 from 3, 6 and 5 from 4). For
	 * example, with an 800×480 view, s1 = 100 and s2 = 72: key 0 is (700,326,800,426), key 3 is
	 * (716,252,788,324) and key 4 is (716,138,788,250). Keys 6 (top 104) and 5 (176 to 208) share
	 * key 4's columns, and key 5 lies inside key 4.
	 */
	private void setPlace() {
		keyRect = new Rect[7];
		int rightW = 0, bottomH = 54;
		int s1 = oneKeyBitmap[0][0].getWidth(), s2 = seleceKeyBitmap[0].getWidth(), dis = 2, rightOff = 0 + 10, off = 26;

		int x = Data.VIEW_WIDTH - rightW;
		int y = Data.VIEW_HEIGHT - bottomH;
		// 攻击
		keyRect[0] = new Rect(x - s1, y - s1, x, y);
		keyRect[1] = new Rect(x - s1 - s2 - dis, y - s2 - rightOff, x - s1 - dis,
				y - rightOff);
		// 技能
		keyRect[2] = new Rect(keyRect[0].left - s2 + 20 + off, keyRect[0].top
				- s2 - 10 + off, keyRect[0].left + 20 + off, keyRect[0].top
				- 10 + off);
		keyRect[3] = new Rect(x - s2 - dis - rightOff, keyRect[0].top - s2
				- dis, x - dis - rightOff, keyRect[0].top - dis);
		keyRect[4] = new Rect(keyRect[3].left, keyRect[3].top - 40 - s2 - dis,
				keyRect[3].right, keyRect[3].top - dis);
		keyRect[6] = new Rect(keyRect[4].left, keyRect[4].top + 40 - s2 - dis,
				keyRect[4].right, keyRect[4].top - dis);
		keyRect[5] = new Rect(keyRect[4].left, keyRect[4].top + 72 + 40 - s2
				- dis, keyRect[4].right, keyRect[4].top + 72 - dis);
		arc = new RectF[keyRect.length];
		for (int i = 0; i < arc.length; i++) {
			arc[i] = new RectF(keyRect[i].left + 7, keyRect[i].top + 7,
					keyRect[i].right - 5, keyRect[i].bottom - 5);
		}
	}

	/**
	 * Returns null when the rectangles have not been built or were released.
	 */
	private Rect getRectItem(byte index) {
		return keyRect != null && keyRect[index] != null ? keyRect[index]
				: null;
	}

	private Rect getRectFunction() {
		return (keyRect != null && keyRect[0] != null) ? keyRect[0] : null;
	}

	/**
	 * With no current character, the mode is view. With no target, it is attack only on a fight
	 * map, otherwise view. A gather target gives gather and stops auto skill use. On a fight map,
	 * any other target whose roleTarg differs gives attack; otherwise the mode is unchanged.
	 */
	public void gameLogic() {
		if (game.currentCharacter == null) {
			oneKeyType = okStateChaKan;
		} else if (game.tempRole == null) {
			if (mapData.isMapFight()) {
				oneKeyType = okStateAttack;
			} else {
				oneKeyType = okStateChaKan;
			}
		} else {
			if (game.tempRole instanceof CharacterGather) {
				oneKeyType = okStateCaiJi;
				AutoAttack.getInstance().stopAutoUseSkill();
			} else if (mapData.isMapFight()) {
				if (game.currentCharacter.roleTarg != game.tempRole.roleTarg)
					oneKeyType = okStateAttack;
			}
		}
	}

	public void clearKeyIndex() {
		keyIndex = -1;
	}

	public boolean onTouchEvent(MotionEvent event) {
		try {
			int pointerCount = event.getPointerCount();
			if (pointerCount > MAX_TOUCHPOINTS) {
				pointerCount = MAX_TOUCHPOINTS;
			}
			int px = 0;
			int py = 0;
			if (pointerCount == 1) {
				px = (int) event.getX();
				py = (int) event.getY();
			} else {
				px = (int) event.getX(1);
				py = (int) event.getY(1);
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			// getAction returns the combined action and pointer-index value, so these codes match
			// only pointer index 1.
			case 261: // second pointer down
				// Scanning from the highest index means the later keys win where rectangles
				// overlap, such as 5 and 6 over 4. A miss resets keyIndex and lets the event
				// through with false.
				for (byte i = (byte) (keyRect.length - 1); i >= 0; i--) {
					if (keyRect[i].contains(px, py)) {
						keyIndex = i;
						DebugConfig.DEBUG("keyIndex--->" + keyIndex);
						return true;
					}
				}
				keyIndex = -1;
				break;
			case MotionEvent.ACTION_UP:
			case 262: // second pointer up
				// Returning true consumes the release only when a key was pressed. keyIndex is
				// cleared so the next release does nothing.
				if (keyIndex != -1) {
					switch (keyIndex) {
					case 0:
						dealKeyOne();
						break;
					case 1:
						dealKeyTwo();
						break;
					case 2:
					case 3:
					case 4:
						dealKeyMagic();
						break;
					case 5:
					case 6:
						dealKeyItem(keyIndex);
						break;
					}
					keyIndex = -1;
					return true;
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void dealKeyOne() {
		switch (oneKeyType) {
		case okStateAttack:
			phyAttack(keyIndex);
			break;
		case okStateCaiJi:
			game.isCaiJiOnTouch();
			break;
		case okStateChaKan:
			game.isMenuOnTouch();
			break;
		default:
			break;
		}

		// Set in every mode, including when the action above did nothing.
		game.clickStauts = 1;
	}

	/**
	 * Returns true only when the attack request was sent. That needs no skill in flight, a
	 * character that can attack, a bound hot key and no cooldown. On success it sets action state
	 * 8, starts a magic cooldown and starts auto skill use with this key.
	 */
	public boolean phyAttack(int keyIndex) {
		boolean b = false;
		if (!isUsedSkill) {

			if (game.currentCharacter != null
					&& game.currentCharacter.canSetAttack()
					&& hotKeyInfo.isHaveKey(keyIndex)
					&& !hotKeyInfo.isCD(keyIndex)) {

				isUsedSkill = true;
				DebugConfig.DEBUG("magicId "
						+ hotKeyInfo.getHotKey(keyIndex).keyValue + " sysTime : "
						+ SceneModel.getInstance().action_SysTime);
				SceneModel.getInstance().sendSceneActionEvent(
						hotKeyInfo.getHotKey(keyIndex).keyValue,
						SceneModel.getInstance().action_SysTime);
				game.currentCharacter.setActionState((byte) 8, false);
				game.getMagic(hotKeyInfo.getHotKey(0).keyValue).setCD();
				b = true;
				AutoAttack.getInstance().startAutoUseSkill(keyIndex);
			}
		}
		return b;
	}

	private void dealKeyTwo() {
		if (oneKeyType == okStateAttack) {
			dealKeyMagic();
		} else {
			game.switchTempRole();
		}
	}

	private void dealKeyMagic() {
		skillAttack(keyIndex);
	}

	/**
	 * The auto-use change happens before any check below, even if no request is sent. A value of
	 * -3 only records lastHotkey. The cost test is strict: |magicConsume| of 30 against a
	 * property-7 value of 30 sends nothing.
	 */
	public boolean skillAttack(int keyIndex) {
		boolean b = false;
		if (!isUsedSkill) {
			if (AutoAttack.getInstance().s_autoUseSkill != -3) {
				AutoAttack.getInstance().stopAutoUseSkill();
				AutoAttack.getInstance().startAutoUseSkill(keyIndex);
			} else {
				AutoAttack.getInstance().lastHotkey = keyIndex;
			}
			if (mapData.isMapFight() && game.currentCharacter != null) {
				if (game.currentCharacter.canSetAttack()) {
					if (hotKeyInfo.isHaveKey(keyIndex)) {
						if (!hotKeyInfo.isCD(keyIndex)) {
							if (Math.abs(GameInfo
									.getInstance()
									.getMagic(
											hotKeyInfo.getHotKey(keyIndex).keyValue).magicConsume) < game.currentCharacter.getPropData(7)) {
								// The skill starts before the request goes out: the reply's handler
								// (network thread) takes it over, and must not build it at the same
								// time as this thread.
								game.currentCharacter
										.useSkill(game
												.getMagic(
														game.getHotKeyInfo()
																.getHotKey(
																		keyIndex).keyValue).magicRes);
								SceneModel
										.getInstance()
										.sendSceneActionEvent(
												hotKeyInfo
														.getHotKey(keyIndex).keyValue,
												SceneModel.getInstance().action_SysTime);
								b = true;
								isUsedSkill = true;
							}
						}
					}
				}
			}
		}
		return b;
	}

	/**
	 * Only for keys 5 and 6. It clears the character's destination before sending the use request
	 * with the hot key's value.
	 */
	public void dealKeyItem(int keyIndex) {
		if (game.currentCharacter.canSetUseItem()) {
			if (hotKeyInfo.isHaveKey(keyIndex)) {
				if (!hotKeyInfo.isCD(keyIndex)) {
					if (!isSending) {
						game.currentCharacter.removeDestination();
						ItemModel.getInstance().SendItemBeUse(
								hotKeyInfo.getHotKey(keyIndex).keyValue,
								(byte) 0, game.currentCharacter.roleID);
						isSending = true;
					}
				}
			}
		}
	}

	/**
	 * Later calls paint over earlier ones, so the item keys draw on top.
	 */
	public void onDraw(Canvas g, Paint paint) {

		onDrawKeyOne(g, paint);
		onDrawKeySelect(g, paint);
		onDrawKeyMagic(g, paint);
		onDrawKeyItem(g, paint, (byte) 5);
		onDrawKeyItem(g, paint, (byte) 6);
	}

	private void onDrawKeyOne(Canvas g, Paint paint) {
		try {
			// Column 1 is the pressed image. While auto skill use is active (s_autoUseSkill != 0),
			// the column follows AutoAttack.hotkeyIndex instead of the finger.
			int index = keyIndex == 0 ? 1 : 0;
			if (AutoAttack.getInstance().s_autoUseSkill != 0) {
				if (AutoAttack.hotkeyIndex == 0) {
					index = 1;
				} else
					index = 0;
			}
			g.drawBitmap(oneKeyBitmap[oneKeyType][index],
					getRectFunction().left, getRectFunction().top, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Layers, bottom to top: icon or empty slot at a 12 px inset, cooldown overlay, frame, count,
	 * pressed overlay. The frame is read at index - 5, so index must be 5 or 6.
	 */
	private void onDrawKeyItem(Canvas g, Paint paint, byte index) {
		try {
			if (hotKeyInfo.isHaveKey(index)) {
				g.drawBitmap(hotKeyInfo.getHotKey(index).icon,
						getRectItem(index).left + 12, getRectItem(index).top
								+ 12, paint);
			} else {
				g.drawBitmap(hotKeyInfo.getEmptyKeyImage()[1],
						getRectItem(index).left + 12, getRectItem(index).top
								+ 12, paint);
			}
			if (hotKeyInfo.isCD(index)) {
				hotKeyInfo.onDrawItemCD(g, paint, getRectItem(index).left + 13,
						getRectItem(index).top + 13, 46, 46, index,
						arc[index]);
			}
			g.drawBitmap(hotKeyInfo.getItemKeyImage()[index - 5],
					getRectItem(index).left, getRectItem(index).top, paint);
			if (hotKeyInfo.isHaveKey(index)) {
				paint.setTextSize(16f);
				paint.setColor(Color.YELLOW);
				Tool.getInstance().drawRectString(
						hotKeyInfo.getHotKey(index).num, getRectItem(index).left,
						getRectItem(index).top + 30, 72, 35, g, paint, 0);
			}
			if (keyIndex == index) {
				g.drawBitmap(hotKeyInfo.getHotKeyDownImage()[1],
						getRectItem(index).left, getRectItem(index).top, paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onDrawKeySelect(Canvas g, Paint paint) {
		try {
			if (oneKeyType == okStateAttack) {
				// In attack mode, key 1 is drawn as a skill key.
				onDrawKeyMagic(g, paint, 1);
			} else {
				// The pressed image also shows when switching targets is not possible.
				g.drawBitmap(seleceKeyBitmap[keyIndex == 1
						|| !game.isCanSwitchTempRole() ? 1 : 0], keyRect[1].left,
						keyRect[1].top, paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onDrawKeyMagic(Canvas g, Paint paint) {
		for (int i = 2; i < 5; i++) {
			onDrawKeyMagic(g, paint, i);
		}
	}

	/**
	 * Draws nothing when the hot key is missing or checkHotKey reports it. The shading starts at
	 * -90 degrees (top) and sweeps cdh - 360. For example, a cdh of 90 sweeps -270, shading three
	 * quarters counter-clockwise.
	 */
	private void onDrawKeyMagic(Canvas g, Paint paint, int i) {
		try {
			if (hotKeyInfo.isHaveKey(i) && !game.checkHotKey(i)) {
				g.drawBitmap(hotKeyInfo.getHotKey(i).icon, keyRect[i].left,
						keyRect[i].top, paint);

				boolean isPressed = keyIndex == i;
				if (AutoAttack.getInstance().s_autoUseSkill != 0) {
					if (AutoAttack.hotkeyIndex == i) {
						isPressed = true;
					} else
						isPressed = false;
				}
				if (isPressed) {
					g.drawBitmap(hotKeyInfo.getHotKeyDownImage()[0],
							keyRect[i].left, keyRect[i].top, paint);
				}
				if (mapData.isMapCity()) {
					if (i > 0) {
						g.drawBitmap(hotKeyInfo.getEmptyKeyImage()[0],
								keyRect[i].left, keyRect[i].top, paint);
					}
				} else {
					if (game.getMagic(hotKeyInfo.getHotKey(i).keyValue).isCD(
							i == 0 ? true : false)) {
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(Color.BLACK);
						paint.setAlpha(150);
						g.drawArc(
								arc[i],
								-90,
								game.getMagic(hotKeyInfo.getHotKey(i).keyValue).cdh - 360,
								true, paint);
						paint.setAlpha(255);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops every reference. Later calls that reach game, hotKeyInfo or keyRect throw, so call
	 * this only once the widget is no longer used.
	 */
	public void Release() {

		arc = null;
		hotKeyInfo = null;
		keyRect = null;

		game = null;
		mapData = null;

		daZuoBotton = null;
		oneKeyBitmap = null;
		seleceKeyBitmap = null;
	}
}
