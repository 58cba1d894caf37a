package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

/**
 * Request 2314. Applies for the faction battle.
 */
public class RequestFactionBattleApp extends RequestCommand {
	public RequestFactionBattleApp() {
		requestCommandID = 2314;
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
