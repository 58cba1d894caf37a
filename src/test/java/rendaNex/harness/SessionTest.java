package rendaNex.harness;

import elnofen.data.map.control.MapControler;
import elnofen.scene.game.Scene_GameMain;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.view.widget.Widget_GameAlert;
import elnofen.view.widget.Widget_PlayerTeach;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import standin.GameServer;

/** Base of the job tests: a {@link Session} on NetGameActivity at 800x480 against the in-process stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Session.QUALIFIERS, shadows = ShadowFramebufferSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class SessionTest {
    protected Session session;

    /** Called with the stand-in (null if an external one is used) before the activity starts. */
    protected void beforeLaunch(GameServer server) {}

    @Before
    public void startSession() {
        beforeLaunch(Session.server());
        session = Session.start();
    }

    @After
    public void closeSession() {
        if (session != null) session.close();
    }

    /** Quick entry into the town; the tutorial tips closed. */
    protected void enterTown() {
        session.waitForScene(Scene_MainMenu.class);
        session.waitMs(500);
        session.touch(220, 440);
        session.waitFor(() -> !(session.scene() instanceof Scene_MainMenu), 20000);
        session.waitMs(2000);
        session.touch(230, 440);
        session.waitForScene(Scene_GameMain.class);
        session.waitFor(() -> MapControler.getInstance().mapX > 0, 5000);   // the view follows the role
        session.waitFor(() -> Widget_PlayerTeach.isShowWidget, 5000);
        for (int i = 0; i < 8 && Widget_PlayerTeach.isShowWidget; i++) {
            session.touch(570, 207);
            session.waitMs(400);
        }
    }

    /** Taps the screen where the map point (x, y) shows. */
    protected void tapMap(int x, int y) {
        session.touch(x - MapControler.getInstance().mapX, y - MapControler.getInstance().mapY);
    }

    private int ga(String f) { return (Integer) ReflectionHelpers.getField(Widget_GameAlert.getInstance(), f); }

    /** Waits for the Widget_GameAlert whose title + message holds text, then presses its button i (first row). */
    protected void gameAlert(String text, int button) {
        await(() -> Widget_GameAlert.isShow && (ReflectionHelpers.getField(Widget_GameAlert.getInstance(), "title") + " "
                + ReflectionHelpers.getField(Widget_GameAlert.getInstance(), "message")).contains(text));
        int x = ga("alertLeft") + ga("disW") / 2 + button * (ga("bottonW") + ga("disW")) + ga("bottonW") / 2;
        int y = ga("bottonY") + ga("disH") / 2 + ga("bottonH") / 2;
        session.down(x, y);
        session.up(x, y);
    }

    /** Asserts that the condition comes within 10 s (showing the screen and the requests if not), then lets it settle. */
    protected void await(BooleanSupplier c) {
        await(c, 10000);
        session.waitMs(300);
    }

    /** Asserts that the condition comes within ms, showing the screen and the requests as they are at the end if not. */
    protected void await(BooleanSupplier c, long ms) {
        boolean ok = session.waitFor(c, ms);
        org.junit.Assert.assertTrue(session.dump() + session.server().received(), ok);
    }
}
