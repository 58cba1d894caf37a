/*
 * Builds request 2306 from an array of title strings, writing each one with writeUTF in array
 * order.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestFactionModifyTitle extends RequestCommand {
	String[] strTitle = null;

	public RequestFactionModifyTitle(String[] _strTitle) {
		this.requestCommandID = 2306;
		this.strTitle = _strTitle;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream data = null;
		try {
			bytes = new ByteArrayOutputStream();
			data = new DataOutputStream(bytes);
			// No element count is written, only the strings back to back, each with its own 2-byte
			// length. An empty array gives an empty body, and a null array or element ends in a
			// printed trace and a null return.
			for (int i = 0; i < this.strTitle.length; i++) {
				data.writeUTF(this.strTitle[i]);
			}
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
