package elnofen.network.connection;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Base of SocketModel and HttpModel; NetWorker talks to the current connection through it.
 */
public abstract class ConnectionModel {
	DataInputStream dis = null;
	DataOutputStream dos = null;
	/**
	 * Read by the socket's receive thread and cleared from other threads on close.
	 */
	volatile boolean isRunning = false;

	public abstract boolean creatConnection(String strUrl, int port);

	public abstract void closeConnetion();

	/**
	 * Sends one packet with its 4-byte length in front.
	 */
	public abstract boolean isSendDataOK(byte[] sendData);

	/**
	 * Sends the bytes exactly as given.
	 */
	public abstract boolean isSendPackageOK(byte[] getData);
}
