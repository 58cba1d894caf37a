/*
 * Runs a full-screen skill panel in two modes, chosen by listType. In TYPE_LEARN, Init fills it
 * with learnable skills from a server list. In TYPE_INFO, InitRoleMagic fills it with the
 * character's own skills from GameInfo and adds the next level of each. Both loaders fill parallel
 * data and icon arrays, then call InitData to load the shared texts and bitmaps and reset the
 * scroll position. onDraw lays out the list, the scrollbar and the detail pane, and stores their
 * pixel bounds in fields that the touch handlers later use for hit tests, so a draw must come
 * before touches give sensible results. Release clears every field and drops the singleton.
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
import elnofen.data.skill.SkillCommon;
import elnofen.model.SceneModel;
import elnofen.network.command.response.body.SynMagicListRespBody;
import elnofen.network.command.response.body.SynMagicRespBody;
import elnofen.tool.RectTextInfo;
import elnofen.tool.Tool;

public class Widget_MagicLearnList {
    /**
     * These values are stored in listType and also serve as row indexes into infoTitleText: row 0
     * holds the learn labels and row 1 the info labels.
     */
    public static final byte TYPE_LEARN = 0, TYPE_INFO = 1;
    /**
     * Static flag read by onDraw, which draws nothing while it is false; Init sets it and Release
     * clears it.
     */
    public static boolean isShow = false;
    /**
     * Gates drawing and touches: while false, onDraw shows the loading sprite and onTouchEvent
     * handles only the exit check. isAutoWalk clears it after sending a request, and
     * resetMagicList sets it again.
     */
    private boolean isUpdata;
    /**
     * Index of the first visible entry; scrolling keeps it between 0 and magicLength - listNum.
     */
    private byte startIndex = 0;
    /**
     * Selected entry; it sets the highlighted row and the skill shown in the right pane.
     */
    private byte magicIndex = 0;
    /**
     * Number of entries in whichever array the current listType uses.
     */
    private byte magicLength;
    /**
     * Rows visible at once; drawLeft also divides the list height by it to get the row height.
     */
    private static final byte listNum = 4;
    /**
     * List area bounds as stored by the last drawLeft; leftR stops 60 px short of the panel edge
     * so the scrollbar strip is not counted as list.
     */
    private int leftL, leftT, leftR, leftB;
    /**
     * isRollMove is true during a thumb drag; isRollVisble is true only when there are more
     * entries than listNum.
     */
    public boolean isRollMove, isRollVisble;
    /**
     * Arrow-pressed flags set on down/move and consumed on up; drawRoll uses them to pick the
     * pressed arrow bitmap.
     */
    public boolean isMoveDown, isMoveUp;
    /**
     * True while the bottom action button is armed by a down or move inside its zone; the next up
     * fires the action.
     */
    private boolean isBotton;
    /**
     * Scrollbar track bounds from drawRoll; rollY is the thumb offset below rollT in pixels.
     */
    private int rollL, rollT, rollB, rollY;
    /**
     * Track pixels per one-entry scroll step, used to turn rollY into startIndex and back.
     */
    private double rollMoveDis;
    /**
     * Height of one list row, used by isList to map a touch y to a row.
     */
    private int disMagicH;
    /**
     * Last y seen during a thumb drag, so each move adds only the change since the previous event.
     */
    private int disDownY;

    private XmlSpriteInfo loading = null;

    private SynMagicRespBody[] magicInfoListBody = null;
    private SynMagicListRespBody[] magicLearnListBody = null;
    private Bitmap[] magicBitmapList = null;
    private Bitmap rightTitleFrame = null;
    private String[] titleTwo = null;

    private byte listType;

    private Bitmap[] magicUpdata = null;
    private String title = null;

    private Bitmap[] rollBotton = null;
    private Bitmap rollBack = null;
    private Bitmap rollBot = null;

    private String[][] infoTitleText = null;
    private static Widget_MagicLearnList instance = null;

    /**
     * Creates the instance lazily; because Release nulls instance, the next call builds a fresh
     * object with all fields at their defaults.
     */
    public static Widget_MagicLearnList getInstance() {
        if (instance == null) {
            instance = new Widget_MagicLearnList();
        }
        return instance;
    }

    /**
     * Loads each text or bitmap only if it is still null, so repeated loads reuse what exists. It
     * always resets startIndex, magicIndex and rollY, so a new list opens at the top with the
     * first entry selected. Any exception is printed and ignored.
     */
    private void InitData() {
        try {
            if (title == null) {
                title = "技能升级";
            }
            if (titleTwo == null) {
                titleTwo = new String[] { "技能列表", "技能描述" };
            }

            if (infoTitleText == null) {
                infoTitleText = new String[][] {
                        { "需要等级：", "需要银币：", "需要经验：" },
                        { "法力消耗：", "吟唱时间：", "施法间隔：" } };
            }
            if (magicUpdata == null) {
                magicUpdata = new Bitmap[2];
                magicUpdata[0] = Tool.loadBitmap("alert/6.png");
                magicUpdata[1] = Tool.loadBitmap("alert/7.png");
            }
            if (rightTitleFrame == null) {
                rightTitleFrame = Tool.loadBitmap("alert/15.png");
            }
            if (rollBotton == null) {
                rollBotton = new Bitmap[2];
                rollBotton[0] = Tool.loadBitmap("alert/12.png");
                rollBotton[1] = Tool.loadBitmap("alert/13.png");
            }
            if (rollBack == null) {
                rollBack = Tool.loadBitmap("alert/11.png");
            }
            if (rollBot == null) {
                rollBot = Tool.loadBitmap("alert/14.png");
            }
            if (loading == null) {
                loading = new XmlSpriteInfo("load", "loading.dat");
            }
            startIndex = 0;
            magicIndex = 0;
            rollY = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the TYPE_INFO list from GameInfo's magic list and skips element 0. With 5 elements,
     * magicLength is 4 and elements 1..4 go to indexes 0..3. With one element or none, magicLength
     * is 0 or below and the panel is released. This method does not set isShow.
     */
    public void InitRoleMagic() {
        try {
            magicLength = (byte) (GameInfo.getInstance().getMagicList().size() - 1);
            if (magicLength > 0) {
                isBotton = false;
                listType = TYPE_INFO;
                // The scrollbar appears only past four entries; for example, 6 entries make it
                // visible and give two scroll steps.
                isRollVisble = magicLength > listNum ? true : false;
                magicInfoListBody = new SynMagicRespBody[magicLength];
                for (int i = 0; i < magicLength; i++) {
                    magicInfoListBody[i] = (SynMagicRespBody) GameInfo.getInstance()
                            .getMagicList().elementAt(i + 1);
                }
                magicBitmapList = new Bitmap[magicLength];
                for (int i = 0; i < magicLength; i++) {
                    // Icons load from "skills/" plus the entry's magicIcon and ".png", one per
                    // entry at the same index as its data.
                    magicBitmapList[i] = Tool.getInstance().loadBitmap(
                            "skills/" + magicInfoListBody[i].magicIcon
                                    + ".png");
                }
                // Data is marked ready before InitData runs; InitData then resets the selection so
                // index 0 is valid for the new array.
                isUpdata = true;
                InitData();
            } else {
                Release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored entry whose magicRes matches info.magicRes, ignoring case. It checks the
     * selected entry first and otherwise scans in order, stopping at the first match; if nothing
     * matches, the list is unchanged. isUpdata becomes true in every case, even for null info,
     * which ends the loading state that isAutoWalk starts.
     */
    public void resetMagicList(SynMagicRespBody info) {
        if (info != null && magicInfoListBody != null && magicIndex > -1) {
            if (magicInfoListBody[magicIndex].magicRes
                    .equalsIgnoreCase(info.magicRes)) {
                magicInfoListBody[magicIndex] = info;
            } else {
                for (int i = 0; i < magicLength; i++) {
                    if (magicInfoListBody[i].magicRes
                            .equalsIgnoreCase(info.magicRes)) {
                        magicInfoListBody[i] = info;
                        break;
                    }
                }
            }
        }
        isUpdata = true;
    }

    /**
     * Fills the TYPE_LEARN list from a server response. isUpdata stays false until the icons and
     * shared assets are loaded, so touches are ignored during the build and after any exception. A
     * null or empty response releases the panel and posts an alert instead.
     */
    public void Init(SynMagicListRespBody[] listRespBody) {
        try {
            isUpdata = false;
            magicBitmapList = null;
            if (listRespBody != null && listRespBody.length > 0) {
                this.listType = TYPE_LEARN;
                this.magicLearnListBody = listRespBody;
                // The length comes straight from the response array, so the scroll and selection
                // limits match what is drawn.
                this.magicLength = (byte) listRespBody.length;
                this.isRollVisble = magicLength > listNum ? true : false;
                magicBitmapList = new Bitmap[magicLength];
                for (int i = 0; i < this.magicLength; i++) {
                    magicBitmapList[i] = Tool.loadBitmap(
                            "skills/" + listRespBody[i].magicIcon + ".png");
                }
                InitData();
                isUpdata = true;
                isShow = true;
            } else {
                Release();
                Widget_Alert.getInstance().addInfo((byte) 0, "提示",
                        "您没有可学技能");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the selected TYPE_INFO entry has a next level, which the data marks by a
     * nextMagicId other than "-1". It reads magicInfoListBody, so it only has meaning in
     * TYPE_INFO, and it gates both the upgrade button and the next-level block.
     */
    public boolean isTeacherDataFinish() {
        return !magicInfoListBody[magicIndex].nextMagicId
                .equalsIgnoreCase("-1");
    }

    /**
     * Handlers run in a fixed order, and each true result consumes the event: exit check (this
     * runs even while loading), data-ready gate, thumb drag, action button, then arrows and row
     * selection. Because the thumb test comes first, a drag that starts on the thumb never selects
     * a row.
     */
    public void onTouchEvent(MotionEvent event) {
        try {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int type = event.getAction();
            if (Widget_Common.getInstance().isExit(x, y, type)) {
                Release();
                return;
            }
            if (!isUpdata) {
                return;
            }
            if (isMoveRoll(x, y, type)) {
                return;
            }
            if (isBotton(x, y, type)) {
                return;
            }
            switch (event.getAction()) {
            // Down and move only record which arrow is pressed; the actual scroll step waits for
            // the up event.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!isMoveUp(x, y, type)) {
                    if (!isMoveDown(x, y, type)) {

                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isMoveUp) {
                    // The pre-decrement then clamps at zero: a startIndex of 0 becomes -1 and is
                    // put back to 0. The thumb then moves to startIndex * rollMoveDis.
                    startIndex = --startIndex < 0 ? (byte) 0 : startIndex;
                    rollY = (int) (startIndex * rollMoveDis);
                    isMoveUp = false;
                    return;
                }
                if (isMoveDown) {
                    // The increment clamps to the last full page; with 7 entries the maximum is 3,
                    // so 3 becomes 4 and is put back to 3.
                    startIndex = ++startIndex >= magicLength - listNum ? (byte) (magicLength - listNum)
                            : startIndex;
                    rollY = (int) (startIndex * rollMoveDis);
                    isMoveDown = false;
                    return;
                }
                // An up event that is not on an arrow picks a row if it falls inside the list
                // area.
                if (isList(x, y, type)) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the action-button hit test to the handler for the current mode.
     */
    private boolean isBotton(int x, int y, int type) {
        switch (listType) {
        case TYPE_INFO:
            return isAutoWalk(x, y, type);
        case TYPE_LEARN:
            return isLearnMagic(x, y, type);
        }
        return false;
    }

    /**
     * Down or move inside the button zone arms the button. An up while armed sends a learn request
     * for the selected learnable skill, then asks for the magic list of the current character's
     * job, and disarms the button.
     */
    private boolean isLearnMagic(int x, int y, int type) {
        switch (type) {
        case MotionEvent.ACTION_UP:
            if (isBotton) {
                SceneModel.getInstance().SendSceneLearnMagic(
                        magicLearnListBody[magicIndex].magicId);
                SceneModel.getInstance().SendSceneMagicList(
                        GameInfo.getInstance().currentCharacter.roleJob,
                        (byte) 1);
                isBotton = false;
                return true;
            }
            break;
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // The zone is the bottom 70 px of the list area on the right half of the screen. On an
            // 800x480 view, leftB is 476, so the zone is y > 406 and x > 400.
            if (y > leftB - 70 && x > Data.VIEW_WIDTH >> 1) {
                isBotton = true;
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * TYPE_INFO upgrade button; it works only when data is ready and the selected skill has a next
     * level. An up while armed sends the request and clears isUpdata, so the panel shows loading
     * and ignores touches until resetMagicList runs.
     */
    private boolean isAutoWalk(int x, int y, int type) {
        if (!isUpdata || !isTeacherDataFinish()) {
            return false;
        }
        switch (type) {
        case MotionEvent.ACTION_UP:
            if (isBotton) {
                isBotton = false;
                SceneModel.getInstance().SendSceneLearnMagic(
                        magicInfoListBody[magicIndex].magicId);
                isUpdata = false;
                return true;
            }
            break;
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            if (y > leftB - 70 && x > Data.VIEW_WIDTH >> 1) {
                isBotton = true;
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * Drag starts only with a down inside the 70 px strip right of leftR and within 33 px below
     * the thumb's current top. Each move adds the y change to rollY, clamps it to 0..rollB - rollT
     * and derives startIndex from it. For example, rollMoveDis 50 and rollY 120 give startIndex 2.
     * A down outside the thumb clears isRollMove and lets later handlers see the event.
     */
    private boolean isMoveRoll(int x, int y, int type) {
        if (isRollVisble) {
            switch (type) {
            case MotionEvent.ACTION_DOWN:
                if (x > leftR && x < leftR + 70 && y > rollT + rollY
                        && y < rollT + rollY + 33) {
                    isRollMove = true;
                    disDownY = y;
                    return true;
                }
                isRollMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRollMove) {
                    rollY += y - disDownY;
                    rollY = rollY > rollB - rollT ? (rollB - rollT) : rollY;
                    rollY = rollY < 0 ? 0 : rollY;
                    // The derived index is clamped again because the track length need not be an
                    // exact multiple of rollMoveDis.
                    startIndex = (byte) ((int) (rollY / rollMoveDis));
                    startIndex = startIndex > (magicLength - listNum) ? (byte) (magicLength - listNum)
                            : startIndex;
                    disDownY = y;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isRollMove) {
                    isRollMove = false;
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * The up-arrow zone is the 40 px band just above the track top, where drawRoll places the up
     * arrow.
     */
    private boolean isMoveUp(int x, int y, int type) {
        if (isRollVisble && x > leftR && x < leftR + 70 && y > rollT - 40
                && y < rollT) {
            isMoveUp = true;
            return true;
        }
        isMoveUp = false;
        return false;
    }

    /**
     * The down-arrow zone starts one thumb height below rollB and is one arrow height tall,
     * matching where drawRoll draws the down arrow. It reads the bitmaps, so InitData must have
     * loaded them first.
     */
    private boolean isMoveDown(int x, int y, int type) {
        if (isRollVisble && x > leftR
                && x < leftR + 70
                && y > (rollB + rollBot.getHeight())
                && y < (rollB + rollBot.getHeight() + rollBotton[0].getHeight())) {
            isMoveDown = true;
            return true;
        }
        isMoveDown = false;
        return false;
    }

    /**
     * Maps a touch to an entry as (y - leftT) / disMagicH + startIndex, clamped to the last entry.
     * With leftT 100, disMagicH 90, y 290 and startIndex 1, this gives row 2 + 1 = 3; with only 3
     * entries it clamps to 2.
     */
    private boolean isList(int x, int y, int type) {
        if (x > leftL && x < leftR && y > leftT && y < leftB) {
            magicIndex = (byte) (((y - leftT) / disMagicH) + startIndex);
            magicIndex = (byte) (magicIndex < magicLength ? magicIndex
                    : (magicLength - 1));
            return true;
        }
        return false;
    }

    /**
     * Draws the screen frame and title, then the section headers. The list and detail panes start
     * 40 px below the section divider, which sits 42 px plus the header bitmap height from the
     * top; while data is not ready, only a centred loading animation appears. Exceptions are
     * printed only while the panel is still shown.
     */
    public void onDraw(Canvas g, Paint paint) {
        if (!isShow) {
            return;
        }
        try {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(18);
            Widget_Common.getInstance().drawBlack(g, paint, 0, 0,
                    Data.VIEW_WIDTH, Data.VIEW_HEIGHT, true, title);

            onDrawBlack(g, paint, 4, 42 + rightTitleFrame.getHeight(),
                    Data.VIEW_WIDTH - 4, Data.VIEW_HEIGHT);

            if (isUpdata) {
                drawLeft(g, paint, 4, 40 + 42 + rightTitleFrame.getHeight(),
                        Data.VIEW_WIDTH >> 1, Data.VIEW_HEIGHT - 4);
                drawRight(g, paint, (Data.VIEW_WIDTH >> 1) + 20, 40 + 42
                        + rightTitleFrame.getHeight(), Data.VIEW_WIDTH - 20,
                        Data.VIEW_HEIGHT - 4);

            } else {
                loading.playAnimation(g, paint, Data.VIEW_WIDTH >> 1,
                        Data.VIEW_HEIGHT >> 1, 0);
            }

        } catch (Exception e) {
            if (isShow)
                e.printStackTrace();
        }
    }

    /**
     * Stores the list bounds for the touch handlers. The row height always uses listNum, so short
     * lists keep full-size rows; for example, top 150 and bottom 476 give a row height of 81. Each
     * row leaves a 16 px gap below its frame, and the last 50 px go to the scrollbar.
     */
    public void drawLeft(Canvas g, Paint paint, int left, int top, int right,
            int bottom) {
        int draw_listNum;
        leftL = left;
        leftT = top;
        leftR = right - 60;
        leftB = bottom;
        draw_listNum = listNum > magicLength ? magicLength : listNum;
        disMagicH = (bottom - top) / listNum;
        for (int i = 0; i < draw_listNum; i++) {
            drawListOne(g, paint, left + 30, top + disMagicH * i, right - 50,
                    top + disMagicH * (i + 1) - 16, startIndex + i);
        }
        drawRoll(g, paint, right - 50, top, right, bottom);
    }

    /**
     * The track runs from top down to bottom minus the thumb height, the arrow height and 10 px.
     * rollMoveDis is the track length divided by the number of extra entries, using integer
     * division before the cast: a 250 px track with 7 entries gives 250 / 3 = 83.
     */
    private void drawRoll(Canvas g, Paint paint, int left, int top, int right,
            int bottom) {
        if (!isRollVisble) {
            return;
        }
        rollT = top;
        rollB = bottom - rollBot.getHeight() - rollBotton[0].getHeight() - 10;
        rollL = ((right - left) - rollBotton[0].getWidth()) / 2 + left;
        rollMoveDis = (double) ((rollB - rollT) / (magicLength - listNum));
        // The clip keeps the tiled track background from running past the down arrow; the next
        // clip restores the full view, because REPLACE discards the earlier clip.
        g.clipRect(rollL, top, right, bottom - rollBotton[0].getHeight() - 10,
                Region.Op.REPLACE);
        int offSetX = 4;
        int offSet = rollBack.getHeight();
        for (int i = top; i < bottom - rollBotton[0].getHeight() - 10; i += offSet) {
            g.drawBitmap(rollBack, rollL + offSetX, i, paint);
        }
        g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
        // the up arrow is the down arrow bitmap drawn with transform 3
        Tool.getInstance().drawRegion(g, rollBotton[isMoveUp ? 1 : 0], 0, 0,
                rollBotton[0].getWidth(), rollBotton[0].getHeight(),
                3, rollL,
                top - rollBotton[0].getHeight(), paint);
        // The down arrow sits just below the track area, and the thumb is drawn last so it covers
        // the background at rollT + rollY.
        g.drawBitmap(rollBotton[isMoveDown ? 1 : 0], rollL, bottom
                - rollBotton[0].getHeight() - 10, paint);
        g.drawBitmap(rollBot, rollL + 2, rollT + rollY, paint);
    }

    /**
     * Draws one row for the entry at index; the frame is white when that entry is selected. The
     * icon is centred vertically and inset by the same margin from the left: a 65 px row with a 48
     * px icon gives a margin of 8.
     */
    private void drawListOne(Canvas g, Paint paint, int left, int top,
            int right, int bottom, int index) {
        // 画边界
        Widget_Common.getInstance().drawFrame(g, paint, left, top, right,
                bottom, magicIndex == index ? Color.WHITE : Color.rgb(35, 31,  31));
        int disBitmap = (bottom - top - magicBitmapList[index].getHeight()) / 2;
        g.drawBitmap(magicBitmapList[index], left + 4 + disBitmap, top
                + disBitmap, paint);
        paint.setTextSize(18);

        switch (listType) {
        case TYPE_LEARN:
            paint.setColor(Color.WHITE);
            g.drawText(magicLearnListBody[index].magicName, left + 100,
                    top + 30, paint);
            g.drawText("等级" + magicLearnListBody[index].magicLevel, left + 230,
                    top + 30, paint);
            paint.setColor(Color.YELLOW);
            g.drawText("需要人物等级达到"
                    + magicLearnListBody[index].magicReqLevel, left + 100,
                    top + 60, paint);
            break;
        case TYPE_INFO:
            paint.setColor(Color.WHITE);
            g.drawText(magicInfoListBody[index].magicName, left + 100,
                    top + 30, paint);
            g.drawText("等级" + magicInfoListBody[index].magicLevel, left + 230,
                    top + 30, paint);
            paint.setColor(Color.YELLOW);
            // magicType is used directly as an index into SkillCommon.skillType.
            g.drawText("技能类型："
                    + SkillCommon.skillType[magicInfoListBody[index].magicType],
                    left + 100, top + 60, paint);
            break;
        }
    }

    /**
     * Draws the section header: a horizontal divider at top, the header bitmap on the right half
     * just above it, a vertical divider at the screen centre, and the two section titles centred
     * in the left and right halves.
     */
    private void onDrawBlack(Canvas g, Paint paint, int left, int top,
            int right, int bottom) {
        paint.setTextSize(20);
        Widget_Common.getInstance().drawLineW(g, paint, left, top, right);
        g.drawBitmap(rightTitleFrame, Data.VIEW_WIDTH >> 1, top
                - rightTitleFrame.getHeight(), paint);
        Widget_Common.getInstance().drawLineH(g, paint,
                (Data.VIEW_WIDTH >> 1) + 2, top, bottom);

        Tool.getInstance().drawRectString(
                titleTwo[0],
                left,
                top - rightTitleFrame.getHeight(),
                Data.VIEW_WIDTH >> 1,
                rightTitleFrame.getHeight() + 2,
                g,
                paint,
                Color.WHITE,
                Color.BLACK,
                0);
        Tool.getInstance().drawRectString(
                titleTwo[1],
                Data.VIEW_WIDTH >> 1,
                top - rightTitleFrame.getHeight(),
                Data.VIEW_WIDTH >> 1,
                rightTitleFrame.getHeight() + 4,
                g,
                paint,
                Color.WHITE,
                Color.BLACK,
                0);
    }

    /**
     * Shows details of the selected entry. In TYPE_LEARN, only rows 0 and 1 of the label set get
     * values; the third label gets an empty string from the default case. The description starts
     * below the rows at top + 20 + 25 * 3 + 5 = top + 100.
     */
    public void drawRight(Canvas g, Paint paint, int left, int top, int right,
            int bottom) {
        String showText;
        switch (listType) {
        case TYPE_LEARN:
            paint.setColor(Color.YELLOW);
            paint.setTextSize(18);
            g.drawText(magicLearnListBody[magicIndex].magicName, left, top + 20,
                    paint);
            // A status of 0 draws in yellow and any other in red; the same value indexes
            // SkillCommon.learnSkillType for the status text.
            paint.setColor(magicLearnListBody[magicIndex].magicStatus == 0 ? Color.YELLOW
                    : Color.RED);
            g.drawText(
                    "状态："
                            + SkillCommon.learnSkillType[magicLearnListBody[magicIndex].magicStatus],
                    left + 150, top + 20, paint);

            paint.setColor(Color.WHITE);
            for (int i = 0; i < infoTitleText[listType].length; i++) {
                switch (i) {
                case 0:
                    showText = String
                            .valueOf(magicLearnListBody[magicIndex].magicReqLevel);
                    break;
                case 1:
                    showText = String
                            .valueOf(magicLearnListBody[magicIndex].magicReqMoney);
                    break;
                default:
                    showText = "";
                    break;
                }
                g.drawText(infoTitleText[listType][i] + showText, left, top
                        + 20 + 25 * (i + 1), paint);
            }
            paint.setColor(Color.CYAN);
            RectTextInfo.getInstance().onDraw(
                    magicLearnListBody[magicIndex].magicDesc, g, paint, left,
                    top + 20 + 25 * infoTitleText[listType].length + 5, right,
                    bottom, 1, 2);
            // The learn button label sits 60 px above the bottom in a 40 px band and turns yellow
            // while armed.
            Tool.getInstance().drawRectString(
                    title,
                    left,
                    bottom - 60,
                    right - left,
                    40,
                    g,
                    paint,
                    isBotton ? Color.YELLOW : Color.CYAN,
                    Color.BLACK,
                    0);
            break;
        case TYPE_INFO:
            paint.setColor(Color.YELLOW);
            paint.setTextSize(18);
            g.drawText(magicInfoListBody[magicIndex].magicName, left, top + 20,
                    paint);
            paint.setColor(Color.WHITE);
            g.drawText("等级" + magicInfoListBody[magicIndex].magicLevel,
                    left + 150, top + 20, paint);
            paint.setColor(Color.WHITE);
            int showNum;
            for (int i = 0; i < infoTitleText[listType].length; i++) {
                switch (i) {
                case 0:
                    // The mana cost is shown as an absolute value, so a negative consume value
                    // still shows as positive.
                    showText = String
                            .valueOf(Math
                                    .abs(magicInfoListBody[magicIndex].magicConsume));
                    break;
                case 1:
                    // A cast time of 0 shows the instant-cast label; other times are in
                    // milliseconds and divided by 1000 with truncation, so 2500 shows as 2.
                    if (magicInfoListBody[magicIndex].magicsingTime == 0) {
                        showText = "瞬发";
                    } else {
                        showNum = magicInfoListBody[magicIndex].magicsingTime / 1000;
                        showText = String.valueOf(showNum) + "秒";
                    }
                    break;
                case 2:
                    showNum = magicInfoListBody[magicIndex].magicCd / 1000;
                    showText = String.valueOf(showNum) + "秒";
                    break;
                default:
                    showText = "";
                    break;
                }
                g.drawText(infoTitleText[listType][i] + showText, left, top
                        + 20 + 25 * (i + 1), paint);
            }
            paint.setColor(Color.CYAN);
            RectTextInfo.getInstance().onDraw(
                    magicInfoListBody[magicIndex].magicDesc, g, paint, left,
                    top + 20 + 25 * infoTitleText[listType].length + 5, right,
                    bottom, 1, 2);
            // The next-level block is drawn only when a next level exists. It starts at the
            // vertical middle of the pane, less 20: disTop = top + (height - 40) / 2.
            if (isTeacherDataFinish()) {
                int disTop = top + ((bottom - top) - 40) / 2;
                paint.setColor(Color.YELLOW);
                g.drawText("下一等级技能信息", left, disTop, paint);
                paint.setColor(Color.YELLOW);
                g.drawText(magicInfoListBody[magicIndex].nextMagicName, left,
                        disTop + 40, paint);
                paint.setColor(Color.WHITE);

                g.drawText(
                        "等级" + magicInfoListBody[magicIndex].nextMagicLevel,
                        left + 150, disTop + 40, paint);
                // The next-level block reuses the TYPE_LEARN labels (row 0) for money and
                // experience. Its first value is the mana cost, so that row takes the TYPE_INFO
                // label.
                for (int i = 0; i < infoTitleText[0].length; i++) {
                    switch (i) {
                    case 0:
                        showText = String
                                .valueOf(magicInfoListBody[magicIndex].nextMagicConsume);
                        break;
                    case 1:
                        showText = String
                                .valueOf(magicInfoListBody[magicIndex].nextReqMoney);
                        break;
                    case 2:
                        showText = String
                                .valueOf(magicInfoListBody[magicIndex].nextReqItgl);
                        break;
                    default:
                        showText = "";
                        break;
                    }
                    g.drawText((i == 0 ? infoTitleText[1][0] : infoTitleText[0][i])
                            + showText, left, disTop + 40 + 25 * (i + 1), paint);
                }
                paint.setColor(Color.CYAN);
                RectTextInfo
                        .getInstance()
                        .onDraw(magicInfoListBody[magicIndex].nextMagicDesc, g,
                                paint,
                                left,
                                disTop + 40 + 25
                                        * infoTitleText[listType].length + 5,
                                right, bottom, 1, 2);

                // The upgrade button bitmap is centred horizontally 40 px above the bottom, with
                // the title text drawn over the same band.
                g.drawBitmap(magicUpdata[isBotton ? 1 : 0], ((right - left) - magicUpdata[isBotton ? 1
                        : 0].getWidth()) / 2
                        + left, bottom - 40, paint);
                Tool.getInstance().drawRectString(
                        title,
                        left,
                        bottom - 40,
                        right - left,
                        40,
                        g,
                        paint,
                        isBotton ? Color.YELLOW : Color.CYAN,
                        Color.BLACK,
                        0);
                // Adds the loading animation over the details whenever isUpdata is false at this
                // point.
                if (!isUpdata) {
                    loading.playAnimation(g, paint, Data.VIEW_WIDTH >> 1,
                            Data.VIEW_HEIGHT >> 1, 0);
                }
            }
            break;
        }
    }

    /**
     * Hides the panel, drops references to the data arrays, bitmaps and texts, and releases the
     * loading sprite. It finally nulls the singleton, so getInstance returns a new object. Code
     * still holding the old object sees the cleared fields, which InitData reloads when they are
     * null.
     */
    public void Release() {
        isShow = false;
        rightTitleFrame = null;
        titleTwo = null;
        if (magicLearnListBody != null) {
            magicLearnListBody = null;
        }
        if (magicInfoListBody != null) {
            magicInfoListBody = null;
        }
        if (magicBitmapList != null) {
            for (int i = 0; i < magicBitmapList.length; i++) {
                if (magicBitmapList[i] != null) {
                    magicBitmapList[i] = null;
                }
            }
            magicBitmapList = null;
        }

        if (magicUpdata != null) {
            magicUpdata = null;
        }

        if (title != null) {
            title = null;
        }
        infoTitleText = null;

        if (loading != null) {
            loading.Release(false);
            loading = null;
        }
        rollBotton = null;
        rollBack = null;
        rollBot = null;
        instance = null;
    }
}
