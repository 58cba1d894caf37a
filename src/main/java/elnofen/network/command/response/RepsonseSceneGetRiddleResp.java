/*
 * Turns a riddle reply into SceneModel state: a result byte, info text and question text, then an
 * answer count and that many SceneGetRiddleRespBody entries decoded in sequence from one stream.
 * The strings use DataInputStream's two-byte length prefix, so the question's bytes are fully
 * consumed before the count byte is reached.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SceneGetRiddleRespBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class RepsonseSceneGetRiddleResp extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int cmd_id, byte[] recvbytes) throws Exception {
		ByteArrayInputStream recv_bin_input = null;
		DataInputStream recv_dis = null;
		try {
			recv_bin_input = new ByteArrayInputStream(recvbytes);
			recv_dis = new DataInputStream(recv_bin_input);
			
			SceneModel.getInstance().riddleType = recv_dis.readByte();
            SceneModel.getInstance().riddleInfo = recv_dis.readUTF();
            SceneModel.getInstance().riddleQuestion = recv_dis.readUTF();
            // For example, a count byte of 3 yields a three-slot array, while 0x90 reads as -112
            // and, like 0, produces no array.
            byte ansNum = recv_dis.readByte();
            SceneModel.getInstance().riddleBody = null;
            if(ansNum>0){
            	SceneModel.getInstance().riddleBody = new SceneGetRiddleRespBody[ansNum];
            	for(int i=0; i<ansNum; i++){
            		SceneModel.getInstance().riddleBody[i] = new SceneGetRiddleRespBody();
            		// Each entry reads only its own fields, and the next entry starts at the byte
            		// after them. A size change in the body class therefore shifts every later
            		// entry.
            		SceneModel.getInstance().riddleBody[i].DealBody(recv_dis);
            	}
            }
            SceneModel.getInstance().callSceneListener(cmd_id);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (recv_bin_input != null) {
				recv_bin_input.close();
			}
			if (recv_dis != null) {
				recv_dis.close();
			}
		}
	}

}
