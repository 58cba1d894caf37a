/*
 * Forwards string MD5 hashing to MessageDigestUtil.getMD5 and returns its hex result unchanged.
 */
package elnofen.Alipay;

import elnofen.djAlipay.MessageDigestUtil;

public class DjMD5 {

	/**
	 * 取字符串(UTF-8)的MD5，返回32位小写十六进制串
	 * @param str
	 * @return
	 */
	public static String MD5Encode(String str) {
		return MessageDigestUtil.getMD5(str);
	}
}
