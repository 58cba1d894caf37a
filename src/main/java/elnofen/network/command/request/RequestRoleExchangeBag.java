/*
 * Builds command 1220, which has no body, so CreatBodyPack returns null rather than an empty
 * array.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

public class RequestRoleExchangeBag
    extends RequestCommand {

    public RequestRoleExchangeBag() {
        requestCommandID = 1220;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = (byte[]) null;
        return getCmdData;
    }
}
