/*
 * Decodes a chat message reply into IMModel and then notifies the listener. The fixed read order
 * is: a channel byte, a source-type byte, then the source role ID, source role name and message
 * text as three length-prefixed UTF strings.
 */
package elnofen.network.command.response;

import elnofen.model.IMModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseRoleChart extends ResponseCommand{
	private static final long serialVersionUID = 1L;
	public ResponseRoleChart() {
		
	}
	@Override
	public void DealResponseCommand(int commandType, byte[] serverReplyData)
			throws Exception {
		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream dataInputStream = null;
		try {
			byteArrayInputStream = new ByteArrayInputStream(serverReplyData);
			dataInputStream = new DataInputStream(byteArrayInputStream);
			IMModel.getInstance().chart_Channel = dataInputStream.readByte();
			IMModel.getInstance().chart_SrcType = dataInputStream.readByte();
			// Unlike the relation list, the source role ID arrives here as a UTF string, not an
			// int.
			IMModel.getInstance().chart_SrcRoleID = dataInputStream.readUTF();
			IMModel.getInstance().chart_SrcRoleName = dataInputStream.readUTF();
			IMModel.getInstance().chart_Message = dataInputStream.readUTF();
			
			IMModel.getInstance().callSceneListener(commandType);
		} catch (Exception e) {
			// A truncated payload is printed and the listener is not called. Whichever chart
			// fields were read before the failure stay updated.
			e.printStackTrace();
		} finally{
			if (byteArrayInputStream != null) {
				byteArrayInputStream.close();
			}
			if (dataInputStream != null) {
				dataInputStream.close();
			}
		}	
	}

}
