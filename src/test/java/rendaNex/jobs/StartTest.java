package rendaNex.jobs;

import static org.junit.Assert.assertTrue;

import elnofen.scene.menu.Scene_MainMenu;
import org.junit.Test;
import rendaNex.harness.SessionTest;

/** J01, J02: launch, logo, the update check that finds no newer version, and the main menu. */
public class StartTest extends SessionTest {
    @Test
    public void launchShowsLogoThenMainMenu() {
        session.waitForScene(Scene_MainMenu.class);
        assertTrue(session.server().receivedUrls().toString(), session.server().receivedUrls().toString().contains("noticeupdate.xml"));
    }
}
