/*
 * Builds request 1902, whose two-byte body is the relation type followed by the order type.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestRelationList extends RequestCommand {
    byte relationType;
    /**
     * The constructor always replaces this 0 default with its argument.
     */
    byte orderType = 0;

    public RequestRelationList(byte _relationType, byte _orderType) {
        requestCommandID = 1902;
        relationType = _relationType;
        orderType = _orderType;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = null;
        ByteArrayOutputStream _baos = null;
        DataOutputStream _dos = null;
        try {
            _baos = new ByteArrayOutputStream();
            _dos = new DataOutputStream(_baos);
            // The receiver gets the relation type as byte 0 and the order type as byte 1, so (2,
            // 1) gives {0x02, 0x01}.
            _dos.writeByte(relationType);
            _dos.writeByte(orderType);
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
