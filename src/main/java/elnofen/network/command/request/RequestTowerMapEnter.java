/*
 * Builds the body for command 1332 from the stored fields, written as a type byte, three
 * length-prefixed strings and an int layer.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**传送陷阱
 * 
 *
 */
public class RequestTowerMapEnter extends RequestCommand
{
	byte type;
	String mapID;
	String npcID;
	String npcSeq = null;
	int layer;
	
	public RequestTowerMapEnter(byte _type,String _mapID,String _npcID,String _npcSeq,int _layer)
	{
		requestCommandID = 1332;
		type = _type;
		mapID = _mapID;
		npcID=_npcID;
		layer = _layer;
		npcSeq = _npcSeq;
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

			_dos.writeByte(type);
			// Each writeUTF emits a two-byte length and then modified UTF-8, so mapID "m1" takes
			// four bytes; a null string throws NullPointerException, which the catch turns into a
			// null return.
			_dos.writeUTF(mapID);
			_dos.writeUTF(npcID);
			_dos.writeUTF(npcSeq);
			_dos.writeInt(layer);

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
