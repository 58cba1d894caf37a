/*
 * Decodes one map transition: source map and scene ids with a short x, a short y and a facing
 * byte, then the same group for the destination, an opened flag byte and a UTF description.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class JumpMapBody {
    public String fromMapID;
    public String fromSceneID;
    /**
     * Coordinates are two-byte signed shorts, so each ranges from -32768 to 32767.
     */
    public short fromSceneX;
    public short fromSceneY;
    public byte fromSceneAspect;
    public String toMapID;
    public String toSceneID;
    public short toSceneX;
    public short toSceneY;
    public byte toSceneAspect;
    /**
     * Defaults to 0 and is replaced only by the byte read after the destination group.
     */
    public byte isOpened = 0;
    public String jumpDesc = null;

    public JumpMapBody() {
    }

    public void DealJumpMapBody(DataInputStream dis) {
        try {
            fromMapID = dis.readUTF();
            fromSceneID = dis.readUTF();
            fromSceneX = dis.readShort();
            fromSceneY = dis.readShort();
            fromSceneAspect = dis.readByte();
            toMapID = dis.readUTF();
            toSceneID = dis.readUTF();
            toSceneX = dis.readShort();
            toSceneY = dis.readShort();
            toSceneAspect = dis.readByte();
            isOpened = dis.readByte();
            jumpDesc = dis.readUTF();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
