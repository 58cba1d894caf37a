/*
 * Reads an NPC id string and then a single tag byte; the tag stays -1 if the read fails.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class SynNpcTagBody {
	public String strNpcID = null;
	public byte npcTag = -1;

	public SynNpcTagBody() {
	}

	public void DealSynNpcTagBody(DataInputStream dis) {
		try {
			strNpcID = dis.readUTF();
			npcTag = dis.readByte();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
