/*
 * A map unit that reports a Y value and draws itself using map offsets.
 */
package elnofen.data.map;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface MapUnitSequenceHandler {
	public short getY();

    public void onDraw(Canvas g, Paint paint, short mapX, short mapY);
}
