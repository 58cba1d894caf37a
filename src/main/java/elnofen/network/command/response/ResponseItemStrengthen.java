/*
 * Decodes an item-strengthen reply into the ItemModel singleton: a result byte, an info string and
 * a four-byte coin count, read in that order, after which scene listeners are notified with the
 * command id.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseItemStrengthen extends ResponseCommand
{

    private static final long serialVersionUID = 1L;

    @Override
    public void DealResponseCommand(int cmdID, byte[] recvbytes)
            throws Exception
    {
        ByteArrayInputStream byteArrayInputStream = null;
        DataInputStream dis = null;
        
        try {
            byteArrayInputStream = new ByteArrayInputStream(recvbytes);
            dis = new DataInputStream(byteArrayInputStream);
            
            ItemModel.getInstance().type      = dis.readByte();
            ItemModel.getInstance().strongInfo  = dis.readUTF();
            // readInt takes four big-endian bytes, so even with an empty string the payload needs
            // at least 1 + 2 + 4 = 7 bytes.
            ItemModel.getInstance().CoinNum    = dis.readInt();
            ItemModel.getInstance().callSceneListener(cmdID);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if ( byteArrayInputStream != null)byteArrayInputStream.close();
            if ( dis != null)dis.close();
        }
    }

}
