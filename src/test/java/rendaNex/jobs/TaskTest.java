package rendaNex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import elnofen.data.map.control.GameInfo;
import elnofen.data.map.control.HotKeyInfo;
import elnofen.data.map.control.MapControler;
import elnofen.main.NetGameActivity;
import elnofen.scene.game.Scene_GameMain;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.scene.role.Scene_RoleCreat;
import elnofen.view.widget.Widget_Alert;
import elnofen.view.widget.Widget_Common;
import elnofen.view.widget.Widget_GameAlert;
import elnofen.view.widget.Widget_ItemInfo;
import elnofen.view.widget.Widget_NPCMenu;
import elnofen.view.widget.Widget_PlayerTeach;
import elnofen.view.widget.Widget_TaskCatch;
import elnofen.view.widget.Widget_TaskDeal;
import elnofen.view.widget.Widget_TaskList;
import elnofen.view.widget.Widget_TaskBack;
import elnofen.view.widget.Widget_TaskResult;
import elnofen.view.widget.Widget_TaskTalk;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import rendaNex.harness.SessionTest;

/** Tutorial tips, task list (both tabs), auto-path, accept from an NPC, abandon, hand in with a reward. */
public class TaskTest extends SessionTest {
    private Rect rect(Object owner, String field, int i) {
        Object f = ReflectionHelpers.getField(owner, field);
        return f instanceof Rect[] ? ((Rect[]) f)[i] : (Rect) f;
    }

    private void tap(Object owner, String field, int i) {
        session.waitFor(() -> rect(owner, field, i) != null && !rect(owner, field, i).isEmpty(), 3000);
        Rect r = rect(owner, field, i);
        session.touch(r.centerX(), r.centerY());
        session.waitMs(200);
    }

    private int requests(int id) {
        int n = 0;
        for (int r : session.server().received()) if (r == id) n++;
        return n;
    }

    private String tip() {
        return String.join("", (String[]) ReflectionHelpers.getField(Widget_PlayerTeach.getInstance(), "strMsg"));
    }

    /** Quick entry (one-tap register, prefilled name) into the town; the first tip shows after the map loads. */
    private void enterGame() {
        session.waitForScene(Scene_MainMenu.class);
        for (int i = 0; i < 10 && !(session.scene() instanceof Scene_RoleCreat); i++) {    // 快速进入, once the menu takes touches
            session.touch(220, 440);
            session.waitFor(() -> session.scene() instanceof Scene_RoleCreat, 2000);
        }
        session.waitForScene(Scene_RoleCreat.class);
        session.waitMs(500);
        session.touch(230, 440);
        session.waitForScene(Scene_GameMain.class);
        assertTrue(session.waitFor(() -> Widget_PlayerTeach.isShowWidget, 15000));
    }

    private void openTaskList() {
        int lists = requests(1412);
        session.touch(512, 447);                              // bar icon 任务: the 已接 tab
        assertTrue(session.waitFor(() -> Widget_TaskList.isShowWidget && requests(1412) > lists, 5000));
        session.waitMs(300);
    }

    private String shownTask() {
        Widget_TaskList w = Widget_TaskList.getInstance();
        return w.listSize == 0 ? "" : w.strTaskMessage[w.listIndex][2];
    }

    /** The first path name the list holds for the selected task (the 可接 link, the 已接 find overlay's first row). */
    private String path() {
        Widget_TaskList w = Widget_TaskList.getInstance();
        return w.findSize == 0 ? "" : ((String[]) ReflectionHelpers.getField(w, "gruidMsg"))[0];
    }

    /** The entries the open NPC menu lists. */
    private String rows() {
        return Arrays.toString((String[]) ReflectionHelpers.getField(Widget_NPCMenu.getInstance(), "strMenu"));
    }

    /** Taps an NPC, waits for its menu (61306), picks the row whose text contains the title, taps through the talk. */
    private void talkTo(String npcId, String title) {
        int menus = requests(1306);
        elnofen.data.role.CharacterStand npc = MapControler.getInstance().getCharacters(npcId)[0];
        tapMap(npc.getRoleX(), npc.getRoleY() - 10);
        assertTrue(session.waitFor(() -> requests(1306) > menus && (Widget_NPCMenu.isShowWidget || Widget_TaskTalk.isShowWidget), 15000));
        if (Widget_NPCMenu.isShowWidget) {
            String[] rows = ReflectionHelpers.getField(Widget_NPCMenu.getInstance(), "strMenu");
            int row = -1;
            for (int i = 0; i < rows.length; i++) if (rows[i] != null && rows[i].contains(title)) row = i;
            assertTrue(Arrays.toString(rows), row >= 0);
            final int r = row;
            session.waitFor(() -> !rect(Widget_NPCMenu.getInstance(), "rectMenu", r).isEmpty(), 3000);
            session.waitDrawn();
            Rect m = rect(Widget_NPCMenu.getInstance(), "rectMenu", r);
            session.down(m.centerX(), m.centerY());
            session.move(m.centerX(), m.centerY());
            session.up(m.centerX(), m.centerY());
        }
        assertTrue(session.waitFor(() -> Widget_TaskTalk.isShowWidget, 3000));
        talkThrough();
    }

