package rendaNex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import elnofen.data.Data;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.scene.menu.Scene_MenuAbout;
import elnofen.scene.menu.Scene_Register;
import elnofen.scene.menu.Scene_Set;
import elnofen.scene.serverlist.Scene_ServerList;
import org.junit.Test;
import rendaNex.harness.SessionTest;
import standin.GameServer;

/** The main menu's fields and buttons. */
public class MenuTest extends SessionTest {
    @Override
    protected void beforeLaunch(GameServer server) {
        // Seeds the one account that the login test uses, and the one the wrong-password refusal
        // is checked against.
        server.addAccount("menuer", "pw1");
        Data.connection_Type = 2;                                  // as in a fresh process: login over HTTP
    }

    /**
     * The tap at (x, y) must open a text dialog whose texts include title, or the assertion fails
     * and lists them; then the text is typed and confirmed with OK.
     */
    private void type(int x, int y, String title, String text) {
        session.touch(x, y);
        assertTrue(session.dialogTexts().toString(), session.dialogTexts().contains(title));
        session.text(text);
        session.ok();
    }

    /**
     * Waits up to five seconds for the text; on failure the message lists every alert seen so far.
     */
    private void assertAlert(String text) {
        assertTrue(text + " in " + session.alertsSeen(), session.waitForText(text, 5000));
    }

    /** Waits for the scene and its first settled frames (the loading screen gone). */
    private void scene(Class<?> c) {
        session.waitForScene(c);
        // This wait's result is not asserted: if loading lasts past ten seconds the test goes on,
        // and a later assertion reports the failure.
        session.waitFor(() -> !elnofen.data.Data.isShowLoading, 10000);
        session.waitMs(400);
    }

    @Test
    public void typeNameAndPasswordThenLogIn() {
        scene(Scene_MainMenu.class);
        type(350, 313, "请输入用户名", "menuer");
        type(350, 343, "请输入密码", "pw1");
        session.touch(284, 383);                                   // 登录
        scene(Scene_ServerList.class);
        // A login is expected to send both 1102 and 1104; the register test expects 1101 ahead of
        // the same two.
        assertTrue(session.server().received().toString(), session.server().received().containsAll(java.util.Arrays.asList(1102, 1104)));
    }

    @Test
    public void loginRefusalsAndForgotPassword() {
        scene(Scene_MainMenu.class);
        session.touch(508, 343);                                   // 忘记密码, nobody logged in yet
        assertAlert("当前无用户记录,登录完成后方可进行密码修改!");
        session.touch(284, 383);
        assertAlert("用户名不能为空");
        type(350, 313, "请输入用户名", "menuer");
        session.touch(284, 383);
        assertAlert("密码不能为空");
        // Neither empty-field refusal sent 1102, so both checks run in the client before any login
        // request.
        assertFalse(session.server().received().contains(1102));
        type(350, 343, "请输入密码", "wrong");
        session.touch(284, 383);
        assertAlert("密码错误");
        session.touch(508, 343);
        // With a user name now entered, the same button gives the contact message instead of the
        // no-user one.
        assertAlert("如果你忘记了密码，请联系客服");
    }

    @Test
    public void registerAnAccount() {
        scene(Scene_MainMenu.class);
        session.touch(508, 313);                                   // 注册帐号
        scene(Scene_Register.class);
        type(350, 283, "请输入用户名", "newbie");
        type(350, 313, "请输入密码", "pw2");
        type(350, 343, "请再次输入密码", "pw3");
        session.touch(284, 383);
        // Because the repeated password pw3 differs, the scene stays on registration; retyping
        // only the third field as pw2 lets it go through.
        assertAlert("两次密码不相同,请重新输入!");
        type(350, 343, "请再次输入密码", "pw2");
        session.touch(284, 383);
        scene(Scene_ServerList.class);
        assertAlert("注册成功");
        assertTrue(session.server().received().toString(), session.server().received().containsAll(java.util.Arrays.asList(1101, 1102, 1104)));
    }

    @Test
    public void musicOnOffInSettings() {
        scene(Scene_MainMenu.class);
        session.touch(365, 458);                                   // 游戏设置
        scene(Scene_Set.class);
        session.touch(600, 240);                                   // 关
        // Data.isPlayMusic is read right after each touch, so the switch must change it within the
        // tap's handling.
        assertFalse(Data.isPlayMusic);
        session.touch(400, 240);                                   // 开
        assertTrue(Data.isPlayMusic);
        session.touch(790, 470);                                   // back
        scene(Scene_MainMenu.class);
    }

    @Test
    public void moreGamesAboutAndExit() {
        scene(Scene_MainMenu.class);
        session.touch(510, 458);                                   // 更多游戏
        Intent browse = shadowOf(session.activity).getNextStartedActivity();
        // The shadow records the started intent instead of opening a browser, so only its data
        // string is compared.
        assertEquals("http://a.10086.cn", browse.getDataString());
        session.touch(655, 458);                                   // 帮助关于
        scene(Scene_MenuAbout.class);
        session.touch(768, 26);                                    // its close button
        scene(Scene_MainMenu.class);
        session.touch(439, 383);                                   // 退出
        assertTrue(session.dialogTexts().toString(), session.dialogTexts().contains("是否退出游戏?"));
        // Cancelling the prompt must leave the game running; a second tap followed by OK must end
        // it.
        session.cancel();
        assertFalse(session.exited());
        session.touch(439, 383);
        session.ok();
        assertTrue(session.exited());
    }
}
