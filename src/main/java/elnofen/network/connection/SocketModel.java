/*
 * Keeps one persistent TCP connection open and reads replies on a background thread.
 * creatConnection opens and tunes the socket, opens dis and dos, and starts SocketThread.
 * SocketThread reassembles 4-byte-length-prefixed messages across several reads, using the shared
 * tempBuffer, dataLength, dataOffset and isDataEnd fields, and hands each complete message to
 * NetWorker.dealCommandData. Sends happen on the caller's thread. closeConnetion clears isRunning
 * so the reader loop ends.
 */
package elnofen.network.connection;

import elnofen.data.Data;
import elnofen.network.NetWorker;
import elnofen.view.widget.Widget_Alert;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class SocketModel extends ConnectionModel {
	Socket socket = null;
	SocketThread socketThread = null;
	byte[] tempBuffer = null;
	int dataLength = 0;
	boolean isDataEnd = false;
	int dataOffset = 0;
	int timooutLimit = 20000;

	
	public boolean creatConnection(String strUrl, int port) {
		boolean result = true;
		try {
			// Passing true as the third argument makes a stream socket that connects at once and
			// throws if the host is unreachable.
			socket = new Socket( strUrl, port, true );

			if (socket == null || socket.isClosed() || !socket.isConnected()) {
				 result = false;
			} else {
				if (!socket.getTcpNoDelay())
					socket.setTcpNoDelay(true);

				// 底层传输优化
				socket.setPerformancePreferences(1, 2, 0);
				socket.setTrafficClass(28);
				// 接受数据超时极限
				socket.setSoTimeout(timooutLimit);
				socket.setKeepAlive(true);

				dis = new DataInputStream(socket.getInputStream());
				dos = new DataOutputStream(socket.getOutputStream());

				// Must be set before start, because the thread's loop exits as soon as it sees
				// false.
				isRunning = true;
				socketThread = new SocketThread();
				socketThread.start();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			Widget_Alert.getInstance().addInfo((byte) 3, "提示", "网络无法连接,请检查网络连接或稍后重试!");
			result = false;
		}
		return result;
	}
	
	/**
	 * When isDataEnd is true, a message is in progress, so the next pass continues it without
	 * reading a new header.
	 */
	class SocketThread extends Thread {
		public void run() {
			while (isRunning) {
				try {

					if (!isRunning || socket == null || socket.isClosed()
							|| !socket.isConnected() || dis == null) {
						break;
					}
					int length = dis.available();
					if (length > 0) {
						if (!isDataEnd) {
							dataLength = 0;
							dataLength = dis.readInt();
							tempBuffer = null;
							if (dataLength > 0) {
								isDataEnd = true;
								tempBuffer = null;
								// The first buffer holds only what has already arrived, with a
								// minimum of one byte. For a 1000-byte message with 300 bytes
								// waiting, it is 300 long, and DealNetData grows it.
								tempBuffer = new byte[Math.min(dataLength, Math.max(dis.available(), 1))];
							}
						}
						DealNetData();
						// Once DealNetData resets isDataEnd, the whole message is dispatched. A
						// zero or negative length leaves tempBuffer null and is skipped.
						if (!isDataEnd && tempBuffer != null)
							isDealDataOK(tempBuffer);
					} else {
						// With nothing waiting, the thread only yields, so it keeps polling
						// instead of blocking.
						Thread.yield();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	
	
	public void closeConnetion() {
		try {
			// Cleared first so the reader loop stops. The thread is dropped, not joined.
			isRunning = false;
			if (dis != null) {
				dis.close();
				dis = null;
			}
			if (dos != null) {
				dos.close();
				dos = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
			if (socketThread != null) {
				socketThread = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public boolean isSendDataOK(byte[] sendData) {
		boolean flag = false;
		try {
			if (sendData != null) {
				if (socket == null || socket.isClosed() || !socket.isConnected()) {
					flag = false;
				} else {
					int lenth = sendData.length;
					if (dos != null) {
						// Uses the same framing the reader expects: a 4-byte big-endian length,
						// then the payload.
						dos.writeInt(lenth);
						dos.write(sendData);
						dos.flush();
						flag = true;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (Data.isShowLoading)
				Data.isShowLoading = false;

		}
		return flag;
	}
	
	
	
	public boolean isDealDataOK(byte[] recivceData) throws Exception {
		boolean result = false;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(recivceData);
			dis = new DataInputStream(bais);
			NetWorker.getInstance().dealCommandData(dis);
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		} finally {
			if (bais != null)
				bais.close();
			if (dis != null)
				dis.close();
		}
		return result;
	}
	
	
	/**
	 * 主动请求数据读取处理---阻塞
	 */
	public void DealNetData() {
		int nReadLen = 0;
		int nTotalLen = 0;
		byte[] pData = null;

		try {
			pData = tempBuffer;
			if (pData != null) {
				int i = 0;
				// pData is never longer than dataLength, so nTotalLen is the message length.
				// Reading resumes at dataOffset after a partial pass.
				nTotalLen = Math.max(pData.length, dataLength);
				for (int nIdx = dataOffset; nIdx < nTotalLen;) {
					if (nIdx == pData.length) {
						// Grows the buffer by doubling, capped at the message length, with long
						// arithmetic so the doubling cannot overflow. For example, 300 grows to
						// 600 and then to 1000.
						byte[] grown = new byte[(int) Math.min((long) nTotalLen, (long) pData.length * 2)];
						System.arraycopy(pData, 0, grown, 0, nIdx);
						pData = grown;
						tempBuffer = pData;
					}
					nReadLen = dis.read(pData, nIdx, pData.length - nIdx);
					i++;
					if (nReadLen <= 0)
						break;
					nIdx += nReadLen;
					dataOffset = nIdx;
				}
				// Returning here keeps isDataEnd true and dataOffset saved, so the thread's next
				// pass continues this message.
				if (dataOffset < nTotalLen)
					return;
			}
			dataOffset = 0;
			isDataEnd = false;
		} catch (SocketTimeoutException e) {
			Widget_Alert.getInstance().addInfo((byte) 0, "提示", "网络超时,请稍后重试...");
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}
	
	
	public boolean isSendPackageOK( byte[] getData ) {
		boolean result = false;
		try {
			if (socket != null) {
				// Sends the bytes with no length prefix, so the caller must supply framing.
				dos.write( getData );
			    dos.flush();
				result = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		}
		return result;
	}
	
	

}
