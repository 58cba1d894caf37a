package rendaNex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import elnofen.model.RoleModel;
import elnofen.model.SceneModel;
import elnofen.scene.role.Scene_RoleCreat;
import elnofen.view.widget.Widget_AnswerInfo;
import elnofen.view.widget.Widget_CodeInfo;
import elnofen.view.widget.Widget_GameAlert;
import elnofen.view.widget.Widget_GameMap;
import elnofen.view.widget.Widget_HeroMapEnter;
import elnofen.view.widget.Widget_MagicLearnList;
import elnofen.view.widget.Widget_NPCMenu;
import elnofen.view.widget.Widget_PlayerTeach;
import elnofen.view.widget.Widget_RiddleInfo;
import elnofen.view.widget.Widget_RoleCopyList;
import elnofen.view.widget.Widget_TowerEnter;
import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.network.NetWorker;
import elnofen.network.command.response.body.RoleCopyListBody;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;
import rendaNex.harness.SessionTest;
import standin.GameServer;

/** The NPC services of the town's 武师 (skills, hero map, tower), elder (quiz, riddle, code, dungeons) and merchant (world map). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NpcServiceTest extends SessionTest {
    @Override
    protected void beforeLaunch(GameServer server) {
        NetWorker.getInstance().releaseData();     // statics outlive the activity: no socket left, login over HTTP
        Data.connection_Type = 2;
        Widget_PlayerTeach.isShowWidget = false;                    // widget statics too
        Widget_RoleCopyList.isShow = Widget_GameMap.isShowWidget = Widget_GameAlert.isShow = Widget_NPCMenu.isShowWidget = false;
    }

    private int count(int id) {
        int n = 0;
        for (int r : session.server().received()) if (r == id) n++;
        return n;
    }

    /** Map positions of the town's NPCs (World / NpcServiceJobs). */
    static final int[] MASTER = { 480, 200 }, ELDER = { 400, 300 }, MERCHANT = { 560, 300 };

    private void expect(String text) {
        boolean shown = session.waitForText(text, 10000);
        assertTrue(session.dump() + session.alertsSeen() + session.server().received(), shown);
    }

    /** Press and release on rect i of a widget's Rect[] field (a swipe over it, as the menus want). */
    private void tapRect(Object owner, String field, int i) {
        session.waitDrawn();
        Object f = ReflectionHelpers.getField(owner, field);
        Rect r = f instanceof Rect ? (Rect) f : ((Rect[]) f)[i];
        session.down(r.centerX(), r.centerY());
        session.move(r.centerX(), r.centerY());
        session.up(r.centerX(), r.centerY());
    }

    private int[] target;

    /** The rows the dungeon list shows. */
    private RoleCopyListBody[] copies() { return ReflectionHelpers.getField(Widget_RoleCopyList.getInstance(), "roleCopyList"); }

    /** Taps the NPC (the role walks there, 1306 -> the menu; again: the target head), then menu entry i. */
    private void talk(int[] npc, int entry) {
        Widget_NPCMenu.isShowWidget = false;
        for (int i = 0; i < 5 && !Widget_NPCMenu.isShowWidget; i++) {      // a tip or a walk may swallow a tap
            if (Widget_PlayerTeach.isShowWidget) session.touch(570, 207);
            if (npc == target) session.touch(195, 50);
            else tapMap(npc[0], npc[1] - 30);
            session.waitFor(() -> Widget_NPCMenu.isShowWidget, 6000);
        }
        target = npc;
        await(() -> Widget_NPCMenu.isShowWidget);
        tapRect(Widget_NPCMenu.getInstance(), "rectMenu", entry);
    }

    @Test
    public void npcServices() {
        enterTown();
        // 答题活动 -> 62501 -> 参加 -> questions (2502 -> 62502) to the end
        talk(ELDER, 0);
        gameAlert("答题活动", 0);                                        // 参加
        await(() -> Widget_AnswerInfo.isShow && SceneModel.getInstance().questionId == 1);
        int y = (Integer) ReflectionHelpers.getField(Widget_AnswerInfo.getInstance(), "frameVC") + 20;
        session.down(100, y); session.up(100, y);                       // 1: right
        await(() -> SceneModel.getInstance().questionId == 2);
        session.down(100, y); session.up(100, y);                       // 1: wrong
        await(() -> SceneModel.getInstance().isOver == 2);
        assertTrue(SceneModel.getInstance().options, SceneModel.getInstance().options.startsWith("答对1/2"));
        Widget_AnswerInfo.getInstance().Release();
        // 猜谜活动 -> 62505 -> the chosen answer's packet -> 62506
        talk(ELDER, 1);
        await(() -> Widget_RiddleInfo.isShow);
        tapRect(Widget_RiddleInfo.getInstance(), "answerRect", 1);
        expect("答对了");
        // 领取礼包 -> 62503 -> the code panel; empty refused, a wrong code, then the right one (50 元宝)
        talk(ELDER, 2);
        await(() -> Widget_CodeInfo.isShow);
        int bottom = (Integer) ReflectionHelpers.getField(Widget_CodeInfo.getInstance(), "bottom");
        session.down(400, bottom - 30); session.up(400, bottom - 30);
        expect("激活码不可为空");
        for (String code : new String[] { "WRONG", "NEWBIE2026" }) {
            tapRect(Widget_CodeInfo.getInstance(), "rect", 0);
            await(() -> session.dialog() != null);
            session.text(code);
            session.ok();
            session.down(400, bottom - 30); session.up(400, bottom - 30);
            expect(code.equals("WRONG") ? "激活码无效" : "领取成功,获得50元宝");
            if (code.equals("WRONG")) { talk(ELDER, 2); await(() -> Widget_CodeInfo.isShow); }
        }
        // the 日常副本 label (slot 1, the first drawn; no reward pending) -> 61322; reset asks to pay 10 元宝
        // (1324 -> 61324) and the list shows the dungeon open again; travel sends 1305 -> the path choice
        session.touch(623, 57);
        await(() -> Widget_RoleCopyList.isShow && SceneModel.getInstance().rcl_Body != null);
        assertEquals("已完成", copies()[0].mapStatus);
        assertTrue(session.waitFor(() -> session.alerts().isEmpty(), 10000));
        session.waitDrawn();                                            // the first row's buttons (blue) drawn where tapped, at their middles
        for (int x : new int[] { 521, 651 })
            assertTrue((session.framebuffer().lastFrame().getPixel(x, 108) & 0xff) > 0x60);
        boolean named = false;                                          // the name's first character (white) under its heading, at x 20
        for (int x = 20; x < 45; x++)
            for (int row = 100; row < 125; row++) named |= (session.framebuffer().lastFrame().getPixel(x, row) & 0xff) > 0xc0;
        assertTrue(named);
        session.down(521, 108); session.up(521, 108);
        gameAlert("是否确定消费10元宝重置副本", 0);
        await(() -> "副本已重置,消耗10元宝".equals(SceneModel.getInstance().info));   // shown by Widget_SceneChart
        assertEquals(40, RoleModel.getInstance().gmy);
        await(() -> "可进入".equals(copies()[0].mapStatus));
        int walks = count(1305);
        session.down(651, 108); session.up(651, 108);                  // 自动寻路: 1305 type 2 to the dungeon's NPC
        await(() -> count(1305) > walks);
        await(() -> Widget_GameAlert.isShow && "野外".equals(ReflectionHelpers.getField(Widget_GameAlert.getInstance(), "message")));   // the NPC's scene
        Widget_RoleCopyList.isShow = Widget_GameAlert.isShow = false;
        // 世界地图 -> 61311; a region -> 1318 (its NPCs) -> an NPC (村长) -> 1305 -> the path choice; 自动寻路 ends at him
        talk(MERCHANT, 0);
        await(() -> Widget_GameMap.isShowWidget);
        session.alertsSeen().clear();
        tapRect(Widget_GameMap.getInstance(), "rectPoint", 0);
        await(() -> SceneModel.getInstance().obj_Num > 0);
        for (int t = 0; t < 5 && count(1305) == walks + 1; t++) {         // an NPC: 1305 type 2 (auto-path)
            if (ReflectionHelpers.getField(Widget_GameMap.getInstance(), "rectList") != null) tapRect(Widget_GameMap.getInstance(), "rectList", 0);
            session.waitFor(() -> count(1305) > walks + 1, 1500);
        }
        await(() -> count(1305) > walks + 1);
        gameAlert("目标：", 0);
        await(() -> Math.abs(GameInfo.getInstance().currentCharacter.getRoleX() - ELDER[0]) < 24
                && Math.abs(GameInfo.getInstance().currentCharacter.getRoleY() - ELDER[1]) < 24 && Widget_NPCMenu.isShowWidget, 20000);
        session.touch(590, 37);                                         // arrived, his menu opened: close it (X)
        await(() -> !Widget_NPCMenu.isShowWidget);

        // 学习技能 -> 1309 -> the list; the button learns the selected skill (1310), the list refreshes
        talk(MASTER, 0);
        await(() -> Widget_MagicLearnList.isShow);
        for (String learnt : new String[] { "烈火剑1级", "烈火剑2级", "疾风步1级" }) {
            int n = count(1310);
            for (int t = 0; t < 5 && count(1310) == n; t++) {       // the button is dead while the list reloads
                session.down(600, 440);
                session.up(600, 440);
                session.waitFor(() -> count(1310) > n, 1500);
            }
            if (learnt.startsWith("疾风步")) break;                       // the last: its note gives way to the empty list's
            expect("学会了" + learnt);
            assertTrue(session.waitFor(() -> session.alerts().isEmpty(), 10000));
        }
        expect("您没有可学技能");
        assertTrue(!Widget_MagicLearnList.isShow);
        // 英雄副本 -> 61330 -> the challenge list, whose entry carries the jump (1301) to the fight map
        talk(MASTER, 1);
        await(() -> Widget_HeroMapEnter.isShowWidget);
        assertEquals("野外英雄·山贼王", SceneModel.getInstance().hm_MenuBody[0].menuName);
        Widget_HeroMapEnter.isShowWidget = false;
        // 天王塔 -> the layer dialog with its checks, then start (1332 type 3) -> the jump to the fight map
        talk(MASTER, 2);
        await(() -> Widget_TowerEnter.isShowWidget);
        String[][] cases = { { "", "请输入要挑战层!" }, { "0", "输入挑战层不能小于0,请重新输入!" }, { "9", "输入层数已超过最大挑战层,请重新输入!" } };
        for (String[] c : cases) {
            tapRect(Widget_TowerEnter.getInstance(), "rect", 0);
            await(() -> session.dialog() != null);
            session.text(c[0]);
            session.ok();
            expect(c[1]);
            if (c[0].isEmpty()) {                                       // an empty field leaves no layer: start asks for one
                tapRect(Widget_TowerEnter.getInstance(), "rect", 1);
                expect("输入不能为空,请重新输入!");
                session.alertsSeen().clear();
            }
        }
        tapRect(Widget_TowerEnter.getInstance(), "rect", 1);
        expect("输入不能为空,请重新输入!");
        tapRect(Widget_TowerEnter.getInstance(), "rect", 0);
        await(() -> session.dialog() != null);
        session.text("3");
        session.ok();
        tapRect(Widget_TowerEnter.getInstance(), "rect", 1);
        await(() -> "2-1".equals(SceneModel.getInstance().sceneBody.sceneId));
    }
}
