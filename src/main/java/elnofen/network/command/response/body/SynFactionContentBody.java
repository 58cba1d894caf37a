/*
 * Reads a single UTF string into strContent; it stays null if the read fails.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class SynFactionContentBody {
	public String strContent;

	public SynFactionContentBody() {
		strContent = null;
	}

	public void DealContentBody(DataInputStream dis) {
		try {
			strContent = dis.readUTF();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
