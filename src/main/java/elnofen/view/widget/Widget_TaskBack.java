/*
 * Shows a task-accept dialog: an alert background from Widget_AlertBack with an accept button
 * centred near its bottom, kept as one shared instance. setShowData must run before onDraw or
 * touchEvent, because only it creates alertBack and sets the panel origin. onDraw paints the
 * button as pressed or normal according to buttonIndex and records its hit area, which touchEvent
 * then tests. touchEvent turns a press and release into a byte result: 1 for accept, 0 for close
 * through the alert background, or -1 for nothing.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.tool.Tool;

/**
 * 接任务界面
 */
public class Widget_TaskBack {
    static Widget_TaskBack instance = null;
    /**
     * Index 0 is the normal button (alert/6.png) and index 1 the pressed one (alert/7.png).
     */
    public Bitmap[] bitAlert = null;
    final int bitCount = 2;
    Rect rectButton = null;
    int startX = 0;
    public int startY = 0;
    public int showWidth = 0;
    public int showHeight = 0;
    /**
     * -1 while not pressed; set to 0 by a DOWN inside rectButton.
     */
    int buttonIndex = -1;
    Widget_AlertBack alertBack = null;

    public Widget_TaskBack() {
        try {

            if (bitAlert != null) {
                for (int i = 0; i < bitCount; i++) {
                    if (bitAlert[i] != null) {
                        bitAlert[i] = null;
                    }
                }
                bitAlert = null;
            }
            bitAlert = new Bitmap[bitCount];
            for (int i = 0; i < bitCount; i++) {
                bitAlert[i] = Tool.loadBitmap("alert/" + (i + 6) + ".png");
            }

            if (rectButton == null) {
                rectButton = new Rect();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShowData(int _showWidth, int _showHeight) {
        showWidth = _showWidth;
        showHeight = _showHeight;
        if (alertBack == null) {
            alertBack = new Widget_AlertBack();
        }
        // The dialog size comes from the caller and the start position is read back from
        // alertBack; later calls reuse the same alertBack.
        alertBack.setData(showWidth, showHeight, true);
        startX = alertBack.startX;
        startY = alertBack.startY;
    }

    public static Widget_TaskBack getInstance() {
        if (instance == null) {
            instance = new Widget_TaskBack();
        }
        return instance;
    }

    /**
     * Lets callers replace or clear the shared instance directly, without running onRelease.
     */
    public static void setInstance(Widget_TaskBack instance) {
        Widget_TaskBack.instance = instance;
    }

    public void onRelease() {
        try {
            if (bitAlert != null) {
                for (int i = 0; i < bitCount; i++) {
                    bitAlert[i] = null;
                }
                bitAlert = null;
            }
            if (rectButton != null) {
                rectButton = null;
            }
            if (alertBack != null) {
                alertBack.onRelase();
                alertBack = null;
            }

            // The next getInstance builds a fresh widget with reloaded images.
            if (instance != null) {
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDraw(Canvas g, Paint paint) {
        try {

            // Throws when setShowData has not been called; the catch only logs, so nothing is
            // drawn.
            alertBack.onDraw(g, paint);

            // 接受按钮
            int bx = (Data.VIEW_WIDTH - bitAlert[1].getWidth()) / 2;
            // The button is centred horizontally, and its top sits startY + 50 above the bottom of
            // the view, mirroring the dialog's top margin; VIEW_HEIGHT 480 with startY 40 gives by
            // 390.
            int by = Data.VIEW_HEIGHT - startY - 50;
            if (buttonIndex != -1) {
                g.drawBitmap(bitAlert[1], bx, by, paint);
            } else {
                g.drawBitmap(bitAlert[0], bx, by, paint);
            }
            // A fixed 130x80 hit area starting 10 px up and left of the button, whatever the
            // bitmap size; it is set only here, so before the first draw the empty rect rejects
            // every press.
            rectButton.set(bx - 10, by - 10, bx + 120, by + 70);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte touchEvent(MotionEvent event) {
        try {

            // -1 means nothing happened, 0 means close, and 1 means accept.
            byte result = -1;

            int touchX = 0, touchY = 0, actionCode = event.getAction();
            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    // Only a DOWN inside the button marks it pressed.
                    if (rectButton.contains(touchX, touchY)) {
                        buttonIndex = 0;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();

                    // The alert background is asked first; if it handles the UP, the result is
                    // close even when the button is pressed.
                    if (!alertBack.onTouchEvent(event)) {

                        // 接受
                        if (buttonIndex != -1) {
                            // Once the button is pressed, any UP the alert background does not
                            // take counts as accept, with no check on where it lands; buttonIndex
                            // is reset so the next draw shows the normal image.
                            result = 1;
                            buttonIndex = -1;
                        }
                    } else {
                        // 关闭
                        result = 0;
                        buttonIndex = -1;
                    }
                    break;
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also returned if anything threw, for example before setShowData has run.
        return -1;
    }
}
