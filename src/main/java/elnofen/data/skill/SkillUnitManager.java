/*
 * Singleton that replaces a fighter's current skill and turns comma lists into effect arrays. Its
 * split strings ("#" between skill parts, "," within a part) and its "null" marker are shared by
 * the skill parsers. resetSkill ignores null or empty IDs, releases any running skill, and then
 * constructs the new one, whose constructor may start it at once.
 */
package elnofen.data.skill;

import elnofen.data.role.CharacterFight;

public class SkillUnitManager {

	private static SkillUnitManager instance = null;
	public static final String[] splitString = { "#", "," };
	public static final String nullString = "null";

	public static SkillUnitManager getInstace() {
		if (instance == null) {
			instance = new SkillUnitManager();
		}
		return instance;
	}

	public void resetSkill(CharacterFight sender, String skillID) {
		if (skillID == null || skillID.length() <= 0) {
			return;
		}
		if (sender.currentSkill != null) {
			sender.releaseCurrentSkill();
		}
		sender.currentSkill = new SkillUnit(skillID, sender);

	}

	public EffectUnit[] getOtherEffect(SkillUnit skill,
			SkillSenderHandler sender, String effectString) {
		// The marker matches in any letter case and yields null rather than an empty array, so
		// callers test for null.
		if (effectString.equalsIgnoreCase(nullString)) {
			return null;
		}
		String[] effectList = effectString
				.split(SkillUnitManager.splitString[1]);
		int length = effectList.length;
		EffectUnit[] unit = new EffectUnit[length];
		for (int i = 0; i < length; i++) {
			unit[i] = new EffectUnit(skill, sender, effectList[i]);
		}
		return unit;
	}
}
