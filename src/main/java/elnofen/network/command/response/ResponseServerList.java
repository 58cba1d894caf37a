/*
 * Decodes the server list into parallel arrays on the UserModel singleton, one slot per server
 * indexed by position, then notifies its listener with the caller's flag.
 */
package elnofen.network.command.response;

import elnofen.model.UserModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 服务器列表返回信息
 */
public class ResponseServerList extends ResponseCommand
{
	private static final long serialVersionUID = 1L;

	public ResponseServerList()
	{
	}

	public void DealResponseCommand(int flag, byte[] bodyData)
			throws Exception
	{
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try
		{
			bais = new ByteArrayInputStream(bodyData);
			dis = new DataInputStream(bais);

			UserModel.getInstance().server_ListNum = dis.readByte();
			int size = UserModel.getInstance().server_ListNum;
			// A count of 0 or less skips allocation, so the arrays keep whatever the previous list
			// held while server_ListNum shows the new count.
			if (size > 0)
			{
				UserModel.getInstance().server_ID = new int[size];
				UserModel.getInstance().server_Name = new String[size];
				UserModel.getInstance().server_Type = new byte[size];
				UserModel.getInstance().server_Desc = new String[size];
				UserModel.getInstance().server_Status = new byte[size];
				UserModel.getInstance().server_Host = new String[size];
				UserModel.getInstance().server_Port = new int[size];
				UserModel.getInstance().server_RoleNum = new byte[size];

				// Each server is read as ID, name, type, description, status, role count, host,
				// port; role count comes before host, unlike the allocation order above. A failure
				// part-way leaves later slots at their defaults (0 or null).
				for (int i = 0; i < size; i++)
				{
					UserModel.getInstance().server_ID[i] = dis.readInt();

					UserModel.getInstance().server_Name[i] = dis.readUTF();

					UserModel.getInstance().server_Type[i] = dis.readByte();

					UserModel.getInstance().server_Desc[i] = dis.readUTF();

					UserModel.getInstance().server_Status[i] = dis.readByte();

					UserModel.getInstance().server_RoleNum[i] = dis.readByte();

					UserModel.getInstance().server_Host[i] = dis.readUTF();

					UserModel.getInstance().server_Port[i] = dis.readInt();
				}
			}
			UserModel.getInstance().callSceneListener(flag);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (bais != null) bais.close();
			if (dis != null) dis.close();
		}
	}
}
