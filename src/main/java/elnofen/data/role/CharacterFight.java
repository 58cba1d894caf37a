/*
 * Adds combat to a moving character: HP, MP and experience changes shown as floating numbers,
 * buffs kept in three lists indexed by display type, one-off effects, the skill being cast, and a
 * single buff-driven control state. Server messages enter through dealAttribute, dealState,
 * dealBState and dealBuff. These change the action through setActionState, and most of them call
 * releaseCurrentSkill first so the running skill applies to its targets and is dropped. Each tick,
 * gameLogic runs the base logic, then the skill, the knock-back slide and the hurt timer. onDraw
 * layers ground buffs, the body, front buffs, effects and floating numbers, and removes finished
 * items while drawing.
 */
package elnofen.data.role;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import elnofen.data.FloatFont.FloatFontInfo;
import elnofen.data.ImageManager;
import elnofen.data.buff.BuffBase;
import elnofen.data.effect.EffectBaseInfo;
import elnofen.data.map.control.AutoAttack;
import elnofen.data.map.control.GameInfo;
import elnofen.data.map.control.GroundInfo;
import elnofen.data.map.control.MapControler;
import elnofen.data.map.control.MapData;
import elnofen.data.skill.SkillSenderHandler;
import elnofen.data.skill.SkillUnit;
import elnofen.data.skill.SkillUnitManager;
import elnofen.model.RoleModel;
import elnofen.network.command.response.body.SynAttriButeBody;
import elnofen.network.command.response.body.SynBuffRespBody;
import elnofen.tool.Tool;

import java.util.Vector;

public class CharacterFight extends CharacterMove implements SkillSenderHandler {

	public static final byte BUFF_STATE_NORMAL = 0;// 正常
	public static final byte BUFF_STATE_SEAL = 1;// 封印
	public static final byte BUFF_STATE_SLEEP = 2;// 睡眠
	public static final byte BUFF_STATE_STUN = 3;// 眩晕
	public static final byte BUFF_STATE_BOUND = 4;// 束缚
	public static final byte BUFF_STATE_SPEED = 5;// 加速
	public static final byte BUFF_STATE_GOD = 6;// 无敌

	/**
	 * Thickness of the HP bar fill in drawHp, which spans top + 3 to top + 3 + lineH.
	 */
	private static final int lineH = 2;

	Vector<FloatFontInfo> currentFloatFont = null;// 伤害数字和MP，经验值等信息显示
	public final Vector<EffectBaseInfo> effectList = new Vector<EffectBaseInfo>();// 待显示的buff特效
	/**
	 * Created with three slots by getBuffListAll, and each slot is created by getBuffList on first
	 * use; the slot index is the display type passed around as Ctype.
	 */
	public Vector<BuffBase>[] buffList = null;// 锁定技能显示的特效
	public SkillUnit currentSkill = null;// 当前使用技能
	/**
	 * Absolute time in milliseconds, compared with System.currentTimeMillis, at which touTimeLogic
	 * returns the character from action state 2 to 0; 0 means no timer is running.
	 */
	public long touTime = 0;
	/**
	 * Holds one BUFF_STATE_* value at a time; dealBState writes it and checkBuffState compares
	 * against it.
	 */
	public byte buffState = BUFF_STATE_NORMAL;// 受buff影响的状态

	public CharacterFight(String _roleID, String _roleName, short _cellX, short _cellY, byte _curAspect, String _strUrl, String _strName) {
		super(_roleID, _roleName, _cellX, _cellY, _curAspect, _strUrl, _strName);
	}

	public void setIsLifeState(byte _isLifeState) {
		// Property slot 20 is the life state; dealAttribute reacts to changes of the same slot.
		setPropData(20, _isLifeState);
	}

	@Override
	public void dealAttribute(SynAttriButeBody attr) {
		super.dealAttribute(attr);
		// Life-state updates go through dealState with value 0, so a falling monster gets no
		// knock-back, because setBackMove returns at once on a distance of 0.
		if (attr.attributeType == 20) {
			dealState((byte) attr.attributeValue, 0);
		}
	}

