/*
 * Decodes a mail-detail response body into the shared MailModel singleton, then calls its scene
 * listener with the command ID. The fields are read in a fixed order: three length-prefixed UTF
 * strings, two ints, a one-byte item count with that many item records, and two trailing ints.
 * Each item record is parsed by MailItemInfoBody from the same stream, so it must consume exactly
 * its own bytes for the trailing ints to line up.
 */
package elnofen.network.command.response;

import elnofen.model.MailModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.MailItemInfoBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseMailViewMailDetailReqMessage extends ResponseCommand
{

	private static final long	serialVersionUID	= 1L;

	@Override
	public void DealResponseCommand( int cmdID, byte[] bodyData ) throws Exception
	{
		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream dataInputStream = null;
		try
		{
			byteArrayInputStream = new ByteArrayInputStream(bodyData);
			dataInputStream = new DataInputStream(byteArrayInputStream);
			// 寄件人
			MailModel.getInstance().SenderRoleName = dataInputStream.readUTF();
			// 主题
			MailModel.getInstance().Subject = dataInputStream.readUTF();
			// 内容
			MailModel.getInstance().Message = dataInputStream.readUTF();
			// 金币数量
			MailModel.getInstance().GiveCoinNum = dataInputStream.readInt();
			// 元宝数量
			MailModel.getInstance().GiveYBNum = dataInputStream.readInt();
			// 物品数量
			byte mailItemNum = dataInputStream.readByte();
			// The array is cleared first so that a mail with no items never shows the previous
			// mail's items.
			MailModel.getInstance().mailItemInfoBody = null;
			// The count is a signed byte, so only 1 to 127 items are read, and zero or a negative
			// value leaves the array null.
			if( mailItemNum > 0 )
			{
				MailModel.getInstance().mailItemInfoBody = new MailItemInfoBody[mailItemNum];
				for( int i = 0 ; i < mailItemNum ; i++ )
				{
					MailModel.getInstance().mailItemInfoBody[i] = new MailItemInfoBody();
					MailModel.getInstance().mailItemInfoBody[i].DealMailItemInfoBody(dataInputStream);
				}
			}
			MailModel.getInstance().FeeCoinNum = dataInputStream.readInt();
			MailModel.getInstance().FeeCoinGNum = dataInputStream.readInt();

			// Reached only if every read succeeds; on a short body the exception is printed, no
			// listener runs, and fields read before the failure stay set.
			MailModel.getInstance().callSceneListener(cmdID);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{
			if( byteArrayInputStream != null )
			{
				byteArrayInputStream.close();
			}
			if( dataInputStream != null )
			{
				dataInputStream.close();
			}
		}
	}
}
