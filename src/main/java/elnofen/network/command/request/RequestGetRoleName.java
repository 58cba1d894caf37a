package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

/**
 * Request 1222. Asks the server for a role name; answered by 61222.
 */
public class RequestGetRoleName extends RequestCommand {
	public RequestGetRoleName() {
		requestCommandID = 1222;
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
