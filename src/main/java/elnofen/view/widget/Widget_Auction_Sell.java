/*
 * Runs an auction-listing screen where the player picks one bag item, a time limit, a currency and
 * a fixed price, then submits the listing through AuctionModel. Init loads bitmaps and configures
 * the shared Widget_BagInfo grid shown in the right panel. onDraw lays out the left panel and
 * fills leftLine[0] and leftLine[1], which the touch handlers depend on, so at least one draw must
 * run after Init before touches are hit-tested correctly. onTouchEvent routes input to the first
 * of the exit button, the number widget, the item option menu, the confirm button, or the bag grid
 * with the time, currency and price controls. While a submission is pending, isLoading blocks
 * every touch except exit until auctionAddResponse clears it.
 */
package elnofen.view.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import rendaNex.main.R;

import elnofen.data.Data;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.main.NetGameActivity;
import elnofen.model.AuctionModel;
import elnofen.network.command.response.body.ItemBagListBody;
import elnofen.tool.Tool;

public class Widget_Auction_Sell {

    /**
     * Lazily created by getInstance and set back to null by Release, so the next getInstance after
     * a release builds a fresh object whose timeType, moneyType and other fields start at their
     * defaults.
     */
    private static Widget_Auction_Sell instance = null;
    /**
     * Static, so it reflects the most recent Init or Release on any instance; onDraw and
     * onTouchEvent do nothing while it is false.
     */
    public static boolean isShow = false;
    private final String[] bottonString = { "\u6DFB\u52A0", "\u67E5\u770B" };// 添加，查看
    /**
     * A single one-element option table handed unchanged to Widget_BagInfo in initBagInfo.
     */
    private final byte[][][] type_option = { { { 0 } }, };
    // //图片部分
    private XmlSpriteInfo spriteXml = null;
    private Bitmap[] botton = null;
    private Bitmap[] pageBotton = null;
    private Bitmap currentImage = null;
    private Bitmap lineW = null;
    private Bitmap tile = null;
    private Bitmap titleLine = null;
    /**
     * Three y coordinates: Init sets index 2 from the view height, and onDraw recomputes indexes 0
     * and 1 on every frame.
     */
    private int[] leftLine = null;// up,middle,down
    private String[] bottonText = null;
    private String[] moneyTypeName = null;
    private String[] leftTitleText = null;
    private String rightTitleText = null;
    private String title = null;
    /**
     * The item chosen for auction; its itempNum has already had currentNum subtracted, and
     * addCurrentItem gives that quantity back when another item replaces it.
     */
    private ItemBagListBody currentItem;
    private int currentNum;
    private int fixedPrice;

    /**
     * Spacing that lets three buttons plus four equal gaps fill the left panel; e.g. widgetCenter
     * 400 and button width 80 give (400 - 240) / 4 = 40.
     */
    private int leftDisW;// (widgetCenter-botton.width*3)/4
    private int bottonW, bottonH;
    private int widgetCenter;// Data.VIEW_WIDTH-titleLine.width;

    private int fontNum;
    private int hangNum, start, end;

    private boolean isAdd, isLoading;
    private byte bottonIndex, timeType, moneyIndex;
    private int moneyType;

    public static Widget_Auction_Sell getInstance() {
        if (instance == null) {
            instance = new Widget_Auction_Sell();
        }
        return instance;
    }

