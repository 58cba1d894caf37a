package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

/**
 * Request 1219. Daily mission list; answered by 61219.
 */
public class RequsetRoleDayMission extends RequestCommand {
	public RequsetRoleDayMission() {
		requestCommandID = 1219;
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
