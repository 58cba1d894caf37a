/*
 * Decodes a list of factions into the shared FactionModel singleton, then fires its scene listener
 * with the command ID. A four-byte count comes first, then that many records, each parsed in
 * sequence from the same stream by a fresh FactionInfoBody.
 */
package elnofen.network.command.response;

import elnofen.model.FactionModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.FactionInfoBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseFactionInfo extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int commandID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try {
        	bais = new ByteArrayInputStream(recvbytes);
        	dis = new DataInputStream(bais);
        	FactionModel.getInstance().factionNum = dis.readInt();
        	int factionNum = FactionModel.getInstance().factionNum;
        	// Only a positive count replaces factionInfo; for a count of 0 the array from an
        	// earlier reply is kept while factionNum becomes 0.
        	if (factionNum > 0) {
        		FactionModel.getInstance().factionInfo = null;
        		FactionModel.getInstance().factionInfo = new FactionInfoBody[factionNum];
        		for (int index = 0; index <factionNum; index++) {
        			FactionModel.getInstance().factionInfo[index] = new FactionInfoBody();
        			FactionModel.getInstance().factionInfo[index].DealFactionInfo(dis);
				}
        	}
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
