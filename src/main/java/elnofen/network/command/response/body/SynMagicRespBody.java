/*
 * Decodes one skill's current-level and next-level data, then tracks that skill's cooldown on the
 * local clock. setCD or setCDCommon starts a cooldown, and isCD, polled afterwards, ends it and
 * meanwhile stores the progress in cdh. copySynMagicRespBody refreshes the decoded fields without
 * touching the cooldown state.
 */
package elnofen.network.command.response.body;

import elnofen.data.map.control.GameInfo;

import java.io.DataInputStream;

public class SynMagicRespBody {
	public byte type;
	public String magicId;
	public String magicName;
	public byte magicLevel;
	public byte magicType;
	public String magicDesc;
	public int magicConsume;
	public String magicIcon;
	public int magicsingTime;
	public int magicCd;
	public String magicRes;
	public long magicCurrCd;
	public String nextMagicId;
	public String nextMagicName;
	public byte nextMagicLevel;
	public byte nextMagicType;
	public String nextMagicDesc;
	public int nextMagicConsume;
	public String nextMagicIcon;
	public int nextReqMoney;
	public int nextReqItgl;
	/**
	 * Set by setCD or setCDCommon and cleared only by isCD.
	 */
	private boolean iscd = false;
	private long time, curTime;
	/**
	 * Progress angle from 0 up to below 360, written only by isCD while a cooldown runs. It keeps
	 * its last value after the cooldown ends.
	 */
	public short cdh = 0;
	private long commonCDTime;

	public SynMagicRespBody() {
	}

	public void DealSynMagicRespBody(DataInputStream dis) {
		try {
			type = dis.readByte();
			magicId = dis.readUTF();
			magicName = dis.readUTF();
			magicLevel = dis.readByte();
			magicType = dis.readByte();
			magicDesc = dis.readUTF();
			magicConsume = dis.readInt();
			magicIcon = dis.readUTF();
			magicsingTime = dis.readInt();
			magicCd = dis.readInt();
			// A zero cooldown is replaced with 800 when the current character's role job is 0, or
			// 900 otherwise, so isCD never divides by a parsed zero. This requires GameInfo's
			// current character to be set; an exception here leaves the later fields unread.
			if (magicCd == 0) {
				byte job = GameInfo.getInstance().currentCharacter
						.getRoleJob();
				if (job == 0) {
					magicCd = 800;
				} else {
					magicCd = 900;
				}
			}
			magicRes = dis.readUTF();
			// setCD later overwrites this with an absolute millisecond timestamp, and isCD
			// measures elapsed time from that timestamp.
			magicCurrCd = dis.readInt();
			nextMagicId = dis.readUTF();
			nextMagicName = dis.readUTF();
			nextMagicLevel = dis.readByte();
			nextMagicType = dis.readByte();
			nextMagicDesc = dis.readUTF();
			nextMagicConsume = dis.readInt();
			nextMagicIcon = dis.readUTF();
			nextReqMoney = dis.readInt();
			nextReqItgl = dis.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCD() {
		magicCurrCd = System.currentTimeMillis();
		iscd = true;
	}

	/**
	 * Takes effect only when no cooldown is running, so it never restarts an active one.
	 */
	public void setCDCommon() {
		if (!iscd) {
			commonCDTime = System.currentTimeMillis();
			iscd = true;
		}
	}

	/**
	 * While less than magicCd has passed since magicCurrCd, cdh is that fraction of 360; with
	 * magicCd 800 and 400 ms elapsed, cdh = 360*400/800 = 180. After magicCd has passed, isOneKey
	 * ends the cooldown at once. Otherwise it also waits until 1000 ms after commonCDTime.
	 */
	public boolean isCD(boolean isOneKey) {
		if (iscd) {
			curTime = System.currentTimeMillis();
			time = curTime - magicCurrCd;
			if (time >= magicCd) {
				if (!isOneKey) {
					time = curTime - commonCDTime;
					if (time >= 1000) {
						iscd = false;
					} else {
						cdh = (short) (360 * time / 1000);
					}
				} else {
					iscd = false;
				}
			} else {
				cdh = (short) (360 * time / magicCd);
			}
		}
		return iscd;
	}

	/**
	 * iscd, cdh and commonCDTime are not copied, so a running cooldown continues against the
	 * copied magicCd and magicCurrCd.
	 */
	public void copySynMagicRespBody(SynMagicRespBody data) {
		type = data.type;
		magicId = data.magicId;
		magicName = data.magicName;
		magicLevel = data.magicLevel;
		magicType = data.magicType;
		magicDesc = data.magicDesc;
		magicConsume = data.magicConsume;
		magicIcon = data.magicIcon;
		magicsingTime = data.magicsingTime;
		magicCd = data.magicCd;
		magicRes = data.magicRes;
		magicCurrCd = data.magicCurrCd;
		nextMagicId = data.nextMagicId;
		nextMagicName = data.nextMagicName;
		nextMagicLevel = data.nextMagicLevel;
		nextMagicType = data.nextMagicType;
		nextMagicDesc = data.nextMagicDesc;
		nextMagicConsume = data.nextMagicConsume;
		nextMagicIcon = data.nextMagicIcon;
		nextReqMoney = data.nextReqMoney;
		nextReqItgl = data.nextReqItgl;
	}
}
