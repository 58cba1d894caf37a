/*
 * Parses a system message into this object's public fields and notifies no model or listener, so
 * callers read the fields afterwards.
 */
package elnofen.network.command.response;

import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseSysMessage extends ResponseCommand {
	private static final long serialVersionUID = 1L;
	public int reqCommandID;
	public byte reqType;
	public byte applicationID;
	public String strInfo;
	public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try
		{
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			
			reqCommandID = dis.readInt();
			reqType = dis.readByte();
			applicationID = dis.readByte();
			// readUTF reads a two-byte length and then the bytes, so a short buffer throws and
			// strInfo keeps its earlier value.
			strInfo = dis.readUTF();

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
