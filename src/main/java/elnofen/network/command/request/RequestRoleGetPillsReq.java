/*
 * Builds command 1224, which has no body, so CreatBodyPack returns null rather than an empty
 * array.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

public class RequestRoleGetPillsReq
    extends RequestCommand {

    public RequestRoleGetPillsReq() {
        requestCommandID = 1224;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = (byte[]) null;
        return getCmdData;
    }
}
