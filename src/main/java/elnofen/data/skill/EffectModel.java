/*
 * Parses one effect template, looked up by ID in SkillCommon's effect list, from a delimited
 * string into positional fields that EffectUnit reads. Fields 0 to 6 are the affect frame, sprite
 * name, finish type, start frame, X and Y offsets, and move type. Move type 2 adds distance and
 * speed before the follow-up effect ID, which otherwise sits at index 7.
 */
package elnofen.data.skill;

public class EffectModel implements ModelInitHandler {
	public String id = null;
	private String xmlSpriteInfoName = null;
	private byte finishType;
	private byte moveType;
	public byte affectFrameIndex;
	private byte frameIndex;
	private short effectX;
	private short effectY;
	private short distance;
	private byte speed;
	public String otherEffectID;

	public EffectModel(String id) {
		this.id = id;
		praseModel(this.id);
	}

	@Override
	public void praseModel(String modelID) {
		String effect = (String) SkillCommon.getInstance().getEffectList()
				.get(modelID);
		String[] modelBody = effect.split(SkillUnitManager.splitString[0]);
		// The literal "null" in any letter case means there is no affect frame, stored as -1.
		if (!modelBody[0].equalsIgnoreCase("null")) {
			affectFrameIndex = Byte.valueOf(modelBody[0]);
		} else {
			affectFrameIndex = -1;
		}
		xmlSpriteInfoName = modelBody[1];
		// Fields are positional, so a shorter string throws ArrayIndexOutOfBoundsException and a
		// non-numeric field throws NumberFormatException.
		finishType = Byte.valueOf(modelBody[2]);
		frameIndex = Byte.valueOf(modelBody[3]);
		effectX = Short.valueOf(modelBody[4]);
		effectY = Short.valueOf(modelBody[5]);
		moveType = Byte.valueOf(modelBody[6]);
		// 移动类型带有距离和速度
		if (moveType == 2) {
			distance = Short.valueOf(modelBody[7]);
			speed = Byte.valueOf(modelBody[8]);
			otherEffectID = modelBody[9];
		} else {
			otherEffectID = modelBody[7];
		}
	}

	public String xmlSpriteInfoName() {
		return xmlSpriteInfoName;
	}

	public String otherEffectID() {
		return otherEffectID;
	}

	public short effectX() {
		return effectX;
	}

	public short effectY() {
		return effectY;
	}

	public short distance() {
		return distance;
	}

	public byte finishType() {
		return finishType;
	}

	public byte speed() {
		return speed;
	}

	/**
	 * ModelFactory caches templates and shares them, so this changes the speed for every unit that
	 * uses this ID.
	 */
	public void setSpeed(int speed) {
		this.speed = (byte) speed;
	}

	public byte frameIndex() {
		return frameIndex;
	}

	public byte moveType() {
		return moveType;
	}
}
