/*
 * Reads a destination's id and description, two UTF strings in that order; a read failure is
 * printed and swallowed.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class NpcDestBody {

	public NpcDestBody() {
	}

	// 处理数据
	public void DealNpcDestBody(DataInputStream dis) {
		try {
			strDestID = dis.readUTF();
			strDestDesc = dis.readUTF();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String strDestID = null;
	public String strDestDesc = null;
}
