/*
 * CreatBodyPack returns null here, so request 2501 supplies no body bytes.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

public class RequestSceneAnswerGetActivity extends RequestCommand {

	public RequestSceneAnswerGetActivity() {
		requestCommandID = 2501;
	}

	public byte[] CreatBodyPack() throws Exception {

		return null;
	}
}
