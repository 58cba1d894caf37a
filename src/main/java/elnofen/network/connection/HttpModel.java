/*
 * Sends byte payloads to a server with HTTP POST and hands each reply body to
 * NetWorker.dealCommandData. Every send opens a new connection to the address stored by setUrl,
 * writes to dos, and reads the reply in ReceiveData, and a finally block closes it so no state
 * carries between sends. When Data.connection_Type is 1, requests go through a gateway proxy. When
 * it is 2, they go straight to the server.
 */
package elnofen.network.connection;

import elnofen.data.Data;
import elnofen.network.NetWorker;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpModel extends ConnectionModel{
	HttpURLConnection httpCon = null;
	DataInputStream dis = null;
	DataOutputStream dos = null;
	String connUrl = null;
	int connPort = 0;
	int timooutLimit = 20000;	// 请求超时
	
	public void setUrl(String _strUrl, int _port){
		connUrl = _strUrl;
		connPort = _port;
	}
	
	public boolean creatConnection(String strUrl, int port) {
		URL url = null;
		String onlineHost = null;
		boolean result = false;
		try {
			if (Data.connection_Type == 1) {
				int findIndex = strUrl.indexOf("/", 7);
				if (findIndex < 0) {
					strUrl = strUrl + "/";
					findIndex = strUrl.length() - 1;
				}
				String serverName = strUrl.substring(7, findIndex);
				String serverPath = strUrl.substring(findIndex + 1, strUrl.length());
				// Only the path goes to the fixed gateway on port 80. The real host travels in the
				// X-Online-Host header set below.
				url = new URL("http://" + "10.0.0.172" + ":" + 80 + "/" + serverPath);
				onlineHost = serverName;

			} else if (Data.connection_Type == 2) {
				url = new URL(strUrl);

			}
			httpCon = (HttpURLConnection) url.openConnection();
			if (httpCon != null) {
				httpCon.setRequestMethod("POST");
				// 经网关代理时转发的真实主机
				if (onlineHost != null) {
					httpCon.setRequestProperty("X-Online-Host", onlineHost);
				}
				httpCon.setRequestProperty("Accept",
						"text/javascript, text/ecmascript, " + "application/x-javascript, */*, "
								+ "text/x-vcard, text/x-vcalendar, "
								+ "image/gif, image/vnd.wap.wbmp,"
								+ "textnd.wap.wml,applicationnd.wap.xhtml+xml,"
								+ "textml,text/css,text/vnd.wap.wml," + "application/vnd.wap.xhtml+xml,"
								+ "text/html,text/css");
				httpCon.setRequestProperty("Connection", "Keep-Alive");
				httpCon.setRequestProperty("Cache-Control", "no-cache");
				httpCon.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				httpCon.setDoInput(true);
				httpCon.setDoOutput(true);
				httpCon.setConnectTimeout(timooutLimit);

				// Request headers, doOutput and the timeout must be set before connect, since
				// HttpURLConnection rejects such changes once connected.
				httpCon.connect();

				dos = new DataOutputStream(httpCon.getOutputStream());

				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	
	public void closeConnetion() {
		try {
			if (httpCon != null) {
				httpCon.disconnect();
				httpCon = null;
			}
			if (dos != null) {
				dos.close();
				dos = null;
			}
			if (dis != null) {
				dis.close();
				dis = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	public void ReceiveData() {
		try {

			// Reading the response code completes the POST written to dos. Any status other than
			// 200 is ignored, and nothing is dispatched.
			switch (httpCon.getResponseCode()) {
			case HttpURLConnection.HTTP_OK:
				int length = httpCon.getContentLength();
				dis = new DataInputStream(httpCon.getInputStream());
				if (length > 0) {
					// The body starts with a 4-byte big-endian length, which is accepted only if
					// it fits in the rest of the body. For example, a Content-Length of 104 allows
					// up to 100. An unknown Content-Length of -1 skips reading.
					int getLength = dis.readInt();
					if (getLength <= length - 4) {
						byte[] data = new byte[getLength];
						dis.readFully(data, 0, getLength);

						isDealDataOK(data);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public boolean isSendDataOK(byte[] sendData) {
		boolean result = false;
		try {
			if (this.creatConnection("http://" + connUrl + ":" + connPort, 0)) {
				int length = sendData.length;
				if (dos != null){
					// Frames the payload as a 4-byte length followed by the bytes. True means it
					// was sent, not that a reply was dispatched.
					dos.writeInt(length);
					dos.write(sendData);
					dos.flush();
					ReceiveData();
					result = true;
				}else
					result = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			closeConnetion();
		}
		return result;
	}
	
	
	
	/**
	 * Returns false if the handler throws. The local dis hides the field of the same name, so the
	 * field is left untouched.
	 */
	public boolean isDealDataOK(byte[] reciveData) throws Exception {
		boolean result = false;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(reciveData);
			dis = new DataInputStream(bais);
			NetWorker.getInstance().dealCommandData(dis);
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		} finally {
			if (bais != null) {
				bais.close();
			}
			if (dis != null) {
				dis.close();
			}

		}
		return result;
	}
	
	
	/**
	 * Writes the bytes with no length prefix, so the caller supplies any framing. Only an
	 * exception turns the result false.
	 */
	public boolean isSendPackageOK( byte[] getData ){
		boolean result = false;
		try {
			result = true;
			creatConnection("http://" + connUrl + ":" + connPort, 0);
			dos.write( getData );
			dos.flush();
			ReceiveData();
		} catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		} finally{
			closeConnetion();
		}
		return result;
	}
	
	
	
}
