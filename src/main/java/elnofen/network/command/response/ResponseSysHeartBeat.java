/*
 * Reads a heartbeat reply made of an eight-byte long and a four-byte int and keeps both in fields.
 * It then writes the int into property slot 25 of the current character and logs it through
 * DebugConfig.
 */
package elnofen.network.command.response;

import elnofen.data.DebugConfig;
import elnofen.data.map.control.GameInfo;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSysHeartBeat extends ResponseCommand {
	private static final long serialVersionUID = 1L;
	long systime = 0;
	int yuanbao;
	
	public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try
		{
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			
			// systime is only stored on this instance; nothing in this method reads it.
			systime = dis.readLong();
			yuanbao = dis.readInt();					
			GameInfo.getInstance().currentCharacter.setPropData(25,yuanbao);	
			//\u52a0\u5165\u5143\u4ed8\u540c\u6b65DEBUG\u4fe1\u606f
			DebugConfig.DEBUG("元宝数值更新---->"+yuanbao);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(bais != null)
				bais.close();
			
			if(dis != null)
				dis.close();
		}
	}
	
}
