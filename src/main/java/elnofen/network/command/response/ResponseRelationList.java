/*
 * Decodes a relation-list reply from the server into the shared IMModel singleton, then notifies
 * its scene listener. The payload is read in a fixed order: a relation-type byte, an order-type
 * byte, an int record count, then that many records. Each record is stored field by field into
 * eight parallel arrays that share the record's index. Every field is written before the callback
 * fires, so listeners see a complete list.
 */
package elnofen.network.command.response;

import elnofen.model.IMModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;

/**
 * Function：好友列表接口
 */
public class ResponseRelationList extends ResponseCommand{
	private static final long serialVersionUID = 1L;
	public ResponseRelationList() {
		
	}
	@Override
	public void DealResponseCommand(int commandType, byte[] serverReplyData)
			throws Exception {
		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream dataInputStream = null;
		try {
			byteArrayInputStream = new ByteArrayInputStream(serverReplyData);
			dataInputStream = new DataInputStream(byteArrayInputStream); 
			IMModel.getInstance().list_relationType = dataInputStream.readByte();
			IMModel.getInstance().list_OrderType = dataInputStream.readByte();
			IMModel.getInstance().list_RoleNum = dataInputStream.readInt();
			int num = IMModel.getInstance().list_RoleNum;
			// The eight lists are cleared before parsing. A count of zero or less, or a later
			// failure, therefore never leaves the previous list visible.
			IMModel.getInstance().list_RoleID = null;
			IMModel.getInstance().list_RoleName = null;
			IMModel.getInstance().list_RoleStatus = null;
			IMModel.getInstance().list_RoleLevel = null;
			IMModel.getInstance().list_RoleAvatar = null;
			IMModel.getInstance().list_RoleType = null;
			IMModel.getInstance().list_RoleSex = null;
			IMModel.getInstance().list_rValue = null;
			if(num > 0){
				// 每条记录至少占 19 字节 (4+2+1+4+2+1+1+4)
				if(num > dataInputStream.available() / 19){
					throw new EOFException();
				}
				IMModel.getInstance().list_RoleID = new int[num];
				IMModel.getInstance().list_RoleName = new String[num];
				IMModel.getInstance().list_RoleStatus = new byte[num];
				IMModel.getInstance().list_RoleLevel = new int[num];
				IMModel.getInstance().list_RoleAvatar = new String[num];
				IMModel.getInstance().list_RoleType = new byte[num];
				IMModel.getInstance().list_RoleSex = new byte[num];
				IMModel.getInstance().list_rValue = new int[num];
			}
			for(int i=0; i<num; i++){
				IMModel.getInstance().list_RoleID[i] = dataInputStream.readInt();
				IMModel.getInstance().list_RoleName[i] = dataInputStream.readUTF();
				IMModel.getInstance().list_RoleStatus[i] = dataInputStream.readByte();
				IMModel.getInstance().list_RoleLevel[i] = dataInputStream.readInt();
				IMModel.getInstance().list_RoleAvatar[i] = dataInputStream.readUTF();
				IMModel.getInstance().list_RoleType[i] = dataInputStream.readByte();
				IMModel.getInstance().list_RoleSex[i] = dataInputStream.readByte();
				IMModel.getInstance().list_rValue[i] = dataInputStream.readInt();
			}
			
			IMModel.getInstance().callSceneListener(commandType);
		} catch (Exception e) {
			// Any parse failure, including that size check, is only printed and the listener is
			// not called. The type, order and count fields then keep the new header values while
			// the lists stay null.
			e.printStackTrace();
		} finally{
			if (byteArrayInputStream != null) {
				byteArrayInputStream.close();
			}
			if (dataInputStream != null) {
				dataInputStream.close();
			}
		}	
	}

}
