package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

/**
 * Request 2312. Raises the faction level.
 */
public class RequestFactionPromoteLevel extends RequestCommand {
	public RequestFactionPromoteLevel() {
		requestCommandID = 2312;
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
