/*
 * Sends request 1323 with no body, since CreatBodyPack always returns null.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

public class RequestLabeFightScene extends RequestCommand{
	public RequestLabeFightScene(){
		this.requestCommandID = 1323;
	}
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] cmdData = null;
		return cmdData;
	}

}
