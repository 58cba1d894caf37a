/*
 * Reads the position block that RoleBody, PlayerBody and NpcBody parse mid-stream: map id,
 * sub-scene id, short x and y, and a direction byte. These five reads must stay in this order.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class SceneAttribute {

	public SceneAttribute() {

	}

	// 内存处理
	public void DealSceneAttribute(DataInputStream dis) {
		try {
			curMapID = dis.readUTF();
			curSceneID = dis.readUTF();
			curMapX = dis.readShort();
			curMapY = dis.readShort();
			curAspect = dis.readByte();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* 当前场景 */
	public String curMapID = null;
	/* 当前分场景 */
	public String curSceneID = null;
	/* 当前坐标X */
	public short curMapX = 0;
	/* 当前坐标Y */
	public short curMapY = 0;
	/* 当前方向 */
	public byte curAspect = 0;
}
