/*
 * Decodes one skill list entry as strings, bytes and ints in the declared order. magicStatus
 * follows the codes given in its own comment.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class SynMagicListRespBody {
	public String magicId;
	public String magicName;
	public byte magicLevel;
	public byte magicType;
	public String magicDesc;
	public int magicConsume;
	public byte magicReqLevel;
	public int magicReqMoney;
	public byte magicStatus; // 0 未学 1 已学 2 隐藏
	public String magicIcon;

	/**
	 * Only the string fields are reset here; numeric fields start at Java's default of 0.
	 */
	public SynMagicListRespBody() {
		magicId = null;
		magicName = null;
		magicDesc = null;

		magicIcon = null;
	}

	public void DealMagicListData(DataInputStream dis) {
		try {
			magicId = dis.readUTF();
			magicName = dis.readUTF();
			magicLevel = dis.readByte();
			magicType = dis.readByte();
			magicDesc = dis.readUTF();
			magicConsume = dis.readInt();
			magicReqLevel = dis.readByte();
			magicReqMoney = dis.readInt();
			magicStatus = dis.readByte();
			magicIcon = dis.readUTF();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
