/*
 * Builds command 1212, a request with no body, for which CreatBodyPack returns null.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

public class RequestRoleRest extends RequestCommand{

	public RequestRoleRest() {
		requestCommandID = 1212;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
	    byte[] getCmdData = (byte[]) null;
        return getCmdData;
	}

}
