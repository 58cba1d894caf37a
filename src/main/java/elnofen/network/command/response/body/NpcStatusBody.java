/*
 * Reads an NPC status update: UTF id, status byte and gathering flag, in that order. The defaults
 * of null, -1 and false remain for any field the stream fails before reaching.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class NpcStatusBody {

	public NpcStatusBody() {
	}

	// 处理数据
	public void DealNpcStatus(DataInputStream dis) {
		try {
			npcID = dis.readUTF();
			npcStatus = dis.readByte();
			beGather = dis.readBoolean(); // 是否处于采集状态
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* npc ID */
	public String npcID = null;
	/* npc 状态 */
	public byte npcStatus = -1;
	/* npc是否处于采集状态 */
	public boolean beGather = false;

}
