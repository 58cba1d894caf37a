/*
 * Carries one server-reported effect on one target and applies its parts to the characters
 * involved: property 6 and 7 changes, action and buff states, floating text, an experience notice,
 * attribute changes and buff updates. The constructor first applies the attribute changes to the
 * target, then marks as already done each part that needs nothing. effectTempHp then runs every
 * part still open exactly once. Because each deal step sets its own flag whatever happens inside
 * it, the first call to effectTempHp leaves every flag set and returns true.
 */
package elnofen.data.skill;

import elnofen.data.FloatFont.FloatFontInfo;
import elnofen.data.map.control.GameInfo;
import elnofen.data.role.CharacterFight;
import elnofen.network.command.response.body.SceneActionEffectBody;
import elnofen.view.widget.Widget_Alert;

public class AffectInfo {

	private static final String text = "/MSG/c7" + "经验+";
	public CharacterFight sender = null;
	/** 效果接受者 */
	public CharacterFight temp = null;

	public SceneActionEffectBody sceneActionEffectBody;
	/**
	 * 血量是否已处理
	 */
	private boolean isDealHp;

	/**
	 * 蓝量是否已处理
	 */
	private boolean isDealMp;

	/**
	 * 状态效果是否已处理
	 */
	private boolean isStateDeal;

	/**
	 * BUFF状态效果是否已处理
	 */
	private boolean isBStateDeal;

	/**
	 * 提示信息是否已处理
	 */
	private boolean isInfo;

	/**
	 * 经验+是否已处理
	 */
	private boolean isExp;

	/**
	 * 属性改变是否已处理
	 */
	private boolean isAttribute;

	/**
	 * 相关BUFF是否已处理
	 */
	private boolean isBuff;

	public AffectInfo(CharacterFight sender, CharacterFight temp,
			SceneActionEffectBody sceneActionEffectBody) {
		this.sender = sender;
		this.temp = temp;
		this.sceneActionEffectBody = sceneActionEffectBody;
		// Runs before the checks, so attribute changes reach the target as soon as the effect is
		// created; dealAttribute later applies the same list to the sender.
		checkTempAttriBute();
		checkIsDealHp();
		checkIsDealMp();
		checkIsDealState();
		checkIsBState();
		checkIsInfo();
		checkIsExp();
		checkIsAttribute();
		checkIsBuff();
	}

	public void checkTempAttriBute() {
		if (this.sceneActionEffectBody.change_Num > 0) {
			// Loops over the whole array here, while dealAttribute stops at change_Num.
			for (int i = 0; i < this.sceneActionEffectBody.change_Body.length; i++) {
				this.temp
						.dealAttribute(this.sceneActionEffectBody.change_Body[i]);
			}
		}
	}

	/**
	 * 对接受者处理全部效果
	 * 
	 * @param size
	 * @return 全部效果是否已处理
	 */
	public boolean effectTempHp(int size) {
		dealHp(size);
		dealMp();
		dealInfo();
		dealExp();
		dealAttribute();
		dealState();
		dealBState();
		dealBuff();
		if (isDealHp && isDealMp && isStateDeal && isBStateDeal && isInfo
				&& isExp && isAttribute && isBuff) {
			return true;
		}
		return false;
	}

	private void dealHp(int length) {
		if (!isDealHp) {
			int tempHP = 0;
			// For chp at or below zero, the target's property 6 plus chp decides the outcome. For
			// example, 50 and -30 give 20, so offectHp(-20) runs with the hit effect; 50 and -80
			// give -30, so property 6 is set to 80.
			if (this.sceneActionEffectBody.chp <= 0) {
				tempHP = temp.getPropData(6) + this.sceneActionEffectBody.chp;
				if (tempHP > 0) {
					temp.offectHp(-tempHP, this.sceneActionEffectBody.beCrit);
					temp.addEffect("attacked", 0, -30);
				} else {
					temp.setPropData(6, -this.sceneActionEffectBody.chp);
				}
			} else {
				if (this.sceneActionEffectBody.chp > 0) {
					// For positive chp, the gap to the current value decides. For example, 120
					// against 100 gives offectHp(20); a gap of zero or less sets property 6 to chp
					// directly.
					tempHP = this.sceneActionEffectBody.chp
							- temp.getPropData(6);
					if (tempHP > 0) {
						temp.offectHp(tempHP, this.sceneActionEffectBody.beCrit);
					} else {
						temp.setPropData(6, sceneActionEffectBody.chp);
					}
				}
			}
			isDealHp = true;
		}
	}

