/*
 * Shows the game notice as a centred alert panel with a scrollable text area and a drag-only
 * scroll bar, kept as one shared instance. The constructor takes the panel geometry from a
 * Widget_AlertBack and loads the bar images. onInit lays out SceneModel's notice text, works out
 * how many 20-pixel scroll steps exist and sets the public isShowWidget flag. onDraw paints the
 * panel, then the clipped text shifted by curIndex, then the bar, and the bar pass also records
 * rectBar, the hit area onTouchEvent tests before a drag can start. Dragging moves barY and
 * curIndex together one step per move event, and onRelease drops the shared instance so the next
 * getInstance builds a new one.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.model.SceneModel;
import elnofen.tool.Tool;
import elnofen.view.widget.text.TextView;

/**
 * 系统通知
 */
public class Widget_SystemNotice {

    /**
     * Public flag the caller reads to decide whether to show the notice; onInit sets it and a
     * touch handled by the alert background clears it.
     */
    public static boolean isShowWidget = false;

    static Widget_SystemNotice instance = null;

    /**
     * Panel origin and size, read back from alertBack after it is laid out; all drawing and hit
     * areas are offset from these.
     */
    int startX = 0;
    int startY = 0;
    int showWidth = 0;
    int showHeight = 0;
    Widget_AlertBack alertBack = null;
    TextView textView = null;

    Bitmap[] imgBar = null;
    /**
     * barY is the thumb offset in pixels along the 300-pixel track, kept within 0..300; moveY is
     * how many pixels the thumb moves per scroll step.
     */
    int barY = 0;
    int moveY = 0;
    /**
     * isDownBar stays true while a drag that began inside rectBar is in progress; oldX/oldY hold
     * the last touch point of that drag.
     */
    boolean isDownBar = false;
    Rect rectBar = null;
    int oldX = 0, oldY = 0;

    /**
     * count is the number of scroll steps beyond the first 22 laid-out units, and curIndex is the
     * current step in 0..count; each step shifts the text up 20 pixels.
     */
    int count = 0;
    int curIndex = 0;


    int allCount = 0;

    public static Widget_SystemNotice getInstance() {
        if (instance == null) {
            instance = new Widget_SystemNotice();
        }
        return instance;
    }

