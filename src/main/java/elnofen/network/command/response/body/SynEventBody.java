/*
 * Decodes an event as a type byte, an event-type byte and a message string, in that order.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class SynEventBody {
	public byte type;
	public byte eventType = -1;
	public String strEvent = null;

	public SynEventBody() {
	}

	public void DealSynEventBody(DataInputStream dis) {
		try {
			type = dis.readByte();
			eventType = dis.readByte();
			strEvent = dis.readUTF();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
