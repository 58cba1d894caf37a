/*
 * Draws a row of page dots with one highlighted, and moves the highlight left or right with
 * wraparound.
 */
package elnofen.view.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Widget_PointInfo {
	float scale = 1f;

	private byte length; // 总共长度
	private byte index; // 索引
	private short size; // 各自大小
	private short distance; // 头尾间距
	private short left;
	private short top;

	public Widget_PointInfo(int x, int y, int length, int size, int distance) {
		this.length = (byte) length;
		this.size = (short) size;
		this.distance = (short) distance;
		this.left = (short) x;
		this.top = (short) y;
	}

	public void onMoveLeft() {
		index--;
		// Wraps from the first dot to the last; onMoveRight wraps the other way.
		index = index < 0 ? (byte) (length - 1) : index;
	}

	public void onMoveRight() {
		index++;
		index = index >= length ? (byte) 0 : index;
	}

	public void onDraw(Canvas g, Paint paint) {
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < length; i++) {
			if (i == index) {
				paint.setColor(Color.rgb(221, 229, 108));
			} else {
				paint.setColor(Color.rgb(60, 97, 128));
			}
			// Each centre is (left + size) * scale plus 2 * size + distance per dot: with left 10,
			// size 5, distance 4 and scale 1, the centres fall at 15, 29 and 43.
			g.drawCircle(((left + size) * scale + (size * 2 + distance) * i),(top + size) * scale, size * scale, paint);
		}
	}
}
