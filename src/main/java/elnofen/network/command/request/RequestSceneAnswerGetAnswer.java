/*
 * Builds the body of request 2502 from an activity id, a question id and one chosen-option byte,
 * which CreatBodyPack writes in that order.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestSceneAnswerGetAnswer extends RequestCommand {

	public int activityId;
	public int questionId;
	public byte chose;

	public RequestSceneAnswerGetAnswer(int activityId, int questionId, byte chose) {
		requestCommandID = 2502;
		this.activityId = activityId;
		this.questionId = questionId;
		this.chose = chose;
	}

	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try {
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);
			_dos.writeInt(activityId);
			_dos.writeInt(questionId);
			// When writing succeeds the body is nine bytes: two big-endian ints and one byte. If
			// any write throws, the exception is printed and null is returned.
			_dos.writeByte(chose);

			getCmdData = _baos.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (_dos != null) {
				_dos.close();
			}
			if (_baos != null) {
				_baos.close();
			}
		}
		return getCmdData;
	}

}