    private void talkThrough() {
        for (int i = 0; i < 20 && Widget_TaskTalk.isShowWidget; i++) { session.touch(400, 240); session.waitMs(150); }   // 点击屏幕继续
    }

    private byte mark(String npcId) {
        return MapControler.getInstance().getCharacters(npcId)[0].taskState;
    }

    /**
     * One login for all six jobs: the activity is rebuilt per test method but the game's statics are not,
     * and a second quick entry in the same JVM does not reach the tutorial again.
     */
    @Test
    public void tutorialThenTaskListAutoPathAcceptAbandonAndHandIn() {
        enterGame();
        tutorialTips();
        taskListTabsAndAutoPath();
        acceptAbandonAcceptAgainAndHandIn();
    }

    /** Three tips after the first map load, a tap steps on, the progress is in the preferences. */
    private void tutorialTips() {
        assertTrue(tip(), tip().contains("方向移动键"));
        session.touch(400, 240);
        session.waitMs(150);
        assertTrue(tip(), tip().contains("道具传送点"));
        session.touch(400, 240);
        session.waitMs(150);
        assertTrue(tip(), tip().contains("任务标识"));
        session.touch(400, 240);
        session.waitMs(150);
        assertFalse(Widget_PlayerTeach.isShowWidget);
        String role = GameInfo.getInstance().currentCharacter.roleID;
        assertEquals(3, NetGameActivity.instance.getSharedPreferences("elnofen.teach." + role, Context.MODE_PRIVATE).getInt("teachIndex", -1));
    }

    /** 已接 empty, 可接 lists both tasks; the second row selected shows its path, which offers 玩家寻径 for it. */
    private void taskListTabsAndAutoPath() {
        openTaskList();
        assertEquals(0, Widget_TaskList.getInstance().listSize);
        tap(Widget_TaskList.getInstance(), "rectType", 1);                      // 可接: 1412(1) + 1413, then 1305 for the first task
        assertTrue(session.waitFor(() -> requests(1413) > 0 && Widget_TaskList.getInstance().listSize > 0, 5000));
        assertEquals("初入江湖", shownTask());
        assertEquals(2, Widget_TaskList.getInstance().listSize);
        assertTrue(session.waitFor(() -> "新手村".equals(path()), 5000));
        tap(Widget_TaskList.getInstance(), "rectList", 1);                      // the second row: its 1305
        assertEquals("野外除狼", shownTask());
        assertTrue(session.waitFor(() -> "野外".equals(path()), 5000));
        tap(Widget_TaskList.getInstance(), "rectButton", 0);                    // the path name: 野外
        assertTrue(session.waitFor(() -> Widget_GameAlert.isShow, 3000));
        assertEquals("玩家寻径", ReflectionHelpers.getField(Widget_GameAlert.getInstance(), "title"));
        assertEquals("野外除狼", ReflectionHelpers.getField(Widget_GameAlert.getInstance(), "message"));
        assertEquals("野外", Widget_GameAlert.getInstance().autoWalkBody.autoName);
        assertFalse(Widget_TaskList.isShowWidget);
        session.touch(Widget_GameAlert.getInstance().alertRight - 30, Widget_GameAlert.getInstance().alertTop + 30);                                     // close it
        assertTrue(session.waitFor(() -> !Widget_GameAlert.isShow, 3000));
    }

