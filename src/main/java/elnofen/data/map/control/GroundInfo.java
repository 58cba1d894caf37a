/*
 * Holds the ground tile layer of the current map as a lazily created shared instance. mapData is a
 * row-by-column grid of 1-based tile ids. mapItem packs two shorts per id: a draw-position index
 * and a tile type. mapTileType and isBlock answer pixel-based collision queries, where type 15
 * means blocked. onDraw fills the background colour and then draws every tile whose id is 3 or
 * more.
 */
package elnofen.data.map.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

import elnofen.data.Data;

public class GroundInfo {

	private static GroundInfo instance = null;
	
	
	public short[][] mapData;	

	public short[] mapItem;	
	
	public GroundInfo(){
		mapDataInstance = MapData.getInstance();
	}
	public static GroundInfo getGroundInfo(){
		if (instance == null) {
			instance = new GroundInfo();
		}
		return instance;
	}

	public void setColorType(int type){
		color = type;
	}
	
	public void setTileData(short[] data){
		mapItem = null;
		mapItem = data;
	}
	
	public void setMapData(short[][] mapdata){
		mapData = null;
		mapData = mapdata;
	}

	public short getItemIndex(int index){
		int selectMapIndex = 0;
		if (index > 0 ) {
			index--;
			if (mapItem != null) {
				// Tile id n reads mapItem[2(n-1)] for the index and the next slot for the type;
				// for example, id 3 reads slots 4 and 5. An id of 0 or less returns 0.
				selectMapIndex = mapItem[index << 1];
			}
		}
		return (short)selectMapIndex;
	}
	
	public byte getItemType(int index){
		return index > 0 ? (byte) mapItem[((index - 1) << 1) + 1] : 0;
	}
	private Bitmap img = null;
	
	private MapData mapDataInstance = null;
	int mapX = 0;
	int mapY = 0;
	int imgX = 0;
	int imgY = 0;
	int offectx = 0;
	int offecty = 0;
	byte colorType;
	
	public int color = 0;
	public byte mapTileType(int tx, int ty) {
		
		// Returned for points at or beyond the map width or height.
		byte type = 100;
		if (	tx < mapDataInstance.getMapWidth() 
				&& ty < mapDataInstance.getMapHeight() 
				) {
			// Converts pixels to a cell by dividing by the 24-pixel tile size, row first.
			type = (byte) getItemType(mapData
					[ty / 24]
							[tx / 24]
					);
			return type;
		}
		return type;
	}
	
	public boolean isBlock(int tx, int ty){
		return 	(mapTileType(tx, ty) == 15);
	}
	
	public boolean isBlockTile(int tx,int ty){
		return isBlock(tx * 24, ty * 24);
	}
	
	public void onDraw(Canvas g, Paint paint, int sx, int sy, int width, int height) {
		try {
			
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			g.drawRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, paint);
			if (mapData == null) {
				return;
			}
			
			// The last two arguments act as the right and bottom edges. Tiles are clipped to this
			// box, and the clip is reset to the full view afterwards.
			g.clipRect(
					sx,
					sy,
					width, 
					height, 
					Region.Op.REPLACE);
			
			for (int i = 0; i < mapData.length; i++) {
			if (mapData == null
					|| mapData[i] == null
					) {
				continue;
			}
				for (int j = 0; j < mapData[i].length; j++) {
					// Passes id - 1 onward; drawMapTiles adds the 1 back when it looks up the draw
					// position.
					int tindex = mapData[i][j] - 1;
					if (tindex >= 2) {
						drawMapTiles(tindex, i, j, g, paint);
					}
				}
			}
			g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	int index;
	
	
	public void drawMapTiles(int tileData, int i, int j, Canvas g, Paint paint){
		index = mapDataInstance.getImageIndex(tileData);
		if(index <= mapDataInstance.image.length-1){
			img = mapDataInstance.image[index];
			if (img == null || img.isRecycled()) {
				return;
			}
			mapX = j*24 - MapControler.getInstance().mapX;
			mapY = i*24 - MapControler.getInstance().mapY;
			
			if (mapDataInstance.nDrawPos != null) {
				imgX = mapDataInstance.nDrawPos[getItemIndex(tileData + 1)][1];
				imgY = mapDataInstance.nDrawPos[getItemIndex(tileData + 1)][2];
				// Centres an oversized image on its 24-pixel cell as (size - 24) / 2, since
				// subtraction binds before >>.
				offectx = img.getWidth() - 24 >> 1;
				offecty = img.getHeight() - 24 >> 1;
				g.drawBitmap(
						img,
						mapX - imgX - offectx,
						mapY - imgY - offecty,
						paint);
				img = null;
			}

		}
	}
	
	public void Release(){
		if (img != null) {
			img = null;
		}
		
		mapItem = null;
		mapData = null;
		mapDataInstance = null;
		instance = null;
	}
}
