/*
 * Runs a two-party trade screen as a singleton: Init loads bitmaps and configures the shared bag
 * widget, addSelfItem collects the items this player offers, and InitOther fills in the other
 * party's items once they lock. onDraw lays out two item bars (other party above, self below),
 * three action buttons and the bag widget, and records each bar's and the button band's rectangle
 * on every frame. onTouchEvent hit-tests against those recorded rectangles, so touches only match
 * after at least one frame has been drawn. Buttons send lock, confirm and cancel requests through
 * ItemModel. Release hides the screen, drops every resource and discards the singleton, so Init
 * must run again before reuse.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.data.role.CharacterUser;
import elnofen.model.ItemModel;
import elnofen.network.command.response.body.ItemBagListBody;
import elnofen.tool.Tool;

import java.util.Vector;

public class Widget_Bargaining {

    /**
     * Gates both onTouchEvent and onDraw; Init sets it true and Release sets it false.
     */
    public static boolean isShow = false;
    // 单例
    private static Widget_Bargaining instance = null;
    // 按钮的说明
    private final String[] bottonString = {"添加", "移除", "查看"};
    /**
     * Passed to the bag widget with bottonString, one entry per label at the same index; the third
     * label has no options.
     */
    private final byte[][][] type_option = {{{0}}, {{1}}, {}};
    private Bitmap[] botton = null, pageBotton = null;
    private Bitmap lineW = null,
            lineH = null,
            tile = null,
            tileFrame = null,
            title = null,
            nameFrame = null,
            suoding = null;
    /**
     * isJiaoYi is set when this side presses the confirm button; isSuoSelf and isSuoOther are the
     * lock states that enable or disable buttons and draw the lock overlay; while isItemOption is
     * true, touches skip this widget's hit tests and go straight to the bag widget.
     */
    public boolean isJiaoYi,  isItemOption,  isSuoSelf,  isSuoOther;
    /**
     * Bar and button rectangles are written only by the draw methods; until the first frame they
     * are all zero, so a test such as x > 0 && x < 0 never matches.
     */
    private int leftUL, leftUT, leftUR, leftUB;
    private int leftDL, leftDT, leftDR, leftDB;
    private int bottonL, bottonT, bottonR, bottonB;
    /**
     * Position for a selection frame, computed in onTouchJY from the tapped cell: one tile width
     * right of the cell's left edge and 4 px above its top.
     */
    public int frameL, frameT;
    private CharacterUser tempRole;
    /**
     * Items this player offers, one entry per item code; counts for a repeated code are merged
     * into the existing entry.
     */
    Vector<TempItem> itemRoleSelfListBody;
    /**
     * Pairs a bag entry with the number offered, the icon drawn in the lower bar and the bag slot
     * it came from.
     */
    class TempItem {

        ItemBagListBody duiyingitem;
        Bitmap icon;
        /**
         * Offered count; it is a byte, so merged totals above 127 wrap to negative values.
         */
        byte dnum;
        public int bagIndex;

        public TempItem(ItemBagListBody item, byte num, Bitmap icon, int bagIndex) {
            duiyingitem = item;
            this.icon = icon;
            this.dnum = num;
            this.bagIndex = bagIndex;
        }
    }
    /**
     * Other party's offer, set only by InitOther; itemRoleOtherBitmap runs parallel to it and may
     * hold null where an icon failed to load.
     */
    ItemBagListBody[] itemRoleOtherListBody;
    Bitmap[] itemRoleOtherBitmap;
    private String[] bottonText = null;
    private String rightTitle = null;
    /**
     * Selected cell within the bar named by type, 0 to 11 reading row by row, or -1 for none.
     */
    public byte itemIndex = -1;
    /**
     * Button currently pressed, 0 to 2; it is drawn with the pressed bitmap and is acted on at
     * ACTION_UP, and -1 means none.
     */
    private byte bottonIndex = -1;
    /**
     * Bar owning the current selection (1 self, 2 other). It is shadowed by a local in
     * onTouchEvent and a parameter in onTouchJY, hence the this.type writes and reads.
     */
    private byte type = -1;

    /**
     * Lazily creates the shared instance; because Release sets instance to null, the next call
     * builds a fresh object with every field back at its default.
     */
    public static Widget_Bargaining getInstance() {
        if (instance == null) {
            instance = new Widget_Bargaining();
        }
        return instance;
    }

    /**
     * Loads each resource only when its field is null, so repeated calls reuse earlier bitmaps. It
     * puts the bag widget into mode 2, gives it the labels, options and shared bitmaps, and resets
     * only the pressed button and confirm flag, not the lock flags or offer lists. Any exception
     * is just printed, and if it happens before the last line isShow stays false.
     */
    public void Init(CharacterUser temp) {
        try {
            GameInfo.getInstance().setUserStand();
            tempRole = temp;

            if (itemRoleSelfListBody == null) {
                itemRoleSelfListBody = new Vector<TempItem>();
            }
            // 加载按钮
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
            if (lineH == null) {
                lineH = Tool.loadBitmap("alert/3.png");
            }
            // 格子图片
            if (tile == null) {
                tile = Tool.loadBitmap("bag/tile.png");
            }
            // 标签图片
            if (title == null) {
                title = Tool.loadBitmap("alert/15.png");
            }
            if (nameFrame == null) {
                nameFrame = Tool.loadBitmap("alert/name.png");
            }
            if (suoding == null) {
                suoding = Tool.loadBitmap("bag/suoding.png");
            }
            if (tileFrame == null) {
                tileFrame = Tool.loadBitmap("bag/tileFrame.png");
            }
            if (rightTitle == null) {
                rightTitle = new String("请点选物品");
            }
            if (bottonText == null) {
                bottonText = new String[]{"锁定", "交易", "取消"};
            }

            // The bag widget receives the same bitmap objects held here; Release clears only this
            // widget's references.
            Widget_BagInfo.getInstance().Init((byte) 2);
            Widget_BagInfo.getInstance().setBottonString(bottonString);
            Widget_BagInfo.getInstance().setType_option(type_option);
            Widget_BagInfo.getInstance().setBotton(botton);
            Widget_BagInfo.getInstance().setPageBotton(pageBotton);
            Widget_BagInfo.getInstance().setTile(tile);
            Widget_BagInfo.getInstance().setBagIndex((byte) 0);
            bottonIndex = -1;
            isJiaoYi = false;
            isShow = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the other party's offer and loads one icon per item from "item/" + imageId +
     * "_1.png". A failed load leaves that slot null, and onDrawJY then skips the icon but still
     * draws the count. isSuoOther ends up true even when the array is null, so the upper bar is
     * then drawn locked and empty.
     */
    public void InitOther(int money, ItemBagListBody[] itemBagListBody) {
        isSuoOther = false;
        itemRoleOtherListBody = null;
        itemRoleOtherBitmap = null;
        if (itemBagListBody != null) {
            itemRoleOtherListBody = itemBagListBody;
            itemRoleOtherBitmap = new Bitmap[itemBagListBody.length];
            for (int i = 0; i < itemBagListBody.length; i++) {
                try {
                    itemRoleOtherBitmap[i] = Tool.loadBitmap("item/" + itemRoleOtherListBody[i].imageId + "_1.png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        isSuoOther = true;
    }

    /**
     * Clears the other side's lock and this side's confirmation but keeps the stored offer.
     */
    public void cancelOther() {
        isJiaoYi = false;
        isSuoOther = false;
    }

    /**
     * Merges by case-insensitive item code: adding 3 of one code and then 2 more leaves a single
     * entry with dnum 5, keeping the first call's icon and bagIndex. Init must have run first,
     * since the list is created there.
     */
    public void addSelfItem(ItemBagListBody item,
            byte num, Bitmap icon, int bagIndex) {
        for (int i = 0; i < itemRoleSelfListBody.size(); i++) {
            TempItem temp = itemRoleSelfListBody.elementAt(i);
            if (temp.duiyingitem.itemCode.equalsIgnoreCase(item.itemCode)) {
                temp.dnum += num;
                return;
            }
        }
        itemRoleSelfListBody.addElement(new TempItem(item, num, icon, bagIndex));
    }

    /**
     * Lowers the passed item's itempNum by every offered count with the same code, so the bag
     * shows what remains: 10 in the bag with 4 offered gives 6. It mutates its argument, so a
     * second call on the same object subtracts again.
     */
    public void checkItemBagList(ItemBagListBody item) {
        if (itemRoleSelfListBody != null) {
            int size = itemRoleSelfListBody.size();
            for (int i = 0; i < size; i++) {
                if (itemRoleSelfListBody.elementAt(i).duiyingitem.itemCode.equalsIgnoreCase(item.itemCode)) {
                    item.itempNum -= itemRoleSelfListBody.elementAt(i).dnum;
                }
            }
        }
    }

    /**
     * Clears both offers and all trade flags while keeping resources and isShow, then asks a
     * visible bag widget to rebuild its list.
     */
    public void resetJiaoYi() {
        if (itemRoleSelfListBody != null) {
            itemRoleSelfListBody.removeAllElements();
        }
        itemRoleOtherListBody = null;
        itemRoleOtherBitmap = null;
        isSuoSelf = false;
        isSuoOther = false;
        isJiaoYi = false;
        if (Widget_BagInfo.isShow) {
            Widget_BagInfo.getInstance().resetItemBagList();
        }
    }

    // 触屏事件
    public void onTouchEvent(MotionEvent event) {
        // Routing order: an open number-input popup takes every event; otherwise the exit control
        // sends cancel code 0 and releases; unless an item option is open, the buttons, the own
        // bar and then the other bar are tried in turn; whatever none of them consumes goes to the
        // bag widget.
        if (isShow) {
            try {
                int x = (int) event.getX();
                int y = (int) event.getY();
                int type = event.getAction();
                if (Widget_NumInfo.isShow) {
                    Widget_NumInfo.getInstance().onTouchEvent(event);
                } else {
                    if (Widget_Common.getInstance().isExit(x, y, type)) {
                        ItemModel.getInstance().SendTranUserTransferCancel((byte) 0);
                        // 释放资源
                        Release();
                        // Must return here because Release has just nulled the bitmaps and lists
                        // the later hit tests use.
                        return;
                    }
                    if (!isItemOption) {
                        if (onTouchBotton(x, y, type)) {
                            return;
                        }
                        if (onTouchJY(x, y, type, 1)) {
                            return;
                        }
                        if (onTouchJY(x, y, type, 2)) {
                            return;
                        }
                    }
                    Widget_BagInfo.getInstance().onTouchEvent(event);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Hit-tests one bar laid out as 6 columns by 2 rows. With a bar 400 wide and 56-px tiles the
     * gap is (400 - 336) / 7 = 9, so a touch 130 px in falls in column 130 / 65 = 2. Every event
     * inside the rectangle is consumed, even one that selects nothing.
     */
    public boolean onTouchJY(int x, int y, int type, int barType) {
        boolean b = false;
        int left = 0, top = 0, right = 0, bottom = 0;
        int maxItemNum = 0;
        switch (barType) {
            case 1:
                left = leftDL;
                top = leftDT;
                right = leftDR;
                bottom = leftDB;
                if (itemRoleSelfListBody != null) {
                    maxItemNum = itemRoleSelfListBody.size();
                }
                break;
            case 2:
                left = leftUL;
                top = leftUT;
                right = leftUR;
                bottom = leftUB;
                if (itemRoleOtherListBody != null) {
                    maxItemNum = itemRoleOtherListBody.length;
                }
                break;
        }
        if (x > left && x < right && y > top && y < bottom) {
            int disH = 15;
            // Six tiles plus seven equal gaps fill the bar width; onDrawJY uses the same formula,
            // so hit cells line up with drawn tiles.
            int disW = (right - left - tile.getWidth() * 6) / 7;
            int indexw, indexh;
            switch (type) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (type == MotionEvent.ACTION_DOWN) {
                        // A new press clears the bag widget's selection so that only one selection
                        // exists across both panels.
                        Widget_BagInfo.getInstance().clearUI();
                    }
                    indexw = (x - left) / (tile.getWidth() + disW);
                    // The trailing gap past the sixth tile would divide out to 6, so it is clamped
                    // to the last column.
                    if (indexw > 5) {
                        indexw = 5;
                    }
                    indexh = (y - top) / (tile.getHeight() + disH);
                    if (indexh < 2) {
                        frameL = (tile.getWidth() + disW) * indexw + left + disW + tile.getWidth();
                        frameT = (tile.getHeight() + disH) * indexh + top + disH - 4;
                        this.type = (byte) barType;
                        // 计算出index
                        itemIndex = (byte) (indexh * 6 + indexw);
                        // A cell past the end of the offer deselects: with 8 items, row 1 column 3
                        // gives index 9, which becomes -1.
                        itemIndex = (itemIndex < maxItemNum) ? itemIndex : -1;
                        Widget_BagInfo.getInstance().itemIndex = -1;
                        b = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Acts on the index chosen by the last DOWN or MOVE. It hands the item to the
                    // bag widget's option panel, places the info panel beside the bag frame, then
                    // requests details using the currentItem the bag widget holds after
                    // setItemOptionText.
                    if (itemIndex != -1) {
                        ItemBagListBody currentItem = null;
                        switch (barType) {
                            case 1:
                                currentItem = itemRoleSelfListBody.elementAt(itemIndex).duiyingitem;
                                break;
                            case 2:
                                currentItem = itemRoleOtherListBody[itemIndex];
                                break;
                        }
                        Widget_BagInfo.getInstance().setItemOptionText(currentItem);
                        Widget_BagInfo.getInstance().itemType = (byte) barType;
                        Widget_BagInfo.getInstance().gotoItemOption(0);
                        Widget_ItemInfo.getInstance().setInBagInfo(Widget_BagInfo.getInstance().frameLeft, Widget_BagInfo.getInstance().frameLeft + Widget_BagInfo.getInstance().frameW, Widget_BagInfo.getInstance().frameTop);
                        Widget_ItemInfo.isInBagInfo = true;
                        ItemModel.getInstance().SendItemViewInfo(
                                Widget_BagInfo.getInstance().currentItem.itemID,
                                Widget_BagInfo.getInstance().currentItem.itemCode,
                                false);
                        Widget_BagInfo.getInstance().itemOptionTrue();
                    }
                    break;

            }
            // Marks the event consumed for any touch inside the bar, including a row index of 2 or
            // more, so it never reaches the bag widget.
            b = true;
        }
        return b;
    }

    public void clearUI() {
        itemIndex = -1;
        isItemOption = false;
    }

    // 触屏bottom
    public boolean onTouchBotton(int x, int y, int type) {
        boolean bool = false;
        if (x > bottonL && x < bottonR && y > bottonT && y < bottonB) {
            switch (type) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // 判断点中哪个按钮

                    bottonIndex = (byte) ((x - bottonL) / ((bottonR - bottonL) / 3));

                    // Enabling rules: button 0 only while not self-locked; button 1 only when both
                    // sides are locked and not yet confirmed; button 2 only when self-locked and
                    // not confirmed. A disabled button becomes -1, so its release does nothing.
                    switch (bottonIndex) {
                        case 0:
                            if (isSuoSelf) {
                                bottonIndex = -1;
                            }
                            break;
                        case 1:
                            if (isJiaoYi || !isSuoSelf || !isSuoOther) {
                                bottonIndex = -1;
                            }
                            break;
                        case 2:
                            if (!isSuoSelf || isJiaoYi) {
                                bottonIndex = -1;
                            }
                            break;
                    }
                    Widget_BagInfo.getInstance().clearUI();
                    clearUI();

                    break;
                case MotionEvent.ACTION_UP:
                    switch (bottonIndex) {
                        case 0:
                            // Builds the lock payload as "code,count;" per offered entry, for
                            // example "A1,3;B2,1;"; an empty offer sends an empty string.
                            String itemList = "";
                            for (int i = 0; i < itemRoleSelfListBody.size(); i++) {
                                itemList += itemRoleSelfListBody.elementAt(i).duiyingitem.itemCode
                                        + "," + itemRoleSelfListBody.elementAt(i).dnum + ";";
                            }
                            ItemModel.getInstance().SendTranUserLock(0, itemList);
                            break;
                        case 1:
                            // The confirm flag is set locally at once, which disables buttons 1
                            // and 2 from the next press on.
                            isJiaoYi = true;
                            ItemModel.getInstance().SendTranUserTransferOk();
                            break;
                        case 2:
                            // Clears the own lock locally and sends cancel code 1, unlike the code
                            // 0 sent when leaving the screen.
                            isSuoSelf = false;
                            ItemModel.getInstance().SendTranUserTransferCancel((byte) 1);
                            break;
                    }
                    bottonIndex = -1;
                    break;
            }
            bool = true;
        } else {
            // Moving out of the band drops the highlighted button, so releasing outside it sends
            // nothing.
            bottonIndex = -1;
        }
        return bool;
    }

    /**
     * Draws the full-screen frame and title, the centered label, the two bars in the left half,
     * the bag widget in the right half and the buttons along the bottom left, then the number
     * popup last so it sits on top. The hit rectangles are refreshed on every frame from
     * Data.VIEW_WIDTH and VIEW_HEIGHT.
     */
    public void onDraw(Canvas g, Paint paint) {
        if (isShow) {
            try {
                Widget_Common.getInstance().drawBlack(g, paint, 0, 0,
                        Data.VIEW_WIDTH, Data.VIEW_HEIGHT, true, "交易");
                onDrawBlack(g, paint, 4, 42, Data.VIEW_WIDTH - 4,
                        Data.VIEW_HEIGHT - 4);
                // The bars stop 50 px above the bottom edge, leaving the strip that onDrawBotton
                // uses for the buttons.
                onDrawLeft(g, paint, Widget_Common.left + 23, 42, Data.VIEW_WIDTH >> 1, Data.VIEW_HEIGHT - 4 - 50);
                onDrawRight(g, paint, (Data.VIEW_WIDTH >> 1) + 4, nameFrame.getHeight() + 42, Data.VIEW_WIDTH - 4, Data.VIEW_HEIGHT - 4);
                onDrawBotton(g, paint, Widget_Common.left + 23, Data.VIEW_HEIGHT - 4 - 50, Data.VIEW_WIDTH >> 1, Data.VIEW_HEIGHT - 4);
                if (Widget_NumInfo.isShow) {
                    Widget_NumInfo.getInstance().onDraw(g, paint);
                }
            } catch (Exception e) {
                // Once Release has cleared isShow, for example from a touch during a frame,
                // exceptions caused by the nulled bitmaps are swallowed without printing.
                if (isShow) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The upper half shows the other party's offer and the lower half this player's own.
     */
    private void onDrawLeft(Canvas g, Paint paint, int left, int top,
            int right, int bottom) {
        paint.setColor(0xFFFFFF00);
        // 上半为对方，下半为自己
        onDrawJY(g, paint, left, top, right, top + (bottom - top) / 2, 2, isSuoOther);
        onDrawJY(g, paint, left, top + (bottom - top) / 2, right, bottom, 1, isSuoSelf);
    }

    /**
     * Records the band used by onTouchBotton, then spaces three buttons with four equal gaps,
     * (width - 3 * buttonWidth) / 4, centered vertically. The touch zones are thirds of the band,
     * not the drawn bitmaps.
     */
    private void onDrawBotton(Canvas g, Paint paint, int left, int top,
            int right, int bottom) {
        bottonL = left;
        bottonT = top;
        bottonR = right;
        bottonB = bottom;
        int disW = (right - left - botton[0].getWidth() * 3) / 4;
        int disH = (((bottom - top) - botton[0].getHeight()) >> 1);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(16);
        for (int i = 0; i < bottonText.length; i++) {
            g.drawBitmap(botton[(bottonIndex == i) ? 1 : 0], left + disW + (botton[0].getWidth() + disW) * i, top + disH + 1, paint);
            Tool.getInstance().drawRectString(bottonText[i],
                    left + disW + (botton[0].getWidth() + disW) * i, top + disH + 2, botton[0].getWidth(), botton[0].getHeight(),
                    g, paint, 0xffffffff, 0xff000000, 0);
        }
    }

    /**
     * Records the bar's touch rectangle starting below the name strip, then always draws 12 empty
     * tiles. The own offer is always drawn; the other's is drawn only when locked and non-empty.
     * For the upper bar only the drawing bottom shrinks by 8 px; the stored rectangle keeps the
     * full height.
     */
    private void onDrawJY(Canvas g, Paint paint, int left, int top,
            int right, int bottom, int type, boolean isSuo) {
        String name = "";
        boolean isDrawItem = false;
        switch (type) {
            case 1:
                leftDL = left;
                leftDT = top + nameFrame.getHeight();
                leftDR = right;
                leftDB = bottom;
                name = GameInfo.getInstance().currentCharacter.roleName;
                isDrawItem = true;
                break;
            case 2:
                leftUL = left;
                leftUT = top + nameFrame.getHeight();
                leftUR = right;
                leftUB = bottom;
                bottom = bottom - 8;
                name = tempRole.roleName;
                if (!isSuoOther || itemRoleOtherListBody == null || itemRoleOtherListBody.length <= 0) {
                    isDrawItem = false;
                } else {
                    isDrawItem = true;
                }
                break;
        }
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(16);
        // 标题
        g.drawText(name, left + 5, top + 35, paint);

        // 如果 有东西很锁定则显示东西
        int y = top + nameFrame.getHeight();
        int disH = 15;
        int disW = (right - left - tile.getWidth() * 6) / 7;
        for (int i = 0; i < 6; i++) {
            g.drawBitmap(tile, left + disW + (tile.getWidth() + disW) * i, y + disH, paint);
            g.drawBitmap(tile, left + disW + (tile.getWidth() + disW) * i, y + disH + (tile.getHeight() + disH), paint);
            // With no selection, itemIndex is -1 and -1 % 6 is -1 in Java, so no column matches
            // and no frame is drawn.
            if (type == this.type && itemIndex % 6 == i) {
                g.drawBitmap(tileFrame, left + disW + (tile.getWidth() + disW) * i - 4, y + disH + ((itemIndex / 6) * (tile.getHeight() + disH)) - 4, paint);
            }
        }
        if (isDrawItem) {
            switch (type) {
                case 1:
                    for (int i = 0; i < itemRoleSelfListBody.size(); i++) {
                        // The count is drawn 30 px right of and 40 px below each cell's corner.
                        g.drawBitmap(itemRoleSelfListBody.elementAt(i).icon, left + disW + (i % 6) * (tile.getWidth() + disW), y + disH + (i / 6) * (tile.getHeight() + disH), paint);
                        g.drawText(String.valueOf(itemRoleSelfListBody.elementAt(i).dnum), left + disW + (i % 6) * (tile.getWidth() + disW) + 30, y + disH + (i / 6) * (tile.getHeight() + disH) + 40, paint);
                    }
                    break;
                case 2:
                    for (int i = 0; i < itemRoleOtherListBody.length; i++) {
                        // A missing icon is skipped, but its count is still drawn.
                        if (itemRoleOtherBitmap[i] != null) g.drawBitmap(itemRoleOtherBitmap[i], left + disW + (i % 6) * (tile.getWidth() + disW), y + disH + (i / 6) * (tile.getHeight() + disH), paint);
                        g.drawText(String.valueOf(itemRoleOtherListBody[i].itempNum), left + disW + (i % 6) * (tile.getWidth() + disW) + 30, y + disH + (i / 6) * (tile.getHeight() + disH) + 40, paint);
                    }
                    break;
            }
        }
        // A locked side gets a translucent white cover at alpha 100, with alpha restored to 255
        // before the lock icon is drawn.
        if (isSuo) {
            paint.setColor(0xffffffff);
            paint.setAlpha(100);
            g.drawRect(left, top, right, bottom, paint);
            paint.setAlpha(255);
            g.drawBitmap(suoding, right - 110, top + 20, paint);
        }
    }

    /**
     * The bounds are ignored; the bag widget draws with its own layout.
     */
    private void onDrawRight(Canvas g, Paint paint, int left, int top, int right, int bottom) {
        Widget_BagInfo.getInstance().onDraw(g, paint);
    }

    /**
     * The label box starts at the horizontal middle of the region, and its top is derived from the
     * name-frame and title bitmap heights; right and bottom are otherwise unused.
     */
    private void onDrawBlack(Canvas g, Paint paint, int left, int top,
            int right, int bottom) {
        // 标题
        paint.setTextSize(16);
        Tool.getInstance().drawRectString(rightTitle, (right - left) / 2 + left - 2, top + 10 + nameFrame.getHeight() - title.getHeight() + 4, title.getWidth(), title.getHeight(),
                g, paint, 0xffffffff, 0xff000000, 0);
    }

    /**
     * Hides the screen, releases a visible bag widget, and drops the offers, bitmaps, strings and
     * the singleton itself. Any later drawing or touch handling needs a fresh getInstance followed
     * by Init.
     */
    public void Release() {
        isShow = false;
        if (Widget_BagInfo.isShow) {
            Widget_BagInfo.getInstance().Release();
        }
        if (itemRoleSelfListBody != null) {
            itemRoleSelfListBody.removeAllElements();
            itemRoleSelfListBody = null;
        }
        itemRoleOtherListBody = null;
        tempRole = null;
        botton = null;
        pageBotton = null;
        lineW = null;
        lineH = null;
        tile = null;
        tileFrame = null;
        title = null;
        nameFrame = null;
        suoding = null;
        bottonText = null;
        rightTitle = null;
        instance = null;
    }
}
