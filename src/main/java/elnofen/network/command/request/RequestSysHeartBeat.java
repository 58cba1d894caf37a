package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

/**
 * Request 1001. Heartbeat; answered by 61001.
 */
public class RequestSysHeartBeat extends RequestCommand {
	public RequestSysHeartBeat() {
		requestCommandID = 1001;
	}

	/**
	 * Returns null: the command ID alone carries the request.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;

		return getCmdData;
	}
}
