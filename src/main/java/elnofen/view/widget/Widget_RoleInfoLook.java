/*
 * Shows a character's profile panel on the left half of the screen: equipment icons, name and
 * level, an experience bar, six battle stats and an animated avatar. Init takes a RoleInfoBody,
 * loads any bitmaps not already cached, builds the equipment slots and asks ItemModel for an
 * equipment score. Release clears all of that, including the static singleton. onDraw paints only
 * while the static isShow flag is set, and onTouchEvent routes each touch by screen half to the
 * equipment, suit and tab handlers. Suit data lives in ItemModel; InitItemTZ sizes the suit popup
 * from it, and the suit checks read it on every call.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.model.ItemModel;
import elnofen.network.command.response.body.ItemSimpleInfoBody;
import elnofen.network.command.response.body.RoleInfoBody;
import elnofen.tool.Tool;

public class Widget_RoleInfoLook {
    /**
     * Shared singleton; Release sets it back to null, so the next getInstance call builds a fresh
     * object with empty caches.
     */
    public static Widget_RoleInfoLook instance = null;
    private RoleInfoBody roleInfo = null;
    // 人物动画
    private XmlSpriteInfo characterSprite = null;
    /**
     * Equipment slots indexed by the item's equipType; a null entry means that slot is drawn with
     * its black placeholder tile.
     */
    private EquipInfo[] item = null;// 装备信息
    private Bitmap[][] tzbutton = null;
    private Bitmap[] lineValue = null;// 经验条

    private Bitmap[] pageBotton = null;
    private Bitmap[] tileBlack = null; // 图标格子
    private Bitmap roleBlack = null;
    private Bitmap banyuan = null;
    private Bitmap tile = null;
    private Bitmap tileFrame = null;
    private Bitmap attributeBack = null;
    // 人物属性名称
    private String[] attributeString = null;

    private String[] pageAttTitle = null;
    private String[] roleString = null;// 人物信息
    private String[] infoString = null;
    private String[] attributeValue = null;
    // 名字
    private String name = null;
    /**
     * Centre of the upper-left area. onDrawLeftUp computes it each frame, and onDraw then uses it
     * to place the avatar.
     */
    private int centerW;
    private int centerH;
    /**
     * Bounds of the upper-left equipment area; -1 until Init sets them from Widget_Common's
     * offsets.
     */
    private int leftUpL = -1;
    private int leftUpT = -1;
    private int leftUpR = -1;
    private int leftUpB = -1;
    /**
     * Score from the first matching reply accepted by initEquipScroe; isScroe blocks any later
     * reply from replacing it.
     */
    private int equipScroe;
    private boolean isScroe;
    private int TZLeft;
    private int TZTop;
    private int TZRight;
    private int TZBottom;
    /**
     * Index of the slot under the finger, or -1 when none; it drives the highlight frame and the
     * item-info request on release.
     */
    private byte equipIndex;
    /**
     * Selected attribute tab, 0 or 1, matching the two pageAttTitle entries.
     */
    private byte attPageIndex;
    /**
     * True while the suit popup is open; on the left half it then absorbs every touch except the
     * close square.
     */
    private boolean isTZ;
    /**
     * Static so other code can check visibility without an instance; Init sets it and Release
     * clears it.
     */
    public static boolean isShow;

    public static Widget_RoleInfoLook getInstance() {
        if (instance == null) {
            instance = new Widget_RoleInfoLook();
        }
        return instance;
    }

    /**
     * A null roleInfo releases the widget instead of showing it. Bitmaps and label arrays load
     * only when null, so repeated Init calls reuse them until Release. Exceptions are printed and
     * swallowed, which can leave the panel partly set up.
     */
    public void Init(RoleInfoBody roleInfo) {
        try {
            if (roleInfo != null) {
                this.roleInfo = roleInfo;
                createSprite();
                if (pageBotton == null) {
                    pageBotton = new Bitmap[2];
                    pageBotton[0] = Tool.getInstance().loadBitmap("alert/8.png");
                    pageBotton[1] = Tool.getInstance().loadBitmap("alert/9.png");
                }
                if (roleBlack == null) {
                    roleBlack = Tool.loadBitmap("roleInfo/black.png");// 画面左边人物黑色UI
                }
                if (tileBlack == null) {// 7 件装备图标黑色底部
                    tileBlack = new Bitmap[7];
                    for (int i = 0; i < tileBlack.length; i++) {
                        tileBlack[i] = Tool.loadBitmap(
                                "roleInfo/" + i + ".png");
                    }
                }
                if (attributeBack == null) {
                    attributeBack = Tool.loadBitmap(
                            "roleInfo/attribute_back.png");
                }
                if (banyuan == null) {
                    banyuan = Tool.loadBitmap("bag/3.png");
                }
                if (tile == null) {
                    tile = Tool.loadBitmap("bag/6.png");
                }
                if (tileFrame == null) {
                    tileFrame = Tool.loadBitmap(
                            "bag/tileFrame.png");
                }
                if (tzbutton == null) {
                    tzbutton = new Bitmap[2][2];
                    for (int i = 0; i < tzbutton.length; i++) {
                        tzbutton[i] = new Bitmap[2];
                        for (int j = 0; j < tzbutton[i].length; j++) {
                            tzbutton[i][j] = Tool.loadBitmap(
                                    "roleInfo/tz" + i + j + ".png");
                        }
                    }
                }
                // The slot array is rebuilt only when equipment data is present; a later entry
                // with the same equipType replaces an earlier one.
                if (roleInfo.lookEquipBody != null) {
                    item = new EquipInfo[7];
                    for (int i = 0; i < roleInfo.lookEquipBody.length; i++) {
                        item[roleInfo.lookEquipBody[i].equipType] = new EquipInfo(
                                roleInfo.lookEquipBody[i]);
                    }
                }
                if (lineValue == null) {
                    lineValue = new Bitmap[2];
                    lineValue[0] = Tool.loadBitmap(
                            "roleInfo/exp_back.png");
                    lineValue[1] = Tool.loadBitmap(
                            "roleInfo/exp_bar.png");
                }
                if (roleString == null) {
                    roleString = new String[] { "名称：", "等级：", "职业：", "装备总评：",
                            "属性奖励：" };
                }
                if (attributeValue == null) {
                    attributeValue = new String[] { "--", "--", "--", "--",
                            "--", "--" };
                }
                if (infoString == null) {
                    infoString = new String[] { "生命：", "法力：", "经验：" };
                }
                if (pageAttTitle == null) {
                    pageAttTitle = new String[] { "战斗属性", "附加属性" };
                }

                if (attributeString == null) {
                    attributeString = new String[] { "物攻 ", "物防 ", "暴击 ", "法攻 ",
                            "法防 ", "闪避 " };
                }

                // Clears any leftover touch selection so no frame is highlighted when the panel
                // opens.
                equipIndex = (byte) -1;

                // Example: with halfLeft 0 and top 0 the equipment area spans x 70 to 347 and y
                // 130 to 334.
                leftUpL = Widget_Common.halfLeft + 70;
                leftUpT = Widget_Common.top + 130;
                leftUpR = Widget_Common.halfLeft + 347;
                leftUpB = Widget_Common.top + 334;
                isShow = true;
                // Request type 0 with the role id as a string, the same pair initEquipScroe checks
                // before it accepts a score.
                ItemModel.getInstance().SendItemEquipScore(
                        (byte) 0,
                        String.valueOf(roleInfo.roleId));
            } else {
                Release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Accepts a score only for type 0 and an id equal, ignoring case, to the shown role's id, and
     * only once, because isScroe stays true afterwards.
     */
    public void initEquipScroe(byte type, String id, int equipScroe) {
        if (!isScroe && type == 0
                && String.valueOf(roleInfo.roleId).equalsIgnoreCase(id)) {
            this.equipScroe = equipScroe;
            isScroe = true;
            
        }

    }
    public void sendSuit(){
        ItemModel.getInstance().SendItemSuit(roleInfo.roleId);
    }
    /**
     * Opens the suit popup only when ItemModel holds at least one suit attribute row; otherwise it
     * closes it.
     */
    public void InitItemTZ() {
        if (ItemModel.getInstance().SynAttriButeSuitViewBody != null
                && ItemModel.getInstance().SynAttriButeSuitViewBody.length > 0) {
            int w = 0;
            // Height allows 50 px for the title, 20 px per row and 20 px of margin; three rows
            // give 20*3+50+20 = 130.
            int h = 20
                    * (ItemModel.getInstance().SynAttriButeSuitViewBody.length)
                    + 50 + 20;
            // Type 0 gives a 220 px box at x 132 to 352, and type 1 a 200 px box at x 72 to 272.
            // Any other value leaves TZLeft and TZRight as they were.
            switch (ItemModel.getInstance().suitTypeResp) {
            case 0:
                w = 200 + 20;
                TZLeft = 60 + 72;
                TZRight = TZLeft + w;
                break;
            case 1:
                w = 180 + 20;
                TZLeft = 32 + 40;
                TZRight = TZLeft + w;
                break;
            }

            // The popup is anchored 10 px above the bottom edge and grows upward by the computed
            // height.
            TZBottom = Data.VIEW_HEIGHT - 10;
            TZTop = TZBottom - h;
            isTZ = true;
        } else {
            isTZ = false;
        }
    }

    /**
     * Builds the avatar animation from the current character's factory using the shown role's
     * avatar id and role type, limited to two frames.
     */
    private void createSprite() {
        characterSprite = GameInfo
                .getInstance()
                .currentCharacter
                .createAvtXmlSpriteInfo(roleInfo.avatarId, roleInfo.roleType);// 人物行走
        characterSprite.setFrameCount(2);
    }

    /**
     * Routing order matters: the half-panel exit check runs first and releases everything, so no
     * other handler sees that touch.
     */
    public void onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        int type = event.getAction();
        if (Widget_Common.getInstance().isHalfExit(x, y, type)) {
            Release();
        } else if (x < Data.VIEW_WIDTH >> 1) {
            // While the popup is open, only a touch in the 50x50 square at its top-right corner
            // does anything, and that touch closes it.
            if (isTZ) {
                if (x > TZRight - 50 && x < TZRight && y > TZTop
                        && y < TZTop + 50) {
                    isTZ = false;
                }
            } else if (!onTouchTZ(x, y, type)) {
                onTouchEquip(x, y, type);
            }
        } else {
            onTouchPage(x, y, type);
        }

    }

    /**
     * Acts only on finger-up inside the 30 px strip at the bottom edge: x 30 to 130 requests suit
     * view type 1, x 140 to 250 requests type 0. Each request is sent only while the matching
     * isTZPZ or isTZQH check holds.
     */
    private boolean onTouchTZ(int x, int y, int type) {
        if (type == MotionEvent.ACTION_UP) {
            if (isTZPZ() && y > Data.VIEW_HEIGHT - 30 && x < 130 && x > 30) {
                ItemModel.getInstance().SendItemSuitView((byte) 1,
                        roleInfo.roleId);
            } else if (isTZQH() && y > Data.VIEW_HEIGHT - 30 && x < 250
                    && x > 250 - 110) {
                ItemModel.getInstance().SendItemSuitView((byte) 0,
                        roleInfo.roleId);
            }

        }
        return false;
    }

    /**
     * Down and move events track which slot is under the finger; up sends an info request for that
     * slot's item.
     */
    private void onTouchEquip(int x, int y, int type) {
        switch (type) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            if (item != null) {
                // Hit-testing uses the coordinates set during the last draw, so a slot that has
                // never been drawn has zero size and cannot match.
                for (byte i = 0; i < item.length; i++) {
                    if (item[i] != null && item[i].isDown(x, y)) {
                        equipIndex = i;
                        return;
                    }
                }
                // Moving off every icon clears the selection, so a release there sends no request.
                equipIndex = (byte) -1;
            }
            break;
        case MotionEvent.ACTION_UP:
            // The selection is cleared after the request, so each press sends at most one.
            if (equipIndex != (byte) -1) {
                if (item[equipIndex] != null) {
                    Widget_ItemInfo.isInBagInfo = false;
                    ItemModel.getInstance().SendItemViewInfo(
                            item[equipIndex].item.itemID,
                            item[equipIndex].item.itemCode, false);
                }
                equipIndex = (byte) -1;
            }
            break;
        }
    }

    /**
     * Only down and move events change the tab, so sliding along the tab row switches tabs live.
     */
    private void onTouchPage(int x, int y, int type) {
        switch (type) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // Tabs sit in a band from y 50 to 90, starting 4 px right of the screen's midline,
            // each one button-width wide.
            if (y > 50 && y < 90
                    && x - (Data.VIEW_WIDTH >> 1) - 4 < (pageBotton[0]
                            .getWidth() * pageAttTitle.length)) {
                // Example: with a view 800 wide and buttons 100 wide, x = 560 gives
                // (560-400-4)/100 = 1, the second tab.
                int temp = ((x - (Data.VIEW_WIDTH >> 1) - 4) / pageBotton[0]
                        .getWidth());
                if (temp < pageAttTitle.length) {
                    attPageIndex = (byte) temp;
                }

            }
            break;
        }
    }

    /**
     * Draws nothing unless isShow is set. Exceptions are printed only while isShow is still true,
     * so failures after Release stay silent.
     */
    public void onDraw(Canvas g, Paint paint) {
        if (isShow) {
            try {
                Widget_Common.getInstance().drawHalfBlack(g, paint);
                if (roleInfo != null) {
                    // Must run before the sprite is drawn, because it sets the centerW and centerH
                    // values that position the avatar.
                    onDrawLeftUp(g, paint, leftUpL, leftUpT, leftUpR, leftUpB);
                    onDrawLeftDown(
                            g,
                            paint,
                            Widget_Common.halfLeft,
                            leftUpT + 240,
                            (Data.VIEW_WIDTH >> 1) - 6,
                            Data.VIEW_HEIGHT);
                    // The avatar is drawn 40 px below the centre of the equipment area.
                    if (characterSprite != null) {
                        characterSprite.playAnimation(g, paint, centerW,
                                centerH + 40, 2);
                    }
                }
            } catch (Exception e) {
                // Release may have cleared fields by the time drawing fails; the isShow check
                // keeps those cases out of the log.
                if (isShow) {
                    e.printStackTrace();
                }
            }

        }

    }

    private void onDrawRight(Canvas g, Paint paint, int left, int top,
            int right, int bottom) {

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(18);
        for (int i = 0; i < pageAttTitle.length; i++) {
            // The selected tab uses the second button image; every tab is positioned by the first
            // image's size.
            g.drawBitmap(pageBotton[attPageIndex == i ? 1 : 0],
                    left + pageBotton[0].getWidth() * i, top + 40
                            - pageBotton[0].getHeight(), paint);
            Tool.getInstance().drawRectString(pageAttTitle[i],
                    left + pageBotton[0].getWidth() * i,
                    top + 40 - pageBotton[0].getHeight() + 4,
                    pageBotton[0].getWidth(), pageBotton[0].getHeight(), g,
                    paint, Color.WHITE, Color.BLACK, 0);

        }
        Widget_Common.getInstance().drawLineW(g, paint, left, top + 40, right);
        paint.setTextSize(18);

    }

    /**
     * Name and level are drawn above the area. The icons are laid out in two columns of three, 220
     * px and 75 px apart.
     */
    private void onDrawLeftUp(Canvas g, Paint paint, int left, int top,
            int right, int bottom) {
        String nameGrade = "等级 " + roleInfo.attachAttribute.curCLVL + "级";
        String name = roleInfo.roleName;
        paint.setColor(Color.WHITE);
        g.drawText(name, left + 85, top - 35, paint);
        g.drawText(nameGrade, left + 85, top - 10, paint);
        paint.setColor(Color.rgb(18, 29, 20));
        // Stored for onDraw, which places the avatar at this point after this method returns.
        centerW = (right + left) / 2;
        centerH = (bottom + top) / 2;
        // Only the first six slots are drawn. Example: i = 4 lands in column 1 and row 1, at
        // left+220 and top+75.
        for (int i = 0; i < 6; i++) {
            if (item != null && item[i] != null) {
                item[i].setCoord(i / 3 * 220 + left, i % 3 * 75 + top,
                        tile.getWidth(), tile.getHeight());
                g.drawBitmap(item[i].icon, item[i].x, item[i].y, paint);
            } else
                g.drawBitmap(tileBlack[i], i / 3 * 220 + left, i % 3 * 75 + top,
                        paint);
            // equipIndex is set only for non-null slots, so the item used for the frame position
            // exists when this runs.
            if (equipIndex == i) {
                g.drawBitmap(tileFrame, item[i].x - 4, item[i].y - 4, paint);
            }
        }
    }

    /**
     * Draws the experience bar and two columns of three battle stats. Stat positions are taken
     * from the bar's row, not from the top bound.
     */
    private void onDrawLeftDown(Canvas g, Paint paint, int left, int top,
            int right, int bottom) {
        paint.setTextSize(16);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        int attributeCount = 6;
        /* 经验 */
        int mexp = roleInfo.attachAttribute.curMEXP;
        int cexp = roleInfo.attachAttribute.curCEXP;
        // Current experience is kept between 0 and the maximum, so the bar never overfills or runs
        // backwards.
        cexp = Math.min(mexp, cexp);
        if (cexp < 0) {
            cexp = 0;
        }
        int maxw = lineValue[0].getWidth() - 8;
        // A zero maximum is treated as 1 to avoid dividing by zero below.
        if (mexp == 0) {
            mexp = 1;
        }
        // Width of the unfilled part. Example: max 1000, current 250, bar 208 wide gives maxw 200
        // and w = 750*200/1000 = 150.
        int w = ((mexp - cexp) * maxw) / mexp;
        int i = top - 14;
        {
            paint.setColor(Color.WHITE);
            String value = cexp + "/" + mexp;
            g.drawBitmap(lineValue[0], left + 93, i, paint);
            // Clipping hides the unfilled part of the fill image; with the example above,
            // 208-4-150 = 54 px of fill stay visible.
            g.clipRect(left + 93, i, left + 93 + lineValue[1].getWidth() - 4
                    - w, i + lineValue[1].getHeight(), Region.Op.REPLACE);
            g.drawBitmap(lineValue[1], left + 93, i, paint);

            // The full-screen clip is restored so that later drawing is not cut to the bar.
            g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);

            paint.setTextSize(14);
            // The value text is centred horizontally over the bar's background image.
            g.drawText(value, left + 93
                    + (lineValue[0].getWidth() - paint.measureText(value)) / 2f,
                    i + lineValue[1].getHeight() - 3, paint);
        }
        attributeValue[0] = roleInfo.battleAttribute.curAP + "";
        attributeValue[1] = roleInfo.battleAttribute.curDEF + "";
        attributeValue[2] = roleInfo.battleAttribute.curCRIT + "";
        attributeValue[3] = roleInfo.battleAttribute.curDMG + "";
        attributeValue[4] = roleInfo.battleAttribute.curSDF + "";
        attributeValue[5] = roleInfo.battleAttribute.curDOD + "";
        // Example: i1 = 4 draws in the second column (left+93+123) and second row (22 px below the
        // first).
        for (int i1 = 0; i1 < attributeCount; i1++) {
            g.drawBitmap(attributeBack, left + 93 + i1 / 3 * 123, i + 30 + i1
                    % 3 * 22, paint);
            g.drawText(attributeString[i1] + attributeValue[i1], left + 93 + i1
                    / 3 * 123 + 10, i + 30 + i1 % 3 * 22 + 13, paint);
        }
        paint.setTextSize(18);

    }

    /**
     * Draws the suit popup frame, a title looked up by suit type and level, and one row per
     * attribute. Rows start 60 px below the top and are spaced 20 px apart, matching the height
     * set in InitItemTZ.
     */
    private void onDrawTZ(Canvas g, Paint paint) {
        try {
            Widget_Common.getInstance().drawFrameJiao(g, paint, TZLeft, TZTop,
                    TZRight, TZBottom, false);

            paint.setTextSize(20);
            Tool.getInstance().drawRectString(
                    Data.suitName[ItemModel.getInstance().suitTypeResp][ItemModel
                            .getInstance().suitLevel],
                    TZLeft,
                    TZTop,
                    TZRight - TZLeft,
                    50,
                    g,
                    paint,
                    Tool.getInstance().getItemColor(
                            ItemModel.getInstance().suitTypeResp,
                            ItemModel.getInstance().suitLevel),
                    Color.BLACK, 0);
            paint.setTextSize(16);
            // Each row draws the attribute name in white, then its value in the suit's colour
            // immediately to the right of the measured name.
            for (int i = 0; i < ItemModel.getInstance().SynAttriButeSuitViewBody.length; i++) {
                paint.setColor(Color.WHITE);
                // Stores the label in the name field so that its measured width can place the
                // value text.
                name = Data.roleBaseAttribute[ItemModel.getInstance().SynAttriButeSuitViewBody[i].attributeType]
                        + "：";
                g.drawText(name, TZLeft + 20, TZTop + 60 + i * 20, paint);
                paint.setColor(Tool.getInstance().getItemColor(
                        ItemModel.getInstance().suitTypeResp,
                        ItemModel.getInstance().suitLevel));
                g.drawText(
                        "+"
                                + Data
                                        .getAttributValue(
                                                ItemModel
                                                        .getInstance().SynAttriButeSuitViewBody[i].attributeType,
                                                ItemModel
                                                        .getInstance().SynAttriButeSuitViewBody[i].attributeValue),
                        TZLeft + 20
                                + paint.measureText(name),
                        TZTop + 60 + i * 20,
                        paint);
            }

        } catch (Exception e) {
            if (isShow) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Draws the two suit buttons at the bottom-left and the last roleString label 14 px above
     * them.
     */
    private void onDrawTZButton(Canvas g, Paint paint) {
        try {
            paint.setTextSize(16);
            paint.setColor(Color.WHITE);

            // Image 0 marks the button as active when its check holds, and image 1 otherwise.
            g.drawBitmap(tzbutton[0][isTZPZ() ? 0 : 1], 30, Data.VIEW_HEIGHT
                    - 30, paint);
            g.drawBitmap(
                    tzbutton[1][!isTZQH() ? 1 : 0],
                    150,
                    Data.VIEW_HEIGHT - 30,
                    paint);
            g.drawText(roleString[roleString.length - 1], 14, Data.VIEW_HEIGHT
                    - 44, paint);
        } catch (Exception e) {
            if (isShow) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Java's && binds tighter than ||, so this is true for suitType 4 whatever the role, or for
     * type 2 when suitRoleID matches this role.
     */
    private boolean isTZPZ() {
        return ItemModel.getInstance().suitRoleID == roleInfo.roleId
                && ItemModel.getInstance().suitType == 2
                || ItemModel.getInstance().suitType == 4;
    }

    /**
     * Same grouping as isTZPZ: suitType 4 alone is enough, and type 3 counts only when suitRoleID
     * matches this role.
     */
    private boolean isTZQH() {
        return ItemModel.getInstance().suitRoleID == roleInfo.roleId
                && ItemModel.getInstance().suitType == 3
                || ItemModel.getInstance().suitType == 4;
    }

    /**
     * Sets isShow false first, so any draw call that happens during the release stops at its first
     * check. Every cached bitmap and label array is dropped, so a later Init reloads them.
     */
    public void Release() {
        isShow = false;
        roleInfo = null;

        if (characterSprite != null) {
            characterSprite.Release(false);
            characterSprite = null;
        }
        if (tileBlack != null) {
            for (int i = 0; i < tileBlack.length; i++) {
                tileBlack[i] = null;
            }
            tileBlack = null;
        }
        if (item != null) {
            for (int i = 0; i < item.length; i++) {
                if (item[i] != null) {
                    item[i].Release();
                    item[i] = null;
                }
            }
            item = null;
        }

        if (tzbutton != null) {
            for (int i = 0; i < tzbutton.length; i++) {
                if (tzbutton[i] != null) {
                    for (int j = 0; j < tzbutton[i].length; j++) {
                        tzbutton[i][j] = null;
                    }
                    tzbutton[i] = null;
                }
            }
            tzbutton = null;
        }
        lineValue = null;
        pageBotton = null;
        roleBlack = null;
        banyuan = null;
        tile = null;
        attributeBack = null;
        tileFrame = null;
        attributeString = null;
        pageAttTitle = null;
        roleString = null;
        infoString = null;
        // Clearing the singleton means the next getInstance returns a new widget, not this
        // released one.
        instance = null;
        attributeValue = null;
        attributeString = null;
    }

    /**
     * One equipment slot: the item summary, its icon and the screen rectangle last assigned by
     * setCoord for hit-testing.
     */
    class EquipInfo {
        short h;
        short w;
        short x;
        short y;

        Bitmap icon = null;

        ItemSimpleInfoBody item;

        /**
         * The icon path is built from the item's image id; a load failure is printed, and the slot
         * then keeps the item with a null icon.
         */
        public EquipInfo(ItemSimpleInfoBody item) {
            try {
                this.item = item;
                icon = Tool.loadBitmap(
                        "item/" + item.imageID + "_1.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Coordinates are cast to short, so values outside the short range would wrap.
         */
        public void setCoord(int l, int t, int w, int h) {
            x = (short) l;
            y = (short) t;
            this.w = (short) w;
            this.h = (short) h;
        }

        /**
         * Edges are excluded because every comparison is strict, and a zero-sized slot never
         * matches.
         */
        public boolean isDown(int downX, int downY) {
            return downX > x && downX < x + w && downY > y && downY < y + h;
        }

        public void Release() {
            icon = null;
            item = null;
        }
    }
}
