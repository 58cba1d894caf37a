package elnofen.network.command;

import elnofen.network.NetWorker;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Base of every request. A subclass sets requestCommandID in its constructor and writes its own
 * fields in CreatBodyPack; NetWorker sends the packet that CreatCmdPacket builds.
 */
public abstract class RequestCommand {
	public int requestCommandID = 0;

	/**
	 * Body of the request, in the subclass's field order. May return null when the request has
	 * no body.
	 */
	public abstract byte[] CreatBodyPack() throws Exception;

	/**
	 * The packet mirrors what NetWorker.dealCommandData reads: 4-byte command ID, UTF session ID,
	 * 4-byte sequence ID, then the body. The 4-byte length in front is added by the connection
	 * classes, not here.
	 */
	public byte[] CreatCmdPacket() throws Exception {
		byte[] cmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			byte[] bodyData = CreatBodyPack();
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeInt(requestCommandID);
			// A null session is sent as an empty string, as before the first reply.
			data.writeUTF(NetWorker.net_SessionID != null ? NetWorker.net_SessionID : "");
			data.writeInt(NetWorker.net_SequenceID);
			if (bodyData != null)
				data.write(bodyData);
			cmdData = bytes.toByteArray();
		} finally {
			if (data != null)
				data.close();
			if (bytes != null)
				bytes.close();
		}
		return cmdData;
	}
}
