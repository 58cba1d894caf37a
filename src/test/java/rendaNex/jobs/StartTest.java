package rendaNex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import elnofen.data.Data;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.scene.menu.Scene_Set;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import rendaNex.harness.SessionTest;

/** Launch, logo, the update check that finds no newer version, and the main menu; the back key on the menu. */
public class StartTest extends SessionTest {
    @Test
    public void launchShowsLogoThenMainMenu() {
        session.waitForScene(Scene_MainMenu.class);
        assertTrue(session.server().receivedUrls().toString(), session.server().receivedUrls().toString().contains("noticeupdate.xml"));
    }

    /** The back key leaves the app from the main menu (in game it asks first: RoleTest). */
    @Test
    public void backKeyOnMainMenuExits() {
        session.waitForScene(Scene_MainMenu.class);
        session.waitFor(() -> !elnofen.data.Data.isShowLoading, 5000);
        session.back();
        assertTrue(session.exited());
        // the battery broadcast still reaches the finishing activity (its static instance is cleared by then)
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("voltage", 4000));
        session.idle();
        assertEquals(4000, session.activity.volt);
        // once destroyed, it hears no more
        session.controller.pause().stop().destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("voltage", 3000));
        session.idle();
        assertEquals(4000, session.activity.volt);
    }

    /** A screen under 800x480 gets the 800x480 game scaled into it: 720x240 at 0.5, 160 px bars left and right. */
    @Test
    @Config(qualifiers = "w720dp-h240dp-land-mdpi")
    public void smallScreenIsScaled() {
        session.waitForScene(Scene_MainMenu.class);
        session.waitFor(() -> !Data.isShowLoading, 5000);
        long frames = session.framebuffer().frames();
        session.waitMs(2000);
        long drawn = session.framebuffer().frames() - frames;
        assertTrue(drawn + " frames in 2 s", drawn > 0 && drawn <= 60);   // paced at Data.FPS_MAX (24 a second)
        session.touch(160 + 365 / 2, 458 / 2);                           // 游戏设置 (365, 458) on the scaled screen
        session.waitForScene(Scene_Set.class, 5000);
    }
}
