/*
 * Draws a full-screen character panel with two tabs and routes touches to the matching child
 * widgets. Init loads shared bitmaps and labels, starts Widget_RoleEquip, Widget_ItemStrong and
 * Widget_BagInfo, and fixes layout offsets from Widget_Common.left and top. Touches go first to an
 * open Widget_NumInfo, then to the exit test, then to the tab strip, then to Widget_ItemStrong on
 * page 1, and last to the bag. Page 0 draws the name, level, equipment grid, experience bar and
 * six attribute boxes; page 1 draws Widget_ItemStrong. The bag is drawn on the right in both
 * pages. Release shuts down the child widgets that are showing and drops the singleton.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.data.role.CharacterUser;
import elnofen.tool.Tool;

public class Widget_RoleInfo {
    private static Widget_RoleInfo instance = null;

    public static Widget_RoleInfo getInstance() {
        if (instance == null) {
            instance = new Widget_RoleInfo();
        }
        return instance;
    }

    /**
     * Static flag; while it is false, onTouchEvent and onDraw do nothing.
     */
    public static boolean isShow = false;

    /**
     * Action labels passed to Widget_BagInfo; the numbers in type_option are indexes into this
     * array.
     */
    private final String[] bottonString = new String[] { "查看", "装备", "卸下", "使用",
            "丢弃", "移动", "放入仓库", "快捷栏", "打开", "强化", "点化" };

    /**
     * Seven groups of action indexes into bottonString, passed to Widget_BagInfo. For example, the
     * first group {3, 4, 7} picks entries 3, 4 and 7. The last group also holds an empty array.
     */
    private final byte[][][] type_option = new byte[][][] { { { 3, 4, 7 } },
            { { 1, 9, 4 } }, { { 2 } }, { { 4 } }, { { 3, 4 } }, { { 8, 4 } },
            { { 4 }, new byte[0] } };
    public CharacterUser role;
    private Bitmap[] botton = null;
    private Bitmap[] pageBotton = null;
    private Bitmap[] lineValue = null;
    private Bitmap[] buttonText = null;
    private Bitmap title = null;
    private Bitmap lineW = null;
    private Bitmap lineH = null;
    private Bitmap tile = null;
    private String[] attributeString = { "物攻 ", "物防 ", "暴击 ", "法攻 ", "法防 ",
            "闪避 " };
    private String[] attributeValue = { "--", "--", "--", "--", "--", "--" };
    private Bitmap attributeBack = null;
    private String[] pageString = null;
    private String[] rightTitle = null;
    private String[] baseString = null;
    private String[] roleString = null;
    private String[] infoString = null;
    private String[] pageAttTitle = null;
    /**
     * 0 selects the role page and 1 the strengthening page, matching the two entries of
     * pageString.
     */
    private byte pageIndex;
    /**
     * Holds the first score that initEquipScroe accepted; isScroe then blocks any later score.
     */
    private int equipScroe;
    private int leftUpL = 0;
    private int leftUpT = 0;
    private int leftUpR = 0;
    private int leftUpB = 0;
    private int rightL = 0;
    private int rightR = 0;
    private int rightT = 0;
    private int rightB = 0;
    /**
     * Top-left of the tab strip, set in Init 263 px right of and 5 px below the Widget_Common
     * origin.
     */
    private int tapButtonY = -1;
    private int tapButtonX = -1;

    /**
     * True from a tab press until ACTION_UP, so moves and the release are consumed by the tab
     * strip and not passed on to the bag.
     */
    private boolean isPageDown;
    private boolean isScroe;
    private boolean isReturnSelect = false;

    /**
     * Order matters: InitBag hands botton, pageBotton and tile to Widget_BagInfo, so these must be
     * loaded first. Widget_RoleEquip gets the current character, which also sends its item bag
     * request. Exceptions are printed, and can leave isShow false and the layout unset.
     */
    private void Init() {
        try {
            if (botton == null) {
                botton = new Bitmap[2];
                botton[0] = Tool.loadBitmap("alert/button_normal.png");
                botton[1] = Tool.loadBitmap("alert/button_click.png");
            }
            if (pageBotton == null) {
                pageBotton = new Bitmap[2];
                pageBotton[0] = Tool.loadBitmap("alert/tab_normal.png");
                pageBotton[1] = Tool.loadBitmap("alert/tab_click.png");
            }
            if (lineValue == null) {
                lineValue = new Bitmap[2];
                lineValue[0] = Tool.loadBitmap("roleInfo/exp_back.png");
                lineValue[1] = Tool.loadBitmap("roleInfo/exp_bar.png");
            }

            if (buttonText == null) {
                buttonText = new Bitmap[2];
                buttonText[0] = Tool.loadBitmap("words/tab_role.png");
                buttonText[1] = Tool.loadBitmap("words/tab_strong.png");
            }
            if (attributeBack == null) {
                attributeBack = Tool.loadBitmap("roleInfo/attribute_back.png");
            }
            if (title == null) {
                title = Tool.loadBitmap("alert/15.png");
            }
            if (lineW == null) {

                lineW = Tool.loadBitmap("alert/2.png");
            }
            if (lineH == null) {
                lineH = Tool.loadBitmap("alert/3.png");
            }
            if (tile == null) {
                tile = Tool.loadBitmap("bag/tile.png");
            }
            if (pageString == null) {
                pageString = new String[] { "人物", "强化" };
            }
            if (rightTitle == null) {
                rightTitle = new String[] { "属性", "请点选物品", "技能详情", "" };
            }
            if (baseString == null) {
                baseString = new String[] { "力量：", "敏捷：", "根骨：", "灵性：" };
            }
            if (pageAttTitle == null) {
                pageAttTitle = new String[] { "战斗属性", "附加属性" };
            }
            if (roleString == null) {
                roleString = new String[] { "名称：", "等级：", "职业：", "装备总评：",
                        "属性奖励：" };
            }
            if (infoString == null) {
                infoString = new String[] { "生命：", "法力：", "经验：" };
            }
            Widget_RoleEquip.getInstance().Init(
                    GameInfo.getInstance().currentCharacter);
            Widget_RoleEquip.getInstance().setTile(tile);
            Widget_ItemStrong.getInstance().Init();
            getInstance().InitBag();
            pageIndex = 0;

            isShow = true;
            // All touch and draw areas are offsets from Widget_Common.left and top as they stand
            // at Init time.
            tapButtonX = Widget_Common.left + 263;
            tapButtonY = Widget_Common.top + 5;

            rightL = Widget_Common.left + 406;
            rightT = Widget_Common.top + 95;
            rightR = Widget_Common.left + 748;
            rightB = Widget_Common.top + 430;

            leftUpL = Widget_Common.left + 70;
            leftUpT = Widget_Common.top + 130;
            leftUpR = Widget_Common.left + 347;
            leftUpB = Widget_Common.top + 334;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * role must be set before Init because the drawing methods read it.
     */
    public void Init(CharacterUser self) {
        role = self;
        Init();
    }

    /**
     * Accepts a score only for type 0, only while none has been taken yet, and only when id
     * matches role.roleID, ignoring case.
     */
    public void initEquipScroe(byte type, String id, int equipScroe) {
        if (isScroe || type != 0) {
            return;
        }
        if (role.roleID.equalsIgnoreCase(id)) {
            this.equipScroe = equipScroe;
            isScroe = true;
        }

    }

    /**
     * Resets Widget_BagInfo to bag 0 and gives it this panel's action labels, options and bitmaps.
     */
    public void InitBag() {
        Widget_BagInfo.getInstance().Init((byte) 0);
        Widget_BagInfo.getInstance().setBottonString(bottonString);
        Widget_BagInfo.getInstance().setType_option(type_option);
        Widget_BagInfo.getInstance().setBotton(botton);
        Widget_BagInfo.getInstance().setPageBotton(pageBotton);
        Widget_BagInfo.getInstance().setTile(tile);
        Widget_BagInfo.getInstance().setBagIndex((byte) 0);
    }

    /**
     * The current page is set up again even when index equals pageIndex, so tapping the open tab
     * reloads its bag view.
     */
    public void setPageIndex(byte index) {
        if (pageIndex != index) {
            pageIndex = index;
        }
        switch (pageIndex) {
        case 0:
            getInstance().InitBag();
            break;
        case 1:
            Widget_ItemStrong.getInstance().InitBag();
            break;
        default:
            break;
        }
    }

    /**
     * Uses the raw getAction value as the touch type. A hit on the exit control releases the whole
     * panel and ends handling of that event.
     */
    public void onTouchEvent(MotionEvent event) {
        if (isShow) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int type = event.getAction();

            if (Widget_NumInfo.isShow) {
                Widget_NumInfo.getInstance().onTouchEvent(event);
            } else if (Widget_Common.getInstance().isExit(x, y, type)) {
                Release();
            } else if (!onTouchPageDown(x, y, type)) {
                switch (pageIndex) {
                case 1:
                    // Page 1 gives Widget_ItemStrong the first chance; if it returns true, the
                    // event does not reach the bag.
                    if (Widget_ItemStrong.getInstance().onTouchEvent(event)) {
                        return;
                    }
                    break;
                default:
                    break;
                }
                Widget_BagInfo.getInstance().onTouchEvent(event);
            }

        }
    }

    /**
     * Returns true when the tab strip consumes the event. ACTION_DOWN on a tab switches the page
     * and starts a press. While a press is active, any ACTION_MOVE is consumed and also switches
     * pages when it passes over another tab, and ACTION_UP ends the press.
     */
    private boolean onTouchPageDown(int x, int y, int type) {
        switch (type) {
        case MotionEvent.ACTION_DOWN:
            if (x > tapButtonX && x < Data.VIEW_WIDTH && y > tapButtonY
                    && y < tapButtonY + pageBotton[0].getHeight()) {
                // The tab is picked by column of tab width plus the 26 px gap. For example, with
                // 100 px tabs, x = tapButtonX + 150 gives tab 1. The check below rejects indexes
                // past the last tab and taps in the gap.
                byte index = (byte) ((x - tapButtonX) / (pageBotton[0]
                        .getWidth() + 26));
                if (index < pageString.length
                        && (x - tapButtonX) % (pageBotton[0].getWidth() + 26) < pageBotton[0].getWidth()) {
                    setPageIndex(index);
                    isPageDown = true;
                    return true;
                }

            }
            break;
        case MotionEvent.ACTION_UP:
            if (isPageDown) {
                isPageDown = false;
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (isPageDown) {
                if (x > tapButtonX && x < Data.VIEW_WIDTH && y > tapButtonY
                        && y < tapButtonY + pageBotton[0].getHeight()) {
                    byte index = (byte) ((x - tapButtonX) / (pageBotton[0].getWidth() + 26));
                    if (index < pageString.length
                            && (x - tapButtonX) % (pageBotton[0].getWidth() + 26) < pageBotton[0].getWidth()) {
                        setPageIndex(index);
                        return true;
                    }
                }

                // During a press, a move off the tabs is still consumed.
                return true;
            }
            break;
        default:
            break;
        }

        return false;
    }

    /**
     * Draw order: the full-screen backdrop, the tab strip, the page, and last the Widget_NumInfo
     * popup, so the popup stays on top.
     */
    public void onDraw(Canvas g, Paint paint) {
        if (isShow) {
            try {
                paint.setStyle(Paint.Style.FILL);
                Widget_Common.getInstance().drawBlack(g, paint, 0, 0,
                        Data.VIEW_WIDTH, Data.VIEW_HEIGHT, true, "角色");
                onDrawBlack(g, paint, tapButtonX, tapButtonY);
                onDrawPage(g, paint, Widget_Common.left, 42, Data.VIEW_WIDTH
                        - 4, Data.VIEW_HEIGHT - 4);
                if (Widget_NumInfo.isShow) {
                    Widget_NumInfo.getInstance().onDraw(g, paint);
                }
            } catch (Exception e) {
                if (isShow) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each tab draws its normal or pressed background, then its label bitmap at the same spot. The
     * text size set here carries over to the text drawn later.
     */
    private void onDrawBlack(Canvas g, Paint paint, int left, int top) {
        paint.setTextSize(20.0F);
        for (int i = 0; i < pageString.length; i++) {
            g.drawBitmap(pageBotton[pageIndex == i ? 1 : 0], (pageBotton[0]
                    .getWidth() + 26) * i + left, top, paint);
            g.drawBitmap(buttonText[i], (pageBotton[0].getWidth() + 26) * i
                    + left, top, paint);
        }
    }

    /**
     * The left-upper area uses the box fixed in Init. The lower block starts 240 px below that
     * box's top.
     */
    private void onDrawPage(Canvas g, Paint paint, int left, int top,
            int right, int bottom) {
        onDrawLeftUp(g, paint, leftUpL, leftUpT, leftUpR, leftUpB);
        onDrawLeftDown(g, paint, left, leftUpT + 240, (right - left) / 2, bottom);
        onDrawRight(g, paint);
    }

    /**
     * Page 0 writes the name and level, from property 23, above the equipment grid box, then has
     * Widget_RoleEquip draw into that box.
     */
    private void onDrawLeftUp(Canvas g, Paint paint, int left, int top,
            int right, int bottom) {
        switch (pageIndex) {
        case 0:
            String level = "等级 " + role.getPropData(23) + "级";
            String name = role.getRoleName();
            g.drawText(name, left + 85, top - 35, paint);
            g.drawText(level, left + 85, top - 10, paint);

            Widget_RoleEquip.getInstance().onDraw(g, paint, left, top, right,
                    bottom);
            break;
        case 1:
            Widget_ItemStrong.getInstance().onDraw(g, paint);
            break;
        default:
            break;
        }

    }

    /**
     * Only page 0 draws here: the experience bar and the grid of six attributes.
     */
    private void onDrawLeftDown(Canvas g, Paint paint, int left, int top,
            int right, int bottom) {
        switch (pageIndex) {
        case 0:
            paint.setTextSize(16.0F);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffffffff);

            int attributeCount = 6;

            // Property 22 is the bar's maximum and property 21 its current value. The current
            // value is capped at the maximum and raised to at least 0.
            int mexp = role.getPropData(22);
            int cexp = Math.min(mexp, role.getPropData(21));
            if (cexp < 0) {
                cexp = 0;
            }
            int maxw = lineValue[0].getWidth() - 8;
            // A maximum of 0 becomes 1 so the division below cannot fail; the label then shows
            // "/1".
            if (mexp == 0) {
                mexp = 1;
            }
            // w is the unfilled width. With a 208 px background (maxw 200), a maximum of 1000 and
            // a current value of 250: w = 200 * 750 / 1000 = 150.
            int w = maxw * (mexp - cexp) / mexp;
            int i = top - 14;
            paint.setColor(0xffffffff);
            String value = new StringBuilder(String.valueOf(role
                    .getPropData(21)))
                    .append("/").append(mexp).toString();

            g.drawBitmap(lineValue[0], left + 93, i, paint);
            // The fill is clipped to its width minus 4 minus w. With a 208 px fill image and w =
            // 150, 54 px stay visible.
            g.clipRect(left + 93, i, left + 93 + lineValue[1].getWidth() - 4
                    - w, i + lineValue[1].getHeight(), Region.Op.REPLACE);
            g.drawBitmap(lineValue[1], left + 93, i, paint);
            // The clip is set back to the whole view, or every later draw would be cut to the bar.
            g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
            paint.setTextSize(14.0F);
            // The label uses the uncapped property 21, centred over the background width.
            g.drawText(value, (lineValue[0].getWidth() - paint
                    .measureText(value))
                    / 2 + left + 93, i + lineValue[1].getHeight() - 3, paint);

            attributeValue[0] = new StringBuilder(String.valueOf(role
                    .getPropData(8))).toString();// 物攻
            attributeValue[1] = new StringBuilder(String.valueOf(role
                    .getPropData(9))).toString();// 物防
            attributeValue[2] = new StringBuilder(String.valueOf(role
                    .getPropData(16))).toString();// 暴击
            attributeValue[3] = new StringBuilder(String.valueOf(role
                    .getPropData(10))).toString();// 法攻
            attributeValue[4] = new StringBuilder(String.valueOf(role
                    .getPropData(11))).toString();// 法防
            attributeValue[5] = new StringBuilder(String.valueOf(role
                    .getPropData(13))).toString();

            // Two columns of three rows, 123 px apart across and 22 px down; entry 4 is at column
            // 1, row 1.
            for (int i1 = 0; i1 < attributeCount; i1++) {
                g.drawBitmap(attributeBack, left + 93 + (i1 / 3) * 123, i + 30
                        + (i1 % 3) * 22, paint);
                g.drawText(
                        new StringBuilder(String.valueOf(attributeString[i1]))
                                .append(attributeValue[i1]).toString(), left
                                + 103 + (i1 / 3) * 123, i + 43 + (i1 % 3) * 22,
                        paint);
            }
            paint.setTextSize(18.0F);

            break;
        default:
            break;
        }

    }

    private void onDrawRight(Canvas g, Paint paint) {

        Widget_BagInfo.getInstance().onDraw(g, paint);

    }

    /**
     * Child widgets are released only if their own isShow flag is set. Nulling instance makes the
     * next getInstance create a new object whose field initializers fill attributeString and
     * attributeValue again.
     */
    public void Release() {
        isShow = false;

        if (Widget_BagInfo.isShow) {
            Widget_BagInfo.getInstance().Release();
        }
        if (Widget_RoleEquip.isShow) {
            Widget_RoleEquip.getInstance().Release();
        }
        if (Widget_ItemStrong.isShow) {
            Widget_ItemStrong.getInstance().Release();
        }

        if (buttonText != null) {
            buttonText[0] = null;
            buttonText[1] = null;
            buttonText = null;
        }
        role = null;

        botton = null;

        pageBotton = null;

        lineValue = null;

        title = null;
        lineW = null;
        lineH = null;
        tile = null;

        attributeString = null;
        attributeValue = null;
        attributeBack = null;
        pageString = null;
        rightTitle = null;
        baseString = null;
        roleString = null;
        infoString = null;
        instance = null;
    }
}
