/*
 * Pairs a character action from a skill with an optional follow-up effect. init switches the
 * sender to the action, and each gameLogic tick hands the effect to the map once the sender's
 * frame reaches the effect's start frame.
 */
package elnofen.data.skill;

import elnofen.data.role.CharacterFight;

/**
 * 角色动作
 * 
 */
public class RoleActionAccumulatorUnit {
	/**
	 * 角色动作发送者
	 */
	CharacterFight sender;
	/**
	 * 对应动作ID
	 */
	byte actionID;
	/**
	 * 动作对应的效果
	 */
	EffectUnit otherEffect;
	SkillUnit skill;

	/**
	 * 构造使用
	 * 
	 * @param skill
	 * @param sender
	 * @param actionID
	 * @param otherEffectID
	 */
	public RoleActionAccumulatorUnit(SkillUnit skill, CharacterFight sender,
			byte actionID, String otherEffectID) {
		this.skill = skill;
		this.sender = sender;
		this.actionID = actionID;
		setOtherEffect(skill, otherEffectID);
	}

	/**
	 * 设置对应动作的效果
	 * 
	 * @param skill
	 * @param otherEffectID
	 */
	public void setOtherEffect(SkillUnit skill, String otherEffectID) {
		// The text "null" in any letter case means there is no follow-up effect.
		if (!otherEffectID.equalsIgnoreCase("null")) {
			otherEffect = new EffectUnit(skill, sender, otherEffectID);
		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		if (sender != null) {
			sender.setActionID(actionID);
			sender.updataCurrentAction();
		}
	}

	/**
	 * 逻辑
	 */
	public void gameLogic() {
		if (otherEffect != null) {
			if (otherEffect.checkAddEffect()) {
				// The map holds the effect from here on, so Release no longer releases it.
				otherEffect = null;
			}
		}
	}

	/**
	 * 释放
	 */
	public void Release() {
		sender = null;
		if (otherEffect != null) {
			otherEffect.Release();
			otherEffect = null;
		}
	}

}
