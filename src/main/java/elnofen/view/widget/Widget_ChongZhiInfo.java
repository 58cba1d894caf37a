/*
 * Shows a recharge prompt as a singleton dialog: Init stores the message and fixes the box 200 px
 * in from each side and 140 px from the top and bottom. onDraw draws the frame, the wrapped
 * message and a single centered button. Touches in the box's bottom 70-px band press the button;
 * releasing it either requests the payment list or shows a notice that the feature is off, and the
 * dialog closes either way.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.model.PayFeeModel;
import elnofen.tool.RectTextInfo;
import elnofen.tool.Tool;

public class Widget_ChongZhiInfo {

    // 显示标志
    public static boolean isShow = false;
    // 单例
    private static Widget_ChongZhiInfo instance = null;
    // 资源
    private Bitmap[] botton = null;
    private String title = null, info = null,
            buyText = null;
    // 坐标
    private int left, right, top, bottom;
    // 尺寸
    private int bottonW;
    // botton
    private boolean isBotton;

    /**
     * Lazily creates the instance; Release nulls it, so each later showing starts from a new
     * object.
     */
    public static Widget_ChongZhiInfo getInstance() {
        if (instance == null) {
            instance = new Widget_ChongZhiInfo();
        }
        return instance;
    }

    // 初始化
    public void Init(String info) {
        try {
            // 图片资源
            if (botton == null) {
                botton = new Bitmap[2];
                botton[0] = Tool.loadBitmap("alert/6.png");
                botton[1] = Tool.loadBitmap("alert/7.png");
            }
            // 标题
            if (title == null) {
                title = "充值提示";
            }
            if (buyText == null) {
                buyText = "充值";
            }
            bottonW = botton[0].getWidth();
            this.info = info;
            left = 200;
            top = 140;
            // 坐标
            right = Data.VIEW_WIDTH - left;
            bottom = Data.VIEW_HEIGHT - top;
            isShow = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 触屏事件
    public void onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int type = event.getAction();
        // Release does not end this method, so the same event still passes through the switch
        // below.
        if (Widget_Common.getInstance().isExit(x, y, type)) {
            // 释放资源
            Release();
        }
        switch (type) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The hit band covers the full box width from 70 px above the bottom, which is
                // larger than the button drawn 50 px above the bottom.
                if ((y > bottom - 70 && y < bottom)
                        && (x > left && x < right)) {
                    isBotton = true;

                } else {
                    isBotton = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 点击充值按钮
                if (isBotton) {
                    if (Data.isOpenChongZhi) {
                        PayFeeModel.getInstance().SendPayList();
                        Widget_ShopSuper.getInstance().isChongZhi = false;
                    } else {
                        Widget_Alert.getInstance().addInfo((byte) 0, "提示", "功能未开启");
                    }
                    isBotton = false;
                    Release();
                }
                break;
        }
    }

    // 画
    public void onDraw(Canvas g, Paint paint) {
        if (isShow) {
            try {
                Widget_Common.getInstance().drawBlack(g, paint, left, top - 44,
                        right, bottom, false, title);
                RectTextInfo.getInstance().onDraw(info, g, paint, left, top, right, bottom, 1, 1, 0xffffffff, 0xff000000);
                // Centers the button horizontally, using the pressed bitmap while isBotton is
                // true.
                g.drawBitmap(botton[isBotton ? 1 : 0], left + (right - left - bottonW) / 2, bottom - 50, paint);
                Tool.getInstance().drawRectString(buyText, left + (right - left - bottonW) / 2,
                        bottom - 50, botton[0].getWidth(), botton[1].getHeight(),
                        g, paint, 0xffffffff, 0xff000000, 0);
            } catch (Exception e) {
                // After Release nulls the resources, exceptions are swallowed without printing.
                if (isShow) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 释放资源
    public void Release() {
        isShow = false;
        botton = null;
        title = null;
        info = null;
        buyText = null;
        instance = null;
    }
}
