/*
 * Common base for map buildings: a per-frame visibility update, drawing against the map scroll
 * offset, and release.
 */
package elnofen.data.map.control;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class BuildingInfo {

	short tileX;
	short tileY;
	boolean isVisble;
	public abstract void gameLogic();
	public abstract void onDraw(Canvas g, Paint paint, int mapTX, int mapTY);
	public abstract void Release();

	
}