	/**
	 * Knock-back step per tick and the animation frame window it applies in; isBackMove is cleared
	 * when the frame reaches endFrame or the action finishes.
	 */
	private byte backMoveStep;
	private byte startFrame;
	private byte endFrame;
	private boolean isBackMove = false;

	public void setBackMove(int dis, byte startFrame, byte endFrame) {
		// Distances no larger than the frame span are ignored. For example, dis 3 over frames 2 to
		// 5 (span 3) returns here, while dis 12 over frames 2 to 6 gives a step of 3.
		if (dis == 0 || Math.abs(dis) <= (endFrame - startFrame)) {
			return;
		}
		int i;
		if (endFrame > startFrame) {
			// Integer division truncates: dis 10 over frames 2 to 5 gives step 3, so the slide
			// covers 9 rather than 10 over the window.
			this.backMoveStep = (byte) (dis / (endFrame - startFrame));
		} else {
			// When endFrame is not after startFrame, the whole distance is taken as a single step.
			this.backMoveStep = (byte) dis;
		}
		this.startFrame = startFrame;
		this.endFrame = endFrame;
		isBackMove = true;
		// Pending path nodes are shifted by the full distance so the remaining route stays level
		// with the slid position.
		if (isHaveDestination()) {
			for (i = 0; i < getNodeList().size(); i++) {
				((RoleNodeInfo) getNodeList().elementAt(i)).x += dis;
			}
		}
	}

	public void setBackMove(int dis) {
	}

	public void backMoveLogic() {
		if (isBackMove) {
			// Runs once per gameLogic call. It applies backMoveStep on each call while the current
			// frame is in [startFrame, endFrame) and stops the slide once endFrame is reached.
			if (getCurrFrameIndex() >= this.endFrame) {
				isBackMove = false;
			} else if (getCurrFrameIndex() >= this.startFrame) {
				roleMoveBack(this.backMoveStep);
			}
		}
	}

	public void roleMoveBack(int SP) {
		// The target x is clamped to [1, mapWidth - 1]; for example, x 5 with step -10 becomes 1.
		// If that cell is blocked, the move is skipped entirely rather than shortened.
		int i = (short) (getRoleX() + SP);
		if (i < 1) {
			i = 1; // 不能少于1，小于1就是0。
		}
		short nextX = (i >= MapData.getInstance().getMapWidth()) ? (short) (MapData.getInstance().getMapWidth() - 1) : (short) i;
		if (!GroundInfo.getGroundInfo().isBlock(nextX, getRoleY())) {
			setRoleX(nextX);
			// The map view follows only the player's own character.
			if (isSelf()) {
				MapControler.getInstance().mapMove(this);
			}
		}
	}

	public byte getIsLifeState() {
		return (byte) getPropData(20);
	}

	@Override
	public short getRoleRight() {
		// A flipped sprite mirrors its bounds: with base left -20 and right 30, the flipped right
		// is 20 and the flipped left is -30.
		return getIsFilp() ? (short) -super.getRoleLeft() : super.getRoleRight();
	}

	@Override
	public short getRoleLeft() {
		return getIsFilp() ? (short) -super.getRoleRight() : super.getRoleLeft();
	}

	public Vector<EffectBaseInfo> getEffectList() {
		return this.effectList;
	}

	public Vector<BuffBase>[] getBuffListAll() {
		if (buffList == null) {
			// All three slots stay null until getBuffList fills them.
			buffList = new Vector[3];
		}
		return this.buffList;
	}

	public Vector<BuffBase> getBuffList(byte type) {
		// Types of 3 or more return null and create nothing; addBuff and getBuff check for this.
		if (type < getBuffListAll().length) {
			if (buffList[type] == null) {
				buffList[type] = new Vector<BuffBase>();
			}
			return buffList[type];
		}
		return null;
	}

	/**
	 * 添加待显示的buff
	 * 
	 * @param name
	 * @param offx
	 * @param offy
	 */
	public void addEffect(String name, int offx, int offy) {
		addEffect(new EffectBaseInfo(name, offx, offy));
	}

	public void addEffect(EffectBaseInfo effect) {
		getEffectList().addElement(effect);
	}

