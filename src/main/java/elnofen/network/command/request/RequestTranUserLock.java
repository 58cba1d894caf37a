/*
 * Encodes the body for command 1755 as a four-byte coin count followed by the item code list as
 * one length-prefixed string.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**锁定交易状态
 * 
 *
 */
public class RequestTranUserLock extends RequestCommand
{
	int coinNum;
	String itemCodeList;
	
	public RequestTranUserLock(int coinnum,String itemList)
	{
		requestCommandID = 1755;
		coinNum = coinnum;
		itemCodeList = itemList;
	}
	
	@Override
	public byte[] CreatBodyPack() throws Exception 
	{
		byte[] getCmdData = null;

		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try 
		{
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);

			_dos.writeInt(coinNum);
			// The list is sent as one string with its contents unchanged, so 100 coins with list
			// "a" gives 00 00 00 64 00 01 61.
			_dos.writeUTF(itemCodeList);

			getCmdData = _baos.toByteArray();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally 
		{
			if (_dos != null)
				_dos.close();
			if (_baos != null)
				_baos.close();
		}
		return getCmdData;
	}

}
