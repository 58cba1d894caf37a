/*
 * Decodes the server's reply listing nearby players into the shared RoleModel singleton, then
 * calls its callSceneListener with the command id. The body is read in a fixed order: a type byte,
 * a UTF message, an int count, then that many PlayerBody records read back to back from the same
 * stream.
 */
package elnofen.network.command.response;

import elnofen.model.RoleModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.PlayerBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

//角色获取周围玩家返回信息命令

public class ResponseRoleGetPlayersResp extends ResponseCommand {

	private static final long serialVersionUID = 1L;

	@Override
	public void DealResponseCommand(int CMDID, byte[] body) throws Exception {

		ByteArrayInputStream btis = null;
		DataInputStream dis = null;

		try {
			btis = new ByteArrayInputStream(body);
			dis = new DataInputStream(btis);

			RoleModel.getInstance().playersType = dis.readByte();
			RoleModel.getInstance().playersInfo = dis.readUTF();

			// Cleared before the count is read, so a count of zero or less leaves null rather than
			// the previous reply's players.
			RoleModel.getInstance().playerBodys = null;

			int playerNum = dis.readInt();
			if (playerNum > 0) {
				List<PlayerBody> players = new ArrayList<PlayerBody>();

				for (int i = 0; i < playerNum; i++) {
					PlayerBody player = new PlayerBody();
					player.DealPlayerBody(dis);
					players.add(player);

				}

				RoleModel.getInstance().playerBodys = players
						.toArray(new PlayerBody[players.size()]);

			}

			RoleModel.getInstance().callSceneListener(CMDID);

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (btis != null) {
				btis.close();
			}

			if (dis != null) {
				dis.close();
			}

		}

	}

}
