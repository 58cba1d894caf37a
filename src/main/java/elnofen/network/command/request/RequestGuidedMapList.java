package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

/**
 * Request 1413. Guided map list; answered by 61413.
 */
public class RequestGuidedMapList extends RequestCommand {
	public RequestGuidedMapList() {
		requestCommandID = 1413;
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
