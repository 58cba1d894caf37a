/*
 * Draws a map building as one static bitmap. Its data row indexes MapData.nDrawPos, which supplies
 * an offset, a width, a height and the image index. The constructor fixes the map rectangle once.
 * gameLogic marks the building visible while that rectangle overlaps the view, and onDraw blits
 * the bitmap relative to the scroll position.
 */
package elnofen.data.map.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import elnofen.data.Data;

public class BuildingImageInfo extends BuildingInfo{

	
	/**
	 * 地图中建筑属性。现在已知此属性：[0][0]:绘制位置索引
	 * [0][1]:x绘制偏移, [0][2]: y绘制偏移
	 */
	private short[][] data;
	private MapControler mapControler = null;
	
	private Bitmap img = null;
	/**左上角*/
	private short rectx;
	/**左上角*/
	private short recty;
	/**图片宽度*/
	private short rectw;
	/**图片高度*/
	private short recth;
	
	
	
	public BuildingImageInfo(int tx,int ty,short[][] data){
		mapControler = MapControler.getInstance();
		this.data = data;
		// The nDrawPos row is used as follows: [1] and [2] give an offset subtracted at draw time,
		// [3] the width, [4] the height.
		tileX = MapData.getInstance().nDrawPos[getNDrawPosIndex()][1];
		tileY = MapData.getInstance().nDrawPos[getNDrawPosIndex()][2];
		
		rectx = (short) (getOffectX() + tx);
		recty = (short) (getOffectY() + ty);
		rectw = MapData.getInstance().nDrawPos[getNDrawPosIndex()][3];
		recth = MapData.getInstance().nDrawPos[getNDrawPosIndex()][4];
		
		img = MapData.getInstance().image[MapData.getInstance()
		                  .getImageIndex(getNDrawPosIndex())];
	}
	
	@Override
	public void gameLogic() {
		
		// This is an overlap test rather than a containment test, so a building only partly inside
		// the view still counts as visible.
		isVisble = rectx + rectw > mapControler.mapX
				&& rectx < mapControler.mapX + Data.VIEW_WIDTH
				&& recty + recth > mapControler.mapY
				&& recty < mapControler.mapY + Data.VIEW_HEIGHT;
	}

	public int getNDrawPosIndex(){
		return data[0][0];
	}
	public int getOffectX(){
		int offectx = 0;
		
		if (MapData.getInstance().nDrawPos != null) {
			// Centres the image on the 24-pixel tile. Subtraction binds tighter than >>, so this
			// is data[0][1] - (width - 24) / 2; for example, width 72 with offset 0 gives -24.
			offectx = data[0][1] - (MapData.getInstance().nDrawPos[getNDrawPosIndex()][3] - 24 >> 1);
		}
		
		
		return offectx;
	}
	public int getOffectY(){
		
		int offectx = 0;
		
		if (MapData.getInstance().nDrawPos != null) {
			offectx = data[0][2] - (MapData.getInstance().nDrawPos[getNDrawPosIndex()][4] - 24 >> 1);
		}
		
		
		return offectx;
	}
	
	@Override
	public void onDraw(Canvas g, Paint paint, int mapTX, int mapTY) {
		
		if (isVisble && img != null) {
			try {
				g.drawBitmap(
						img, 
						rectx - mapTX - tileX, 
						recty - mapTY - tileY, 
						paint);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	static final byte[] transformMaping = {
		0,6,3,5,2,1,7,4,
	};
	
	@Override
	public void Release() {
		
		data = null;
		img = null;
		mapControler = null;
	}

}
