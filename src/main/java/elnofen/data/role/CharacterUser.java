/*
 * Represents a user character on the map, built on the fight character. It turns a
 * semicolon-separated avatar string into equipment sprite slots, maps key presses onto movement
 * and facing, and draws equipment effects, title, name and the dazuo animation around the body.
 * Each gameLogic tick runs the parent logic, then the idle timer that moves a long-standing
 * character into action 7, then the step-wise horizontal drift held in moveRange. Equipment
 * effects are rebuilt as a whole by addEquipEffect, and Release frees them along with the lazily
 * created dazuo sprite.
 */
package elnofen.data.role;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import elnofen.data.DebugConfig;
import elnofen.data.map.control.AutoAttack;
import elnofen.data.map.control.GameInfo;
import elnofen.data.map.control.GroundInfo;
import elnofen.data.map.control.MapControler;
import elnofen.data.map.control.MapData;
import elnofen.data.skill.RoleEquipEffect;
import elnofen.model.ItemModel;
import elnofen.model.SceneModel;
import elnofen.network.command.response.body.RoleEquipEffectInfoBody;
import elnofen.tool.Tool;

public class CharacterUser extends CharacterFight {

	/**
	 * Job codes stored in roleJob; each value picks the matching row of roleRect and of
	 * XmlSpriteInfo.baseEquip.
	 */
	public static final byte JOB_SWORDSMAN = 0;

	public static final byte JOB_WIZARD = 1;

	public static final byte JOB_LUX = 2;

	public static final byte JOB_RANGER = 3;

	// 每种职业的角色包围框：左、上、右、下
	public static final short[][] roleRect = { { -16, -70, 16, 8 },
			{ -20, -74, 20, 10 }, { -34, -91, 36, 9 }, { -30, -116, 20, 9 } };

	/**
	 * collideRect(x, y) counts a point as colliding when its straight-line distance from the role
	 * position is under this value.
	 */
	public static final short collideRect = 100;

	/**
	 * Time in milliseconds when an idle standing character switches to action 7; 0 means not yet
	 * scheduled.
	 */
	public long standStartTime = 0;

	public long autoTaskStartTime = 0;
	/**
	 * Created on the first getDaZuo call and freed in Release.
	 */
	private XmlSpriteInfo dazuo = null;

	private String role_Faction = null;

	/**
	 * Vertical offsets for the title, name and health bar above the box top, recomputed on every
	 * draw.
	 */
	String title = null;
	byte offTitle = 0;
	byte offName = 0;
	byte offLife = 0;

	/**
	 * Remaining horizontal displacement: positive moves right, negative left, used up at most 5
	 * per tick by checkMoveRange.
	 */
	public int moveRange;
	private RoleEquipEffect[] equipEffectList;

	public CharacterUser(String _roleID, String _roleName, short _cellX,
			short _cellY, byte _curAspect, String _strUrl, String _strName,
			byte roleType) {
		super(_roleID, _roleName, _cellX, _cellY, _curAspect, _strUrl,
				_strName);
		roleJob = roleType;
		// A malformed avatar string is logged and otherwise ignored, so the character keeps any
		// slots set before the failure.
		try
		 {
			updataXmlSprite(avatarId);
		} 
		catch (Exception e) {
			DebugConfig.DEBUG("创建User - avatarid 出错 ：" + avatarId);
			e.printStackTrace();

		}
		

	}

	@Override
	public void createSprite(String _strUrl, String _strName) {
		characterSprite = new XmlSpriteInfo(this, _strUrl, _strName);
	}

	public XmlSpriteInfo getDaZuo() {
		if (dazuo == null) {
			dazuo = new XmlSpriteInfo("effect", "dazuo.dat");

		}
		return dazuo;

	}

	/**
	 * Each non-null slot of the copy loads the same url and sprite name again, so the copy owns
	 * new slot objects; empty slots stay null, and the sender reference and isChangeEquip flag
	 * carry over.
	 */
	public XmlSpriteInfo copeXmlSprite() {
		XmlSpriteInfo role = new XmlSpriteInfo();
		role.body = new XmlSpriteBody[characterSprite.body.length];
		for (int i = 0; i < role.body.length; i++) {
			if (characterSprite.body[i] != null) {
				role.body[i] = new XmlSpriteBody(role,
						characterSprite.body[i].strUrl,
						characterSprite.body[i].strSpriteName);
			}
		}
		if (characterSprite.sender != null) {
			role.sender = characterSprite.sender;
		}
		role.isChangeEquip = characterSprite.isChangeEquip;
		return role;
	}

