/*
 * Packs the five card-payment strings for request 3102 as consecutive length-prefixed UTF strings.
 * The receiver must read them in the same order: deposit type, card type, amount, card number,
 * password.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * 充值（点卡充值）
 * 
 */
public class RequestPayHandle extends RequestCommand {
    String depositType = null;// 充值类型
    String frpId = null;// 游戏卡类型
    String cardAmt = null;// 游戏卡面额
    String cardNo = null;// 对应的卡号
    String cardPwd = null;// 对应的卡密码

    public RequestPayHandle(String _depositType, String _frpId,
            String _cardAmt, String _cardNo, String _cardPwd) {
        // CreatBodyPack reads only the fields, so setting the ID before them has no effect on the
        // body.
        requestCommandID = 3102;
        depositType = _depositType;
        frpId = _frpId;
        cardAmt = _cardAmt;
        cardNo = _cardNo;
        cardPwd = _cardPwd;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = null;
        ByteArrayOutputStream _baos = null;
        DataOutputStream _dos = null;
        try {
            _baos = new ByteArrayOutputStream();
            _dos = new DataOutputStream(_baos);
            // Each writeUTF adds a two-byte length, so five empty strings still produce ten bytes.
            // A null field throws inside the try, and the body comes back null.
            _dos.writeUTF(depositType);
            _dos.writeUTF(frpId);
            _dos.writeUTF(cardAmt);
            _dos.writeUTF(cardNo);
            _dos.writeUTF(cardPwd);
            getCmdData = _baos.toByteArray();

        } catch (Exception e) {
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
