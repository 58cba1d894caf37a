package rendaNex.jobs;

import static org.junit.Assert.assertTrue;

import elnofen.scene.menu.Scene_MainMenu;
import org.junit.Test;
import rendaNex.harness.SessionTest;

/** J01, J02: launch, logo, the update check that finds no newer version, and the main menu; J04 on the menu. */
public class StartTest extends SessionTest {
    @Test
    public void launchShowsLogoThenMainMenu() {
        session.waitForScene(Scene_MainMenu.class);
        assertTrue(session.server().receivedUrls().toString(), session.server().receivedUrls().toString().contains("noticeupdate.xml"));
    }

    /** J04: the back key leaves the app from the main menu (in game it asks first: RoleTest). */
    @Test
    public void backKeyOnMainMenuExits() {
        session.waitForScene(Scene_MainMenu.class);
        session.waitFor(() -> !elnofen.data.Data.isShowLoading, 5000);
        session.back();
        assertTrue(session.exited());
    }
}
