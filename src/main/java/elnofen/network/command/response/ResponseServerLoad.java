/*
 * Reads a server-load body of a user count int and a role-number byte into the UserModel
 * singleton, then notifies its listener with the caller's flag.
 */
package elnofen.network.command.response;

import elnofen.model.UserModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 服务器负载返回信息
 */
public class ResponseServerLoad extends ResponseCommand
{
	private static final long serialVersionUID = 1L;

	public ResponseServerLoad()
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

			UserModel.getInstance().sLoad_userCount = dis.readInt();

			UserModel.getInstance().sLoad_roleNum = dis.readByte();

			// Skipped when either read fails, since the exception is printed and swallowed; the
			// user count may already be updated.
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