	// "0;102,1003;200;0;40001;30001;0;0"
	public void updataXmlSprite(String avtID) {
		// Field i targets a body slot: 0 to 4, 1 to 1, 2 to 3, 3 to 2, 4 to 0, 6 to 6, 7 to 7.
		// Field 5 only restores slot 5's default when field 1 is empty or "0", because otherwise
		// the second half of field 1 has already set it. In the sample, "102,1003" sets slot 1 to
		// 102 and slot 5 to 1003, while "30001" in field 5 is skipped.
		String[] avt = avtID.split(";");
		for (byte i = 0; i < avt.length; i++) {
			byte index = 0;
			switch (i) {
			case 0:
				index = 4;
				break;
			case 1:
				index = 1;
				break;
			case 2:
				index = 3;
				break;
			case 3:
				index = 2;
				break;
			case 4:
				index = 0;
				break;
			case 5:
				if (avt[1].length() != 0
						&& !avt[1].equalsIgnoreCase("0"))
					continue;
				removeEquip((byte) 5);
				continue;
			case 6:
				index = 6;
				break;
			case 7:
				index = 7;
			default:
				break;
			}
			// A "0" or empty field puts the job's default equipment back through removeEquip.
			if (avt[i].equalsIgnoreCase("0")
					|| avt[i].length() == 0) {
				if (!avt[i].equals("-1"))
					removeEquip(index);
			} else {
				// Slot 1 expects a comma pair; without a comma avttemp[1] throws
				// ArrayIndexOutOfBoundsException to the caller.
				String[] avttemp = avt[i].split(",");
				// 把衣服的碟片也换了
				if (index == 1)
					characterSprite.switchEquip((byte) 5,
							"user", avttemp[1]);
				characterSprite.switchEquip(index, "user", avttemp[0]);
			}
		}
	}
	/**
	 * Builds a separate sprite for the given job without touching this character; any parse or
	 * load failure yields null.
	 */
	public XmlSpriteInfo createAvtXmlSpriteInfo(String avtID,
			byte jobIndex) {
		XmlSpriteInfo sprite = null;
		try {
			String[] avt = parseAvtID(avtID, jobIndex);
			if (avt != null) {
				sprite = new XmlSpriteInfo();
				sprite.createBodyInfo("user", avt);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sprite = null;
		}
		return sprite;
	}
	/**
	 * Uses the same field-to-slot mapping as updataXmlSprite but only writes names into an array.
	 * Only "0" selects the baseEquip default; an empty field is stored as an empty name. For
	 * "0;102,1003;200;0;40001;30001;0;0", result[1] is "102", result[5] "1003", result[3] "200",
	 * result[0] "40001", and slots 4, 2, 6 and 7 get defaults. The array has one entry per field,
	 * so fewer than six fields with a comma pair in field 1 overflows and returns null.
	 */
	public String[] parseAvtID(String avtID, byte jobIndex) {
		String[] ss = null;
		try {
			String[] avt = avtID.split(";");
			String[] result = new String[avt.length];
			for (byte i = 0; i < avt.length; i++) {
				byte index = 0;
				switch (i) {
				case 0:
					index = 4;
					break;
				case 1:
					index = 1;
					break;
				case 2:
					index = 3;
					break;
				case 3:
					index = 2;
					break;
				case 4:
					index = 0;
					break;
				case 5:
					if (avt[1]
							.equalsIgnoreCase("0"))
						result[5] = XmlSpriteInfo.baseEquip[jobIndex][5];
					continue;
				case 6:
					index = 6;
					break;
				case 7:
					index = 7;
				default:
					break;
				}
				if (avt[i]
						.equalsIgnoreCase("0")) {
					if (!avt[i].equals("-1"))
						result[index] = XmlSpriteInfo.baseEquip[jobIndex][index];
				} else {
					String[] avttemp = avt[i].split(",");
					// 把衣服的碟片也换了
					if (index == 1)
						result[5] = avttemp[1];
					result[index] = avttemp[0];
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ss;
	}

	public void setRoleTitle(String title) {

		// A null title stays null; onDrawCharacter draws the title only when it is non-empty.
		if (title == null)
			roleTitle = title;
		else
			roleTitle = title.trim();
	}

	public int getRolePKValue() {
		return curPKValue;
	}

	public String getRoleTitle() {

		return roleTitle;
	}

	public void setRoleFaction(String faction) {
		role_Faction = faction;
	}

	public String getRoleFaction() {
		return role_Faction;
	}

	public void setMoveRange(int moveRange) {
		this.moveRange = moveRange;
	}

	/**
	 * Moves at most 5 units per call in the direction of moveRange's sign, clamping X into 1 to
	 * mapWidth-1. For example, 12 moves 5, 5, then 2 over three ticks. A blocked target cell
	 * cancels the rest of the drift, and for the self character the map view follows each step.
	 */
	private void checkMoveRange() {
		if (moveRange != 0) {
			int sp;
			if (moveRange > 0)
				sp = Math.min(moveRange, 5);
			else
				sp = Math.max(moveRange, -5);
			int i = (short) (getRoleX() + sp);
			if (i < 1)
				i = 1;
			short nextX = (short) (i >= MapData.getInstance().getMapWidth() ? MapData
					.getInstance().getMapWidth() - 1 : i);
			if (!GroundInfo.getGroundInfo().isBlock(nextX, getRoleY())) {
				setRoleX(nextX);
				moveRange -= sp;
				if (isSelf())
					MapControler.getInstance().mapMove(this);
			} else {
				moveRange = 0;
			}

		}
	}

	/**
	 * Does nothing when the body array is null; an empty default name leaves the slot null.
	 */
	public void removeEquip(byte type) {
		if (characterSprite.body != null) {
			if (characterSprite.body[type] != null) {
				characterSprite.body[type].Release();
				characterSprite.body[type] = null;
			}
			if (XmlSpriteInfo.baseEquip[roleJob][type].length() > 0)
				characterSprite.body[type] = new XmlSpriteBody(characterSprite,
						"user", XmlSpriteInfo.baseEquip[roleJob][type]);
		}

	}

	public void sendSkipMap(String toMapID, String toSceneID,
			short toSceneX, short toSceneY, byte toSceneAspect, byte toType,
			int toMoney) {
		try {
			// The request is sent only when map switching is allowed; any exception is printed and
			// swallowed.
			if (GameInfo.getInstance().isCanSwitchMap)
			 {
				SceneModel.getInstance().sendSceneEnter(toMapID, toSceneID,
						toSceneX, toSceneY, toSceneAspect, false, toType,
						toMoney);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void setIsChangeEquip(boolean isChange) {
		characterSprite.isChangeEquip = isChange;
	}

	public boolean collideRect(short x, short y) {
		return getHypot(x, y) < CharacterUser.collideRect;

	}

	/**
	 * Distance is truncated to an int before comparison.
	 */
	public int getHypot(int x, int y) {
		return (int) Math.hypot(getRoleX() - x, getRoleY() - y);
	}

	/**
	 * Box edges are offsets from the role position, chosen by job from roleRect.
	 */
	@Override
	public short getRoleLeft() {
		return roleRect[roleJob][0];
	}

	@Override
	public short getRoleTop() {
		return roleRect[roleJob][1];
	}

	@Override
	public short getRoleRight() {
		return roleRect[roleJob][2];
	}

	@Override
	public short getRoleBottom() {
		return roleRect[roleJob][3];
	}

	public void useItem(CharacterBase usedUnit, String itemID) {
		byte type;
		// Type 0 marks another user character as target, 1 any other unit.
		if (usedUnit instanceof CharacterUser)
			type = 0;
		else
			type = 1;
		ItemModel.getInstance().SendItemBeUse(itemID, type, usedUnit.roleID);
	}

	public void addEquipEffect(RoleEquipEffectInfoBody[] equipEffectBody) {
		// Old effects are released first, so a null argument simply clears them.
		removeEquipEffect();
		if (equipEffectBody != null) {
			equipEffectList = new RoleEquipEffect[equipEffectBody.length];
			for (int i = 0; i < equipEffectBody.length; i++) {
				equipEffectList[i] = new RoleEquipEffect(this,
						equipEffectBody[i].type, equipEffectBody[i].equipEffect);
			}
		}
	}

	private void removeEquipEffect() {
		if (equipEffectList != null) {
			// addEquipEffect fills every entry, so no entry is null here.
			for (int i = 0; i < equipEffectList.length; i++) {
				equipEffectList[i].Release();
				equipEffectList[i] = null;
			}
			equipEffectList = null;
		}
	}

	@Override
	public void gameLogic() {
		super.gameLogic();
		// For the self character with no destination, roleMove1 keeps key-driven movement going
		// each tick.
		if (isSelf()) {
			if (!isHaveDestination()) {
				roleMove1(SP);
			}
		}
		checkStandBy();
		checkMoveRange();
	}

	private void checkStandBy() {

		// The first eligible call schedules a random 20 to 60 second delay. Once it has passed, a
		// character still standing enters action 7, whose finish returns it to state 0 and
		// reschedules. Otherwise the timer is pushed back.
		if (canSetStandBy()) {

			long a = System.currentTimeMillis();
			if (standStartTime == 0) {
				standStartTime = a
						+ Tool.getInstance().getRandomNum(20, 60) * 1000;
			} else {
				if (standStartTime < a) {
					if (checkActionState((short) 0))
						setActionState((byte) 7, true);
					else
						standStartTime = a
								+ Tool.getInstance().getRandomNum(20, 60)
								* 1000;
				}

			}
		}
	}

	private boolean canSetStandBy() {
		return isVisble
				&& checkActionState((short) 0)
				&& !isDaZuo();
	}

	/**
	 * [Method Specification] OnKeyPressed
	 * 
	 * 
	 * 接收Key事件, 改变其行走方向
	 * 
	 * 
	 * 
	 */
	public void onKeyPressed(byte _direction) {
		// Key codes 0, 1, 2, 3 become directions 2, 3, 0, 1; any other code leaves 0.
		byte dir = 0;

		switch (_direction) {
		case 0:
			dir = 2;
			break;

		case 1:
			dir = 3;
			break;
		case 2:
			dir = 0;
			break;
		case 3:
			dir = 1;
		}
		if (canSetMove()) {

			// keyState is 0 while a key is held; onKeyRelease sets it to 1.
			keyState = 0;
			// A new direction restarts the walk state and refreshes the animation; only directions
			// 1 and 3 also become directionFight.
			if (directionMove != dir) {
				directionMove = dir;
				if (directionMove == 1
						|| directionMove == 3) {
					directionFight = directionMove;
				}
				setActionState((byte) 1, false);
				updataCurrentAction();
			} else
				setActionState((byte) 1, true);

		}

	}

	@Override
	public boolean canSetMove() {
		// Buff states 1 to 4 each block movement.
		if (checkBuffState((byte) 2)
				|| checkBuffState((byte) 1)
				|| checkBuffState((byte) 3)
				|| checkBuffState((byte) 4))
			return false;
		return super.canSetMove();
	}

	public boolean canSetUseItem() {
		// Buff 4 blocks movement but not item use.
		return !checkBuffState((byte) 1)
				&& !checkBuffState((byte) 2)
				&& !checkBuffState((byte) 3);
	}

	/**
	 * [Method Specification] onKeyRelease
	 * 
	 * 
	 * 响应keyRelease事件
	 * 
	 * 
	 * 
	 */
	public void onKeyRelease() {
		switch (directionMove) {
		case 0:
		case 1:
		case 2:
		case 3:
			keyState = 1;
			// With a destination set, path movement continues after release; otherwise a walking
			// character returns to standing.
			if (!isHaveDestination()) {

				if (checkActionState((short) 1)) {
					setActionState((byte) 0, true);
				}
			}
		}

	}

	@Override
	public void setActionState(byte state, boolean isUpdataAction) {
		// A request for the already active state is ignored, so staying in state 0 does not push
		// back the idle timer.
		if (!checkActionState(state)) {
			switch (state) {
			case 0:
				standStartTime = System.currentTimeMillis()
						+ Tool.getInstance().getRandomNum(20, 60) * 1000;
				break;
			default:
				break;
			}
			super.setActionState(state, isUpdataAction);
		}
	}

	public void sendSkipMap() {
		// Uses the scene's dj target with type 4 and money 0.
		if (GameInfo.getInstance().isCanSwitchMap)
			sendSkipMap(SceneModel.getInstance().sceneBody.djMapId,
					SceneModel.getInstance().sceneBody.djSceneId,
					SceneModel.getInstance().sceneBody.djX,
					SceneModel.getInstance().sceneBody.djY,
					SceneModel.getInstance().sceneBody.djAspect,
					(byte) 4, 0);
	}

	// 当该行为的动作执行完毕时，
	// 处理一些善后工作，例如更新角色的当前行为。
	@Override
	public void notifyActionFinish() {

		switch (state) {
		case 6:

			// After action 6 the character is held in state 9. For self, unless mapType is 10 or
			// 11, gotoDieDeal runs and pkControlType is reset. Auto skill use always stops.
			setActionState((byte) 9, true);
			if (isSelf()) {
				if(SceneModel.getInstance().sceneBody.mapType!=11&&SceneModel.getInstance().sceneBody.mapType!=10)
				{
					GameInfo.getInstance().gotoDieDeal();
					SceneModel.getInstance().pkControlType = -1;
				}
				AutoAttack.getInstance().stopAutoUseSkill();
				GameInfo.getInstance().gameKeyInfo.isUsedSkill = false;
			}
			break;

		case 7:
			// Finishing action 7 restores directionMove from directionFight and goes back to
			// standing, which also schedules the next idle action.
			directionMove = directionFight;
			setActionState((byte) 0, true);
			break;

		default:
			super.notifyActionFinish();
		}

	}

	public int getNameColor() {
		
		// Self uses property 34 of the current character as its PK value, others use curPKValue.
		return isSelf() ? Tool.getPKColor(GameInfo.getInstance().currentCharacter.getPropData(34)): Tool
				.getPKColor(curPKValue);

	}

	// 绘制人物函数。
	@Override
	public void onDrawCharacter(Canvas g, Paint paint,
			short offx, short offy) {
		// Effect layer 1 is drawn under the body, layer 0 over it.
		onDrawEquipEffect(g, paint, getRoleX() - offx, (getRoleY() - offy), (byte) 1);
		super.onDrawCharacter(g, paint, offx, offy);
		onDrawEquipEffect(g, paint, getRoleX() - offx, (getRoleY() - offy), (byte) 0);
		if (roleName != null) {
			// Without a title, the name sits 2 above the box top. With a title, the title sits at
			// 2 and the name at 26. A health bar lifts both by 10, giving 12 and 36.
			offTitle = 0;
			offName = 2;
			if (roleTitle != null && roleTitle.length() > 0){
				offTitle = 2;
				offName = 26;
			}
			if (isDrawHp(g, paint, getRoleX() - offx, getRoleY() - offy)) {
				offTitle = (byte) (offTitle != 0 ? offTitle + 10 : 0);
				offName += 10;
			}
			paint.setTextSize(22);
			// getNameColor reads currentCharacter for self, so no text is drawn until it exists.
			if (GameInfo.getInstance().currentCharacter != null) {
				
				// offTitle is nonzero only when a non-empty title was set, so it serves as the
				// has-title check.
				if (offTitle != 0) {
					title = "<" + roleTitle + ">";
					Tool.getInstance().drawText(
							title,
							g,
							paint,
							(int) (getRoleX() - offx - paint.measureText(title)
									/ 2),
							getRoleY() + getRoleTop() - offTitle - offy,
							getNameColor(), Color.BLACK);
				}
				if (roleName != null) {
					Tool.getInstance().drawText(
							roleName, 
							g,
							paint,
							(int) (getRoleX() - offx - paint
									.measureText(roleName) / 2), 
							getRoleY()+ getRoleTop()- offName - offy, 
							getNameColor(), Color.BLACK);
				}
			}
			if (isDaZuo()) {

				// The dazuo flag is cleared as soon as the role leaves states 0 and 7; otherwise
				// its animation plays at the role position.
				if (!checkActionState((short) 0)
						&& !checkActionState((short) 7))
					setIsDaZuo(false);
				else
					getDaZuo().playAnimation(g, paint, getRoleX() - offx, (getRoleY() - offy), 0);

			}
		}
	}
	
	private boolean isDrawHp(Canvas g, Paint paint, int offx, int offy){
		boolean is = false;
		// The bar is drawn only on fight maps, 6 units above the box top, from the box's left edge
		// to its right edge; true tells onDrawCharacter to lift the text.
		if(MapData.getInstance().isMapFight()){
			offLife = -6;
			drawHp(g, paint, offx+CharacterUser.roleRect[roleJob][0], offy+CharacterUser.roleRect[roleJob][1]+offLife, offx+CharacterUser.roleRect[roleJob][2]);
			is = true;
		} 
		return is;
	}
	private void onDrawEquipEffect(Canvas g, Paint paint,
			int x, int y, byte type) {
		// Layer 0 effects draw only while standing (state 0); layer 1 effects draw in every state
		// except 5, 6 and 9.
		switch (type) {
		case 0:
			if (checkActionState((short) 0)) {
				if (equipEffectList != null) {
					for (int i = 0; i < equipEffectList.length; i++) {
						if (equipEffectList[i] != null) {
							equipEffectList[i].onDraw(g, paint, x, y, type);
						}
					}
				}
			}
			break;
		case 1:
			if (!checkActionState((short) 9)
					&& !checkActionState((short) 6)
					&& !checkActionState((short) 5)) {
				if (equipEffectList != null) {
					for (int i = 0; i < equipEffectList.length; i++) {
						if (equipEffectList[i] != null) {
							equipEffectList[i].onDraw(g, paint, x, y, type);
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void Release() {
		// The parent is released first, then the equipment effects and the dazuo sprite.
		super.Release();
		removeEquipEffect();
		role_Faction = null;
		if (dazuo != null) {
			dazuo.Release(false);
			dazuo = null;
		}
	}
}
