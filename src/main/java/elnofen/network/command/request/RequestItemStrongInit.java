/*
 * Sends request 2003 with no body, since CreatBodyPack always returns null. RequestItemStrong
 * sends one byte under the same ID.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

public class RequestItemStrongInit extends RequestCommand {
    public RequestItemStrongInit() {
        this.requestCommandID = 2003;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] cmdData = null;

        return cmdData;
    }

}
