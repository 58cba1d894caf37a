/*
 * Tracks horizontal drag scrolling of content wider than its viewport. setX holds the content's
 * left position, moved by culScroll on each touch sample. barX holds the matching position of a
 * 33-pixel thumb that onDraw paints only while isScrolling is true.
 */
package elnofen.tool;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 横向滚动工具类
 *
 */
public class ScrollHorizontalTool {
	public byte scrollIndex;
	private int rLeft, rTop, rRight, rBottom, rWidth, barWidth;
	public int bottomY;
	public int setX, setY, lastX;
	private int oldX, oldY;
	public boolean isScrolling = false;
	public int barX = 0;
	
	public void setRect(int left, int top, int right, int bottom, int width, int barWidth) {
		this.rLeft = left;
		this.rTop = top;
		this.rRight = right;
		this.rBottom = bottom;
		this.rWidth = width;
		this.barWidth = barWidth;
	}
	
	public void setX(int setX) {
		this.setX = setX;
	}
	
	/**
	 * 绘制
	 */
	public void onDraw(Canvas canvas, Paint p) {
		p.setColor(-1);
		if(isScrolling) {
			canvas.drawRect(rLeft+barX, rBottom-5, rLeft+barX+33, rBottom, p);
		}
	}
	
	/**
	 * 滚动计算方法
	 */
	public void culScroll(int currentX, int currentY) {
		if(isScrolling && rWidth > rRight - rLeft) {
			if (currentX < oldX) {
				if(setX > rRight - rWidth) {
					// Each step moves by a tenth of the drag distance from lastX; setX stays
					// between rRight - rWidth and rLeft.
					setX -= Math.abs(lastX - currentX) / 10;
				}
				else 
					setX = rRight - rWidth;
			}
			else if (currentX > oldX) {
				if(setX < rLeft) {
					setX += Math.abs(currentX - lastX) / 10;
				}
				else 
					setX = rLeft;
			}
			// Scrolled distance mapped onto the track minus the thumb width: rLeft 0, rRight 100,
			// rWidth 300 and setX -100 give 100*67/200 = 33.
			barX = ((int) Math.abs(setX - rLeft)) * (rRight - rLeft - 33) / (rWidth - rRight + rLeft); 
		}
		else {
			lastX = -1;
		}
		
		oldX = currentX;
	}
}
