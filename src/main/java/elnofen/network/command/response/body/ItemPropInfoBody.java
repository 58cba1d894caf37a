/*
 * Decodes a six-byte property: a type byte, an int value and a unit byte.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class ItemPropInfoBody {
	public byte propType = -1;
	public int propValue = -1;
	/**
	 * Stays -1 until a unit byte has been read.
	 */
	public byte propValueUnit = -1;

	public ItemPropInfoBody() {
	}

	public void DealItemPropInfoBody(DataInputStream dis) {
		try {
			this.propType = dis.readByte();
			this.propValue = dis.readInt();
			this.propValueUnit = dis.readByte();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
