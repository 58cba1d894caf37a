/*
 * Builds command 1221, which has no body, so CreatBodyPack returns null rather than an empty
 * array.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

public class RequestRoleReceiveRewards
    extends RequestCommand {

    public RequestRoleReceiveRewards() {
        requestCommandID = 1221;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = (byte[]) null;
        return getCmdData;
    }
}
