/*
 * Hashes a string's UTF-8 bytes with MD5 and hex-encodes the digest in lowercase. Both checked
 * exceptions are rethrown as IllegalStateException, and a null string fails inside getBytes.
 */
package elnofen.djAlipay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 取字符串(UTF-8)的MD5，返回32位小写十六进制串
	 * @param str
	 * @return
	 */
	public static String getMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// The high nibble comes first; masking with 0xf stops sign extension from indexing
				// past HEX, so byte -1 yields "ff".
				out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
				out[i * 2 + 1] = HEX[digest[i] & 0xf];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
