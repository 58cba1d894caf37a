package elnofen.tool;

/**
 * PNG 块校验用的 CRC-32 (多项式 0xEDB88320).
 */
public class CRCUtil {
	private static int[] table = null;

	private static int[] getTable() {
		if (table == null) {
			int[] t = new int[256];
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 0; k < 8; k++) {
					if ((c & 1) != 0) {
						c = 0xEDB88320 ^ (c >>> 1);
					} else {
						c = c >>> 1;
					}
				}
				t[n] = c;
			}
			table = t;
		}
		return table;
	}

	/**
	 * CRC-32 of data[offset .. offset+length-1], as PNG stores it after each chunk.
	 */
	public static int checksum(byte[] data, int offset, int length) {
		int[] t = getTable();
		int c = 0xFFFFFFFF;
		for (int i = offset, end = offset + length; i < end; i++) {
			c = t[(c ^ data[i]) & 0xFF] ^ (c >>> 8);
		}
		return c ^ 0xFFFFFFFF;
	}
}
