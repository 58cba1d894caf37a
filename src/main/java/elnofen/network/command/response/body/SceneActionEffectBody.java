/*
 * Decodes the effect of a scene action on one target: type, id, crit flag, maximum and current HP
 * and MP, two status and value pairs, an info string and experience. Two lists follow, changed
 * attributes and then buff changes, each prefixed by a signed byte count.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class SceneActionEffectBody {

	public SceneActionEffectBody() {

	}

	// 内存处理
	public void DealSceneActionEffectBody(DataInputStream dis) {
		try {
			type = dis.readByte();
			id = dis.readUTF();
			beCrit = dis.readBoolean();
			mhp = dis.readInt();
			mmp = dis.readInt();
			chp = dis.readInt();
			cmp = dis.readInt();
			status = dis.readByte();
			statusValue = dis.readInt();
			BSTAT = dis.readByte();
			BSTATVAL = dis.readInt();
			info = dis.readUTF();
			exp = dis.readInt();
			change_Body = null;
			change_Num = dis.readByte();
			int i;
			// Attribute changes are created only for counts 1 to 127; otherwise change_Body stays
			// null, because it is reset just above.
			if (change_Num > 0) {
				change_Body = new SynAttriButeBody[change_Num];
				for (i = 0; i < change_Num; i++) {
					change_Body[i] = new SynAttriButeBody();
					change_Body[i].DealSynAttriButeBody(dis);
				}
			}
			Ctype = dis.readByte(); // 后续的类型
			buffChangeNum = dis.readByte();
			synBuffRespBody = null;
			// The buff array is allocated without a positive check, so a zero count yields an
			// empty array instead of null, and the loop does nothing.
			synBuffRespBody = new SynBuffRespBody[buffChangeNum];
			for (i = 0; i < buffChangeNum; i++) {
				synBuffRespBody[i] = new SynBuffRespBody();
				synBuffRespBody[i].DealBuffRespBody(dis);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public byte type;
	public String id;
	public boolean beCrit;
	public int mhp;
	public int mmp;
	public int chp;
	public int cmp;
	public byte status;
	public int statusValue;
	public byte BSTAT;
	public int BSTATVAL;
	public String info;
	public int exp;
	public byte change_Num = 0; // 改变的数量
	public byte Ctype = 0; // 战斗分类
	public SynAttriButeBody[] change_Body = null; // 变化属性
	/* buff列表 */
	public SynBuffRespBody[] synBuffRespBody;
	/* buff改变个数 */
	public byte buffChangeNum;

}
