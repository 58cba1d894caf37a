/*
 * Builds request 1901, which names a target role both by name and by ID. The body is the operation
 * byte, the relation byte, the length-prefixed name, then a four-byte ID.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestRelationOperation extends RequestCommand {

	byte operationType;
	byte relationType;
	String destRoleName;
	int destRoleId;
	public RequestRelationOperation(byte _operationType, byte _relationType,String _destRoleName, int _destRoleId) {
		requestCommandID = 1901;
		operationType = _operationType;
		relationType = _relationType;
		destRoleName = _destRoleName;
		destRoleId = _destRoleId;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try {
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);
			_dos.writeByte(operationType);
			_dos.writeByte(relationType);
			// A name of "ab" makes the body 1+1+2+2+4 = 10 bytes. A null name makes writeUTF
			// throw, and the method then returns null.
			_dos.writeUTF(destRoleName);
			_dos.writeInt(destRoleId);			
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
