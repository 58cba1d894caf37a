package rendaNex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.SmsManager;
import elnofen.data.Data;
import elnofen.data.map.control.MapControler;
import elnofen.data.role.CharacterUser;
import elnofen.data.update.UpdateMain;
import elnofen.data.map.control.GameInfo;
import elnofen.model.SceneModel;
import elnofen.model.UserModel;
import elnofen.music.MusicPlayer;
import elnofen.scene.game.Scene_GameMain;
import elnofen.scene.load.Scene_DataLoad;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.scene.role.Scene_RoleCreat;
import elnofen.view.widget.Widget_Common;
import elnofen.view.widget.Widget_PlayerTeach;
import elnofen.view.widget.Widget_SetSystem;
import elnofen.view.widget.Widget_SystemNotice;
import java.io.File;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import rendaNex.harness.SessionTest;
import standin.GameServer;
import standin.SystemJobs;

/** Settings, notices, update, reconnect, heartbeat, music, SMS. */
public class SystemTest extends SessionTest {
    /** The music job runs on a GPRS phone. */
    @Rule
    public final TestRule host = (base, d) -> {
        System.setProperty("harness.gprs", String.valueOf(d.getMethodName().startsWith("music")));
        return base;
    };

    private GameServer server;

    @Override
    protected void beforeLaunch(GameServer s) {
        server = s;
    }

    /** Quick entry as a new user: one-tap registration, the suggested role name, into the town. */
    private void enterGame() {
        session.waitForScene(Scene_MainMenu.class);
        session.waitMs(300);
        session.touch(220, 440);
        session.waitForScene(Scene_RoleCreat.class);
        session.waitMs(500);
        session.touch(230, 440);
        session.waitForScene(Scene_GameMain.class);
        session.waitFor(() -> Widget_PlayerTeach.isShowWidget, 8000); // the first-time help tip: closed by its X
        while (Widget_PlayerTeach.isShowWidget) {
            session.touch(570, 207);
            session.waitMs(300);
        }
    }

    /** Back, 是 (leave the game), then 快速进入 logs in again with the stored account and enters its role. */
    private void enterAgain() {
        long logins = count(1102), entries = count(1301);
        session.back();
        session.ok();
        session.waitForScene(Scene_MainMenu.class);
        session.waitMs(500);
        session.touch(220, 440);
        assertTrue(session.waitFor(() -> count(1102) == logins + 1 && count(1301) == entries + 1 && !Data.isShowLoading, 20000));
    }

    private static int otherPlayersShown() {
        int n = 0;
        for (Object u : MapControler.getInstance().getMapUnitList().toArray())
            if (u instanceof CharacterUser && u != GameInfo.getInstance().currentCharacter && !((CharacterUser) u).isPingbi)
                n++;
        return n;
    }

    /** Taps 开 (0) or 关 (1) of the settings row drawn at Widget_Common.top + rowY. */
    private void tapSetting(int rowY, int choice) {
        session.touch(Widget_Common.left + 66 + 300 + choice * 160 + 55, Widget_Common.top + rowY - 25 + 22);
    }

    private static boolean musicPlaying() {
        Object slots = ReflectionHelpers.getField(MusicPlayer.getInstance(), "musicPlayer");
        MediaPlayer p = ReflectionHelpers.getField(((Object[]) slots)[1], "mPlayer");
        return p != null && p.isPlaying();
    }

    /** Holds the joystick pushed towards x for a moment. */
    private void walk(int x) {
        session.down(95, 385);
        session.move(x, 385);
        session.waitMs(1500);
        session.up(x, 385);
    }

    private long count(int id) {
        return server.received().stream().filter(i -> i == id).count();
    }

