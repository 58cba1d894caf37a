/*
 * One skill cast by a fighter, built from the skill-list entry for its ID. The entry is split on
 * "#": part 1 gives the xuli unit and part 2 gives a comma list of action step model IDs. The
 * constructor either starts in STATE_SKILL or, if parsing fails, releases the sender's current
 * skill. On each tick gameLogic runs the current unit. nextAction advances actionIndex when a step
 * ends by distance or, through notifyActionFinish, by action end, and after the last step the
 * sender's skill is released. The AffectBody is created lazily and collects the steps that take
 * part in hit checks.
 */
package elnofen.data.skill;

import elnofen.data.role.CharacterFight;

public class SkillUnit {
	public static final byte STATE_XULI = 0;
	public static final byte STATE_SKILL = 1;

	public String id = null;
	public RoleActionAccumulatorUnit xuliUnitList = null;
	public RoleActionMoveUnit[] actionUnitList = null;
	public byte state;
	public byte actionIndex;

	public AffectBody affectBody = null;
	public CharacterFight sender = null;

	public SkillUnit(String _id, CharacterFight _sender) {
		id = _id;
		sender = _sender;
		if (parseSkillUnit(id)) {
			start();
		} else {
			sender.releaseCurrentSkill();
		}
	}

	public AffectBody getAffectBody() {
		if (affectBody == null) {
			affectBody = new AffectBody();
		}
		return affectBody;
	}

	public void removeAffectBody() {
		affectBody = null;
	}

	public void addEffectBody(EffectEnemyHpHandler body) {
		getAffectBody().addEffectEnemyBody(body);
	}

	public boolean parseSkillUnit(String id) {
		String bodyString = (String) SkillCommon.getInstance().getSkillList().get(id);
		String[] bodyListInfo = bodyString
				.split(SkillUnitManager.splitString[0]);
		// Exactly three parts are required: "a#null#m1,m2" gives no xuli unit and two action
		// steps, and any other count returns false.
		if (bodyListInfo.length == 3) {
			setXuliUnitList(parseXuliList(bodyListInfo[1]));
			setActionUnitList(parseActionList(bodyListInfo[2]));
			bodyListInfo = null;
			return true;
		}
		bodyListInfo = null;
		return false;
	}

	private RoleActionAccumulatorUnit parseXuliList(String xuliString) {
		if (xuliString.equalsIgnoreCase("null")) {
			return null;
		}
		try {
			String[] xuliBody = xuliString.split(SkillUnitManager.splitString[1]);
			// The xuli part is a byte and an ID joined by a comma; a bad byte or a missing second
			// field is caught and yields null.
			return new RoleActionAccumulatorUnit(this, sender,
					Byte.valueOf(xuliBody[0]), xuliBody[1]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private RoleActionMoveUnit[] parseActionList(String actionString) {
		if (actionString.equalsIgnoreCase("null")) {
			return null;
		}
		String[] actionList = actionString
				.split(SkillUnitManager.splitString[1]);
		int length = actionList.length;
		RoleActionMoveUnit[] unit = new RoleActionMoveUnit[length];
		for (int i = 0; i < length; i++) {
			unit[i] = new RoleActionMoveUnit(this, sender, actionList[i]);
		}
		return unit;
	}

	public void start() {
		// start goes straight to the skill state, bypassing the xuli stage that skillStart would
		// leave.
		sender.setActionState((byte) 8, false);
		setState(STATE_SKILL);
	}

	public void setXuliUnitList(RoleActionAccumulatorUnit xuli) {
		xuliUnitList = xuli;
	}

	public void setActionUnitList(RoleActionMoveUnit[] unit) {
		actionUnitList = unit;
	}

	public void setState(byte _state) {
		// actionIndex is reset on every state change, so the skill state always begins at its
		// first step.
		actionIndex = 0;
		state = _state;
		switch (state) {
		case STATE_XULI: {
			if (xuliUnitList != null) {
				xuliUnitList.init();
			}
			break;
		}
		case STATE_SKILL: {
			if (actionUnitList != null) {
				actionUnitList[actionIndex].init();
			} else {
				sender.releaseCurrentSkill();
			}
			break;
		}
		}
	}

	public void effectAllTarget() {
		try {
			// Each collected hit info gets effectTempHp(1), then the list, the affect body and
			// this skill are released; exceptions are printed, not rethrown.
			if (getAffectBody().affectInfoList != null) {
				for (int i = 0; i < getAffectBody().affectInfoList.size(); i++) {
					AffectInfo info = getAffectBody().affectInfoList
							.elementAt(i);
					if (info != null) {
						info.effectTempHp(1);
					}
				}
				getAffectBody().affectInfoList.removeAllElements();
				getAffectBody().affectInfoList = null;
			}
			getAffectBody().Release();
			Release();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void skillStart() {
		if (state == STATE_XULI) {
			nextAction();
		}
	}

	public void nextAction() {
		switch (state) {
		case STATE_XULI: {
			setState(STATE_SKILL);
			break;
		}
		case STATE_SKILL: {
			actionIndex++;
			// With two steps the index goes 0 to 1 and step 1 is initialised; the next call
			// reaches 2, which is not less than 2, so the skill is released.
			if (actionIndex >= actionUnitList.length) {
				sender.releaseCurrentSkill();
			} else {
				actionUnitList[actionIndex].init();
			}
			break;
		}
		}
	}

	public void gameLogic() {
		switch (state) {
		case STATE_XULI: {
			if (xuliUnitList != null) {
				xuliUnitList.gameLogic();
			}
			break;
		}
		case STATE_SKILL: {
			if (actionUnitList == null) {
				sender.releaseCurrentSkill();
				break;
			}
			actionUnitList[actionIndex].gameLogic();
			// Distance-ended steps advance here, while action-ended steps advance only through
			// notifyActionFinish.
			if (actionUnitList[actionIndex].isDistanceFinish()) {
				nextAction();
			}
			break;
		}
		}
	}

	public void notifyActionFinish() {
		switch (state) {
		case STATE_SKILL: {
			if (actionUnitList[actionIndex].isActionFinish()) {
				nextAction();
			}
			break;
		}
		}
	}

	public void Release() {
		sender = null;
		id = null;
		if (xuliUnitList != null) {
			xuliUnitList.Release();
			xuliUnitList = null;
		}
		if (actionUnitList != null) {
			for (int i = 0; i < actionUnitList.length; i++) {
				// Each step's Release passes its pending effects to the map before the array is
				// dropped.
				actionUnitList[i].Release();
				actionUnitList[i] = null;
			}
			actionUnitList = null;
		}
	}
};