	public Vector<FloatFontInfo> getCurrentFloatFont() {
		if (currentFloatFont == null) {
			currentFloatFont = new Vector<FloatFontInfo>();
		}
		return currentFloatFont;
	}

	public void addFloatFont(FloatFontInfo floatFontInfo) {
		getCurrentFloatFont().addElement(floatFontInfo);
	}

	/**
	 * Adds the signed offset to HP (slot 6), clamped to [0, max HP in slot 4]: HP 50, max 100,
	 * offset -70 gives 0. A zero offset does nothing. Healing shows floating kind 1, and damage
	 * shows kind 6 if critical, otherwise kind 2.
	 */
	public void offectHp(int offhp, boolean isCrit) {
		if (offhp != 0) {
			int hp = getPropData(6);
			hp += offhp;
			if (hp < 0) {
				hp = 0;
			}
			if (hp > getPropData(4)) {
				hp = getPropData(4);
			}
			setPropData(6, hp);
			if (offhp > 0) {// 加血
				addFloatFont(new FloatFontInfo(this, (byte) 1, offhp));
			} else {// 扣血
				// offHP keeps the size of the latest damage taken.
				offHP = Math.abs(offhp);
				if (isCrit) {
					addFloatFont(new FloatFontInfo(this, (byte) 6, offhp));
				} else {
					addFloatFont(new FloatFontInfo(this, (byte) 2, offhp));
				}
			}
		}
	}

	public void offectMp(int offmp) {
		if (offmp != 0) {
			// MP (slot 7) is changed without clamping and shown as floating kind 3.
			setPropData(7, getPropData(7) + offmp);
			addFloatFont(new FloatFontInfo(this, (byte) 3, offmp));
		}
	}

	public void offectExp(int offexp) {
		if (offexp != 0) {
			// Experience (slot 21) is changed without clamping and shown as floating kind 8.
			setPropData(21, getPropData(21) + offexp);
			addFloatFont(new FloatFontInfo(this, (byte) 8, offexp));
		}
	}

	public boolean canSetAttack() {
		// Attacking needs no seal, sleep or stun buff and an action state of 0, 1 or 7; bound,
		// speed and god buffs do not block it.
		return !checkBuffState(BUFF_STATE_SEAL) && !checkBuffState(BUFF_STATE_SLEEP) && !checkBuffState(BUFF_STATE_STUN) && (state == 0 || state == 7 || state == 1);
	}

	public void useSkill(String skillID) {
		SkillUnitManager.getInstace().resetSkill(this, skillID);
	}

	@Override
	public boolean getIsFilp() {
		// Counts as flipped only when a sprite exists and is mirrored on x.
		return characterSprite == null ? false : characterSprite.isFlipX;
	}

	/**
	 * 清除FloatFont
	 */
	public void checkFloatFontRelease() {
		int i = 0;
		// The index advances only when nothing was removed, so the element that shifts into slot i
		// is checked next.
		while (i < getCurrentFloatFont().size()) {
			if (((FloatFontInfo) getCurrentFloatFont().elementAt(i)).isDestroy()) {
				((FloatFontInfo) getCurrentFloatFont().elementAt(i)).Release();
				getCurrentFloatFont().removeElementAt(i);
			} else {
				i++;
			}
		}
	}

