/*
 * Base for map characters: it holds identity, position, an integer-keyed attribute table, a sprite
 * and an optional speech bubble, and it draws them. Each frame, gameLogic decides visibility from
 * the map viewport. onDraw then skips hidden characters and otherwise draws the selection marker
 * or ground image, the bubble and the current action's animation. drawHead draws a portrait panel
 * whose HP, MP, level and experience come from propData, which dealAttribute updates from network
 * attribute bodies. Release frees the sprite and bubble, after which onDraw draws nothing.
 */
package elnofen.data.role;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import elnofen.data.Data;
import elnofen.data.ImageManager;
import elnofen.data.map.MapUnitSequenceHandler;
import elnofen.data.map.control.GameInfo;
import elnofen.data.map.control.MapControler;
import elnofen.network.command.response.body.SynAttriButeBody;
import elnofen.tool.Tool;
import elnofen.view.widget.Widget_SceneTalk;

import java.util.Hashtable;

public abstract class CharacterBase implements XmlSpriteEvent,
		MapUnitSequenceHandler {
	public int curPKValue;
	public boolean isPingbi;
	public boolean isVisble;

	/**
	 * Ids that are absent from the table read as 0 through getPropData, so a character with no
	 * attributes yet shows empty bars.
	 */
	public Hashtable<Integer, Integer> propData = new Hashtable<Integer, Integer>();
	// 不能动的
	public final static short[] downRange = { 20, 20, 20, 20 };
	public final static byte[] downStart = { 2, 1, 1, 1 };
	public final static byte[] downEnd = { 5, 4, 8, 7 };

	// 要根据动作调整frameIndex
	public final static short[] deadRange = { 40, 40, 40, 40 };

	public boolean beGather;
	public XmlSpriteInfo characterSprite = null;
	// hp,mp值
	Rect hp = null;
	/**
	 * Created on the first drawHead call from that call's x and y and then kept, so the bars stay
	 * where they were first placed even if later calls pass another position.
	 */
	Rect mp = null;
	RectF exp = null;
	public String npcID = null;
	public String roleID;
	public String roleName = null;
	public String roleTitle = null;
	public String roleDesc = null;
	public String avatarId = null;
	public String headBitmapName = null;

	/**
	 * Extra bar length, in attribute units, that drawHead draws after the HP or MP fill and
	 * shrinks on each draw.
	 */
	public int offHP;
	public int offMP;
	/**
	 * Same units as the map viewport origin, since gameLogic compares these with mapX and mapY.
	 */
	private short roleX;
	private short roleY;
	public int roleLeve = 0;
	public int SP = 0;
	public int roleTarg = -1;

	public byte npcType = -1;
	private byte actionID = 0;
	public byte roleJob = 0;
	private boolean isSelf = false;//是不是主角
	private boolean isHaveBottom = true;//是否显示底图
	private boolean isDaZuo;
	private Widget_SceneTalk sceneTalk = null;

	/**
	 * Any exception, for example from building the sprite, is printed and swallowed, so a
	 * character can exist with a null sprite; the edge getters then return 0 and onDraw draws
	 * nothing.
	 */
	public CharacterBase(String _roleID, String _roleName, short _cellX,
			short _cellY, String _strUrl, String _strName) {
		try {
			this.roleID = _roleID;
			this.roleName = _roleName;
			this.roleX = _cellX;
			this.roleY = _cellY;
			this.avatarId = _strName;
			createSprite(_strUrl, avatarId);
			sceneTalk = null;
			setIsHaveBottom(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A null table makes this a no-op; otherwise the key ends up mapped to value, replacing any
	 * earlier entry.
	 */
	public void setPropData(int key, int value) {
		if (propData != null) {
			if (propData.containsKey(key)) {
				propData.remove(key);
			}
			propData.put(key, value);
		}
	}

	public void setIsSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}

	public boolean isSelf() {
		return isSelf;
	}

	public void setIsHaveBottom(boolean isHaveBottom) {
		this.isHaveBottom = isHaveBottom;
	}

	public boolean getIsHaveBottom() {
		return isHaveBottom;
	}

	public void setIsDaZuo(boolean isDaZuo) {
		this.isDaZuo = isDaZuo;
	}

	public boolean isDaZuo() {
		return isDaZuo;
	}

	public int getPropData(int key) {
		if (propData != null && propData.containsKey(key)) {
			return propData.get(key);
		}

		return 0;
	}

	/**
	 * Type 1 stores the value, 2 adds it to the current one and 3 subtracts it, with an absent id
	 * counting as 0; other types are ignored. Example: with 50 stored, type 3 and value 20 leave
	 * 30.
	 */
	public void dealAttribute(SynAttriButeBody attr) {
		switch (attr.type) {
		case 1:
			setPropData(attr.attributeType, attr.attributeValue);
			break;
		case 2:
			setPropData(
					attr.attributeType,
					getPropData(attr.attributeType) + attr.attributeValue);
			break;
		case 3:
			setPropData(
					attr.attributeType,
					getPropData(attr.attributeType) - attr.attributeValue);
			break;
		default:
			break;
		}
	}

	/**
	 * Created lazily, so the first setTalk makes the bubble exist; onDrawCharacter draws it only
	 * from then on.
	 */
	public Widget_SceneTalk getSceneTalk() {
		if (sceneTalk == null) {
			sceneTalk = new Widget_SceneTalk();
		}
		return sceneTalk;
	}

	public void setTalk(String strMsg) {
		getSceneTalk().setData(strMsg);
	}

	public void createSprite(String _strUrl, String _strName) {
		characterSprite = new XmlSpriteInfo(this, _strUrl, _strName);
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public short getRoleX() {
		return roleX;
	}

	public void setRoleX(short roleX) {
		if (roleX != this.roleX) {
			this.roleX = roleX;
		}

	}

	/**
	 * Reads the field directly, so a subclass override of getRoleY, such as the falling offset in
	 * CharacterBox, does not change the value returned here.
	 */
	@Override
	public short getY() {
		return roleY;
	}

	public short getRoleY() {
		return roleY;
	}

	public short getRoleLeft() {
		return (characterSprite != null) ? characterSprite.getLeft() : 0;
	}

	public short getRoleTop() {
		return (characterSprite != null) ? characterSprite.getTop() : 0;
	}

	public short getRoleRight() {
		return (characterSprite != null) ? characterSprite.getRight() : 0;
	}

	public short getRoleBottom() {
		return (characterSprite != null) ? characterSprite.getBottom() : 0;
	}

	public void setRoleY(short roleY) {
		if (roleY != this.roleY) {
			this.roleY = roleY;
		}
	}

	public byte getActionID() {
		return actionID;
	}

	public void setActionID(byte actionID) {

		// The sprite's setFrameCount is called only when the action actually changes; repeating
		// the current id leaves the sprite untouched.
		if (this.actionID != actionID) {
			this.actionID = actionID;
			if (this.characterSprite != null) {
				characterSprite.setFrameCount(this.actionID);
			}
		}
	}

	/**
	 * While the current target is a CharacterGather that cannot yet be gathered, no character
	 * reports true; otherwise only the target itself does. A null target makes every character
	 * return false.
	 */
	public boolean isShowName() {
		if ((GameInfo.getInstance().tempRole instanceof CharacterGather)
				&& !GameInfo.getInstance().tempRole.beGather) {
			return false;
		}
		// 当前的
		return this == GameInfo.getInstance().tempRole;
	}

	public boolean isVisble() {
		return isVisble;
	}

	public void setVisble(boolean isVisble) {
		this.isVisble = isVisble;
	}

	public int getCurrFrameIndex() {
		return (this.characterSprite != null) ? this.characterSprite.frameIndex
				: 0;
	}

	/**
	 * Must run before onDraw each frame, since onDraw only reads isVisble. Bounds are inclusive: a
	 * role at exactly mapX plus VIEW_WIDTH still counts as visible. The player's own role is
	 * always visible.
	 */
	public void gameLogic() {
		if (!isSelf) {
			isVisble = (this.roleX >= MapControler.getInstance().mapX
					&& this.roleX <= MapControler.getInstance().mapX
							+ Data.VIEW_WIDTH
					&& this.roleY >= MapControler.getInstance().mapY && this.roleY <= MapControler
					.getInstance().mapY + Data.VIEW_HEIGHT);
		} else {
			isVisble = true;
		}
	}

	@Override
	public void onDraw(Canvas g, Paint paint, short offx, short offy) {
		if (!isVisble)
			return;

		if (characterSprite != null) {
			onDrawCharacter(g, paint, offx, offy);
		}
	}
	public void onDrawCharacter(Canvas g, Paint paint, short offx, short offy){
		try {
			// REPLACE resets the clip to the full view, discarding any clip left by earlier
			// drawing on the same canvas.
			g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
			paint.setTextSize(20);
			// The target gets the selection marker at a small offset; other characters get the
			// ground image unless isHaveBottom is off.
			if (isShowName()) {
				MapControler.getInstance().getSpriteBottom()
						.playAnimation(g, paint, roleX - offx + 8, roleY - offy + 4, 0);
			} else {
				if (isHaveBottom) {
					MapControler.getInstance().onEndDraw(g, paint, roleX - offx - 24,
							roleY - offy - 4);
				}
			}

			if (sceneTalk != null) {
				// The bubble is centred on roleX using its width plus 25, and placed 135 units
				// plus its own height above roleY.
				sceneTalk.onDraw(g, paint, roleX - offx
						- ((sceneTalk.showWidth + 25) / 2), (roleY - offy - 135 - sceneTalk.showHeight));
			}

			// action state 9: dead, hold the last frame
			if (this instanceof CharacterMove
					&& ((CharacterMove) this)
							.checkActionState((short) 9)) {
				characterSprite.playAnimationLast(g, paint, roleX - offx, roleY
						- offy, actionID, characterSprite.frameCount - 1, isPingbi);
			} else {
				// The sprite uses getRoleX and getRoleY, which subclasses may override, while the
				// marker and bubble above use the raw fields.
				if (characterSprite != null) {
					characterSprite.playAnimation(g, paint, getRoleX() - offx,
							getRoleY() - offy, actionID, isPingbi);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Player characters always get the job portrait (image 6 plus roleJob) and the exp arc. For
	 * others, the first letter of headBitmapName picks the layout. '0' shifts the panel 60 left
	 * and draws bars without a portrait. 'T' draws the named head image and the exp arc. Anything
	 * else, including a null or empty name that defaults to '1', draws nothing.
	 */
	public void drawHead(Canvas g, Paint paint, int x, int y) {
		try {
			g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
			// 画头像
			if (this instanceof CharacterUser) {
				g.drawBitmap(ImageManager.getInstance().getArrayImage(6 + roleJob),
						x + 10, y - 16, paint);
				drawExp(g, paint, x, y);
			} else {
				char type = '1';
				if (headBitmapName != null && headBitmapName.length() > 0) {
					type = headBitmapName.charAt(0);
				}
				switch (type) {
				case '0':
					x = x - 60;
					// 头像
					break;
				case 'T':
					if (this instanceof CharacterUser) {
						g.drawBitmap(ImageManager.getInstance().getArrayImage(6 +roleJob),
								x + 18, y - 16, paint);
					} else {
						g.drawBitmap(ImageManager.getInstance().getHeadImage(
								headBitmapName), x + 18, y - 16, paint);
					}

					drawExp(g, paint, x, y);
					break;
				default:
					return;
				}
			}
			// 血条
			paint.setStyle(Paint.Style.FILL);
			if (hp == null) {
				int hpleft = x + 94;
				int hptop = y + 24;
				int hpright = hpleft + 66;
				int hpbottom = hptop + 5;
				hp = new Rect(hpleft, hptop, hpright, hpbottom);
			}
			paint.setColor(Color.rgb(43, 39, 27));
			g.drawRect(hp.left, hp.top, hp.right, hp.bottom, paint);

			// 4: max HP, 6: current HP
			int mhp = getPropData(4);
			int hpw = 0;
			if (mhp > 0) {
				// Multiplying before dividing keeps integer precision: max 200 and current 50 on
				// the 66-wide bar give 50 * 66 / 200 = 16 px. Negative current HP counts as 0 and
				// the result is capped at the bar width.
				hpw = (Math.max(
						getPropData(6), 0)
						* hp.width() / mhp);
				if (hpw < 0) {
					hpw = 0;
				}
				if (hpw > hp.width()) {
					hpw = hp.width();
				}
			}
			paint.setColor(Color.rgb(187, 11, 13));
			g.drawRect(hp.left, hp.top, hp.left + hpw, hp.bottom, paint);
			// The extra segment after the HP fill shrinks by max HP / 30 on each draw, for example
			// 10 px-worth per frame at max 300. It is cleared once offHP plus current HP exceeds
			// max. Each step is at least 1, so a max HP below 30 still drains it.
			if (offHP > 0) {
				if (offHP
						+ getPropData(6) <= getPropData(4)) {
					paint.setColor(Color.rgb(254, 59, 200));
					int offhpw = 0;
					if (mhp > 0) {
						// Example: offHP 60 at max 300 adds 60 * 66 / 300 = 13 px right after the
						// fill.
						offhpw = (offHP * hp.width() / mhp);
					}
					g.drawRect(hp.left + hpw, hp.top, hp.left + hpw + offhpw,
							hp.bottom, paint);
					offHP -= Math.min(
							Math.max(getPropData(4) / 30, 1),
							offHP);
				} else {
					offHP = 0;
				}
			}
			if (mp == null) {
				// 蓝条
				int mpleft = x + 94;
				int mptop = y + 33;
				int mpright = mpleft + 45;
				int mpbottom = mptop + 5;
				mp = new Rect(mpleft, mptop, mpright, mpbottom);
			}
			paint.setColor(Color.rgb(43, 39, 27));
			g.drawRect(mp.left, mp.top, mp.right, mp.bottom, paint);

			// 5: max MP, 7: current MP
			int mmp = getPropData(5);
			int mpw = 0;
			if (mmp > 0) {
				// Same scaling on the 45-wide bar: max 100 and current 30 give 30 * 45 / 100 = 13
				// px.
				mpw = (Math.max(
						getPropData(7), 0)
						* mp.width() / getPropData(5));
				if (mpw < 0) {
					mpw = 0;
				}
				if (mpw > mp.width()) {
					mpw = mp.width();
				}
			}
			paint.setColor(Color.rgb(8, 118, 216));
			g.drawRect(mp.left, mp.top, mp.left + mpw, mp.bottom, paint);
			if (offMP > 0) {
				paint.setColor(Color.rgb(1, 249, 251));
				int offmpw = 0;
				if (mmp > 0) {
					offmpw = offMP * mp.width() / mmp;
				}
				g.drawRect(mp.left + mpw, mp.top, mp.left + mpw + offmpw,
						mp.bottom, paint);
				// This extra segment loses exactly 1 unit per draw until it reaches 0.
				offMP -= 1;
			}

			g.drawBitmap(ImageManager.getInstance().getArrayImage(10), x + 60,
					y + 7, paint);
			paint.setTextSize(16);
			if (roleName != null) {
				Tool.getInstance().drawOverText(roleName, g, paint, x + 70,
						y + 5, Color.YELLOW, Color.BLACK);
			}

			paint.setTextSize(18);
			// 23: level
			String l = String.valueOf(getPropData(23));
			// The level number is centred on x + 76 by subtracting half its measured width.
			Tool.getInstance().drawText(
					l,
					g,
					paint,
					x + 76 - ((int) paint.measureText(l) >> 1),
					y + 29,
					Color.WHITE,
					Color.rgb(128, 31, 31));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Draws the experience ring as an arc starting at 162 degrees. A negative sweep runs it
	 * counter-clockwise; the background spans 119 degrees and the fill takes a share of that.
	 */
	public void drawExp(Canvas g, Paint paint, int x, int y) {
		short huduStart = 162;
		short huduEnd = -119;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(7);
		if (exp == null) {
			exp = new RectF(x + 11, y - 35, x + 72, y + 43);
		}
		paint.setColor(Color.rgb(43, 39, 27));
		g.drawArc(exp, huduStart, huduEnd, false, paint);

		paint.setColor(Color.rgb(255, 240, 4));
		// 22: max exp, 21: current exp
		int mexp = getPropData(22);
		// This local shadows the RectF field, which is why the fill call below uses this.exp.
		int exp = getPropData(21);
		if (exp > mexp) {
			exp = mexp;
		}
		int expValue = 0;
		if (mexp > 0) {
			// Current exp is capped at max first, then scaled to degrees: 500 of 1000 gives 500 *
			// 119 / 1000 = 59.
			expValue = (Math.max(exp, 0) * (-huduEnd) / mexp);
			if (expValue < 0) {
				expValue = 0;
			}
		}
		g.drawArc(this.exp, huduStart, -expValue, false, paint);
		// Stroke width and fill style are restored so later drawing with the shared paint is not
		// outlined.
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);
		g.drawBitmap(ImageManager.getInstance().getArrayImage(5), x, y + 6,
				paint);
	}

	/**
	 * Afterwards onDraw draws nothing, the edge getters return 0, and a later setTalk creates a
	 * fresh bubble.
	 */
	public void Release() {
		if (this.characterSprite != null) {
			this.characterSprite.Release(false);
			this.characterSprite = null;
		}
		if (this.sceneTalk != null) {
			this.sceneTalk.onRelease();
			this.sceneTalk = null;
		}
		this.roleName = null;
		this.avatarId = null;
	}

	public byte getRoleJob() {
		return roleJob;
	}

	public void setRoleJob(byte roleJob) {
		this.roleJob = roleJob;
	}

	public boolean isPingbi() {
		return isPingbi;
	}

	public void setPingbi(boolean isPingbi) {
		this.isPingbi = isPingbi;
	}
}
