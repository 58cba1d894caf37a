/*
 * Posts form-encoded text to a URL and returns the response body as a string, or null on any
 * non-200 status or any exception. postData writes the body with a fixed length, reads the whole
 * reply into memory, and decodes it with the charset that getCharset takes from the Content-Type
 * header, falling back to UTF-8.
 */
package elnofen.djAlipay;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkManager {
	static final String TAG = "NetworkManager";

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	private static final String CHAR_SET = "UTF-8";

	/**
	 * The context is ignored and the class has no instance fields.
	 */
	public NetworkManager(Context context) {
	}

	/**
	 * 以表单方式POST数据
	 * @param content 已编码的表单数据，如 a=1&b=2
	 * @param url
	 * @return 服务器返回的文本，失败返回null
	 */
	public String postData(String content, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + CHAR_SET);

			// A null content is sent as an empty body. The length is the UTF-8 byte count, which
			// is larger than the character count when the text has non-ASCII characters.
			byte[] body = (content == null ? "" : content).getBytes(CHAR_SET);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream os = conn.getOutputStream();
			try {
				os.write(body);
				os.flush();
			} finally {
				os.close();
			}

			int code = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, is logged and reported as
			// null.
			if (code != HttpURLConnection.HTTP_OK) {
				Log.i(TAG, "postData " + url + " HTTP " + code);
				return null;
			}

			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[1024];
				int len;
				while ((len = is.read(buf)) != -1) {
					bos.write(buf, 0, len);
				}
			} finally {
				is.close();
			}
			return new String(bos.toByteArray(), getCharset(conn.getContentType()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 从Content-Type中取字符集，没有则用UTF-8 **/
	private static String getCharset(String contentType) {
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				param = param.trim();
				if (param.regionMatches(true, 0, "charset=", 0, 8)) {
					// Quotes are stripped, so charset="ISO-8859-1" becomes ISO-8859-1. An empty,
					// unsupported or illegal name is skipped, and the loop goes on to the next
					// parameter.
					String cs = param.substring(8).trim().replace("\"", "");
					try {
						if (cs.length() > 0 && java.nio.charset.Charset.isSupported(cs)) {
							return cs;
						}
					} catch (Exception e) {
						// 非法字符集名，使用默认
					}
				}
			}
		}
		return CHAR_SET;
	}
}
