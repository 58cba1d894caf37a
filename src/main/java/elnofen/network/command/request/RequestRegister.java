/*
 * Builds registration request 1101 from the ten constructor values. Strings go out as
 * length-prefixed UTF, the user type as one byte, and the three trailing ints as four big-endian
 * bytes each. They follow the field order, except that the password appears twice.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestRegister extends RequestCommand {
    String userName;
    String passWord;
    String safeWord;
    byte userType;
    String phone;
    String userAgent;
    String version;
    int appId;
    int refId;
    int rinf;

    public RequestRegister(String _userName, String _passWord,
            String _safeWord, byte _userType, String _phone, String _userAgent,
            String _version, int _appId, int _refId, int _rinf) {
        requestCommandID = 1101;
        userName = _userName;
        passWord = _passWord;
        safeWord = _safeWord;
        userType = _userType;
        phone = _phone;
        userAgent = _userAgent;
        version = _version;
        appId = _appId;
        refId = _refId;
        rinf = _rinf;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = null;
        ByteArrayOutputStream _baos = null;
        DataOutputStream _dos = null;
        try {
            _baos = new ByteArrayOutputStream();
            _dos = new DataOutputStream(_baos);

            // The write order is the wire format: name, password, password, safe word, type byte,
            // phone, user agent, version, then appId, refId and rinf.
            _dos.writeUTF(userName);
            _dos.writeUTF(passWord);
            _dos.writeUTF(passWord);  // 密码写两次
            _dos.writeUTF(safeWord);
            _dos.writeByte(userType);
            _dos.writeUTF(phone);
            _dos.writeUTF(userAgent);
            _dos.writeUTF(version);
            // The three ints always add twelve bytes at the end, so a reader can take the last 12
            // bytes as appId, refId and rinf.
            _dos.writeInt(appId);
            _dos.writeInt(refId);
            _dos.writeInt(rinf);

            getCmdData = _baos.toByteArray();
        } catch (Exception e) {
            // A null string field, such as phone, stops the writes here, and the method returns
            // null instead of a partial body.
            e.printStackTrace();
        } finally {
            if (_dos != null) {
                _dos.close();
            }
            if (_baos != null) {
                _baos.close();
            }
        }
        return getCmdData;
    }
}
