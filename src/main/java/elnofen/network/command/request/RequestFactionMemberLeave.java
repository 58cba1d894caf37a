package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

/**
 * Request 2308. A member leaves the faction.
 */
public class RequestFactionMemberLeave extends RequestCommand {
	public RequestFactionMemberLeave() {
		requestCommandID = 2308;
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
