/*
 * Shows the player's tasks as a full-screen panel with two tabs, a clipped and scrollable task
 * list on the left and the selected task's title, requirement text, rewards and action buttons on
 * the right. setTaskList, or a touch on the first tab, fills the rows from TaskModel's task
 * vectors through initListData; initListInfo then splits the chosen task into the cached strings,
 * reward entries and item icons that onDraw repaints each frame. onTouchEvent hands each touch to
 * the first active mode: the route-choice overlay, list or info scrolling, the abandon
 * confirmation, the exit control, or plain taps. Plain taps send auto-walk, abandon, item-detail
 * and task-list requests through the model singletons, and a route reply comes back through
 * showFindRoad. Most methods catch and print their own exceptions, so a failing step leaves the
 * panel partly updated instead of propagating.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.model.ItemModel;
import elnofen.model.SceneModel;
import elnofen.model.TaskModel;
import elnofen.network.command.response.body.SceneAutoWalkRespBody;
import elnofen.network.command.response.body.SceneNpcMissionRewardBody;
import elnofen.network.command.response.body.SynMissionBody;
import elnofen.tool.ScrollTool;
import elnofen.tool.Tool;
import elnofen.view.widget.text.TextView;

import java.util.Vector;

/**
 * A single shared instance is reached through getInstance; isShowWidget is static, so it outlives
 * onRelase, which only drops the instance and its bitmaps.
 */
public class Widget_TaskList {
    static Widget_TaskList instance = null;
    /**
     * Gates both onDraw and onTouchEvent; setTaskList sets it, and the exit control, a chosen
     * route, a teleport or the second tab's walk button clear it.
     */
    public static boolean isShowWidget = false;

    /*Start List Parameter*/
    int startX = 0;
    /**
     * Content origin, 30 px inside Widget_Common's panel bounds, fixed in the constructor.
     */
    int startY = 0;

    /**
     * Content size is the panel width and height minus 30 px on each side; the task list uses the
     * left half of showWidth.
     */
    int showWidth = 0;
    int showHeight = 0;
    int titCount = 0;

    /**
     * Index 0 and 1 are loaded from alert/2.png and alert/3.png and every other index i from
     * alert/(i+4).png, so index 2 is alert/6.png and index 13 is alert/17.png; index 6 is the row
     * highlight, and 2 and 3 are the idle and pressed bottom buttons.
     */
    Bitmap[] bitAlert = null;
    final int bitCount = 14;

    /*Task Type List */
    final int typeCount = 2;
    /**
     * Selected tab, 0 for the first and 3 for the second: a touch on tab 1 is stored as 3, and
     * onTypeDraw, onQuiteDraw, sendWalkData and the touch handler all test for 3, not 1.
     * initListData also uses it to index TaskModel.vector_Task.
     */
    public int typeIndex = 0;
    /**
     * Hit areas of the two bottom buttons and the one under the finger, -1 for none; ACTION_MOVE
     * hover and ACTION_UP hits set it, and it is reset after the button's action runs.
     */
    Rect[] rectButton = null;
    int buttonIndex = -1;

    /**
     * Tab hit areas, repositioned by onTypeDraw on every frame.
     */
    Rect[] rectType = null;
    final String[] strType = {"已接", "可接"};

    /*Show Task Info*/
    int offsetH = 24;
    /**
     * Row whose details are shown; setRollBar resets it to 0 and a tapped row sets it.
     */
    public int listIndex = -1;
    String strTitle = null;
    String[] strMessage = null;
    int msgCount = 0;
    String[] strInfo = null;

    int infoCount = -1;
    SceneNpcMissionRewardBody[] sceneNpcMRBody = null;
    Bitmap[] goodsMap = null;
    Bitmap[] buttonText = null;

    /**
     * Highlighted reward item, -1 for none; cleared on every tap-up in the plain-tap mode while
     * the list has rows.
     */
    int goodsIndex = -1;
    Rect[] rectGoods = null;
    Bitmap goodsDefault = null;

    int goodsSize = 0;

    /**
     * One row per task, holding the task's view string split on '&'. Field 1 is sent with walk and
     * abandon requests, 2 is the title, 4 and 6 are list columns (6 equal to 主线 gives the 主
     * prefix, anything else 支), 7 is wrapped text and 8 is the requirement text.
     */
    public String[][] strTaskMessage = null;
    /**
     * Filled by initListInfo from the selected task's reward entries: item rewards go to
     * goodsData, named values to rewardData.
     */
    Vector<GoodsData> goodsData = new Vector<GoodsData>();
    Vector<RewardData> rewardData = new Vector<RewardData>();
    int rewardSize = 0;

    /*Show Task List*/
    public int listSize = 0;
    int offListH = 0;
    final int HOffset = 35;

    final String[] strListTitle = {"任务", "类型", "进度"};
    /**
     * Row hit areas; initListData rebuilds them and onDrawList repositions them on every frame.
     */
    Rect[] rectList = null;

    /**
     * Tasks copied from the current tab's vector; on the second tab their destID is what walk
     * requests send.
     */
    SynMissionBody[] synMissionBody = null;

