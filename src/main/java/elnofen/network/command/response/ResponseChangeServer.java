/*
 * Parses the server switch response from the server selection screen into this object's own type
 * and strInfo fields instead of a shared model. It calls no listener, so the result is available
 * only through these fields.
 */
package elnofen.network.command.response;

import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 界面选服务器切换
 */
public class ResponseChangeServer extends ResponseCommand {
	private static final long serialVersionUID = 1L;

	//结果类型
	public byte type = -1;
	//描述信息
	public String strInfo = null;
	@Override
	public void DealResponseCommand(int iCmdId, byte[] bodyData) throws Exception {
		ByteArrayInputStream inBytes = null;
		DataInputStream in = null;
		try {
			inBytes = new ByteArrayInputStream(bodyData);
			in = new DataInputStream(inBytes);
			type = in.readByte();
			strInfo = in.readUTF();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inBytes != null)
				inBytes.close();
			if (in != null)
				in.close();
		}
	}
}
