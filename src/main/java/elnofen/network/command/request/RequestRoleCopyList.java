/*
 * Builds command 1322, which has no body, so CreatBodyPack returns null rather than an empty
 * array.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

public class RequestRoleCopyList extends RequestCommand {

    public RequestRoleCopyList() {
        requestCommandID = 1322;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = (byte[]) null;
        return getCmdData;
    }
}
