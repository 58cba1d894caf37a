package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1110. Password change; answered by 61110.
 */
public class RequestUserModifyPwd extends RequestCommand {
	String userName = null;
	String passWord = null;
	String passAgain = null;

	public RequestUserModifyPwd(String _userName, String _passWord, String _passAgain) {
		requestCommandID = 1110;
		userName = _userName;
		passWord = _passWord;
		passAgain = _passAgain;
	}

	/**
	 * The body is userName as UTF, passWord as UTF, passAgain as UTF, in this order. A null string
	 * makes this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeUTF(userName);
			data.writeUTF(passWord);
			data.writeUTF(passAgain);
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
