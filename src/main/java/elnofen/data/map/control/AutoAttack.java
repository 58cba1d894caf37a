/*
 * Runs the auto-attack loop against the current target. startAutoUseSkill picks a mode from the
 * chosen hotkey, and each call to updateAutoAttackInGame fires a physical attack or the remembered
 * skill through the game key widget. If the skill call returns false, it falls back to a physical
 * attack. Stopping, or losing the target, resets the mode to STOP and clears the shared instance,
 * so the next getInstance builds a new one.
 */
package elnofen.data.map.control;

import elnofen.data.role.CharacterMonster;
import elnofen.view.widget.Widget_GameKeyInfo;

public class AutoAttack {

	private static AutoAttack instance = null;
	
	/** 物理攻击的编号 */
	public static final int phyAttack = 0;
	
	/** 停止编号 */
	public static final int STOP = 0;
	/** 物理攻击 */
	public static final int ATTACK = -2;
	/** 技能攻击 */
	public static final int SKILL = -3;
	
	/** 上次使用的热键号 */
	public int lastHotkey;
	
	/**
	 * Current mode: STOP (0), ATTACK (-2) or SKILL (-3). Update acts only while it is negative,
	 * and start will not rearm while it is negative.
	 */
	public int s_autoUseSkill = 0;
	/** 自动攻击开关 */
	public static boolean AutoSttackOpen = true;

	/** 当前正在使用的技能或者物品 */
	public static int hotkeyIndex;
	
	private Widget_GameKeyInfo gameKeyInfo = null;
	public AutoAttack() {
		gameKeyInfo = GameInfo.getInstance().getGameKeyInfo();
	}
	
	public static AutoAttack getInstance() {
		if (instance == null) {
			instance = new AutoAttack();
		}
		return instance;
	}
	
	
	/**
	 * 前台时不断的攻击,如果没有目标会停止攻击
	 * */
	public void updateAutoAttackInGame() {
		if (GameInfo.getInstance().tempRole == null) {
			stopAutoUseSkill();
		} else {
			// Reset on every call, so hotkeyIndex holds a key only when this call's attack
			// returned true.
			hotkeyIndex = -1;
			if (s_autoUseSkill < 0) {
				if (s_autoUseSkill == ATTACK) {
					if (gameKeyInfo.phyAttack(phyAttack)) {
						hotkeyIndex = phyAttack;
					}

				} else if (s_autoUseSkill == SKILL) {
					boolean flag = gameKeyInfo
							.skillAttack(lastHotkey);
					if (!flag) {
						//如果这个技能不可用了马上使用普通攻击
						if (gameKeyInfo.phyAttack(phyAttack)) {
							hotkeyIndex = phyAttack;
						}
					} else {
						hotkeyIndex = lastHotkey;
					}
				}
			}
		}
	}
	
	public void startAutoUseSkill(final int keyIndex) {
		if (!AutoSttackOpen) {
			return;
		}
		if (s_autoUseSkill < 0) {
			return;
		}
		if (GameInfo.getInstance().tempRole == null) {
			return;
		}
		if (GameInfo.getInstance().tempRole != null
				&& !(GameInfo.getInstance().tempRole instanceof CharacterMonster)) {
			return;
		}
		
		this.lastHotkey = keyIndex;
		if (lastHotkey == AutoAttack.phyAttack) {
			s_autoUseSkill = AutoAttack.ATTACK;
		} else {
			s_autoUseSkill = AutoAttack.SKILL;
		}

	}
	
	public void stopAutoUseSkill() {
		s_autoUseSkill = AutoAttack.STOP;
		lastHotkey = AutoAttack.STOP;
		instance = null;
	}
}
