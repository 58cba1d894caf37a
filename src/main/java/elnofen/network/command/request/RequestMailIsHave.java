package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

/**
 * Request 1777. New-mail check; answered by 61777.
 */
public class RequestMailIsHave extends RequestCommand {
	public RequestMailIsHave() {
		requestCommandID = 1777;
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
