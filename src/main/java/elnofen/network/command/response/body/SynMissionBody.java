/*
 * Decodes a mission update: a destination id, a view string, and a byte-counted list of rewards,
 * each read by SceneNpcMissionRewardBody from the same stream.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class SynMissionBody {
	public String destID;
	public String view;
	public byte rewardLength;
	public SceneNpcMissionRewardBody[] sceneNpcMRBody;

	public SynMissionBody() {
		destID = null;
		view = null;
		rewardLength = -1;
		sceneNpcMRBody = null;
	}

	public void DealSynMissionBody(DataInputStream dis) {
		int i;
		try {
			destID = dis.readUTF();
			view = dis.readUTF();
			rewardLength = dis.readByte();
			// A count of zero or less, including the -1 default, builds no array, so
			// sceneNpcMRBody keeps its earlier value.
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
}
