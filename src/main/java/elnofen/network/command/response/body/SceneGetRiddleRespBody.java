/*
 * Reads a riddle answer string followed by an int length and that many raw bytes into protocol. A
 * length of zero or less leaves protocol null.
 */
package elnofen.network.command.response.body;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class SceneGetRiddleRespBody {
	public String answer = null;
	public byte[] protocol = null;

	public SceneGetRiddleRespBody() {
	}

	public void DealBody(DataInputStream dis) {
		try {
			answer = dis.readUTF();
			int j = dis.readInt();
			if (j > 0) {
				protocol = readBytes(dis, j);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static byte[] readBytes(DataInputStream dis, int length) throws IOException {
		// Copies in chunks of at most 4096 bytes; a length of 10000 is read as 4096, 4096 and
		// 1808. readFully throws EOFException if the stream ends first.
		byte[] buf = new byte[Math.min(length, 4096)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, buf.length);
			dis.readFully(buf, 0, n);
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
}
