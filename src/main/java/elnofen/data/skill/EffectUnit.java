/*
 * Runs one visual effect of a skill: it loads its template and sprite, tracks its map position,
 * triggers follow-up effects and tells AffectBody when pending effects may land. The constructor
 * captures the sender's position and facing, builds chained effects through SkillUnitManager, and
 * registers with the skill when the template has an affect frame. Each gameLogic tick adds chained
 * effects to the map once the sender reaches their start frame. For move type 2, each tick also
 * counts down the remaining distance.
 */
package elnofen.data.skill;

import android.graphics.Canvas;
import android.graphics.Paint;

import elnofen.data.map.MapUnitSequenceHandler;
import elnofen.data.map.control.MapControler;
import elnofen.data.role.CharacterFight;
import elnofen.data.role.XmlSpriteEvent;
import elnofen.data.role.XmlSpriteInfo;

public class EffectUnit implements SkillSenderHandler, XmlSpriteEvent,
		EffectEnemyHpHandler, MapUnitSequenceHandler {
	/** 效果的指定文件夹 */
	public static final String effectURL = "effect";
	public XmlSpriteInfo xmlSpriteInfo = null;
	public EffectModel model = null;
	public short effectX;
	public short effectY;
	public EffectUnit[] otherEffect;
	SkillUnit skill;
	SkillSenderHandler sender;
	public boolean isFinish;
	public short distance = 0;

	private boolean isFilp;

	public EffectUnit(SkillUnit skill, SkillSenderHandler sender, String modelID) {
		// On failure the unit is left partly built and is marked finished.
		try {
			this.skill = skill;
			this.sender = sender;
			isFilp = this.sender.getIsFilp();
			effectX = this.sender.getRoleX();
			effectY = this.sender.getRoleY();
			model = ModelFactory.getInstance().getModelEffect(modelID);
			// The template is shared, so distance is copied here to count down per unit.
			distance = model.distance();
			setXmlSprite(model.xmlSpriteInfoName());
			otherEffect = SkillUnitManager.getInstace().getOtherEffect(skill,
					this, model.otherEffectID);
			if (model.affectFrameIndex != -1) {
				skill.addEffectBody(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isFinish = true;
		}
	}

	/**
	 * 获取效果模板ID
	 * 
	 * @return
	 */
	public String getID() {
		return model != null ? model.id : null;
	}

	@Override
	public boolean getIsFilp() {
		return isFilp;
	}

	public void setXmlSprite(String xmlName) {
		xmlSpriteInfo = new XmlSpriteInfo(this, effectURL, xmlName + ".dat");
		xmlSpriteInfo.setFlipX(getIsFilp());
	}

	public boolean checkAddEffect() {
		if (isFinish) {
			return false;
		}
		// The effect joins the map only once its sender's current frame reaches the template's
		// start frame; both callers shown drop their reference on true.
		if (model.frameIndex() <= sender.getCurrFrameIndex()) {
			MapControler.getInstance().addEffectBody(this);
			return true;
		}
		return false;
	}

	/**
	 * 获取发射者（攻击者）相应对象
	 * 
	 * @return
	 */
	public CharacterFight getRoleSender() {
		return skill != null ? skill.sender : null;
	}

	/**
	 * 获取X全局坐标
	 * 
	 * @return
	 */
	@Override
	public short getRoleX() {
		// Move type 1 follows the sender each frame. Type 2 starts at the captured position and
		// adds the distance already travelled: start 100, offset 10, distance 60 with 40 left
		// gives 130, or 70 when flipped. Other types stay at the captured position.
		switch (model.moveType()) {
		case 1:
			return (short) (getIsFilp() ? sender.getRoleX() - model.effectX()
					: sender.getRoleX() + model.effectX());
		case 2:
			return (short) (getIsFilp() ? effectX - model.effectX()
					- (model.distance() - distance) : effectX + model.effectX()
					+ (model.distance() - distance));
		default:
			break;
		}
		return (short) (getIsFilp() ? effectX - model.effectX() : effectX + model.effectX());
	}

	/**
	 * 获取Y全局坐标
	 * 
	 * @return
	 */
	@Override
	public short getRoleY() {
		switch (model.moveType()) {
		case 1:
			return (short) (sender.getRoleY() + model.effectY());
		default:
			break;
		}
		return (short) (effectY + model.effectY());
	}

	/**
	 * 获取Y轴的排序值
	 * 
	 * @return
	 */
	@Override
	public short getY() {
		// Sorting uses the captured Y without following the sender, and uses no offset once the
		// model is gone.
		return (short) (effectY + (model != null ? model.effectY() : 0));
	}

	@Override
	public int getCurrFrameIndex() {
		return xmlSpriteInfo.frameIndex;
	}

	@Override
	public boolean isAffectTime() {
		return getCurrFrameIndex() >= model.affectFrameIndex;
	}

	@Override
	public boolean isAffectDisOut(short attX) {
		if (getIsFilp()) {
			// True within 20 units on the travel side. For example, unflipped against attX 200,
			// this becomes true once X exceeds 180.
			return getRoleX() < attX + 20;
		} else {
			return getRoleX() > attX - 20;
		}
	}

	@Override
	public void gameLogic() {
		if (!isFinish) {
			if (otherEffect != null) {
				for (int i = 0, length = otherEffect.length; i < length; i++) {
					if (otherEffect[i] != null) {
						if (otherEffect[i].checkAddEffect()) {
							otherEffect[i] = null;
						}
					}
				}
			}
			if (model.moveType() == 2) {
				distance -= model.speed();
				if (distance <= 0) {
					isFinish = true;
				} else if (model.speed() == 0) {
					isFinish = true;
				}
			}
		}
	}

	@Override
	public byte getFinishType() {
		if(model == null)
		{
			// A unit without a model reports -1 and marks itself finished, so AffectBody removes
			// it on its next pass.
			isFinish = true;
			return -1;
		}
		return model.finishType();
	}

	@Override
	public boolean isFinish() {
		return isFinish;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint, short x, short y) {
		if (xmlSpriteInfo != null && !isFinish) {
			xmlSpriteInfo
					.playAnimation(canvas, paint, getRoleX() - x, getRoleY() - y, 0);
		}
	}

	@Override
	public void notifyActionFinish() {
		// Only units that end with their animation stop here; moving units end when their distance
		// runs out.
		if (model.finishType() == 0) {
			isFinish = true;
		}
	}

	@Override
	public void Release() {
		skill = null;
		sender = null;
		model = null;
		otherEffect = null;
		if(xmlSpriteInfo!=null){
			xmlSpriteInfo.Release(false);
			xmlSpriteInfo = null;
		}
		
	}

}
