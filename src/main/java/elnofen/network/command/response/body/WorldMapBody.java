/*
 * Decodes one world map point as a name, a status byte, the current coordinates, and the target
 * map id, scene id and coordinates, in that order. The constructor zeroes or nulls every field
 * before decoding.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class WorldMapBody {
	public String wm_PointName;
	public byte wm_PointStatus;
	public short wm_CurrX;
	public short wm_CurrY;
	public String wm_PointMapId;
	public String wm_PointSceneId;
	public short wm_PointX;
	public short wm_PointY;

	public WorldMapBody() {
		wm_PointName = null;
		wm_PointStatus = 0;
		wm_CurrX = 0;
		wm_CurrY = 0;
		wm_PointMapId = null;
		wm_PointSceneId = null;
		wm_PointX = 0;
		wm_PointY = 0;
	}

	public void DealMapData(DataInputStream dis) {
		try {
			wm_PointName = dis.readUTF();
			wm_PointStatus = dis.readByte();
			// The current and target coordinates are each a big-endian signed short, so they range
			// from -32768 to 32767.
			wm_CurrX = dis.readShort();
			wm_CurrY = dis.readShort();
			wm_PointMapId = dis.readUTF();
			wm_PointSceneId = dis.readUTF();
			wm_PointX = dis.readShort();
			wm_PointY = dis.readShort();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
