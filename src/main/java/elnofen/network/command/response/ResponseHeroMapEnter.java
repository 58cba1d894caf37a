/*
 * Decodes the data for entering a hero map into SceneModel: a type byte, an info string, the ID
 * and sequence strings, a close flag byte, then a byte-counted list of entries, each parsed by
 * MenuBody from the same stream. The scene listener is called only after every field is read.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.MenuBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

// 进入副本数据
public class ResponseHeroMapEnter extends ResponseCommand {

	private static final long serialVersionUID = 1L;	

	public void DealResponseCommand(int cmdID, byte[] recvbytes)
			throws Exception {

		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try {
			bis = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bis);

			SceneModel.getInstance().hm_Type = dis.readByte();
			SceneModel.getInstance().hm_Info = dis.readUTF();

			SceneModel.getInstance().hm_ID = dis.readUTF();
			SceneModel.getInstance().hm_Seq = dis.readUTF();
			SceneModel.getInstance().hm_Close = dis.readByte();

			SceneModel.getInstance().hm_Num = dis.readByte();
			int size = SceneModel.getInstance().hm_Num;
			// Only a positive count replaces hm_MenuBody; hm_Num is stored even when it is zero or
			// negative.
			if (size > 0) {
				SceneModel.getInstance().hm_MenuBody = null;
				SceneModel.getInstance().hm_MenuBody = new MenuBody[size];
				for (int i = 0; i < size; i++) {
					SceneModel.getInstance().hm_MenuBody[i] = new MenuBody();
					SceneModel.getInstance().hm_MenuBody[i].DealBody(dis);
				}
			}

			SceneModel.getInstance().callSceneListener(cmdID);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (bis != null) {
				bis.close();
			}
			if (dis != null) {
				dis.close();
			}
		}

	}

}