    /** Take both (a fresh role is offered no hand-in), auto-path and abandon the second from the list, then the first, take again, hand in choosing a reward. */
    private void acceptAbandonAcceptAgainAndHandIn() {
        talkTo("1009", "初入江湖 (可接)");                                       // talk pages, then the accept panel
        assertFalse(rows(), rows().contains("已完成"));
        assertTrue(Widget_TaskCatch.isShowWidget);
        Object shown = MapControler.getInstance().getCharacters("1009")[0];
        tap(Widget_TaskBack.getInstance(), "rectButton", 0);                     // 接受
        assertTrue(session.waitForText("接受任务:初入江湖", 5000));
        // the mark: "?" a task to hand in; on the NPC as the refresh 71308 rebuilt it
        assertTrue(session.waitFor(() -> mark("1009") == 3 && MapControler.getInstance().getCharacters("1009")[0] != shown, 3000));
        talkTo("1009", "野外除狼 (可接)");
        tap(Widget_TaskBack.getInstance(), "rectButton", 0);
        assertTrue(session.waitForText("接受任务:野外除狼", 5000));
        // 初入江湖 is done once taken, so its 自动寻路 path ends at 任务使者 (not the town's spawn); his one entry for
        // the role, its hand-in, opens there at once without the menu
        openTaskList();
        tap(Widget_TaskList.getInstance(), "rectButton", 0);
        assertTrue(session.waitFor(() -> Widget_TaskList.getInstance().isShowFind && "新手村".equals(path()), 5000));
        tap(Widget_TaskList.getInstance(), "rectFind", 0);
        await(() -> Widget_TaskTalk.isShowWidget, 15000);
        talkThrough();
        assertTrue(Widget_TaskDeal.isShowWidget);
        tap(ReflectionHelpers.getField(Widget_TaskBack.getInstance(), "alertBack"), "rectClose", 0);   // close it
        assertTrue(session.waitFor(() -> !Widget_TaskDeal.isShowWidget, 3000));
        // the task list shows both; the second row's 自动寻路 and 放弃任务 act on it, then the first's 放弃任务
        openTaskList();
        assertEquals(2, Widget_TaskList.getInstance().listSize);
        tap(Widget_TaskList.getInstance(), "rectList", 1);
        assertEquals("野外除狼", shownTask());
        tap(Widget_TaskList.getInstance(), "rectButton", 0);                    // 自动寻路: the find overlay lists 野外
        assertTrue(session.waitFor(() -> Widget_TaskList.getInstance().isShowFind && "野外".equals(path()), 5000));
        tap(Widget_TaskList.getInstance().alertFind, "rectClose", 0);
        assertFalse(Widget_TaskList.getInstance().isShowFind);
        tap(Widget_TaskList.getInstance(), "rectButton", 1);
        assertTrue(session.waitForText("是否确定放弃任务", 3000));
        tap(Widget_Alert.getInstance(), "rectButton", 0);                        // 确认
        assertTrue(session.waitForText("已放弃任务:野外除狼", 5000));
        assertTrue(session.waitFor(() -> Widget_TaskList.getInstance().listSize == 1, 5000));
        assertEquals("初入江湖", shownTask());
        assertTrue(session.waitFor(() -> session.alerts().isEmpty(), 6000));       // the notice goes; a confirmation would queue behind it
        tap(Widget_TaskList.getInstance(), "rectButton", 1);
        assertTrue(session.waitForText("是否确定放弃任务", 3000));
        tap(Widget_Alert.getInstance(), "rectButton", 0);                        // 确认
        assertTrue(session.waitForText("已放弃任务:初入江湖", 5000));
        assertTrue(session.waitFor(() -> Widget_TaskList.getInstance().listSize == 0 && mark("1009") == 1, 5000));
        session.touch(Widget_Common.right - 25, Widget_Common.top + 25);        // close the list (X)
        assertTrue(session.waitFor(() -> !Widget_TaskList.isShowWidget, 3000));
        // take it again, then hand it in choosing the second reward (小蓝药)
        talkTo("1009", "初入江湖 (可接)");
        assertTrue(Widget_TaskCatch.isShowWidget);
        tap(Widget_TaskBack.getInstance(), "rectButton", 0);
        assertTrue(session.waitFor(() -> mark("1009") == 3, 5000));
        talkTo("1009", "初入江湖 (已完成)");
        assertTrue(Widget_TaskDeal.isShowWidget);
        tap(Widget_TaskDeal.getInstance(), "rectGoods", 1);                      // its details (1708) open; close them
        assertTrue(session.waitFor(() -> Widget_ItemInfo.isShow, 5000));
        int right = ReflectionHelpers.getField(Widget_ItemInfo.getInstance(), "right");
        int top = ReflectionHelpers.getField(Widget_ItemInfo.getInstance(), "top");
        session.touch(right - 8, top + 8);
        assertTrue(session.waitFor(() -> !Widget_ItemInfo.isShow, 3000));
        String keyed = HotKeyInfo.getInstance().getHotKey(6).num;                 // 小蓝药's count on key 6
        tap(Widget_TaskBack.getInstance(), "rectButton", 0);                     // 完成
        assertTrue(session.waitForText("完成任务:初入江湖,获得银币200,小蓝药", 5000));
        assertTrue(session.waitFor(() -> String.valueOf(Integer.parseInt(keyed) + 1).equals(HotKeyInfo.getInstance().getHotKey(6).num), 3000));
        assertTrue(session.waitFor(() -> Widget_TaskResult.isShowWidget, 3000));    // the result panel
        assertEquals(1200, GameInfo.getInstance().currentCharacter.getPropData(24));
        assertEquals(1, mark("1009"));                                            // 野外除狼 still to take
    }
}
