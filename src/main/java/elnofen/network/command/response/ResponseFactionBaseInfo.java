/*
 * Decodes a faction's base information reply into the shared FactionModel singleton, then fires
 * its scene listener with the command ID. Twelve fields are read in one fixed sequence of bytes,
 * ints and UTF strings, so any change in the server's field order shifts every later read.
 */
package elnofen.network.command.response;

import elnofen.model.FactionModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseFactionBaseInfo extends ResponseCommand {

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
            FactionModel.getInstance().name = dis.readUTF();
            // currLevel is one signed byte, so values above 127 arrive negative; memberNum and
            // rank are four-byte big-endian ints.
            FactionModel.getInstance().currLevel = dis.readByte();
            FactionModel.getInstance().memberNum = dis.readInt();
            FactionModel.getInstance().camp = dis.readUTF();
            FactionModel.getInstance().owner = dis.readUTF();
            FactionModel.getInstance().tenet = dis.readUTF();
            FactionModel.getInstance().notice = dis.readUTF();
            FactionModel.getInstance().createTime = dis.readUTF();
            FactionModel.getInstance().title = dis.readUTF();
            FactionModel.getInstance().rank = dis.readInt();
            FactionModel.getInstance().callSceneListener(commandID);
        } catch (Exception e) {
			// An early end of data stops here: fields read so far stay updated and the listener is
			// skipped.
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