	public void dealState(byte type, int value) {
		// Type codes: 0 returns to action 0, 1 falls in place (action 5), 2 is a hit (action 2), 3
		// is a hit that clears the hurt timer, and 4 drops to the floor (action 6) after clearing
		// buffs. Falling users take the knock-back distance and frames from the per-job tables;
		// monsters take value and their own frames.
		switch (type) {
		case 0:// 活动
			releaseCurrentSkill();
			setActionState((byte) 0, true);
			break;
		case 1:// 死亡(原地倒下)
			releaseCurrentSkill();
			setActionState((byte) 5, true);
			if (this instanceof CharacterUser) {
				setBackMove(CharacterBase.downRange[roleJob], CharacterBase.downStart[roleJob], CharacterBase.downEnd[roleJob]);
			} else if (this instanceof CharacterMonster) {
				setBackMove(value, ((CharacterMonster) this).downStart, ((CharacterMonster) this).downEnd);
			}
			break;
		case 2:// 锤击
			setActionState((byte) 2, true);
			setBackMove(value);
			break;
		case 3:
			touTime = 0;
			setActionState((byte) 2, true);
			break;
		case 4:// 死亡(跳到地板然后倒下)
			releaseCurrentSkill();
			removeBuffDead();
			setActionState((byte) 6, true);
			if (this instanceof CharacterUser) {
				setBackMove(CharacterBase.downRange[roleJob], CharacterBase.downStart[roleJob], CharacterBase.downEnd[roleJob]);
			} else if (this instanceof CharacterMonster) {
				setBackMove(value, ((CharacterMonster) this).downStart, ((CharacterMonster) this).downEnd);
			}
			// A dying monster that is the current target is dropped from the role rectangle list,
			// the target is cleared, and automatic skill use stops.
			if (this instanceof CharacterMonster && this == GameInfo.getInstance().tempRole) {
				GameInfo.getInstance().getRoleRectList().removeElement(this);
				GameInfo.getInstance().tempRole = null;
				AutoAttack.getInstance().stopAutoUseSkill();
			}
			break;
		}
	}

	public boolean checkBuffState(byte state) {
		return buffState == state;
	}

	/**
	 * 更改个人属性的buff
	 * 
	 * @param type
	 */
	public void dealBState(byte type, int value) {
		// Repeating the current type does nothing. Normal, seal, sleep and stun release the skill
		// and return to action 0; bound only returns to action 0; speed and god only change
		// buffState.
		if (buffState != type) {
			switch (type) {
			case BUFF_STATE_NORMAL:
				releaseCurrentSkill();
				setActionState((byte) 0, true);
				break;
			case BUFF_STATE_SEAL:// 封印
				releaseCurrentSkill();
				setActionState((byte) 0, true);
				break;
			case BUFF_STATE_SLEEP:// 睡眠
				releaseCurrentSkill();
				setActionState((byte) 0, true);
				break;
			case BUFF_STATE_STUN:// 眩晕
				releaseCurrentSkill();
				setActionState((byte) 0, true);
				break;
			case BUFF_STATE_BOUND:// 束缚
				setActionState((byte) 0, true);
				break;
			}
			// For the player's own character, matched case-insensitively by role id, the state is
			// copied into the shared role model.
			if (roleID.equalsIgnoreCase(String.valueOf(RoleModel.getInstance().role_Body.role_ID))) {
				RoleModel.getInstance().role_Body.buffState = type;
			}
			buffState = type;
		}
	}

	/**
	 * 设置当前动画为第*个状态
	 * 
	 * @param state
	 * @param isUpdataAction
	 */
	@Override
	public void setActionState(byte state, boolean isUpdataAction) {
		// State 2 is ignored while a skill is being cast (state 8) and otherwise interrupts the
		// skill. State 6 releases the skill and clears the path, and an invisible character goes
		// to state 9 instead.
		switch (state) {
		case 2:
			if (!checkActionState((short) 8)) {
				releaseCurrentSkill();
			} else {
				return;
			}
			break;
		case 6:
			releaseCurrentSkill();
			removeDestination();
			if (!isVisble) {
				setActionState((byte) 9, true);
				return;
			}
			break;
		}
		super.setActionState(state, isUpdataAction);
	}

