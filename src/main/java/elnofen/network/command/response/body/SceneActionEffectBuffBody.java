/*
 * Reads one buff applied by a scene action: type byte, buff id, int effect time, name and
 * description, in that order. Errors are printed and leave later fields unchanged.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class SceneActionEffectBuffBody {

	public SceneActionEffectBuffBody() {

	}

	// 内存处理
	public void DealSceneActionEffectBuffBody(DataInputStream dis) {
		try {
			type = dis.readByte();
			buffId = dis.readUTF();
			buffEffectTime = dis.readInt();
			buffName = dis.readUTF();
			buffDesc = dis.readUTF();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public byte type;
	public String buffId;
	public int buffEffectTime;
	public String buffName;
	public String buffDesc;

}
