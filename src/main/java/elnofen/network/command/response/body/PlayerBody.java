/*
 * Decodes another player's record in a fixed order: id, name, level, avatar, type, sex, title, hit
 * and magic points, status bytes, a nested SceneAttribute, three buff lists, equipment effects and
 * finally a PK value. Each list is preceded by a signed byte count. Exceptions are printed and
 * swallowed, so a short stream leaves every later field unchanged.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class PlayerBody {
	public PlayerBody() {
		// sceneAttribute stays null until DealPlayerBody creates it.
		sceneAttribute = null;
	}

	public void DealPlayerBody(DataInputStream dis) {
		try {
			roleId = dis.readInt();
			roleName = dis.readUTF();
			roleLevel = dis.readInt();
			roleAvartaID = dis.readUTF();
			roleType = dis.readByte();
			roleSex = dis.readByte();
			roleTitle = dis.readUTF();
			roleMHP = dis.readInt();
			roleMMP = dis.readInt();
			roleCHP = dis.readInt();
			roleCMP = dis.readInt();
			roleTARG = dis.readByte();
			STAT = dis.readByte();
			BSTAT = dis.readByte();
			sceneAttribute = null;
			sceneAttribute = new SceneAttribute();
			sceneAttribute.DealSceneAttribute(dis);
			// Only counts 1 to 127 allocate; zero or negative leaves the buff array null, since
			// each is reset right before its count check.
			byte num = dis.readByte();
			int i;
			commonBuffBodys = null;
			if (num > 0) {
				commonBuffBodys = new SynBuffRespBody[num];
				for (i = 0; i < num; i++) {
					commonBuffBodys[i] = new SynBuffRespBody();
					commonBuffBodys[i].DealBuffRespBody(dis);
				}
			}
			num = dis.readByte();
			usefulBuffBodys = null;
			if (num > 0) {
				usefulBuffBodys = new SynBuffRespBody[num];
				for (i = 0; i < num; i++) {
					usefulBuffBodys[i] = new SynBuffRespBody();
					usefulBuffBodys[i].DealBuffRespBody(dis);
				}
			}
			num = dis.readByte();
			harmfulBuffBodys = null;
			if (num > 0) {
				harmfulBuffBodys = new SynBuffRespBody[num];
				for (i = 0; i < num; i++) {
					harmfulBuffBodys[i] = new SynBuffRespBody();
					harmfulBuffBodys[i].DealBuffRespBody(dis);
				}
			}
			// Unlike the buff arrays, equipEffectInfoBody is not reset to null first. With a count
			// of zero or less, a reused PlayerBody keeps the previous record's equipment effects.
			num = dis.readByte();
			if (num > 0) {
				equipEffectInfoBody = new RoleEquipEffectInfoBody[num];
				for (i = 0; i < num; i++) {
					equipEffectInfoBody[i] = new RoleEquipEffectInfoBody();
					equipEffectInfoBody[i].DealData(dis);
				}
			}
			// 罪恶值
			this.curPKValue = dis.readInt();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int roleId;
	public String roleName;
	public int roleLevel;
	public String roleAvartaID;
	public byte roleType;
	public byte roleSex;
	public String roleTitle; // 称号
	public int roleMHP = 0;
	public int roleMMP = 0;
	public int roleCHP = 0;
	public int roleCMP = 0;
	public byte roleTARG = 0; // 目标
	public byte STAT; // 状态
	public byte BSTAT; // 发射状态
	public SceneAttribute sceneAttribute;
	public SynBuffRespBody commonBuffBodys[];
	public SynBuffRespBody usefulBuffBodys[];
	public SynBuffRespBody harmfulBuffBodys[];
	public RoleEquipEffectInfoBody equipEffectInfoBody[];

	public int curPKValue; // 罪恶值
}
