/*
 * Reads one equipment effect as a type byte followed by a UTF effect string; PlayerBody fills an
 * array of these from a count byte.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class RoleEquipEffectInfoBody {

	public RoleEquipEffectInfoBody() {

	}

	// 处理小包
	public void DealData(DataInputStream dis) {
		try {
			type = dis.readByte();
			equipEffect = dis.readUTF();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public byte type;
	public String equipEffect;

}
