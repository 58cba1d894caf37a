/*
 * Decodes a buff update: a type byte, eight strings, an int cover time, and an int remaining time.
 * The remaining time is stored as an absolute deadline.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class SynBuffRespBody {
	public byte type;
	public String info;
	public String buffId;
	public String buffName;
	public String buffDesc;
	public String buffIcon;
	public String buffAddRes;
	public String buffCoverRes;
	public String buffRemoveRes;
	public int coverTime;
	public long lessTime;

	public SynBuffRespBody() {
	}

	public void DealBuffRespBody(DataInputStream dis) {
		try {
			type = dis.readByte();
			info = dis.readUTF();
			buffId = dis.readUTF();
			buffName = dis.readUTF();
			buffDesc = dis.readUTF();
			buffIcon = dis.readUTF();
			buffAddRes = dis.readUTF();
			buffCoverRes = dis.readUTF();
			buffRemoveRes = dis.readUTF();
			coverTime = dis.readInt();
			// Adds the received int to the local clock in milliseconds. A value of 5000 read at
			// time T is stored as T+5000, so the value only means a deadline on this device.
			lessTime = dis.readInt() + System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
