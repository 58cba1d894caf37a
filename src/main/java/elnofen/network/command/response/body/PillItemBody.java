/*
 * Parses one pill item entry: int item id, UTF image id, attribute and quality type bytes, then an
 * int count; errors are printed and swallowed.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class PillItemBody {

	public PillItemBody() {
	}

	public void DealBody(DataInputStream dis) {

		try {
			itemId = dis.readInt();
			imageId = dis.readUTF(); // 图片id
			
			attrType = dis.readByte();
			qualityType = dis.readByte();
			
			count = dis.readInt();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int itemId;
	public String imageId;
	public byte attrType;
	public byte qualityType;
	public int count;
}
