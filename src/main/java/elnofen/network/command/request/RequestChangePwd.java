/*
 * Builds the body of request 1103 from four strings, the user name, the safe password, the new
 * password and its repeat, each written as a length-prefixed UTF string in that order.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestChangePwd extends RequestCommand{
	String strUserName = null;
	String strSafePwd = null;
	String strNewPwd = null;
	String strNewPwdAgain = null;

	public RequestChangePwd(String _strUserName ,String _strSafePwd 
			, String _strNewPwd, String _strNewPwdAgain) {
		this.requestCommandID = 1103;
		this.strUserName = _strUserName;
		this.strSafePwd = _strSafePwd;
		this.strNewPwd = _strNewPwd;
		this.strNewPwdAgain = _strNewPwdAgain;
	}

	public byte[] CreatBodyPack() throws Exception  {
		byte[] cmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		
		try{
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);

			// Each string is written exactly as given; if any of the four is null, writeUTF
			// throws, the catch prints it and the method returns null.
			data.writeUTF(this.strUserName);
			data.writeUTF(this.strSafePwd);
			data.writeUTF(this.strNewPwd);
			data.writeUTF(this.strNewPwdAgain);

			cmdData = bytes.toByteArray();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (data != null) {
				data.close();
			}			
			if (bytes != null) {
				bytes.close();
			}
		}

		return cmdData;
	}

}
