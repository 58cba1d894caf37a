/*
 * Decodes one scene object as a type byte, an id, a name and two short coordinates. Before
 * decoding, type is -1 and the coordinates are 0.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class SceneObjectBody {
	public byte type;
	public String npcID;
	public String npcName;
	public short npcX;
	public short npcY;

	public SceneObjectBody() {
		type = -1;
		npcID = null;
		npcName = null;
		npcX = 0;
		npcY = 0;
	}

	public void DealSceneObject(DataInputStream dis) {
		try {
			type = dis.readByte();
			npcID = dis.readUTF();
			npcName = dis.readUTF();
			npcX = dis.readShort();
			npcY = dis.readShort();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
