package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

/**
 * Request 2201. Team member list; answered by 62201.
 */
public class RequestTeamGetMember extends RequestCommand {
	public RequestTeamGetMember() {
		requestCommandID = 2201;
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
