/*
 * Decodes one 14-byte property entry, two type bytes followed by three ints; ItemData uses it for
 * both of its property lists.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class ItemPropEquipInfoBody {
	/**
	 * Every field starts at -1, so an entry whose read failed keeps -1 in each field not yet
	 * reached.
	 */
	public byte itemType = -1;
	public byte propType = -1;
	public int propValue = -1;
	public int propValueUp = -1;
	public int propValueUpPre = -1;

	public ItemPropEquipInfoBody() {
	}

	public void DealBody(DataInputStream dis) {
		try {
			this.itemType = dis.readByte();
			this.propType = dis.readByte();
			this.propValue = dis.readInt();
			this.propValueUp = dis.readInt();
			this.propValueUpPre = dis.readInt();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
