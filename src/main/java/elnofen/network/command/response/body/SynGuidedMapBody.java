/*
 * Reads a scene name and then a destination id, both as UTF strings.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class SynGuidedMapBody {
	public String sceneName;
	public String destId;

	public SynGuidedMapBody() {
		sceneName = null;
		destId = null;
	}

	public void DealMapBody(DataInputStream dis) {
		try {
			sceneName = dis.readUTF();
			destId = dis.readUTF();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
