/*
 * Decodes one system setting as a type byte followed by a key string and a value string.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class SetSystemBody {
	public byte type = -1;
	public String key = null;
	public String value = null;

	public SetSystemBody() {
	}

	public void DealSetSystem(DataInputStream dis) {
		try {
			type = dis.readByte();
			key = dis.readUTF();
			value = dis.readUTF();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
