/*
 * Reads one object's state into the SceneModel singleton and notifies scene listeners with the
 * command id. The fields come in a fixed order (type byte, UTF id, ints for CHP and CMP, then the
 * dead flag), and that order must match the sender's layout exactly.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSceneSynBuffEffectTranMessage extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			SceneModel.getInstance().objType = dis.readByte();

			SceneModel.getInstance().id = dis.readUTF();
			SceneModel.getInstance().CHP = dis.readInt();
			SceneModel.getInstance().CMP = dis.readInt();

			SceneModel.getInstance().dead = dis.readBoolean();

			// The buff message below writes the same objType, id, CHP and CMP slots, so whichever
			// message arrived last defines them.
			SceneModel.getInstance().callSceneListener(cmdID);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bais != null) {
				bais.close();
			}
			if (dis != null) {
				dis.close();
			}
		}
	}

}
