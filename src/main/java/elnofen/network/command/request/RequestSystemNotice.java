package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

/**
 * Request 1321. System notice list; answered by 61321.
 */
public class RequestSystemNotice extends RequestCommand {
	public RequestSystemNotice() {
		requestCommandID = 1321;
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
