/*
 * One action step of a skill. The constructor loads the step's model by ID, builds the model's
 * extra effects, and registers the step with the skill's hit check when the model has an affect
 * frame. SkillUnit calls init when the step becomes current and gameLogic on each tick. gameLogic
 * tries the pending extra effects and, for distance-ended steps, moves the sender by the model
 * speed. SkillUnit reads isDistanceFinish or isActionFinish to decide when to advance, and Release
 * hands any untriggered effects to the map controller.
 */
package elnofen.data.skill;

import elnofen.data.map.control.MapControler;
import elnofen.data.role.CharacterFight;

public class RoleActionMoveUnit implements SkillSenderHandler,
		UnitInitHandler, EffectEnemyHpHandler {
	public RoleActionMoveModel model = null;
	public CharacterFight sender = null;
	/**
	 * Distance moved so far, compared with model.distance; e.g. speed 4 and distance 20 finish
	 * after 5 ticks of gameLogic.
	 */
	public short distance;
	public EffectUnit[] otherEffect;
	public SkillUnit skill = null;

	public RoleActionMoveUnit(SkillUnit skill, CharacterFight _sender,
			String modelID) {
		this.skill = skill;
		sender = _sender;
		model = ModelFactory.getInstance().getModelAction(modelID);
		otherEffect = SkillUnitManager.getInstace().getOtherEffect(skill,
				_sender, model.otherEffectID);
		distance = 0;
		// 攻击帧不为-1时，加入技能的攻击判定
		if (model.affectFrameIndex != -1) {
			skill.addEffectBody(this);
		}
	}

	@Override
	public void init() {
		if (getRoleSender() != null) {
			// When the sender already shows this action, setActionID and updataCurrentAction are
			// skipped and only the sprite's frame count is set.
			if (getRoleSender().getActionID() != model.actionId) {
				getRoleSender().setActionID(model.actionId);
				getRoleSender().updataCurrentAction();
			} else {
				getRoleSender().characterSprite
						.setFrameCount(model.actionId);
			}
		}
	}

	public String getID() {
		return model != null ? model.id : null;
	}

	@Override
	public boolean isAffectTime() {
		return getCurrFrameIndex() >= model.affectFrameIndex;
	}

	@Override
	public boolean isAffectDisOut(short roleX) {
		// A target is out of range once the sender is 20 or more past it in the facing direction:
		// flipped at x 100 with a target at 80 gives 100 >= 100, so out.
		boolean isAffect = true;
		if (getIsFilp()) {
			if (getRoleX() >= roleX + 20)
				isAffect = false;
		} else {
			if (getRoleX() <= roleX - 20)
				isAffect = false;
		}
		return isAffect;
	}

	@Override
	public void gameLogic() {
		if (otherEffect != null) {
			int length = otherEffect.length;
			for (int i = 0; i < length; i++) {
				if (otherEffect[i] != null) {
					// An effect whose checkAddEffect returns true is nulled so it fires once and
					// Release does not pass it on.
					if (otherEffect[i].checkAddEffect())
						otherEffect[i] = null;
				}
			}
		}

		// 1: 按移动距离结束
		if (model.finishType == 1) {
			distance += model.speed;
			sender.roleSkillMove(model.speed);
		}

	}

	@Override
	public boolean isFinish() {
		return model == null;
	}

	@Override
	public boolean getIsFilp() {
		return getRoleSender().getIsFilp();
	}

	public CharacterFight getRoleSender() {
		return sender != null ? sender : null;
	}

	public boolean isActionFinish() {
		return model.finishType == 0;
	}

	@Override
	public short getRoleX() {
		return sender.getRoleX();
	}

	@Override
	public short getRoleY() {
		return sender.getRoleY();
	}

	@Override
	public int getCurrFrameIndex() {
		return sender.getCurrFrameIndex();
	}

	public boolean isDistanceFinish() {
		return model.finishType == 1
				&& distance >= model.distance;
	}

	@Override
	public byte getFinishType() {
		return model.finishType;
	}

	@Override
	public void Release() {
		if (otherEffect != null) {
			for (int i = 0; i < otherEffect.length; i++) {
				if (otherEffect[i] != null) {
					// Effects that have not fired yet are handed to the map so they outlive this
					// step.
					MapControler.getInstance().addEffectBody(otherEffect[i]);
					otherEffect[i] = null;
				}
			}
			otherEffect = null;
		}
		skill = null;
		sender = null;
		model = null;
	}
};