	/**
	 * 处理当前角色buff
	 * 
	 * @param buff
	 *            SynBuffRespBody
	 * @param Ctype
	 *            显示的位置
	 */
	public void dealBuffEnterRole(SynBuffRespBody buff, byte Ctype) {
		// Only type 2 adds a buff here; any exception from building it is printed and swallowed.
		try {
			switch (buff.type) {
			case 2:// 添加buff
				BuffBase buf = new BuffBase(this, buff, true);
				buf.buffType = 1;
				addBuff(buf, Ctype);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理当前角色buff
	 * 
	 * @param buff
	 *            SynBuffRespBody
	 * @param Ctype
	 *            显示的位置
	 */
	public void dealBuff(SynBuffRespBody buff, byte Ctype) {
		// Optional buff text is queued as floating text before the buff change is applied.
		if (buff.info != null) {
			addFloatFont(new FloatFontInfo(this, buff.info));
		}
		// Type 1 updates the buff with the same id, 2 adds a buff, and 3 marks matching buffs
		// finished.
		switch (buff.type) {
		case 1://修改已有buff
			updataBuff(buff, Ctype);
			break;
		case 2:// 添加buff
			addBuff(buff, Ctype);
			break;
		case 3:// 移除buff
			removeBuff(buff.buffId, Ctype);
			break;
		}
	}

	/**
	 * 转向对方
	 * 
	 * @param currentCharacter
	 *            CharacterFight
	 */
	public void dealTurnTo(CharacterFight currentCharacter) {
		if (currentCharacter != null) {
			try {
				int destX = currentCharacter.getRoleX() - getRoleX();
				// Direction 3 when the target's x is greater, otherwise 1, including equal x; the
				// move and fight directions are set together.
				directionMove = (destX > 0) ? (byte) 3 : (byte) 1;
				directionFight = directionMove;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void gameLogic() {
		super.gameLogic();
		gameLogicSkill();
		backMoveLogic();
		touTimeLogic();
	}

	public void touTimeLogic() {
		// The timer only counts while the action state is 2; a hit that has already ended leaves
		// touTime set until the next state-2 period.
		if (touTime > 0 && checkActionState((short) 2)) {
			if (touTime <= System.currentTimeMillis()) {
				touTime = 0;
				setActionState((byte) 0, true);
			}
		}
	}

	public void gameLogicSkill() {
		if (currentSkill != null) {
			currentSkill.gameLogic();
		}
	}

	@Override
	public void drawHead(Canvas g, Paint paint, int x, int y) {
		super.drawHead(g, paint, x, y);
		// Buff icons are drawn 20 right and 50 below the head position.
		drawBuff(g, paint, x + 20, y + 50);
	}

	public void drawHp(Canvas g, Paint paint, int left, int top, int right) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(212, 11, 11));
		// The fill is proportional: left 0, right 60, HP 30, max 100 fills to x 18. HP above max
		// fills the full width, negative HP counts as 0, and a max of 0 draws no fill.
		if (getPropData(4) != 0) {
			if (getPropData(6) > getPropData(4)) {
				g.drawRect(left, top + 3, right, top + 3 + lineH, paint);
			} else {
				g.drawRect(left, top + 3, (right - left) * Math.max(getPropData(6), 0) / getPropData(4) + left, top + 3 + lineH, paint);
			}
		}
		// Image 19 caps the left end, a region of it drawn with transform 2 caps the right end,
		// and image 20 is tiled one pixel at a time between them.
		g.drawBitmap(ImageManager.getInstance().getArrayImage(19), left - 9, top, paint);
		Tool.getInstance().drawRegion(g, ImageManager.getInstance().getArrayImage(19), 0, 0, 9, 8, 2, right, top, paint);
		int i = left;
		while (i < right) {
			g.drawBitmap(ImageManager.getInstance().getArrayImage(20), i, top, paint);
			i++;
		}
	}

	private void drawBuff(Canvas g, Paint paint, int left, int top) {
		// Slot 0 is skipped; each drawn icon advances 20 and each slot adds a further 10 as a gap.
		byte i = 1;
		int xL = left;
		while (i < getBuffListAll().length) {
			for (int j = 0; j < getBuffList(i).size(); j++) {
				if (((BuffBase) getBuffList(i).elementAt(j)).drawIcon(g, paint, xL, top)) {
					xL += 20;
				}
			}
			xL += 10;
			i++;
		}
	}

	@Override
	public void onDraw(Canvas g, Paint paint, short offx, short offy) {
		// Life state 4, set when the floor-fall action ends, hides the character and all its
		// layers.
		if (getIsLifeState() != 4) {
			onDrawBuff(g, paint, offx, offy, (byte) 1, false);// 地面buff特效
			super.onDraw(g, paint, offx, offy);
			onDrawBuff(g, paint, offx, offy, (byte) 2, true);// 人物前面buff
			onDrawEffecy(g, paint, offx, offy);// 效果
			onDrawFloatFont(g, paint, offx, offy);// 漂浮数字
		}
	}

	/**
	 * 添加一个新的buff
	 * 
	 * @param buff
	 *            BuffBase
	 * @param type
	 *            显示类型
	 */
	public void addBuff(BuffBase buff, byte type) {
		if (getBuffList(type) != null) {
			getBuffList(type).addElement(buff);
			// Buffs with a bottom part are also registered with the map controller.
			if (buff.isHaveBottom) {
				MapControler.getInstance().addBuff(buff);
			}
		}
	}

	/**
	 * 添加一个新的buff
	 * 
	 * @param model
	 *            用户buff消息包
	 * @param type
	 *            显示类型
	 */
	public void addBuff(SynBuffRespBody model, byte type) {
		BuffBase buf = new BuffBase(this, model);
		addBuff(buf, type);
	}

	/**
	 * 查找自身的buff id寻找buff
	 * 
	 * @param buffId
	 * @param type
	 */
	public BuffBase getBuff(String buffId, byte type) {
		if (getBuffList(type) != null) {
			for (int i = 0; i < getBuffList(type).size(); i++) {
				if (buffId.equalsIgnoreCase(getBuffList(type).elementAt(i).getModel().buffId)) {
					return getBuffList(type).elementAt(i);
				}
			}
		}
		return null;
	}

	/**
	 * 移除buff
	 * 
	 * @param buffId
	 * @param type
	 */
	public void removeBuff(String buffId, byte type) {
		// Matching buffs are only marked finished; they are released and removed later by
		// onDrawBuff.
		for (int i = 0; i < getBuffList(type).size(); i++) {
			if (buffId.equalsIgnoreCase(getBuffList(type).elementAt(i).getModel().buffId)) {
				((BuffBase) getBuffList(type).elementAt(i)).setFinish();
			}
		}
	}

	public void removeBuffDead() {
		// Slot 0 is not cleared, matching drawBuff, which skips it.
		for (int i = 1; i < getBuffListAll().length; i++) {
			if (getBuffListAll()[i] != null) {
				for (int j = 0; j < getBuffListAll()[i].size(); j++) {
					((BuffBase) getBuffListAll()[i].elementAt(j)).Release();
				}
				getBuffListAll()[i].removeAllElements();
			}
		}
	}

	/**
	 * 更新当前buff
	 * 
	 * @param model
	 * @param type
	 */
	public void updataBuff(SynBuffRespBody model, byte type) {
		if (getBuffList(type) == null) {
			addBuff(model, type);
		} else {
			// Every buff whose id matches is updated; nothing is added when none matches.
			for (int i = 0; i < getBuffList(type).size(); i++) {
				if (model.buffId.equalsIgnoreCase(((BuffBase) getBuffList(type).elementAt(i)).getModel().buffId)) {
					((BuffBase) getBuffList(type).elementAt(i)).updataModel(model);
				}
			}
		}
	}

	/**
	 * 
	 * @param g
	 * @param paint
	 * @param offx
	 *            地图x偏移
	 * @param offy
	 *            地图y偏移
	 * @param isCheckFinish
	 *            是否检查结束
	 * @param type
	 *            显示类型，根据类型判断buff具体显示的位置（server底面、前、后）
	 */
	public void onDrawBuff(Canvas g, Paint paint, short offx, short offy, byte type, boolean isCheckFinish) {
		// All three slots are drawn on each pass, and the type argument tells each buff which
		// layer to draw. Buffs are removed only on the type 2 pass when their onDraw returns true,
		// which happens after the body is drawn.
		for (byte i = 0; i < getBuffListAll().length; i++) {
			if (getBuffList(i).size() > 0) {
				byte j = 0;
				while (j < getBuffList(i).size()) {
					if (((BuffBase) getBuffList(i).elementAt(j)).onDraw(g, paint, offx, offy, type, isCheckFinish) && type == 2) {
						((BuffBase) getBuffList(i).elementAt(j)).Release();
						getBuffList(i).removeElementAt(j);
					} else {
						j++;
					}
				}
			}
		}
	}

	/**
	 * 添加的普通的效果
	 * 
	 * @param g
	 * @param paint
	 * @param offx
	 *            地图x偏移
	 * @param offy
	 *            地图y偏移
	 */
	public void onDrawEffecy(Canvas g, Paint paint, short offx, short offy) {
		// Finished effects are released and removed; the others are drawn at the role position
		// shifted by the map offset.
		if (getEffectList().size() > 0) {
			int i = 0;
			while (i < getEffectList().size()) {
				EffectBaseInfo effect = getEffectList().elementAt(i);
				if (effect.isFinish()) {
					effect.Release();
					getEffectList().removeElementAt(i);
				} else {
					if (effect != null) {
						effect.onDraw(g, paint, getRoleX() - offx, getRoleY() - offy);
					}
					i++;
				}
			}
		}
	}

	/**
	 * @param g
	 * @param paint
	 * @param offx
	 *            地图x偏移
	 * @param offy
	 *            地图y偏移
	 */
	public void onDrawFloatFont(Canvas g, Paint paint, short offx, short offy) {
		int i = 0;
		while (i < getCurrentFloatFont().size()) {
			FloatFontInfo info = getCurrentFloatFont().elementAt(i);
			if (info.isDestroy()) {
				info.Release();
				getCurrentFloatFont().removeElementAt(i);
			} else {
				info.onDraw(g, paint, offx, offy);
				i++;
			}
		}
	}

	@Override
	public void notifyActionFinish() {
		// Any ending action stops the knock-back slide.
		if (isBackMove) {
			isBackMove = false;
		}
		// After the floor-fall action the character becomes hidden (life state 4). The end of a
		// skill action is handed to the skill, or returns to idle if there is none. Any other
		// action except states 0, 1 and 9 returns to idle.
		if (checkActionState((short) 6)) {
			setIsLifeState((byte) 4);
		} else if (checkActionState((short) 8)) {
			if (currentSkill != null) {
				currentSkill.notifyActionFinish();
			} else {
				setActionState((byte) 0, true);
			}
		} else if (!checkActionState((short) 0) && !checkActionState((short) 1) && !checkActionState((short) 9)) {
			setActionState((byte) 0, true);
		}
	}

	/**
	 * 更新当前动画
	 */
	@Override
	public void updataCurrentAction() {
		// City maps use the movement direction and other maps the fight direction. Directions 1
		// and 3 fall through to the same action, told apart by sprite flipping. States 3 and 8
		// leave the action unchanged.
		int direction = MapData.getInstance().isMapCity() ? directionMove : directionFight;
		switch (state) {
		case 0:
			switch (direction) {
			case 0:
				setActionID((byte) 0);
				break;
			case 1:

			case 3:
				setActionID((byte) 2);
				break;
			case 2:
				setActionID((byte) 1);
				break;
			}
			break;
		case 1:
			switch (direction) {
			case 0:
				setActionID((byte) 3);
				break;
			case 1:

			case 3:
				setActionID((byte) 5);
				break;
			case 2:
				setActionID((byte) 4);
				break;
			}
			break;
		case 2:
			setActionID((byte) 6);
			break;
		case 4:
			setActionID((byte) 7);
			break;
		case 5:
			setActionID((byte) 8);
			break;
		case 6:
		case 9:
			setActionID((byte) 9);
			break;
		case 7:
			setActionID((byte) 11);
			break;
		default:
			break;
		}
	}

	public void releaseCurrentSkill() {
		// The skill action is ended first; the skill then applies its effect to all targets before
		// it is released.
		if (checkActionState((short) 8)) {
			setActionState((byte) 0, true);
		}
		if (currentSkill != null) {
			currentSkill.effectAllTarget();
			currentSkill.Release();
			currentSkill = null;
		}
	}

	@Override
	public void Release() {
		super.Release();
		// Floating numbers are released and the list emptied; buff and effect lists are left as
		// they are.
		if (currentFloatFont != null) {
			for (int i = 0; i < currentFloatFont.size(); i++) {
				((FloatFontInfo) currentFloatFont.elementAt(i)).Release();
			}
			currentFloatFont.removeAllElements();
		}
		hp = null;
		mp = null;
		exp = null;
	}
}
