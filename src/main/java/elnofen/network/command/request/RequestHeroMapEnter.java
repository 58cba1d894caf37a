/*
 * Builds request 1330 from a type byte and a map ID string. The body is the byte followed by the
 * writeUTF form of the ID.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestHeroMapEnter extends RequestCommand {
	/**
	 * Starts at -1, but the only constructor always overwrites it, so this default is never sent.
	 */
	byte type = -1;
    String mapID = null;

    public RequestHeroMapEnter(byte type,String mapID) {
    	this.type = type;
    	this.mapID = mapID;
        this.requestCommandID = 1330;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = null;
        ByteArrayOutputStream bytes = null;
        DataOutputStream data = null;
        try {
            bytes = new ByteArrayOutputStream();
            data = new DataOutputStream(bytes);
            data.writeByte(type);
            // Example: type 0 and map ID "m1" give 00 00 02 6D 31. A null mapID throws here, and
            // the method returns null.
            data.writeUTF(mapID);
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