    @Test
    public void settingsNoticeAndHeartbeat() throws Exception {
        enterGame();
        String bystander = SystemJobs.addPlayerInTown(server, "walker"); // arrives in the town (71303)
        assertTrue(session.waitFor(() -> otherPlayersShown() == 1, 5000));
        // 系统 opens the settings; music off and on again (local), other players hidden and shown (2402 -> 62402)
        session.touch(650, 448);
        assertTrue(session.waitFor(() -> Widget_SetSystem.isShowWidget, 3000));
        tapSetting(128, 1);
        assertFalse(Data.isPlayMusic);
        tapSetting(128, 0);
        assertTrue(Data.isPlayMusic);
        assertTrue(session.waitFor(SystemTest::musicPlaying, 5000));
        tapSetting(223, 0);
        assertTrue(session.waitFor(() -> otherPlayersShown() == 0, 5000));
        assertTrue(session.alertsSeen().toString(), session.waitForText("设置成功", 3000));
        tapSetting(223, 1);
        assertTrue(session.waitFor(() -> otherPlayersShown() == 1, 5000));
        assertTrue(count(2402) >= 2);
        assertTrue(((CharacterUser) MapControler.getInstance().getMapUnitList().stream().filter(u -> u instanceof CharacterUser
                && u != GameInfo.getInstance().currentCharacter).findFirst().get()).roleName.equals(bystander));
        session.touch(775, 28); // X closes the settings
        assertFalse(Widget_SetSystem.isShowWidget);
        // the notice board opens with the notices the server pushes (61321)
        SystemJobs.pushNotice(server, "今晚八点维护");
        assertTrue(session.waitFor(() -> Widget_SystemNotice.isShowWidget, 5000));
        assertEquals("今晚八点维护", SceneModel.getInstance().str_Notices);
        session.touch(600, 27);
        assertFalse(Widget_SystemNotice.isShowWidget);
        // the heartbeat (1001 -> 61001) brings the 元宝 the server holds
        SystemJobs.setGold(server, UserModel.getInstance().strUserName, 345);
        assertTrue(session.waitFor(() -> GameInfo.getInstance().currentCharacter.getPropData(25) == 345, 40000));
        assertTrue(count(1001) >= 1);
    }

    @Test
    public void musicStopsOnPhoneStateAndSmsOncePerAccount() {
        RuntimeEnvironment.getApplication().getSharedPreferences("elnofen.music", Context.MODE_PRIVATE).edit()
                .putString("MusicStatus", "1").commit();
        enterGame();
        // the registration sent one SMS with the account name to the SMS number
        assertEquals(UserModel.getInstance().strUserName, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // a phone-state change stops the music, unlocking the screen plays it again
        assertTrue(session.waitFor(SystemTest::musicPlaying, 5000));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        assertTrue(session.waitFor(() -> !musicPlaying(), 5000));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(session.waitFor(SystemTest::musicPlaying, 5000));
        // logging in again with the same account sends no second SMS
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        enterAgain();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @After
    public void cleanUpdateState() {
        UpdateMain.getInstance().errorState = -1; // the update state is static: the next test starts clean
    }

    @Test
    public void updateOfferDownloadAndSignatureRefusal() {
        server.setOfferUpdate(true);
        // a newer version is offered
        session.waitForScene(Scene_DataLoad.class);
        session.waitMs(500);
        // 确定 downloads the APK (User-Agent NetFox) with its progress; it is not signed as this app: refused, told
        session.touch(190, 330);
        assertTrue(session.waitFor(() -> UpdateMain.getInstance().errorState == 3, 10000));
        assertTrue(server.receivedUrls().toString(), server.receivedUrls().contains("GET http://www.game.example/update/elnofen.apk"));
        assertEquals(100, UpdateMain.getInstance().getProgress(100));
        File apk = new File("/sdcard/LongFire/ElnoFen/update/elnofen.apk");
        if (apk.getParentFile().isDirectory()) assertTrue(apk.length() > 0); // saved where the host lets it
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // no installer
        assertFalse(session.exited());
    }

    @Test
    public void reconnectAfterTheServerDrops() {
        enterGame();
        enterAgain(); // a returning player: the login with the stored account loads the game server's address (UserModel.readLinkUrl)
        assertEquals(1, SystemJobs.dropConnections(server));
        // the player walks, the sends fail; the client opens a new socket to that address and carries on: the
        // session ID it sends brings its account and role back
        walk(150);
        assertTrue(session.waitFor(() -> SystemJobs.playersConnected(server) == 1, 30000));
        long walks = count(1302);
        walk(40);
        assertTrue(session.waitFor(() -> count(1302) > walks, 5000));
        assertTrue(session.scene() instanceof Scene_GameMain && !Data.isShowLoading);
    }
}
