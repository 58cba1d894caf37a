/*
 * Decodes a faction battle display reply into the shared FactionModel singleton, then fires its
 * scene listener with the command ID. The payload holds a status byte, a UTF message, a show type
 * byte, a UTF title, a one-byte count of content records followed by those records, and a final
 * showApp byte.
 */
package elnofen.network.command.response;

import elnofen.model.FactionModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynFactionContentBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseFactionBattleShowInfo extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int commandID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try {
            bais = new ByteArrayInputStream(recvbytes);
            dis = new DataInputStream(bais);
            FactionModel.getInstance().type = dis.readByte();
            FactionModel.getInstance().strInfo = dis.readUTF();
            FactionModel.getInstance().showType = dis.readByte();
            FactionModel.getInstance().strfTitle = dis.readUTF();
            FactionModel.getInstance().contentNum = dis.readByte();
            // The count is a signed byte, so a sent value of 200 reads as -56 and no content
            // records are parsed.
            byte contentNum = FactionModel.getInstance().contentNum;
            if (contentNum > 0) {
            	FactionModel.getInstance().contentBody = null;
            	FactionModel.getInstance().contentBody = new SynFactionContentBody[contentNum];
            	for (int index = 0; index < contentNum; index++) {
            		FactionModel.getInstance().contentBody[index] = new SynFactionContentBody();
            		FactionModel.getInstance().contentBody[index].DealContentBody(dis);
				}
            }
            // With a count of zero or less, showApp is read straight after the count byte;
            // otherwise it follows the last content record.
            FactionModel.getInstance().showApp = dis.readByte();
            FactionModel.getInstance().callSceneListener(commandID);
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