    /**
     * Bar counters that setRollBar resets and initListData sets for long lists; the drawn list
     * position comes from scrollTaskList instead.
     */
    int barY = 0;
    int moveY = 0;
    boolean isDownBar = false;
    int oldX = 0;
    int oldY = 0;
    int offCount = 0;
    int curIndex = 0;

    int infoBarY = 0;
    int infoMoveY = 0;
    boolean isDownInfoBar = false;
    int infoX = 0;
    int infoY = 0;
    int infoACount = 0;
    int infoCurIndex = 0;

    /**
     * Route names from the last showFindRoad reply, one per entry.
     */
    String[] gruidMsg = null;
    /**
     * Position of the next list row while onDrawList runs; afterwards it holds the bottom of the
     * last row.
     */
    public int listsX = 0;
    public int listsY = 0;

    /**
     * Route-choice dialog, sized 480 by 320 through setData.
     */
    public Widget_AlertBack alertFind = null;
    public int findIndex = -1;
    public Rect[] rectFind = null;

    /**
     * Last route reply and its length; findSize bounds every loop over gruidMsg, rectFind and
     * rectfButton.
     */
    public SceneAutoWalkRespBody[] sceneAutoWalkRespBody = null;
    public int findSize = 0;

    /**
     * While true, the overlay takes every touch before any other mode.
     */
    public boolean isShowFind = false;
    /**
     * imgfButton holds the normal and pressed teleport button, tabButton the normal and selected
     * tab background.
     */
    public Bitmap[] imgfButton = null;
    public Bitmap[] tabButton = null;
    public Rect[] rectfButton = null;
    public int butfIndex = -1;

    int row = 0;
    int line = 0;

    /**
     * Drag scrolling for the list column and the details column; onTouchEvent switches into a
     * scroll mode through their isScrolling flags.
     */
    private ScrollTool scrollTaskList = null;
    private ScrollTool scrollTaskInfo = null;

    public boolean isFromList = false;

