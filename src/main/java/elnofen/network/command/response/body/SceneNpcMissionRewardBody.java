/*
 * Decodes one mission reward as two type bytes, an id, a name and an int value, in that order. A
 * read error leaves the remaining fields at their -1 or null defaults.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class SceneNpcMissionRewardBody {
	public byte rewardType = -1;
	public byte property = -1;
	public String rewardId = null;
	public String rewardName = null;
	public int value = -1;

	public void DealSceneNpcBody(DataInputStream dis) {
		try {
			rewardType = dis.readByte();
			property = dis.readByte();
			rewardId = dis.readUTF();
			rewardName = dis.readUTF();
			value = dis.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
