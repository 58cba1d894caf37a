package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

/**
 * Request 2309. The owner dismisses the faction.
 */
public class RequestFactionOwnerDismiss extends RequestCommand {
	public RequestFactionOwnerDismiss() {
		requestCommandID = 2309;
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
