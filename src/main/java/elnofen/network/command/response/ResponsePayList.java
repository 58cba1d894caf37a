/*
 * Decodes the pay-point list response into PayFeeModel: a type byte, an info string, a channel
 * count, then that many SynFeeChannel records parsed in turn from the same stream. PayFeeModel's
 * scene listener is then called with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.PayFeeModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.SynFeeChannel;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 付费点列表应答
 */
public class ResponsePayList extends ResponseCommand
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
			PayFeeModel.getInstance().pl_Type = dataInputStream.readByte();
			PayFeeModel.getInstance().pl_Info = dataInputStream.readUTF();
			// 通道总数
			PayFeeModel.getInstance().pl_fcNum = dataInputStream.readByte();
			byte num = PayFeeModel.getInstance().pl_fcNum;
			// Only counts of 1 to 127 enter this block. A zero or negative count (wire bytes above
			// 127 read as negative) leaves feeBody holding the array from an earlier response,
			// while pl_fcNum holds the new count.
			if( num > 0 )
			{
				// 每一个付费点的子内容
				PayFeeModel.getInstance().feeBody = null;
				PayFeeModel.getInstance().feeBody = new SynFeeChannel[num];
				for( int i = 0 ; i < num ; i++ )
				{
					PayFeeModel.getInstance().feeBody[i] = new SynFeeChannel();
					PayFeeModel.getInstance().feeBody[i].DealSynFeeChannel(dataInputStream);
				}
			}
			PayFeeModel.getInstance().callSceneListener(cmdID);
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
