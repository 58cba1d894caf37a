package elnofen.network.command.response.body;

import elnofen.data.DebugConfig;

import java.io.DataInputStream;

/**
 * The Class SynAttriButeBody.
 */
public class SynAttriButeBody {

    /** The type. */
    public byte type = -1;

    /** The attribute type. */
    public int attributeType = -1;

    /** The attribute value. */
    public int attributeValue = -1;

    /**
     * Instantiates a new syn attri bute body.
     */
    public SynAttriButeBody() {

    }

    public void DealSynAttriButeBody(DataInputStream dis) {
        try {
            type = dis.readByte();
            attributeType = dis.readInt();
            attributeValue = dis.readInt();
            // Attribute type 25 is the only one logged, with the message shown. The logging comes
            // after both ints are read, so parsing has already finished.
            if (attributeType == 25) {
                DebugConfig.DEBUG("元宝数值更新---->" + attributeValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
