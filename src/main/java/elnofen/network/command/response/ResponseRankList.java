/*
 * Decodes a ranking list response into SceneModel: a type byte, an info string, the list type
 * byte, an entry count, then one RankListBody per entry read in turn from the same stream.
 * SceneModel's scene listener is then called with the command ID.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.RankListBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 排行榜应答
 */
public class ResponseRankList extends ResponseCommand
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

			SceneModel.getInstance().rank_Type = dataInputStream.readByte();
			SceneModel.getInstance().rank_Info = dataInputStream.readUTF();
			SceneModel.getInstance().rank_ListType = dataInputStream.readByte();
			SceneModel.getInstance().rank_Num = dataInputStream.readByte();
			byte num = SceneModel.getInstance().rank_Num;
			// A zero or negative count skips the rebuild, so rankList keeps the previous
			// response's entries while rank_Num reports the new count. For example, a count byte
			// of 0 after a 10-entry list leaves all 10 entries in place.
			if( num > 0 )
			{
				SceneModel.getInstance().rankList = null;
				SceneModel.getInstance().rankList = new RankListBody[num];
				for( int i = 0 ; i < num ; i++ )
				{
					SceneModel.getInstance().rankList[i] = new RankListBody();
					SceneModel.getInstance().rankList[i].DealRankList(dataInputStream);
				}
			}
			SceneModel.getInstance().callSceneListener(cmdID);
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
