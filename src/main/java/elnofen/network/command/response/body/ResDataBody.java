/*
 * Reads a named resource: a UTF name, an int length, and then that many raw bytes, which readBytes
 * copies through a bounded buffer.
 */
package elnofen.network.command.response.body;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ResDataBody {
	public String resName;
	public int resLenght; // 数据流长度
	public byte[] resData;

	public ResDataBody() {
	}

	// 处理body
	public void DealResDataBody(DataInputStream dis) {
		try {
			resName = dis.readUTF();
			resLenght = dis.readInt();
			// A length of zero or less skips the byte read, leaving resData as it was, which is
			// null on a fresh object.
			if (resLenght > 0) {
				resData = readBytes(dis, resLenght);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static byte[] readBytes(DataInputStream dis, int length) throws IOException {
		// Reads in pieces of at most 8192 bytes. readFully blocks until each piece is complete or
		// throws EOFException. For example, length 20000 reads 8192, 8192, then 3616 bytes.
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			dis.readFully(chunk, 0, n);
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
}
