/*
 * Decodes one NPC record from a DataInputStream into public fields, read in a fixed order:
 * identity strings, level, type, hit and magic points, status bytes, a nested SceneAttribute, task
 * status, three buff lists, and the selection and gathering values. Each buff list starts with a
 * signed byte count, and SynBuffRespBody parses each entry. Any exception is printed and
 * swallowed. Fields read before the failure keep their new values, and later fields keep the
 * values they had before.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class NpcBody {

	public NpcBody() {
	}

	/**
	 * Reads strictly in the order below from the stream's current position, so a change to any
	 * read must match the sender's layout, or every field after it is misaligned.
	 */
	public void DealNpcBody(DataInputStream dis) {
		try {
			npcSeq = dis.readUTF();
			npcId = dis.readUTF();
			npcName = dis.readUTF();
			npcTitle = dis.readUTF();
			npcLevel = dis.readInt();
			npcDesc = dis.readUTF();
			npcAvatarId = dis.readUTF();
			npcHead = dis.readUTF();
			npcType = dis.readByte();
			npcMHP = dis.readInt();
			npcMMP = dis.readInt();
			npcCHP = dis.readInt();
			npcCMP = dis.readInt();
			npcTARG = dis.readByte();
			STAT = dis.readByte();
			BSTAT = dis.readByte();
			sceneAttribute = null;
			// A fresh SceneAttribute is built on each call, so a reused NpcBody never keeps the
			// previous record's position.
			sceneAttribute = new SceneAttribute();
			sceneAttribute.DealSceneAttribute(dis);
			npcTaskStatus = dis.readByte();
			// Counts are signed bytes, so only 1 to 127 create an array. Zero or a negative value
			// leaves the list null, and readers must null-check all three buff arrays.
			byte bufNum = dis.readByte();
			int i;
			commonBuffBodys = null;
			if (bufNum > 0) {
				commonBuffBodys = new SynBuffRespBody[bufNum];
				for (i = 0; i < bufNum; i++) {
					commonBuffBodys[i] = new SynBuffRespBody();
					commonBuffBodys[i].DealBuffRespBody(dis);
				}
			}
			// The same bufNum variable is reused for each list's count, read right before that
			// list.
			bufNum = dis.readByte();
			usefulBuffBodys = null;
			if (bufNum > 0) {
				usefulBuffBodys = new SynBuffRespBody[bufNum];
				for (i = 0; i < bufNum; i++) {
					usefulBuffBodys[i] = new SynBuffRespBody();
					usefulBuffBodys[i].DealBuffRespBody(dis);
				}
			}
			bufNum = dis.readByte();
			harmfulBuffBodys = null;
			if (bufNum > 0) {
				harmfulBuffBodys = new SynBuffRespBody[bufNum];
				for (i = 0; i < bufNum; i++) {
					harmfulBuffBodys[i] = new SynBuffRespBody();
					harmfulBuffBodys[i].DealBuffRespBody(dis);
				}
			}

			beDown = dis.readBoolean(); // 是否可以被选定
			downRange = dis.readShort();
			downStart = dis.readByte();
			downEnd = dis.readByte();
			deadRange = dis.readShort();
			beGather = dis.readBoolean(); // 是否处于采集状态
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String npcSeq; // 附加的seq
	public String npcId; // npcID
	public String npcName; // 名称
	public String npcTitle; // 称号
	public int npcLevel; // 等级
	public String npcDesc; // 描述
	public String npcAvatarId; // 形象
	public String npcHead; // 头像
	public byte npcType; // 类别
	public int npcMHP = 0; // 体力
	public int npcMMP = 0; // 魔法
	public int npcCHP = 0; // 当前体力
	public int npcCMP = 0; // 当前魔法
	public byte npcTARG = 0; // 目标
	public byte STAT; // 状态
	public byte BSTAT; // 发射状态
	public SceneAttribute sceneAttribute;
	public byte npcTaskStatus; // npc状态
	public SynBuffRespBody commonBuffBodys[];
	public SynBuffRespBody usefulBuffBodys[];
	public SynBuffRespBody harmfulBuffBodys[];

	public boolean beDown; // 是否可以被倒下选定
	public short downRange; // 范围
	public byte downStart; // 范围内开始角度
	public byte downEnd; // 范围内结束角度
	public short deadRange; // 范围
	public boolean beGather; // 是否是采集状态来判断
}
