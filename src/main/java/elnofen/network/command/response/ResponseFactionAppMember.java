/*
 * Decodes the list of faction applicants into the shared FactionModel singleton, then fires its
 * scene listener with the command ID. The payload is a four-byte count followed by that many
 * applicant records, each parsed from the same stream by its own FactionAppMemberBody.
 */
package elnofen.network.command.response;

import elnofen.model.FactionModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.FactionAppMemberBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseFactionAppMember extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int commandID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try {
            bais = new ByteArrayInputStream(recvbytes);
            dis = new DataInputStream(bais);
            FactionModel.getInstance().appMemberNum = dis.readInt();
            int appNum = FactionModel.getInstance().appMemberNum;
            // A count of zero or less leaves the previous appMemberBody array in place while
            // appMemberNum holds the new count; the guard also keeps a negative count out of the
            // array allocation, which would throw NegativeArraySizeException.
            if (appNum > 0) {
            	FactionModel.getInstance().appMemberBody = null;
            	FactionModel.getInstance().appMemberBody = new FactionAppMemberBody[appNum];
            	// Each record consumes its bytes from the shared stream, so the next record starts
            	// where the previous one stopped.
            	for (int index = 0; index < appNum; index++) {
            		FactionModel.getInstance().appMemberBody[index] = new FactionAppMemberBody();
            		FactionModel.getInstance().appMemberBody[index].DealAppMember(dis);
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
