package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1109. One-step registration; answered by 61109.
 */
public class RequestUserEasyRegister extends RequestCommand {
	byte userType = 0;
	String phone = null;
	String userAgent = null;
	String version = null;
	int appID = 0;
	int refID = 0;
	int rInf = 0;

	public RequestUserEasyRegister(byte _userType, String _phone, String _userAgent,
			String _version, int _appID, int _refID, int _rInf) {
		requestCommandID = 1109;
		userType = _userType;
		phone = _phone;
		userAgent = _userAgent;
		version = _version;
		appID = _appID;
		refID = _refID;
		rInf = _rInf;
	}

	/**
	 * The body is userType as one byte, phone as UTF, userAgent as UTF, version as UTF, appID as a
	 * 4-byte int, refID as a 4-byte int, rInf as a 4-byte int, in this order. A null string makes
	 * this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeByte(userType);
			data.writeUTF(phone);
			data.writeUTF(userAgent);
			data.writeUTF(version);
			data.writeInt(appID);
			data.writeInt(refID);
			data.writeInt(rInf);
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
