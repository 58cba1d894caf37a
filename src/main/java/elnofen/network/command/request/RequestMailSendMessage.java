package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1771. Sends a mail; answered by 61771.
 */
public class RequestMailSendMessage extends RequestCommand {
	String destRoleName = null;
	String subject = null;
	String message = null;
	int giveCoinNum = 0;
	int yuanBaoNum = 0;
	String giveItemInfo = null;
	int feeCoinNum = 0;
	int feeCoinGNum = 0;

	public RequestMailSendMessage(String _destRoleName, String _subject, String _message,
			int _giveCoinNum, int _yuanBaoNum, String _giveItemInfo, int _feeCoinNum,
			int _feeCoinGNum) {
		requestCommandID = 1771;
		destRoleName = _destRoleName;
		subject = _subject;
		message = _message;
		giveCoinNum = _giveCoinNum;
		yuanBaoNum = _yuanBaoNum;
		giveItemInfo = _giveItemInfo;
		feeCoinNum = _feeCoinNum;
		feeCoinGNum = _feeCoinGNum;
	}

	/**
	 * The body is destRoleName as UTF, subject as UTF, message as UTF, giveCoinNum as a 4-byte
	 * int, yuanBaoNum as a 4-byte int, giveItemInfo as UTF, feeCoinNum as a 4-byte int,
	 * feeCoinGNum as a 4-byte int, in this order. A null string makes this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeUTF(destRoleName);
			data.writeUTF(subject);
			data.writeUTF(message);
			data.writeInt(giveCoinNum);
			data.writeInt(yuanBaoNum);
			data.writeUTF(giveItemInfo);
			data.writeInt(feeCoinNum);
			data.writeInt(feeCoinGNum);
			getCmdData = bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
			if (bytes != null) {
				bytes.close();
			}
		}
		return getCmdData;
	}
}
