/*
 * Builds command 1225, which has no body, so CreatBodyPack returns null rather than an empty
 * array.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

public class RequestRoleGetPlayersReq
    extends RequestCommand {

    public RequestRoleGetPlayersReq() {
        requestCommandID = 1225;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = (byte[]) null;
        return getCmdData;
    }
}
