/*
 * Request 3101 carries only its command ID, and CreatBodyPack returns null rather than an empty
 * array.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

/**
 * 请求充值列表,无包体
 */
public class RequestPayList extends RequestCommand {
    public RequestPayList() {
        requestCommandID = 3101;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        return null;
    }
}
