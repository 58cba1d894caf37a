/*
 * Decodes an NPC menu: a type byte, three strings, a length-prefixed byte block, and a
 * byte-counted list of mission rewards, each reward decoded by SceneNpcMissionRewardBody from the
 * same stream. Release drops the block and the reward array afterwards.
 */
package elnofen.network.command.response.body;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class SceneNpcMenuBody {
	public byte type;
	public String title;
	public String talks;
	public String view;
	public int protocolLength;
	public byte[] protocol;
	public byte rewardLength = -1;
	public SceneNpcMissionRewardBody[] sceneNpcMRBody = null;

	public SceneNpcMenuBody() {
	}

	public void Release() {
		// The reward loop runs only when rewardLength is positive, which DealBodyData sets only
		// together with an array of that length. Otherwise only the array reference is cleared.
		int i = 0;

		if (protocol != null) {
			protocol = null;
		}

		for (i = rewardLength - 1; i >= 0; i--) {
			sceneNpcMRBody[i] = null;
		}
		sceneNpcMRBody = null;
	}

	public void DealBodyData(DataInputStream dis) {
		int i = 0;
		try {
			type = dis.readByte();
			title = dis.readUTF();
			talks = dis.readUTF();
			view = dis.readUTF();
			// A length of zero or less reads nothing and leaves protocol as it was.
			protocolLength = dis.readInt();
			if (protocolLength > 0) {
				protocol = readBytes(dis, protocolLength);
			}

			// A signed byte, so a menu can list at most 127 rewards.
			rewardLength = dis.readByte();
			if (rewardLength > 0) {
				sceneNpcMRBody = null;
				sceneNpcMRBody = new SceneNpcMissionRewardBody[rewardLength];
				for (i = 0; i < rewardLength; i++) {
					sceneNpcMRBody[i] = new SceneNpcMissionRewardBody();
					sceneNpcMRBody[i].DealSceneNpcBody(dis);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies at most 4096 bytes per step until length bytes are read; readFully throws at end of
	 * stream.
	 */
	private static byte[] readBytes(DataInputStream dis, int length) throws IOException {
		byte[] buf = new byte[Math.min(length, 4096)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, buf.length);
			dis.readFully(buf, 0, n);
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
}
