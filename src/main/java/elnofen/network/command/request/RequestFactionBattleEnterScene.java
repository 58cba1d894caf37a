package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

/**
 * Request 2315. Enters the faction battle scene.
 */
public class RequestFactionBattleEnterScene extends RequestCommand {
	public RequestFactionBattleEnterScene() {
		requestCommandID = 2315;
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
