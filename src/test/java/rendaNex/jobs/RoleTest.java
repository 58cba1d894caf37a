package rendaNex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import elnofen.model.RoleModel;
import elnofen.scene.game.Scene_GameMain;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.scene.role.Scene_RoleCreat;
import elnofen.scene.role.Scene_RoleList;
import elnofen.scene.serverlist.Scene_ServerList;
import org.junit.Test;
import rendaNex.harness.SessionTest;
import standin.GameServer;

/** Server and role selection, quick entry and quick registration. */
public class RoleTest extends SessionTest {
    @Override
    protected void beforeLaunch(GameServer server) {
        server.addAccount("roler", "pw1");
        elnofen.network.NetWorker.getInstance().releaseData();     // as in a fresh process: no socket left
        elnofen.data.Data.connection_Type = 2;                     // from the last test, login over HTTP
    }

    private int count(int id) {
        int n = 0;
        for (int r : session.server().received()) if (r == id) n++;
        return n;
    }

    private void waitCount(int id, int n) {
        assertTrue(id + " x" + n + " " + session.server().received(), session.waitFor(() -> count(id) >= n, 10000));
    }

    /** Types a name in role creation's field (or leaves it empty) and taps 确认. */
    private void create(String name) {
        session.touch(230, 382);
        session.text(name);
        session.ok();
        session.touch(230, 440);
    }

    private void loginToRoleList() {
        scene(Scene_MainMenu.class);
        session.touch(350, 313); session.text("roler"); session.ok();
        session.touch(350, 343); session.text("pw1"); session.ok();
        session.touch(284, 383);
        scene(Scene_ServerList.class);
        session.touch(200, 172);                                   // 维护二区: ignored
        session.waitMs(300);
        assertEquals(0, count(1201));
        session.touch(200, 108);
        scene(Scene_RoleList.class);
    }

    /** Waits for the scene and its first settled frames (the loading screen gone). */
    private void scene(Class<?> c) {
        session.waitForScene(c);
        session.waitFor(() -> !elnofen.data.Data.isShowLoading, 10000);
        session.waitMs(400);
    }

    @Test
    public void quickRegisterCreateRoleThenQuickEntry() {
        scene(Scene_MainMenu.class);
        session.touch(220, 458);                                   // 快速进入 with no saved account
        scene(Scene_RoleCreat.class);
        waitCount(1201, 2);
        session.waitMs(500);
        assertEquals(2, count(1222));                              // one name on 61109, one on open: no loop
        assertTrue(Scene_RoleCreat.roleName, Scene_RoleCreat.roleName.length() > 0);
        session.touch(742, 444);                                   // 返回 before creating a role
        scene(Scene_MainMenu.class);
        session.touch(220, 458);                                   // 快速进入 again: 1102 on a socket to Data.strServerIP:9000
        scene(Scene_RoleCreat.class);
        waitCount(1222, 3);
        session.waitMs(500);
        session.touch(230, 440);
        scene(Scene_GameMain.class);
        session.back();
        assertTrue(session.dialogTexts().toString(), session.dialogTexts().contains("是否退回主菜单?"));
        session.ok();
        scene(Scene_MainMenu.class);
        session.waitMs(500);
        session.touch(220, 458);                                   // 快速进入 with the saved account
        scene(Scene_GameMain.class);
        assertEquals(2, count(1102));
    }

    @Test
    public void chooseServerCreateRolesDeleteAndEnter() {
        loginToRoleList();
        session.touch(450, 444);                                   // 删除 with no role: no alert, the screen still answers
        session.touch(135, 55);                                    // an empty slot
        scene(Scene_RoleCreat.class);
        waitCount(1201, 2);
        String offered = Scene_RoleCreat.roleName;
        session.touch(377, 384);                                   // dice
        waitCount(1201, 3);
        assertTrue(offered + " -> " + Scene_RoleCreat.roleName, !offered.equals(Scene_RoleCreat.roleName));
        create("");
        assertTrue(session.alertsSeen().toString(), session.waitForText("昵称不能为空", 3000));
        create("a b");
        assertTrue(session.alertsSeen().toString(), session.waitForText("昵称请输入中英文或数字！", 3000));
        assertEquals(0, count(1202));
        create("英雄1");
        scene(Scene_RoleList.class);
        session.touch(135, 175);
        scene(Scene_RoleCreat.class);
        waitCount(1201, 4);
        create("英雄1");                                            // the stand-in refuses a taken name
        assertTrue(session.alertsSeen().toString(), session.waitForText("该角色名已被使用", 5000));
        create("英雄2");
        scene(Scene_RoleList.class);
        assertEquals(2, RoleModel.getInstance().roleList.size());
        session.touch(742, 444);                                   // 返回
        scene(Scene_ServerList.class);
        session.touch(200, 108);
        scene(Scene_RoleList.class);
        session.touch(450, 444);                                   // 删除 the selected first role
        assertTrue(session.waitForText("确认是否删除角色？", 3000));
        session.waitMs(300);
        session.ok();
        assertTrue(session.alertsSeen().toString(), session.waitForText("角色已删除", 5000));
        assertTrue(session.waitFor(() -> RoleModel.getInstance().roleList.size() == 1, 5000));
        assertEquals("英雄2", RoleModel.getInstance().role_Name[0]);
        session.touch(596, 444);                                   // 进入
        scene(Scene_GameMain.class);
    }
}