    public Widget_SystemNotice() {


        try {
            alertBack = null;
            alertBack = new Widget_AlertBack();
            // Asks for a panel half the view width plus 60 pixels wide and the full view height
            // tall; the geometry actually used is read back from alertBack below.
            alertBack.setData(Data.VIEW_WIDTH / 2 + 60, Data.VIEW_HEIGHT, true);
            startX = alertBack.startX;
            startY = alertBack.startY;
            showWidth = alertBack.showWidth;
            showHeight = alertBack.showHeight;
            textView = null;
            textView = new TextView();

            imgBar = null;
            imgBar = new Bitmap[4];
            for (int i = 0; i < 4; i++) {
                // Loads alert/11.png to alert/14.png; onDrawRollBar uses index 0 as the track
                // segment, 1 as the end cap and 3 as the thumb.
                imgBar[i] = Tool.loadBitmap("alert/" + (i + 11) + ".png");
            }

            rectBar = null;
            rectBar = new Rect();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onInit() {
        try {
            if (SceneModel.getInstance().str_Notices != null) {
                // Text is wrapped to 20 pixels less than the panel width.
                allCount = textView.DealTextTag(0, false, SceneModel.getInstance().str_Notices, showWidth - 20, showHeight);
                // Worked: allCount 32 gives count 10 and moveY 30, so ten steps span the 300-pixel
                // track. With 22 or fewer, count and moveY keep their earlier values (0 on a new
                // instance), so curIndex stays 0 and the text does not scroll.
                if (allCount > 22) {
                    count = allCount - 22;
                    moveY = 300 / count;
                }

                // Set only when there is notice text; with null notices the widget stays hidden.
                isShowWidget = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRelease() {
        try {
            if (alertBack != null) {
                alertBack.onRelase();
                alertBack = null;
            }
            if (textView != null) {
                textView = null;
            }



            // Clearing the static reference makes the next getInstance build a fresh widget with
            // reloaded images.
            if (instance != null) {
                instance = null;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDraw(Canvas g, Paint paint) {
        try {
            if (alertBack != null) {
                alertBack.onDraw(g, paint);
                paint.setTextSize(25f);
                // The title is centred on the whole view width rather than the panel, 33 pixels
                // below the panel top, with white and black passed to drawText as its two colours.
                Tool.getInstance().drawText("游戏公告", g, paint, (int) ((Data.VIEW_WIDTH - paint.measureText("游戏公告")) / 2f), startY + 33, 0xffffffff, 0xff000000);
            }

            int sx = startX + 5;
            int sy = startY + 45;
            // The text area starts 5 px in and 45 px down and is 35 px narrower and 50 px shorter
            // than the panel, which leaves room for the title and the bar; REPLACE discards any
            // earlier clip.
            g.clipRect(sx, sy, sx + showWidth - 35, sy + showHeight - 50,
                    Region.Op.REPLACE);
            if (textView != null) {
                // The text moves up 20 pixels per curIndex step; for example, curIndex 3 draws
                // from sy - 44.
                textView.onDraw(g, paint, sx, sy + 16 - curIndex * 20, 255);
            }
            // Resets the clip to the full view so the bar and later drawing are not cut off.
            g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);

            onDrawRollBar(g, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDrawRollBar(Canvas g, Paint paint) {

        try {
            // The bar column sits 30 px in from the panel's right edge, and the track top sits 80
            // px below the panel top.
            int tempX = startX + showWidth - 30;
            int tempY = startY + 80;
            // The top cap draws imgBar[1] through drawRegion, while the bottom cap below draws the
            // same image directly.
            Tool.getInstance().drawRegion(g, imgBar[1], 0, 0, 25, 24, 3, tempX - 4, tempY, paint);
            int lineY = 0;
            // Eleven segments are drawn 30 px apart; after the loop lineY is tempY + 324, so the
            // bottom cap at lineY + 30 lands below the 300-pixel span the thumb travels.
            for (int i = 0; i < 11; i++) {
                lineY = tempY + 24 + i * 30;
                g.drawBitmap(imgBar[0], tempX, lineY, paint);
            }

            g.drawBitmap(imgBar[1], tempX - 4, lineY + 30, paint);

            int x = tempX - 2;
            // The thumb top follows barY, measured from tempY + 24, which is the top of the first
            // segment.
            int y = tempY + 24 + barY;
            g.drawBitmap(imgBar[3], x, y, paint);
            if (rectBar != null) {
                // The hit area reaches 10 px left of and above the thumb and is 60 by 70 px. It is
                // set only here, so before the first draw rectBar is empty and no drag can start.
                rectBar.set(x - 10, y - 10, x + 50, y + 60);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTouchEvent(MotionEvent event) {
        // These locals shadow the field moveY, which is why the step size below is read as
        // Widget_SystemNotice.this.moveY.
        int moveX = 0, moveY = 0;
        int actionCode = event.getAction();
        // While dragging, both DOWN and MOVE take one step per event, however far the finger
        // moved.
        if (isDownBar) {
            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) event.getX();
                    moveY = (int) event.getY();

                    // Finger moved up, so the thumb goes back one step. Worked: with step 30, barY
                    // 30 becomes 0 and curIndex goes from 1 to 0; from barY 0 the result would be
                    // -30, so it is clamped to 0 and curIndex is left alone.
                    if ((oldY - moveY) > 0) {
                        barY -= Widget_SystemNotice.this.moveY;
                        if (barY < 0) {
                            barY = 0;
                        } else {
                            curIndex--;
                            if (curIndex < 0) {
                                curIndex = 0;
                            }
                        }
                    }
                    // Finger moved down: the mirror case, with barY clamped at 300 and curIndex at
                    // count.
                    if ((oldY - moveY) < 0) {

                        barY += Widget_SystemNotice.this.moveY;
                        if (barY > 300) {
                            barY = 300;
                        } else {
                            curIndex++;
                            if (curIndex > count) {
                                curIndex = count;
                            }
                        }
                    }

                    // Stores this point so the next event compares against it.
                    oldX = moveX;
                    oldY = moveY;
                    break;
                case MotionEvent.ACTION_UP:
                    isDownBar = false;
                    break;
            }
        } else if (alertBack != null && alertBack.onTouchEvent(event)) {

            // The alert background took the touch, so the widget is hidden; the instance itself is
            // not released here.
            isShowWidget = false;

        } else {
            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:
                    moveX = (int) event.getX();
                    moveY = (int) event.getY();
                    // A drag can only begin with a DOWN inside the thumb's hit area from the last
                    // draw.
                    if (rectBar != null && rectBar.contains(moveX, moveY)) {
                        isDownBar = true;
                        oldX = moveX;
                        oldY = moveY;
                    }
                    break;
            }
        }
    }
}
