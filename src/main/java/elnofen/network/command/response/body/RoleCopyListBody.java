/*
 * Reads one map entry: id, name, description, int entry level, status string, NPC type id and NPC
 * name, in that order. If the stream fails, any unread field keeps its default of null or -1.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class RoleCopyListBody {

	public RoleCopyListBody() {

	}

	public void DealRoleCopyList(DataInputStream dis) {
		try {
			mapId = dis.readUTF();
			mapName = dis.readUTF();
			mapDesc = dis.readUTF();
			enterLevel = dis.readInt();
			mapStatus = dis.readUTF(); // 地图状态
			npcTypeId = dis.readUTF();
			npcName = dis.readUTF();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String mapId = null;
	public String mapName = null;
	public String mapDesc = null;
	public int enterLevel = -1;
	public String mapStatus = null; // 地图状态
	public String npcTypeId = null;
	public String npcName = null;
}
