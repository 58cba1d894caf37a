package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request 1411. Task operation; answered by 61411.
 */
public class RequestTaskControl extends RequestCommand {
	String controlType = null;
	String taskId = null;
	String npcId = null;
	int goodsId = 0;

	public RequestTaskControl(String _controlType, String _taskId, String _npcId, int _goodsId) {
		requestCommandID = 1411;
		controlType = _controlType;
		taskId = _taskId;
		npcId = _npcId;
		goodsId = _goodsId;
	}

	/**
	 * The body is controlType as UTF, taskId as UTF, npcId as UTF, goodsId as a 4-byte int, in
	 * this order. A null string makes this return null.
	 */
	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			data.writeUTF(controlType);
			data.writeUTF(taskId);
			data.writeUTF(npcId);
			data.writeInt(goodsId);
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
