/*
 * Handles a reply with no payload: recvbytes is ignored and the ItemModel scene listeners are
 * simply notified with the command id.
 */
package elnofen.network.command.response;

import elnofen.model.ItemModel;
import elnofen.network.command.ResponseCommand;

public class ResponseItemStrongInit extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    @Override
    public void DealResponseCommand(int cmdID, byte[] recvbytes)
            throws Exception
    {
            ItemModel.getInstance().callSceneListener(cmdID);
    }

}
