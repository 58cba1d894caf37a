/*
 * Parses a role action template from SkillCommon's role action list into its affect frame (-1 for
 * "null"), action ID and finish type. Finish type 1 adds distance and speed before the follow-up
 * effect ID.
 */
package elnofen.data.skill;

public class RoleActionMoveModel {
	public String id = null;
	public short distance;
	public byte speed;
	public byte affectFrameIndex;
	public byte finishType;
	public byte actionId;
	public String otherEffectID;

	public RoleActionMoveModel(String id) {
		this.id = id;
		praseModel(this.id);
	}

	public void praseModel(String modelID) {
		try {
			String[] props = ((String) SkillCommon.getInstance().getRoleActionList()
					.get(modelID)).split(SkillUnitManager.splitString[0]);
			if (!props[0].equalsIgnoreCase("null")) {
				affectFrameIndex = Byte.valueOf(props[0]);
			} else {
				affectFrameIndex = -1;
			}
			actionId = Byte.valueOf(props[1]);
			finishType = Byte.valueOf(props[2]);
			// 移动结束类型带有距离和速度
			if (finishType == 1) {
				distance = Short.valueOf(props[3]);
				speed = Byte.valueOf(props[4]);
				otherEffectID = props[5];
			} else {
				otherEffectID = props[3];
			}
		} catch (Exception e) {
			// Errors are only printed, so any field not yet parsed keeps its default value.
			e.printStackTrace();
		}
	}
}
