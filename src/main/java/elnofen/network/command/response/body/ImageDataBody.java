/*
 * Reads a named image: a UTF name, an int byte count, then that many raw bytes.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class ImageDataBody {

    public String imageName;
    public int imageLength;
    public byte[] imageData = null;

    public ImageDataBody() {
    }

    public void DealImageDataBody(DataInputStream dis) {
        try {
            this.imageName = dis.readUTF();
            this.imageLength = dis.readInt();
            // A length of zero or less reads no payload and leaves imageData unchanged, which is
            // null on a fresh object.
            if (this.imageLength > 0) {
                imageData = new byte[imageLength];
                // readFully blocks until all imageLength bytes arrive, or throws at end of stream.
                dis.readFully(imageData);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
