/*
 * Builds the login request 1102 body. It holds an account type byte, then five strings for name,
 * password, phone, user agent and version, then three ints. Fields are written in constructor
 * order, and the receiver must read them in that same order.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestLogin extends RequestCommand {
    byte userType = 0;
    String userName = null;
    String passWord = null;
    String phone = null;
    String userAgent = null;
    String version = null;
    int appID = 0;
    int refID = 0;
    int rInf = 0;

    public RequestLogin(byte _userType, String _userName, String _userPassword,
            String _phone, String _userAgent, String _version, int _appID,
            int _refID, int _rInf) {
        requestCommandID = 1102;
        userType = _userType;
        userName = _userName;
        passWord = _userPassword;
        phone = _phone;
        userAgent = _userAgent;
        version = _version;
        appID = _appID;
        refID = _refID;
        rInf = _rInf;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] cmdData = null;
        ByteArrayOutputStream buffer = null;
        DataOutputStream output = null;
        try {
            buffer = new ByteArrayOutputStream();
            output = new DataOutputStream(buffer);

            // The size is 1, plus (2 + length) for each string, plus 12. With name "ab", password
            // "cd", phone "1", agent "x" and version "9" that gives 1 + 4 + 4 + 3 + 3 + 3 + 12 =
            // 30 bytes.
            output.writeByte(userType);
            output.writeUTF(userName);
            output.writeUTF(passWord);
            output.writeUTF(phone);
            output.writeUTF(userAgent);
            output.writeUTF(version);
            // Each of the three ints takes four big-endian bytes.
            output.writeInt(appID);
            output.writeInt(refID);
            output.writeInt(rInf);
            cmdData = buffer.toByteArray();
        } catch (Exception ex) {
            // A null string field throws during the writes above and yields a null body.
            ex.printStackTrace();
        } finally {
            if (output != null) {
                output.close();
            }
            if (buffer != null) {
                buffer.close();
            }
        }
        return cmdData;
    }
}
