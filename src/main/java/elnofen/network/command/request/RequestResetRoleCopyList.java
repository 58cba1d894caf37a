/*
 * Builds the request for command 1324, whose whole body is the map id given to the constructor,
 * written as one length-prefixed modified UTF-8 string.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestResetRoleCopyList extends RequestCommand {

    String mapId = null;

    public RequestResetRoleCopyList(String _mapId) {
        this.requestCommandID = 1324;
        this.mapId = _mapId;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = (byte[]) null;
        ByteArrayOutputStream _baos = null;
        DataOutputStream _dos = null;
        try {
            _baos = new ByteArrayOutputStream();
            _dos = new DataOutputStream(_baos);
            // writeUTF puts a two-byte big-endian length before the bytes, so a map id of "A1"
            // becomes the four bytes 00 02 41 42.
            _dos.writeUTF(mapId);
            getCmdData = _baos.toByteArray();
        } catch (Exception e) {
            // Any failure, a null map id included, is only printed here, so the method then
            // returns null.
            e.printStackTrace();
        } finally {
            if (_dos != null) { _dos.close(); }
            if (_baos != null) { _baos.close(); }
        }
        return getCmdData;
    }
}
