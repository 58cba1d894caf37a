/*
 * Decodes an equipment score reply into the shared ItemModel singleton, then fires its scene
 * listener with the command ID. The payload is read strictly in order: status byte, UTF message,
 * equip type byte, UTF equip ID, and a four-byte big-endian score.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseEquipScore extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int commandID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
        DataInputStream dis = null;

        try {
            bais = new ByteArrayInputStream(recvbytes);
            dis = new DataInputStream(bais);
            
            ItemModel.getInstance().scoreType = dis.readByte();
            ItemModel.getInstance().scoreInfo = dis.readUTF();
            ItemModel.getInstance().equipType = dis.readByte();
            ItemModel.getInstance().equipId = dis.readUTF();
            ItemModel.getInstance().equipScore = dis.readInt();
            ItemModel.getInstance().callSceneListener(commandID);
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
