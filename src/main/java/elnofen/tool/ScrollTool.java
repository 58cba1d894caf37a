/*
 * Tracks vertical drag scrolling of content taller than its viewport. culScroll moves setY, the
 * content top, while culBottomScroll moves bottomY instead. Both recompute barY, the offset of a
 * 33-pixel thumb that onDraw paints at the right edge while isScrolling is true. Both also
 * recompute scrollIndex, which maps the scrolled distance onto num items. Each method compares the
 * touch y with the previous call's oldY to pick a direction.
 */
package elnofen.tool;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 竖向滚动工具类
 *
 */
public class ScrollTool {
    public byte scrollIndex;
    private int rLeft, rTop, rRight, rBottom, rHeight, barHeight;
    public int bottomY;
    public int setX,setY,lastY;
    private int oldX, oldY;
    public boolean isScrolling=false;
    public int barY=0;
    /**
     * Item count used to turn the scrolled distance into scrollIndex; it stays 0 until setNum is
     * called.
     */
    private int num=0;

    public void setRect(int left, int top, int right, int bottom, int height,
                        int barHeight) {
        this.rLeft = left;
        this.rTop = top;
        this.rRight = right;
        this.rBottom = bottom;
        this.rHeight = height;
        this.barHeight = barHeight;
    }

    public void setY(int setY) {
        this.setY = setY;
    }

    public void setBottomY(int bottomY) {
        this.bottomY = bottomY;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void onDraw(Canvas canvas, Paint p) {
        p.setColor(0xff504033);
        if (isScrolling) {
            // The thumb is 5 pixels wide and 33 tall, hugging rRight.
            canvas.drawRect(rRight - 5, rTop + barY, rRight, rTop + barY + 33,
                    p);
        }
    }

    /**
     * 滚动计算方法
     */
    public void culScroll(int currentX, int currentY) {
        if (isScrolling && rHeight > rBottom - rTop) {
            if (currentY < oldY) {
                if (setY > rBottom - rHeight) {
                    // Moves by half the drag distance from lastY; setY is held between rBottom -
                    // rHeight and rTop.
                    setY -= Math.abs(lastY - currentY) / 2;
                } else
                    setY = rBottom - rHeight;
            } else if (currentY > oldY) {
                if (setY < rTop) {
                    setY += Math.abs(currentY - lastY) / 2;
                } else
                    setY = rTop;
            }
            // With rTop 0, rBottom 200, rHeight 600, setY -200 and num 10: barY = 200*167/400 = 83
            // and scrollIndex = 200*10/400 = 5.
            barY = ((int) Math.abs(setY - rTop)) * (rBottom - rTop - 33)
                    / (rHeight - rBottom + rTop);
            scrollIndex = (byte) (((int) Math.abs(setY - rTop)) * num
                    / (rHeight - rBottom + rTop));
        } else {
            lastY = -1;
        }

        oldY = currentY;
    }

    /**
     * 底部滚动计算方法
     */
    public void culBottomScroll(int currentX, int currentY) {
        if (isScrolling && rHeight > rBottom - rTop) {
            if (currentY < oldY) {
                if (bottomY > rBottom) {
                    bottomY -= Math.abs(lastY - currentY) / 2;
                } else
                    bottomY = rBottom;
            } else if (currentY > oldY) {
                // bottomY is kept between rBottom and rTop + rHeight + 19.
                if (bottomY < rTop + rHeight + 19) {
                    bottomY += Math.abs(currentY - lastY) / 2;
                } else
                    bottomY = rTop + rHeight + 19;
            }
            // Thumb offset here comes from how far bottomY sits below rBottom.
            barY = ((int) Math.abs(bottomY - rBottom)) * (rBottom - rTop - 33)
                    / (rHeight - rBottom + rTop);
            // scrollIndex here uses setY, which this method leaves unchanged.
            scrollIndex = (byte) (((int) Math.abs(setY - rTop)) * num
                    / (rHeight - rBottom + rTop));
        } else {
            lastY = -1;
        }

        oldY = currentY;
    }
}