    /**
     * Must run before drawing or touch handling. Resources are loaded only when null, so a
     * repeated Init reuses them, while the layout values are recomputed each time.
     */
    public void Init() {
        try {
            initBagInfo();
            if (titleLine == null) {
                titleLine = Tool.loadBitmap("alert/15.png");
            }
            if (leftTitleText == null) {
                leftTitleText = new String[] { "\u62CD\u5356\u7269\u54C1", "\u62CD\u5356\u65F6\u9650", "\u4EF7\u683C\u6A21\u5F0F", "\u62CD\u5356\u4EF7\u683C" };// 拍卖物品,拍卖时限,价格模式,拍卖价格
            }
            if (bottonText == null) {
                bottonText = new String[] { "2\u5c0f\u65f6", "8\u5c0f\u65f6", "24\u5c0f\u65f6", "\u786e\u5b9a" };
            }
            if (moneyTypeName == null) {
                moneyTypeName = new String[] { "\u94f6\u5e01", "\u5143\u5b9d" };// 银币,元宝
            }
            if (rightTitleText == null) {
                rightTitleText = "\u8BF7 \u70B9 \u9009 \u7269 \u54C1"; // 请 点 选 物 品
            }
            if (title == null) {
                title = "\u7269\u54C1\u62CD\u5356"; // 物品拍卖
            }
            if (leftLine == null) {
                leftLine = new int[3];// up,middle,down
            }

            // Bottom divider of the left panel; the confirm button is drawn 4 px below it.
            leftLine[2] = Data.VIEW_HEIGHT - 54;

            // Depends on initBagInfo having loaded botton; if it is still null the exception is
            // caught below and isShow stays false.
            bottonW = botton[0].getWidth();
            bottonH = botton[0].getHeight();
            fixedPrice = 1;
            widgetCenter = Data.VIEW_WIDTH - titleLine.getWidth();
            leftDisW = (widgetCenter - botton[0].getWidth() * 3) / 4;
            // Characters per description row in onDrawCurrentItem, dividing the usable width by
            // 18, the text size set before drawing; e.g. widgetCenter 400 gives 360 / 18 = 20.
            fontNum = (widgetCenter - 40) / 18;
            // -1 means no time or currency button is pressed.
            bottonIndex = -1;
            moneyIndex = -1;
            isLoading = false;
            isShow = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the shared button bitmaps and passes them, with this screen's labels and option table,
     * to the bag widget so the grid matches this screen.
     */
    private void initBagInfo() {
        try {
            if (botton == null) {
                botton = new Bitmap[2];
                botton[0] = Tool.loadBitmap("alert/6.png");
                botton[1] = Tool.loadBitmap("alert/7.png");
            }
            if (pageBotton == null) {
                pageBotton = new Bitmap[2];
                pageBotton[0] = Tool.loadBitmap("alert/8.png");
                pageBotton[1] = Tool.loadBitmap("alert/9.png");
            }
            if (lineW == null) {
                lineW = Tool.loadBitmap("alert/2.png");
            }
            if (tile == null) {
                tile = Tool.loadBitmap("bag/6.png");
            }
            // -----------------------参数设置-----------------------------------
            Widget_BagInfo.getInstance().Init((byte) 5);
            Widget_BagInfo.getInstance().setBottonString(bottonString);
            Widget_BagInfo.getInstance().setType_option(type_option);
            Widget_BagInfo.getInstance().setBotton(botton);
            Widget_BagInfo.getInstance().setPageBotton(pageBotton);
            Widget_BagInfo.getInstance().setTile(tile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Created on first use only, so the loading animation is not built unless a submission is
     * pending.
     */
    private XmlSpriteInfo getLoading() {
        if (spriteXml == null) {
            spriteXml = new XmlSpriteInfo("load", "loading.dat");
        }
        return spriteXml;
    }

    /**
     * Rejects a null item, a null image or a quantity of zero or less with an alert and keeps the
     * current selection.
     */
    public void addCurrentItem(ItemBagListBody item, Bitmap image, int num) {
        if (item != null && image != null && num > 0) {
            // Returns the held quantity to the item being replaced before taking the new one, so
            // the bag count is not reduced twice.
            if (currentItem != null) {
                currentItem.itempNum += currentNum;
                currentItem = null;
                currentImage = null;
            }
            currentItem = item;
            currentNum = num;
            currentImage = image;
        } else {
            // 提示，物品添加不正确
            Widget_Alert.getInstance().addInfo((byte) 0, "\u63D0\u793A",
                    "\u7269\u54C1\u6DFB\u52A0\u4E0D\u6B63\u786E"); // 物品添加不正确
        }
    }

    /**
     * When the bag list supplies a new object for the held item, matched by itemCode ignoring
     * case, its count is reduced by the held quantity and the reference is moved to it. A null
     * item throws.
     */
    public void checkCurrentItem(ItemBagListBody item) {
        if (currentItem != null && currentItem.itemCode.equalsIgnoreCase(item.itemCode)) {
            item.itempNum -= currentNum;
            currentItem = item;
        }
    }

    /**
     * para is not read; any response clears the selection and ends the loading state.
     */
    public void auctionAddResponse(byte para) {

        currentItem = null;
        currentImage = null;
        isLoading = false;
    }

    // =========================================================
    // ===============Event==========
    public void onTouchEvent(MotionEvent event) {
        if (isShow) {
            try {
                int x = (int) event.getX(), y = (int) event.getY();
                int action = event.getAction();
                // The exit check comes first so the screen can be closed even while loading.
                if (Widget_Common.getInstance().isExit(x, y, action)) {
                    Release();
                } else if (!isLoading) {
                    if (Widget_NumInfo.isShow) {
                        Widget_NumInfo.getInstance().onTouchEvent(event);
                    } else if (Widget_BagInfo.getInstance().isItemOption) {
                        Widget_BagInfo.getInstance().onTouchItemOption(event);
                    } else if (!auctionItemAdd(x, y, action)) {
                        if (Widget_BagInfo.isShow) {
                            Widget_BagInfo.getInstance().onTouchEvent(event); // 物品选择;
                        }
                        if (!onTouchBottonTime(x, y, action)) {
                            onTouchBottonFixedPrice(x, y, action); // 一口价
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean onTouchBottonFixedPrice(int x, int y, int action) {// 一口价
        switch (action) {
        case MotionEvent.ACTION_UP:
            // Matches the black price box drawn in onDrawAuctionInfo, 140 to 170 px below
            // leftLine[1].
            if (y > leftLine[1] + 140 && y < leftLine[1] + 170 && x < widgetCenter - leftDisW && x > leftDisW + 10 + 72) {
                // 设置金额
                showDialog();
                return true;
            }
        }
        return false;
    }

    private boolean onTouchBottonTime(int x, int y, int action) {
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            if (y > leftLine[1] + 20 && y < leftLine[1] + bottonH + 60) {
                // The column comes from x divided by the button stride; e.g. leftDisW 40 and
                // bottonW 80 give a stride of 120, so x = 150 gives (150 - 20) / 120 = 1, the
                // second time button. Columns above 2 become -1.
                bottonIndex = (byte) ((x - leftDisW / 2) / (bottonW + leftDisW));
                bottonIndex = bottonIndex <= 2 ? bottonIndex : -1;
                return true;
            } else if (y > leftLine[1] + 75 && y < leftLine[1] + bottonH + 115) {
                // The currency row is offset one column, so column 0 is the label area and columns
                // 1 and 2 map to moneyType 0 and 1.
                moneyIndex = (byte) ((x - leftDisW / 2) / (bottonW + leftDisW));
                moneyIndex = moneyIndex > 2 ? -1 : moneyIndex;
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
            // On release the highlighted button is committed and the highlight is cleared.
            if (bottonIndex != -1) {
                timeType = bottonIndex;
                bottonIndex = -1;
                return true;
            } else if (moneyIndex != -1) {
                // Column 0 on the currency row is ignored and falls through to the reset below.
                if (moneyIndex != 0) {// 目前只支持一种
                    moneyType = moneyIndex - 1;
                    moneyIndex = -1;
                    return true;
                }

            }
        }

        // Any touch that hits no button clears both highlights and reports the touch as unhandled.
        bottonIndex = -1;
        moneyIndex = -1;
        return false;
    }

    private boolean auctionItemAdd(int x, int y, int action) {
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // The hit area is any point below leftLine[2] within the button's width plus 60 px on
            // each side.
            if (y > leftLine[2] && x > (widgetCenter - bottonW) / 2 - 60 && x < (widgetCenter + bottonW) / 2 + 60) {
                isAdd = true;
                return true;
            }
            isAdd = false;
            break;
        case MotionEvent.ACTION_UP:
            // Submits only if the finger went down or moved inside the area; isAdd also selects
            // the pressed bitmap in onDrawLeft.
            if (isAdd) {
                if (currentItem == null) {
                    // 提示，拍卖物品不能为空
                    Widget_Alert.getInstance().addInfo((byte) 0, "\u63D0\u793A",
                            "\u62CD\u5356\u7269\u54C1\u4E0D\u80FD\u4E3A\u7A7A");// 拍卖物品不能为空
                } else {
                    // 此界面需要loading；
                    isLoading = true;
                    // 发送拍卖物品信息,此界面不关闭，不能进行其他操作，直到返回提示；
                    AuctionModel.getInstance().SendAuctionItemAdd(currentItem.itemCode, currentNum, fixedPrice, 1,
                            timeType, moneyType);
                }
                isAdd = false;
                return true;
            }
        }
        return false;
    }

    // -----------onDraw-----------------------
    public void onDraw(Canvas canvas, Paint paint) {
        if (isShow) {
            try {
                paint.setStyle(Paint.Style.FILL);
                // Covers the whole view and draws the screen title.
                Widget_Common.getInstance().drawBlack(canvas, paint, 0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, true,
                        title);
                leftLine[0] = titleLine.getHeight() + 42;
                // Midpoint between the top and bottom dividers; e.g. titleLine height 20 and view
                // height 480 give leftLine[0] = 62, leftLine[2] = 426 and leftLine[1] = 62 + 182 =
                // 244.
                leftLine[1] = leftLine[0] + (leftLine[2] - leftLine[0]) / 2;
                onDrawBlack(canvas, paint, 4, leftLine[0], Data.VIEW_WIDTH - 4, leftLine[2] + 50);
                onDrawLeft(canvas, paint);
                if (Widget_BagInfo.isShow) {
                    // The bag grid fills the right panel, from widgetCenter + 4 to the right edge.
                    Widget_BagInfo.getInstance().onDraw(canvas, paint, widgetCenter + 4, 70, Data.VIEW_WIDTH - 4,
                            leftLine[2] + 50);
                }
                // -------------
                if (Widget_NumInfo.isShow) {
                    Widget_NumInfo.getInstance().onDraw(canvas, paint);
                }
                if (isLoading) {
                    getLoading().playAnimation(canvas, paint, Data.VIEW_WIDTH >> 1, Data.VIEW_HEIGHT >> 1, 0);
                }
            } catch (Exception e) {
                // Exceptions thrown after Release has cleared isShow, for example on fields it has
                // set to null, are dropped without printing.
                if (isShow) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onDrawLeft(Canvas canvas, Paint paint) {
        paint.setTextSize(18);
        Tool.getInstance().drawText(leftTitleText[0], canvas, paint, 10, leftLine[0] - 4, Color.WHITE, Color.BLACK); // 拍卖物品：
        onDrawCurrentItem(canvas, paint);
        onDrawAuctionInfo(canvas, paint);
        // The confirm button uses the pressed bitmap while isAdd is set.
        canvas.drawBitmap(botton[isAdd ? 1 : 0], (widgetCenter - bottonW) / 2, leftLine[2] + 4, paint);
        Tool.getInstance().drawRectString(bottonText[3], (widgetCenter - bottonW) / 2, leftLine[2] + 4, bottonW,
                bottonH, canvas, paint, Color.WHITE, Color.BLACK, 0);
    }

    private void onDrawAuctionInfo(Canvas canvas, Paint paint) {
        Tool.getInstance().drawText(leftTitleText[1], canvas, paint, leftDisW, leftLine[1] + 30, Color.WHITE,
                Color.BLACK); // 拍卖时限：
        // The three time buttons share the stride used by onTouchBottonTime; the committed
        // timeType gets white text and the others gray.
        for (byte i = 0; i < 3; i++) {
            canvas.drawBitmap(botton[bottonIndex == i ? 1 : 0], leftDisW + (bottonW + leftDisW) * i, leftLine[1] + 40,
                    paint);
            Tool.getInstance().drawRectString(bottonText[i], leftDisW + (bottonW + leftDisW) * i, leftLine[1] + 40,
                    bottonW, bottonH, canvas, paint, timeType == i ? Color.WHITE : Color.rgb(49, 49, 46), Color.BLACK,
                    0);
        }
        // Drawn at column i + 1, which is why moneyIndex is compared with i + 1 while moneyType is
        // compared with i.
        for (int i = 0; i < 2; i++) {
            canvas.drawBitmap(botton[moneyIndex == i + 1 ? 1 : 0], leftDisW + (i + 1) * (bottonW + leftDisW),
                    leftLine[1] + 95, paint);
            Tool.getInstance().drawRectString(moneyTypeName[i], leftDisW + (i + 1) * (bottonW + leftDisW),
                    leftLine[1] + 95, bottonW, bottonH, canvas, paint, moneyType == i ? Color.WHITE : Color.rgb(49, 49,
                            46), Color.BLACK, 0);
        }
        Tool.getInstance().drawText(leftTitleText[2], canvas, paint, leftDisW, leftLine[1] + 120, Color.WHITE,
                Color.BLACK); // 价格模式：

        Tool.getInstance().drawText(leftTitleText[3], canvas, paint, leftDisW, leftLine[1] + 160, Color.WHITE,
                Color.BLACK); // 拍卖价格：
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        // This box is also the touch area that opens the price dialog.
        canvas.drawRect(leftDisW + 10 + 72, leftLine[1] + 140, widgetCenter - leftDisW, leftLine[1] + 170, paint);
        paint.setColor(Color.WHITE);
        Tool.getInstance().drawText(String.valueOf(fixedPrice), canvas, paint, leftDisW + 20 + 72, leftLine[1] + 160,
                Color.WHITE, Color.BLACK);

    }

    private void onDrawCurrentItem(Canvas canvas, Paint paint) {
        if (currentItem != null) {
            canvas.drawBitmap(currentImage, 20, leftLine[0] + 40, paint);
            Tool.getInstance().drawRectString(String.valueOf(currentNum), 44, leftLine[0] + 40 + 24, 22, 22, canvas,
                    paint, Color.YELLOW, Color.BLACK, 0);
            paint.setColor(Color.WHITE);
            paint.setTextSize(18);
            Tool.getInstance().drawText(currentItem.itemName, canvas, paint, 100, leftLine[0] + 60, Color.WHITE,
                    Color.BLACK);
            // 按每行 fontNum 个字把描述拆行绘制
            hangNum = currentItem.itemDesc.length() / fontNum + 1;
            start = 0;
            end = Math.min(start + fontNum, currentItem.itemDesc.length());
            for (int i = 0; i < hangNum; i++) {
                Tool.getInstance().drawText(currentItem.itemDesc.substring(start, end), canvas, paint, 20,
                        leftLine[0] + 120 + i * 20, Color.WHITE, Color.BLACK);
                start = end;
                end = Math.min(start + fontNum, currentItem.itemDesc.length());
            }
        }
    }

    /**
     * Draws the top divider at full width, the middle and bottom dividers across the left panel
     * only, the right panel heading, and the vertical divider at widgetCenter.
     */
    private void onDrawBlack(Canvas canvas, Paint paint, int left, int top, int right, int bottom) {
        Widget_Common.getInstance().drawLineW(canvas, paint, left, top, right);
        Widget_Common.getInstance().drawLineW(canvas, paint, left, leftLine[1], widgetCenter);
        Widget_Common.getInstance().drawLineW(canvas, paint, left, leftLine[2], widgetCenter);
        paint.setTextSize(18);
        canvas.drawBitmap(titleLine, widgetCenter - 2, 42, paint);
        Tool.getInstance().drawRectString(rightTitleText, widgetCenter, 46, right - widgetCenter, top - 44, canvas,
                paint, Color.WHITE, Color.BLACK, 0);

        Widget_Common.getInstance().drawLineH(canvas, paint, widgetCenter, top, bottom);
    }

    /**
     * Shows a numeric input dialog on the activity; the result is stored only in fixedPrice, which
     * is used at submission.
     */
    public void showDialog() {
        View myView = LayoutInflater.from(NetGameActivity.instance).inflate(R.layout.num, null);
        final EditText text = (EditText) myView.findViewById(R.id.num);
        AlertDialog.Builder alert = new AlertDialog.Builder(NetGameActivity.instance);
        alert.setTitle("\u8BF7\u8F93\u5165\u94B1\u6570");
        alert.setView(myView);
        alert.setPositiveButton("\u786E\u5B9A", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // BUTTON1 has the same value as the positive button.
                if (whichButton == DialogInterface.BUTTON1) {
                    // 确定
                    String result = text.getText().toString();
                    int money = 0;
                    // Empty input sets the price to 0; text that fails to parse returns early and
                    // keeps the previous price.
                    if (result != null && !result.equals("")) {
                        try {
                            money = Integer.parseInt(result);
                        } catch (NumberFormatException e) {
                            return;
                        }
                    }
                    fixedPrice = money;
                }
            }
        });
        alert.setNegativeButton("\u53D6\u6D88", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });
        // The dialog cannot be dismissed with back, so one of the two buttons must be pressed.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Releases the child widgets if shown and drops the bitmaps and text; any later drawing or
     * touch must first go through getInstance and Init.
     */
    public void Release() {
        isShow = false;
        if (Widget_NumInfo.isShow) {
            Widget_NumInfo.getInstance().Release();
        }
        if (Widget_BagInfo.isShow) {
            Widget_BagInfo.getInstance().Release();
        }
        currentItem = null;
        botton = null;
        pageBotton = null;
        currentImage = null;
        lineW = null;
        tile = null;
        titleLine = null;
        leftLine = null;
        bottonText = null;
        leftTitleText = null;
        rightTitleText = null;
        title = null;
        // The next getInstance call creates a fresh object, so selections such as timeType are not
        // carried over.
        instance = null;
    }
}
