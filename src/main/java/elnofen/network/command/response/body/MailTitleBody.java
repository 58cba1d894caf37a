/*
 * Decodes one mailbox row: an int id, four UTF strings for the sender, subject, send time and
 * expiry time, then five single flag bytes.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class MailTitleBody {

	public int MailId;// 邮件 ID
	public String SenderRoleName;// 邮件发送者角色名
	public String Subject;// 邮件标题
	/**
	 * Both times stay as the sent text; nothing here parses or compares them.
	 */
	public String SendTime;// 邮件的发送时间
	public String ExpireTime;// 邮件的过期时间
	public byte Attach;// 是否有附件物品
	public byte Readed;// 邮件是否已经被读取
	public byte Taked;// 邮件所附带的物品是否被取走
	/**
	 * The fee is one signed byte, ranging from -128 to 127.
	 */
	public byte Fee;// 邮件的附加费用
	/**
	 * TimeOver is the last byte of the row.
	 */
	public byte TimeOver;

	public MailTitleBody() {
	}

	public void DealMailTitleBody(DataInputStream dis) {
		try {
			this.MailId = dis.readInt();
			this.SenderRoleName = dis.readUTF();
			this.Subject = dis.readUTF();
			this.SendTime = dis.readUTF();
			this.ExpireTime = dis.readUTF();
			this.Attach = dis.readByte();
			this.Readed = dis.readByte();
			this.Taked = dis.readByte();
			this.Fee = dis.readByte();
			this.TimeOver = dis.readByte();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