	private void checkIsDealHp() {
		// When the target already holds the reported value, there is nothing to apply.
		isDealHp = (this.sceneActionEffectBody.chp == temp
				.getPropData(6));
	}

	private void dealMp() {
		if (!isDealMp) {
			int tempHP;
			if (this.sceneActionEffectBody.cmp <= 0) {
				tempHP = temp.getPropData(7) + this.sceneActionEffectBody.cmp;
				if (tempHP > 0) {
					temp.offectMp(-tempHP);
				} else {
					temp.setPropData(7, -this.sceneActionEffectBody.cmp);
				}
			} else if (this.sceneActionEffectBody.cmp > 0) {
				tempHP = this.sceneActionEffectBody.cmp
						- temp.getPropData(7);
				if (tempHP > 0) {
					temp.offectMp(tempHP);
				} else {
					temp.setPropData(7, sceneActionEffectBody.cmp);
				}
			}

			isDealMp = true;
		}
	}

	private void checkIsDealMp() {
		isDealMp = (this.sceneActionEffectBody.cmp == temp
				.getPropData(7));
	}

	private void dealState() {
		if (!isStateDeal) {
			// In action state 6 or 9 the new state is skipped, yet the flag is still set, so it is
			// never retried.
			if (!temp.checkActionState((short) 6)
					&& !temp.checkActionState((short) 9)) {
				temp.dealState(this.sceneActionEffectBody.status,
						this.sceneActionEffectBody.statusValue);
			}
			isStateDeal = true;
		}
	}

	private void checkIsDealState() {
		isStateDeal = (this.sceneActionEffectBody.status == 0);
	}

	private void dealBState() {
		if (!isBStateDeal) {
			if (!temp.checkActionState((short) 6)
					&& !temp.checkActionState((short) 9)) {
				temp.dealBState(this.sceneActionEffectBody.BSTAT,
						this.sceneActionEffectBody.BSTATVAL);
			}
			isBStateDeal = true;
		}
	}

	private void checkIsBState() {
		isBStateDeal = (this.sceneActionEffectBody.BSTAT == 0);
	}

	private void dealInfo() {
		if (!isInfo) {
			temp.addFloatFont(new FloatFontInfo(temp,
					this.sceneActionEffectBody.info));
			isInfo = true;
		}
	}

	private void checkIsInfo() {

		// Null or empty text means there is no floating text to show.
		isInfo = (this.sceneActionEffectBody.info == null || this.sceneActionEffectBody.info.length() == 0);
	}

	private void dealExp() {
		if (!isExp) {
			// The notice appears only when the sender is the current character; for anyone else
			// the part is just marked done.
			if (this.sender == GameInfo.getInstance().currentCharacter) {
				Widget_Alert.getInstance().addInfo((byte) 0,
						"提示", text + this.sceneActionEffectBody.exp);
			}
			isExp = true;
		}
	}

	private void checkIsExp() {
		// Zero or negative experience needs no notice.
		isExp = (this.sceneActionEffectBody.exp <= 0);
	}

	private void dealAttribute() {
		if (!isAttribute) {
			for (int i = 0; i < this.sceneActionEffectBody.change_Num; i++) {
				this.sender
						.dealAttribute(this.sceneActionEffectBody.change_Body[i]);
			}
			isAttribute = true;
		}
	}

	private void checkIsAttribute() {
		isAttribute = (this.sceneActionEffectBody.change_Num == 0);
	}

	private void dealBuff() {
		if (!isBuff) {
			for (int i = 0; i < this.sceneActionEffectBody.buffChangeNum; i++) {
				// Each of the first buffChangeNum buff bodies is applied to the target with the
				// shared Ctype.
				this.temp.dealBuff(this.sceneActionEffectBody.synBuffRespBody[i],this.sceneActionEffectBody.Ctype);
			}
			isBuff = true;
		}
	}

	private void checkIsBuff() {
		isBuff = (this.sceneActionEffectBody.buffChangeNum == 0);
	}
}
