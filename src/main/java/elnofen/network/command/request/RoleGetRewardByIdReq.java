package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1226. Claims one reward; answered by 61226.
 */
public class RoleGetRewardByIdReq extends RequestCommand {
	String rewardType = null;
	String rewardId = null;
	String rewardNo = null;

	public RoleGetRewardByIdReq(String _rewardType, String _rewardId, String _rewardNo) {
		requestCommandID = 1226;
		rewardType = _rewardType;
		rewardId = _rewardId;
		rewardNo = _rewardNo;
	}

	/**
	 * The body is rewardType as UTF, rewardId as UTF, rewardNo as UTF, in this order. A null
	 * string makes this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeUTF(rewardType);
			data.writeUTF(rewardId);
			data.writeUTF(rewardNo);
			getCmdData = bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
			if (bytes != null) {
				bytes.close();
			}
		}
		return getCmdData;
	}
}
