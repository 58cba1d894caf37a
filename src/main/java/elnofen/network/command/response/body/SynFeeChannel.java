/*
 * Decodes one fee channel as seven UTF strings read in the declared order. On a read error, the
 * fields not yet reached stay null as set by the constructor.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class SynFeeChannel {
	public String depositType;
	public String frpId;
	public String frpName;
	public String feeMoney;
	public String feeMoneyDes;
	public String feePointDes;
	public String feeDes;

	public SynFeeChannel() {
		depositType = null;
		frpId = null;
		frpName = null;
		feeMoney = null;
		feeMoneyDes = null;
		feePointDes = null;
		feeDes = null;
	}

	public void DealSynFeeChannel(DataInputStream dis) {
		try {
			depositType = dis.readUTF();
			frpId = dis.readUTF();
			frpName = dis.readUTF();
			feeMoney = dis.readUTF();
			feeMoneyDes = dis.readUTF();
			feePointDes = dis.readUTF();
			feeDes = dis.readUTF();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