    /**
     * Loads every bitmap the panel draws and fixes its geometry from Widget_Common's current
     * bounds; any exception is printed and leaves the later fields unset.
     */
    public Widget_TaskList() {
        try {
            if (bitAlert != null) {
                for (int i = 0; i < bitCount; i++) {
                    bitAlert[i] = null;
                }
                bitAlert = null;
            }
            bitAlert = new Bitmap[bitCount];
            for (int i = 0; i < bitCount; i++) {
                if (i == 0) {
                    bitAlert[i] = Tool.loadBitmap("alert/2.png");
                } else if (i == 1) {
                    bitAlert[i] = Tool.loadBitmap("alert/3.png");
                } else {
                    bitAlert[i] = Tool.loadBitmap("alert/" + (i + 4) + ".png");
                }
            }
            if (buttonText == null) {
                buttonText = new Bitmap[2];
                buttonText[0] = Tool.loadBitmap("words/tab_task_can.png");
                buttonText[1] = Tool.loadBitmap("words/tab_task_receive.png");
            }

            imgfButton = null;
            imgfButton = new Bitmap[2];

            scrollTaskList = new ScrollTool();
            scrollTaskInfo = new ScrollTool();

            // The teleport button images are alert/19.png and alert/20.png.
            for (int i = 0; i < 2; i++) {
                imgfButton[i] = Tool.loadBitmap("alert/" + (i + 19) + ".png");
            }
            // Geometry is read only here, so later changes to Widget_Common's bounds are not
            // picked up until a new instance is built.
            startX = Widget_Common.getInstance().left + 30;
            startY = Widget_Common.getInstance().top + 30;

            showWidth = (Widget_Common.getInstance().right - Widget_Common.getInstance().left - 60);
            showHeight = Widget_Common.getInstance().bottom - Widget_Common.getInstance().top - 60;
            titCount = (Widget_Common.getInstance().right - Widget_Common.getInstance().left - 60) / 2;

            rectButton = null;
            rectButton = new Rect[2];
            for (int i = 0; i < 2; i++) {
                rectButton[i] = new Rect();
            }

            rectType = null;
            rectType = new Rect[typeCount];
            for (int i = 0; i < typeCount; i++) {
                rectType[i] = new Rect();
            }

            if (tabButton == null) {
                tabButton = new Bitmap[2];
                tabButton[0] = Tool.loadBitmap("alert/tab2_normal.png");
                tabButton[1] = Tool.loadBitmap("alert/tab2_click.png");
            }

            alertFind = null;
            alertFind = new Widget_AlertBack();
            alertFind.setData(480, 320, true);
            row = 0;
            // row and line are derived here from the view height and titCount.
            row = (Data.VIEW_HEIGHT - 84) / 2;
            line = 0;
            line = titCount / 2;

            textView = new TextView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Creates the instance lazily; after onRelase the next call builds a fresh one and reloads
     * every bitmap.
     */
    public static Widget_TaskList getInstance() {
        if (instance == null) {
            instance = new Widget_TaskList();
        }
        return instance;
    }

    public void onInit() {
    }

    /**
     * Drops the bitmap arrays and the singleton reference while leaving the static isShowWidget as
     * it is, so a later getInstance starts from a new instance.
     */
    public void onRelase() {
        try {
            for (int i = 0; i < bitCount; i++) {
                bitAlert[i] = null;
            }
            bitAlert = null;

            for (int i = 0; i < 2; i++) {
                imgfButton[i] = null;
            }
            imgfButton = null;

            if (buttonText != null) {
                buttonText[0] = null;
                buttonText[1] = null;
            }
            buttonText = null;

            listsX = 0;
            listsY = 0;

            if (instance != null) {
                instance = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onDraw(Canvas g, Paint paint) {
        try {
            // Drawn in this order so the find overlay ends up above the tabs, the task rows (left
            // half) and the selected task's details (right half).
            if (isShowWidget == true) {
                // The full-screen backdrop goes first so that every later call draws over it.
                Widget_Common.getInstance().drawBlack(g, paint, 0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, false, "角色");
                onTypeDraw(g, paint);
                onDrawList(g, paint);
                onDrawRollBar(g, paint);
                onDrawInfo(g, paint);

                onDrawFind(g, paint);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rows are drawn only while SceneModel reports a path count above 0; row i sits 70 + 60 * i px
     * below the overlay's top.
     */
    public void onDrawFind(Canvas g, Paint paint) {
        try {
            if (isShowFind == true && alertFind != null) {
                alertFind.onDraw(g, paint);
                paint.setTextSize(20f);

                if (SceneModel.getInstance().awalk_PathNum > 0) {
                    int setX = 0;
                    int setY = 0;
                    int x = 0;
                    int y = 0;
                    // The row and button hit areas are positioned here while drawing, so touches
                    // only hit them once a frame has been drawn after showFindRoad; until then
                    // they are empty Rects.
                    for (int i = 0; i < findSize; i++) {
                        setY = alertFind.startY + 70 + (i * 60);
                        setX = alertFind.startX + 5;

                        if (findIndex == i) {
                            g.drawBitmap(bitAlert[6], setX, setY, paint);
                        }
                        if (rectFind[i] != null) {
                            rectFind[i].set(setX - 5, setY - 5, setX + 300, setY + 40);
                        }

                        paint.setUnderlineText(true);
                        Tool.getInstance().drawText(gruidMsg[i], g, paint, setX, setY + 20, Color.WHITE, Color.BLACK);

                        // The teleport button sits showWidth - 106 px to the right of the
                        // overlay's startX, on the same line as the route name.
                        x = setX + alertFind.showWidth - 111;
                        y = setY;

                        if (rectfButton != null) {
                            rectfButton[i].set(x - 5, y - 5, x + 80, y + 35);
                        }
                        if (butfIndex == i) {
                            g.drawBitmap(imgfButton[1], x, y, paint);
                        } else {
                            g.drawBitmap(imgfButton[0], x, y, paint);
                        }
                        paint.setUnderlineText(false);
                        // x + 90 - (90 + w) / 2 equals x + 45 - w / 2, which centres the label 45
                        // px into the button; a label 80 px wide starts at x + 5.
                        Tool.getInstance().drawText("道具传送", g, paint, (int) (x + 90 - (90 + paint.measureText("道具传送")) / 2), y + 25, Color.YELLOW, Color.BLACK);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the bottom action area at (x, y) and positions the matching rectButton hit areas;
     * nothing is drawn while the list is empty.
     */
    public void onQuiteDraw(Canvas g, Paint paint, int x, int y) {
        try {
            int tempy = y;
            if (listSize > 0) {
                // First tab: auto-walk and abandon buttons 140 px apart, each drawn pressed while
                // buttonIndex points at it.
                if (typeIndex != 3) {
                    int tempx = x;
                    if (buttonIndex == 0) {
                        g.drawBitmap(bitAlert[3], tempx, tempy, paint);
                    } else {
                        g.drawBitmap(bitAlert[2], tempx, tempy, paint);
                    }
                    // The hit area starts 10 px above and left of the button and takes its size
                    // from the idle bitmap for both states.
                    rectButton[0].set(tempx - 10, tempy - 10, tempx + bitAlert[2].getWidth(), tempy + bitAlert[2].getHeight());
                    paint.setTextSize(18);
                    // tempx + 106 - (111 + w) / 2 equals tempx + 50.5 - w / 2; a label 72 px wide
                    // lands at tempx + 14.5, truncated to 14.
                    Tool.getInstance().drawText("自动寻路", g, paint, (int) (tempx + 106 - (111 + paint.measureText("自动寻路")) / 2), tempy + 27, Color.WHITE, Color.BLACK);
                    tempx += 140;

                    if (buttonIndex == 1) {
                        g.drawBitmap(bitAlert[3], tempx, tempy, paint);
                    } else {
                        g.drawBitmap(bitAlert[2], tempx, tempy, paint);
                    }
                    rectButton[1].set(tempx - 10, tempy - 10, tempx + bitAlert[2].getWidth(), tempy + bitAlert[2].getHeight());
                    paint.setTextSize(18);
                    Tool.getInstance().drawText("放弃任务", g, paint, (int) (tempx + 106 - (111 + paint.measureText("放弃任务")) / 2), tempy + 27, Color.WHITE, Color.BLACK);
                } else {
                    if (gruidMsg != null) {
                        int tempx = x;
                        paint.setTextSize(20);
                        paint.setUnderlineText(true);
                        int textSize = 0;
                        if (findSize > 0) {
                            for (int i = 0; i < 1; i++) {
                                textSize = (int) paint.measureText(gruidMsg[i]);
                                if (textSize >= 1) {
                                    Tool.getInstance().drawText(gruidMsg[i], g, paint, tempx, tempy + 26, Color.GREEN, Color.BLACK);
                                }
                            }
                            if (textSize < 1) {
                                Tool.getInstance().drawText("自动寻路", g, paint, (int) (tempx + 111 - (111 + paint.measureText("自动寻路")) / 2), tempy + 26, Color.GREEN, Color.BLACK);
                            }
                        } else {
                            Tool.getInstance().drawText("自动寻路", g, paint, (int) (tempx + 111 - (111 + paint.measureText("自动寻路")) / 2), tempy + 26, Color.GREEN, Color.BLACK);

                        }

                        // The link's hit area is 130 by 70 px, starting 10 px above and left of
                        // the text.
                        rectButton[0].set(tempx - 10, tempy - 10, tempx + 120, tempy + 60);
                        paint.setUnderlineText(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first tab is drawn selected for typeIndex 0 and the second for 3; the tabs start at left
     * + 186 and are 144 px apart.
     */
    public void onTypeDraw(Canvas g, Paint paint) {
        try {
            Bitmap imgButton = null;
            if (typeIndex == 0) {
                imgButton = tabButton[1];
            } else {
                imgButton = tabButton[0];
            }

            g.drawBitmap(imgButton, Widget_Common.getInstance().left + 186, Widget_Common.getInstance().top + 5, paint);

            if (typeIndex == 3) {
                imgButton = tabButton[1];
            } else {
                imgButton = tabButton[0];
            }

            g.drawBitmap(imgButton, Widget_Common.getInstance().left + 186 + 144, Widget_Common.getInstance().top + 5, paint);

            for (int i = 0; i < 2; i++) {
                int tempx = Widget_Common.getInstance().left + 186 + (i * 144);
                int tempy = Widget_Common.getInstance().top + 5;

                if (rectType[i] != null) {
                    rectType[i].set(tempx - 10, tempy - 10, tempx + tabButton[0].getWidth(), tempy + tabButton[0].getHeight());
                }

                g.drawBitmap(buttonText[i], tempx, tempy, paint);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onDrawList(Canvas g, Paint paint) {
        try {

            listsX = startX + 5;
            // Rows start at the scroll tool's setY, which initListInfo resets to startY + 76, so
            // scrolling moves every row together.
            listsY = scrollTaskList.setY;
            paint.setColor(Color.WHITE);

            if (listSize > 0) {
                // Rows are clipped to the left column, a band 315 px tall starting at startY + 76,
                // so rows scrolled outside it are cut off.
                g.clipRect(startX + 5, startY + 76, startX + showWidth / 2, startY + 76 + 315, Region.Op.REPLACE);
                for (int i = 0; i < listSize; i++) {
                    paint.setTextSize(18f);
                    if (listIndex == i) {
                        g.drawBitmap(bitAlert[6], listsX, listsY, paint);
                    }
                    if (rectList[i] != null) {
                        // Each hit area runs from 3 px above its row to 35 px below it; rows are
                        // 35 px apart, so neighbours overlap by 3 px, and the touch loop picks the
                        // upper row there because it breaks on the first match.
                        rectList[i].set(listsX, listsY - 3, listsX + bitAlert[6].getWidth(), listsY + 35);
                    }
                    // Columns are fields 2, 6 and 4, drawn at 0, 160 and 250 px from the row's
                    // left edge.
                    g.drawText(strTaskMessage[i][2], listsX, listsY + 20, paint);
                    g.drawText(strTaskMessage[i][6], listsX + 160, listsY + 20, paint);
                    g.drawText(strTaskMessage[i][4], listsX + 250, listsY + 20, paint);

                    listsY += 35;
                }
            } else {
                paint.setTextSize(24);
                g.drawText("您暂无任务!", listsX, listsY + 30, paint);
            }
            // Restores a full-view clip so that the details and overlay drawn next are not cut to
            // the list column.
            g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onDrawRollBar(Canvas g, Paint paint) {
        scrollTaskList.onDraw(g, paint);
    }

    public void onDrawInfoBar(Canvas g, Paint paint) {
        scrollTaskInfo.onDraw(g, paint);
    }

    private TextView textView = null;

    /**
     * Draws the right-hand details starting at VIEW_WIDTH / 2 + 10; listIndex must be a valid row
     * whenever listSize is above 0.
     */
    public void onDrawInfo(Canvas g, Paint paint) {
        try {
            int tempx = Data.VIEW_WIDTH / 2 + 10;
            int tempy = startY + 77;
            String char_Job = "";

            if (listSize > 0) {
                if (strTaskMessage[listIndex][6].equals("主线")) {
                    char_Job = "主";
                } else {
                    char_Job = "支";
                }

                paint.setTextSize(18f);

                if (listSize > 0) {
                    if (strTitle != null) {
                        Tool.getInstance().drawText("(" + char_Job + ")" + strTitle, g, paint, tempx, tempy, Color.GREEN, Color.BLACK);
                    }

                    Tool.getInstance().drawText("任务需求: ", g, paint, tempx, tempy + 56, -6780055, Color.BLACK);
                    // The requirement text was laid out by DealTextTag in initListInfo and is
                    // drawn just after its label.
                    textView.onDraw(g, paint, (int) (tempx + paint.measureText("任务需求: ")), tempy + 56, 255);

                    StringBuffer buf = new StringBuffer();
                    // Names and values are joined into one string; rewards A with 100 and B with 0
                    // give "A 100, B", because a zero value prints only the name.
                    if (rewardSize > 0) {
                        Tool.getInstance().drawText("任务奖励: ", g, paint, tempx, tempy + 92, -6780055, Color.BLACK);
                        for (int i = 0; i < rewardSize; i++) {
                            RewardData tempData = rewardData.elementAt(i);
                            if (tempData != null) {
                                buf.append(tempData.strName);
                                if (tempData.value != 0) {
                                    buf.append(" " + tempData.value + ", ");
                                }
                            }
                        }
                        paint.setColor(Color.WHITE);
                        g.drawText(buf.toString(), (int) (tempx + paint.measureText("任务奖励: ")), tempy + 92, paint);
                    }

                    if (goodsSize > 0) {
                        // Item icons get a row of their own under the reward text and step 180
                        // px; a null icon is drawn as goodsDefault. Each hit rectangle is 80 px
                        // wide and runs from tempy + 26 to tempy + 111.
                        int setX = tempx;
                        tempy += 54;
                        for (int i = 0; i < goodsSize; i++) {
                            paint.setTextSize(18f);
                            GoodsData tempData = goodsData.elementAt(i);
                            if (goodsMap[i] != null) {
                                g.drawBitmap(goodsMap[i], setX, tempy + 56, paint);
                            } else {
                                g.drawBitmap(goodsDefault, setX, tempy + 56, paint);
                            }
                            if (goodsIndex == i) {
                                paint.setColor(Color.YELLOW);
                                g.drawText(tempData.rwName, setX + 65, tempy + 56 + 33, paint);
                            } else {
                                paint.setColor(Color.WHITE);
                                g.drawText(tempData.rwName, setX + 65, tempy + 56 + 33, paint);
                            }

                            if (rectGoods != null) {
                                if (rectGoods[i] != null) {
                                    rectGoods[i].set(setX, tempy + 36 - 10, setX + 80, tempy + 56 + 55);
                                }
                            }
                            setX += 180;
                        }
                    }

                    // Buttons sit 336 px left of the panel's right edge and 50 px above the bottom
                    // of the content area.
                    onQuiteDraw(g, paint, Widget_Common.getInstance().right - 336, startY + showHeight - 50);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores a route reply, builds one name and two hit areas per entry, and opens the overlay on
     * the first tab.
     */
    public void showFindRoad(SceneAutoWalkRespBody[] respBody) {
        try {
            sceneAutoWalkRespBody = respBody;
            // A null reply leaves findSize, the names and the hit areas from the previous reply;
            // an empty one sets findSize to 0 and keeps the old arrays.
            if (sceneAutoWalkRespBody != null) {
                findSize = sceneAutoWalkRespBody.length;
                if (findSize > 0) {
                    gruidMsg = null;
                    gruidMsg = new String[findSize];

                    rectFind = null;
                    rectFind = new Rect[findSize];

                    rectfButton = null;
                    rectfButton = new Rect[findSize];

                    for (int i = 0; i < findSize; i++) {
                        gruidMsg[i] = sceneAutoWalkRespBody[i].autoName;

                        rectFind[i] = new Rect();
                        rectfButton[i] = new Rect();
                    }
                    // On the second tab the overlay stays closed; the reply instead feeds
                    // onQuiteDraw's link and the second tab's button action.
                    if (typeIndex != 3) {
                        isShowFind = true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each touch is handled by the first active mode only, in this order: overlay, list scroll,
     * info scroll, abandon confirmation, exit, plain taps.
     */
    public void onTouchEvent(MotionEvent event) {
        try {
            if (isShowWidget == true) {
                int code = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();

                if (isShowFind == true) {
                    // When the dialog's own handler returns true, the overlay closes without any
                    // action.
                    if (alertFind != null && alertFind.onTouchEvent(event) == true) {
                        findIndex = -1;
                        isShowFind = false;
                    } else {
                        switch (code) {
                            case MotionEvent.ACTION_DOWN:
                                for (int i = 0; i < findSize; i++) {
                                    // The route row is checked before the teleport button, and one
                                    // match per ACTION_DOWN is kept until ACTION_UP, even if the
                                    // finger has moved off it.
                                    if (rectFind[i].contains(x, y)) {
                                        findIndex = i;
                                        break;
                                    } else if (rectfButton[i].contains(x, y)) {
                                        butfIndex = i;
                                        break;
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                // The chosen route goes to GameInfo.addAutoWalk, then the panel
                                // returns to the first tab and closes; setRollBar zeroes listSize,
                                // so reopening needs setTaskList.
                                if (findIndex > -1) {
                                    GameInfo.getInstance().addAutoWalk(sceneAutoWalkRespBody[findIndex]);
                                    findIndex = -1;
                                    typeIndex = 0;
                                    isShowWidget = false;
                                    isShowFind = false;
                                    setRollBar();
                                }
                                if (butfIndex > -1) {
                                    // Teleport sends the selected route entry with the current
                                    // character's directionFight.
                                    SceneModel.getInstance().sendSceneEnter(sceneAutoWalkRespBody[butfIndex], GameInfo.getInstance().currentCharacter.directionFight);
                                    isShowWidget = false;
                                    isShowFind = false;
                                    butfIndex = -1;
                                }
                                break;
                        }
                    }
                } else if (scrollTaskList.isScrolling == true) {
                    switch (code) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            scrollTaskList.culScroll(x, y);
                            break;
                        case MotionEvent.ACTION_UP:
                            scrollTaskList.isScrolling = false;
                            break;
                    }
                } else if (scrollTaskInfo.isScrolling == true) {
                    switch (code) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            scrollTaskInfo.culScroll(x, y);
                            break;
                        case MotionEvent.ACTION_UP:
                            scrollTaskInfo.isScrolling = false;
                            break;
                    }
                } else if (isQuiteTask == true) {
                    if (Widget_Alert.getInstance().action_Type == 4 && event.getAction() == MotionEvent.ACTION_UP) {
                        int index = Widget_Alert.getInstance().callAction(event);
                        if (index != -1) {
                            switch (index) {
                                case 0:
                                    TaskModel.getInstance().sendTaskControl("0", strTaskMessage[listIndex][1], "", 0);
                                    break;
                            }
                            isQuiteTask = false;
                            Widget_Alert.getInstance().Release();
                        }
                    }
                } else if (Widget_Common.getInstance().isExit((int) event.getX(), (int) event.getY(), code) == true) {
                    isShowWidget = false;
                    typeIndex = 0;
                } else {
                    x = (int) event.getX();
                    y = (int) event.getY();
                    switch (code) {
                        case MotionEvent.ACTION_DOWN:
                            // ACTION_DOWN only records lastY, the start point that the 30 px drag
                            // threshold in ACTION_MOVE measures from.
                            scrollTaskList.lastY = y;
                            scrollTaskList.lastY = y;
                            break;
                        case MotionEvent.ACTION_UP:
                            // On a tap-up, button hits are recorded first, then row selection,
                            // reward items, the button action and tab switching are handled in
                            // turn.
                            for (int i = 0; i < 2; i++) {
                                if (listSize > 0 && rectButton[i].contains(x, y)) {
                                    buttonIndex = i;
                                }
                            }

                            if (rectList != null) {
                                for (int i = 0; i < listSize; i++) {
                                    if (rectList[i] != null) {
                                        if (rectList[i].contains(x, y)) {
                                            listIndex = i;
                                            if (listIndex >= 0) {
                                                // Selecting a row rebuilds its details and resets
                                                // both scroll positions; on the second tab it also
                                                // requests a route for that task.
                                                initListInfo(listIndex);
                                                if (typeIndex == 3) {
                                                    sendWalkData(listIndex);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // A tap on a reward item requests that item's details and returns, so
                            // any button or tab hit in the same tap is skipped.
                            if (rectGoods != null && listSize > 0) {
                                goodsIndex = -1;
                                for (int i = 0; i < goodsSize; i++) {
                                    if (rectGoods[i].contains(x, y)) {
                                        goodsIndex = i;
                                        GoodsData tempData = goodsData.elementAt(goodsIndex);
                                        Widget_ItemInfo.isInBagInfo = false;
                                        ItemModel.getInstance().SendItemViewInfo(tempData.rwID, "", true);//发送物品详细信息请求
                                        // a touched reward item ends the handling of this touch
                                        return;
                                    }
                                }
                            }

                            // First tab: button 0 requests auto-walk and button 1 opens the
                            // abandon confirmation, whose answers then arrive through the
                            // isQuiteTask branch. Second tab: button 0 acts only when a route
                            // reply has entries; it opens Widget_GameAlert with the first route
                            // and closes the panel.
                            if (buttonIndex != -1) {
                                if (typeIndex != 3) {
                                    if (buttonIndex == 0) {
                                        sendWalkData(listIndex);
                                    } else {
                                        Widget_Alert.getInstance().addInfo((byte) 2, "提示", "是否确定放弃任务", new String[]{"确认", "取消"}, 4);
                                        isQuiteTask = true;
                                    }
                                } else {
                                    if (buttonIndex == 0 && sceneAutoWalkRespBody != null && sceneAutoWalkRespBody.length > 0) {
                                        Widget_GameAlert.getInstance().Init("玩家寻径", strTaskMessage[listIndex][2], new String[][]{{"自动寻路", "道具传送"}}, (byte) 1, sceneAutoWalkRespBody[0]);
                                        typeIndex = 0;
                                        isShowWidget = false;
                                        setRollBar();
                                    }
                                }
                                buttonIndex = -1;
                            }

                            // Tab 1 is stored as 3; that tab empties the list and requests the
                            // task list with 1 and the guided map, so its rows stay empty until
                            // initListData runs again. The first tab rebuilds at once from
                            // vector_Task[0], and initListData has already reset listIndex to 0.
                            for (int i = 0; i < 2; i++) {  //网络请求
                                if (rectType[i] != null) {
                                    if (rectType[i].contains(x, y)) {
                                        typeIndex = i;
                                        if (typeIndex == 1) {
                                            typeIndex = 3;
                                        }
                                        if (typeIndex >= 0) {
                                            if (typeIndex == 3) {
                                                listSize = 0;
                                                TaskModel.getInstance().sendTaskList((byte) 1);
                                                TaskModel.getInstance().sendTaskSynGuidedMap();
                                            } else {
                                                initListData(typeIndex);
                                                initListInfo(listIndex);
                                            }
                                        }
                                    }
                                }
                            }

                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A vertical drag of more than 30 px from the ACTION_DOWN point starts
                            // list scrolling in the left column, or info scrolling between
                            // VIEW_WIDTH / 2 + 10 and 30 px inside the panel's right edge.
                            if (Math.abs(y - scrollTaskList.lastY) > 30 && x > startX + 5 && x < startX + showWidth / 2) {
                                scrollTaskList.isScrolling = true;
                            } else if (Math.abs(y - scrollTaskList.lastY) > 30 && x > Data.VIEW_WIDTH / 2 + 10 && x < Widget_Common.getInstance().right - 30) {
                                scrollTaskInfo.isScrolling = true;
                            }
                            // Hover tracking: buttonIndex follows the finger and drops to -1 once
                            // it is over neither button.
                            for (int i = 0; i < 2; i++) {
                                if (listSize > 0 && rectButton[i].contains(x, y)) {
                                    buttonIndex = i;
                                    break;
                                } else {
                                    buttonIndex = -1;
                                }
                            }
                            break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the rows for the given tab from TaskModel.vector_Task[typeIndex], which must hold
     * SynMissionBody entries whose view string contains every field index read later.
     */
    public void initListData(int typeIndex) {
        try {
            // setRollBar zeroes listIndex and listSize first, so the selection always returns to
            // the top row.
            setRollBar();
            listSize = 0;
            listSize = TaskModel.getInstance().vector_Task[typeIndex].size();
            // For an empty vector the previous row arrays are kept, but listSize 0 keeps them off
            // screen and out of the touch loops.
            if (listSize > 0) {
                if (synMissionBody != null) {
                    int size = synMissionBody.length;
                    for (int i = 0; i < size; i++) {
                        synMissionBody[i] = null;
                    }
                    synMissionBody = null;
                }
                synMissionBody = new SynMissionBody[listSize];

                strTaskMessage = null;
                strTaskMessage = new String[listSize][];

                for (int i = 0; i < listSize; i++) {
                    synMissionBody[i] = TaskModel.getInstance().vector_Task[typeIndex].elementAt(i);
                    strTaskMessage[i] = synMissionBody[i].view.split("&");
                }

                // On the second tab a route for the first task's destID is requested at once.
                if (typeIndex == 3) {
                    SceneModel.getInstance().SendSceneAutoWalk((byte) 0, synMissionBody[0].destID);
                }

                if (rectList != null) {
                    int size = rectList.length;
                    for (int i = 0; i < size; i++) {
                        rectList[i] = null;
                    }
                    rectList = null;
                }
                rectList = new Rect[listSize];
                for (int i = 0; i < listSize; i++) {
                    rectList[i] = new Rect();
                }

                // Eleven tasks give offCount 3 and moveY 270 / 3 = 90; with eight rows or fewer
                // both stay at the 0 that setRollBar left.
                if (listSize > 8) {
                    offCount = listSize - 8;
                    moveY = 270 / offCount;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Zeroes the list counters, the selection and listSize; callers that close the panel use it,
     * so the next opening needs a fresh initListData.
     */
    public void setRollBar() {
        offCount = 0;
        moveY = 0;
        curIndex = 0;
        barY = 0;
        listIndex = 0;
        listSize = 0;
    }

    /**
     * The first tab requests auto-walk with mode 1 and field 1 of the row, the second tab with
     * mode 0 and the row's destID; index must be a valid row.
     */
    public void sendWalkData(int index) {
        if (typeIndex != 3) {
            SceneModel.getInstance().SendSceneAutoWalk((byte) 1, strTaskMessage[index][1]);
        } else {
            SceneModel.getInstance().SendSceneAutoWalk((byte) 0, synMissionBody[index].destID);
        }
    }

    /**
     * Resets the info bar counters and sets isEndY.
     */
    public void setInfoBar() {
        infoACount = 0;
        infoMoveY = 0;
        infoCurIndex = 0;
        infoBarY = 0;
        isEndY = true;
    }

    boolean isEndY = false;

    /**
     * Rebuilds the details for row index and resets both scroll areas; the list's content height
     * is listSize * 35, so ten rows scroll over 350 px.
     */
    public void initListInfo(int index) {
        try {
            scrollTaskList.setRect(startX + 5, startY + 76, startX + showWidth / 2, startY + 76 + 315, listSize * 35, 240);
            scrollTaskList.barY = 0;
            scrollTaskList.setY(startY + 76);
            // With an empty list only the scroll areas are reset; the previous task's rewards stay
            // in place but are not drawn.
            if (listSize > 0) {
                if (goodsData != null) {
                    goodsData.removeAllElements();
                }
                if (rewardData != null) {
                    rewardData.removeAllElements();
                }
                strTitle = strTaskMessage[index][2];
                // A separate Paint at size 21 does the wrapping, so the caller's drawing Paint is
                // left untouched.
                Paint paint = new Paint();
                paint.setTextSize(21f);

                strMessage = null;
                strMessage = Tool.getInstance().StringFormat(strTaskMessage[index][7], (showWidth / 2), paint);
                msgCount = strMessage.length;

                infoCount = textView.DealTextTag(0, false, strTaskMessage[index][8], showWidth / 2, 0);

                sceneNpcMRBody = null;
                sceneNpcMRBody = synMissionBody[index].sceneNpcMRBody;
                if (sceneNpcMRBody != null) {
                    byte length = (byte) sceneNpcMRBody.length;
                    // Reward types other than 0, 1, 4 and 7 are dropped without being shown.
                    for (byte i = 0; i < length; i++) {
                        switch (sceneNpcMRBody[i].rewardType) {
                            // rewards shown as name and value
                            case 0:
                            case 4:
                            case 7:
                                RewardData reward = new RewardData();
                                reward.strName = sceneNpcMRBody[i].rewardName;
                                reward.value = sceneNpcMRBody[i].value;
                                rewardData.addElement(reward);
                                break;
                            // item rewards, rewardId is "id&image"
                            case 1:
                                GoodsData tempData = new GoodsData();
                                // A rewardId without '&' throws at strTemp[1]; the catch prints it
                                // and the rest of this call is skipped.
                                String[] strTemp = sceneNpcMRBody[i].rewardId.split("&");
                                tempData.rwID = strTemp[0];
                                tempData.rwImg = strTemp[1];
                                tempData.rwName = sceneNpcMRBody[i].rewardName;
                                goodsData.addElement(tempData);
                                break;
                        }
                    }
                }

                goodsSize = 0;
                goodsSize = goodsData.size();

                rewardSize = 0;
                rewardSize = rewardData.size();

                // The previous icons and hit areas are dropped, and the fallback icon is reloaded
                // on every call.
                if (goodsMap != null) {
                    for (int i = 0; i < goodsMap.length; i++) {
                        if (goodsMap[i] != null) {
                            goodsMap[i] = null;
                            rectGoods[i] = null;
                        }
                    }
                    goodsMap = null;
                }

                goodsDefault = null;
                goodsDefault = Tool.loadBitmap("item/default.png");

                goodsMap = new Bitmap[goodsSize];
                rectGoods = new Rect[goodsSize];
                for (int i = 0; i < goodsSize; i++) {
                    rectGoods[i] = new Rect();
                    GoodsData tempData = goodsData.elementAt(i);
                    // Icons load from item/<image>_1.png; a null result is drawn as goodsDefault
                    // by onDrawInfo.
                    goodsMap[i] = Tool.loadBitmap("item/" + tempData.rwImg + "_1.png");
                }
            }
            // The info content height is offsetH * (rewardSize + 12) + goodsSize * 55; two rewards
            // and one item give 24 * 14 + 55 = 391. The area runs from startY + 102 to 4 px above
            // the bottom of the content area.
            scrollTaskInfo.setRect(Data.VIEW_WIDTH / 2 + 10, startY + 30 + offsetH * 3, Widget_Common.getInstance().right - 30, startY + showHeight - 4, ((offsetH * (rewardSize + 12)) + (goodsSize * 55)), 240);
            scrollTaskInfo.barY = 0;
            scrollTaskInfo.setY(startY + 30 + offsetH * 3);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the panel on the current tab with the first row selected, rebuilding the rows and that
     * row's details.
     */
    public void setTaskList() {
        try {
            isShowWidget = true;
            listIndex = 0;
            initListData(typeIndex);
            initListInfo(listIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True while the abandon confirmation is open; it routes touches to the confirmation branch
     * until that branch gets an answer.
     */
    private boolean isQuiteTask = false;
}
