package rendaNex.harness;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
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
}
