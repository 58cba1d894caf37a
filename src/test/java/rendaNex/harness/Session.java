package rendaNex.harness;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import elnofen.data.Data;
import elnofen.main.NetGameActivity;
import elnofen.view.widget.Widget_Alert;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.xml.sax.SAXException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;
import standin.GameServer;

/**
 * The command session: NetGameActivity under Robolectric against the stand-in server, driven like a user
 * would (touch, back, text, ok, ...). Runs inside the Robolectric sandbox; the calling thread is the main
 * thread, whose looper is idled with the fake clock following real time. Output lines start "HARNESS ".
 */
public final class Session implements AutoCloseable {
    public static final String QUALIFIERS = "w800dp-h480dp-land-mdpi";
    /** The stand-in's host (-Dstandin.host): the proxy's host and the login server's address (Data.strServerIP). */
    public static final String HOST = System.getProperty("standin.host", "127.0.0.1");
    private static GameServer server;
    /** What killed a thread (the game's render and network threads catch only Exception). */
    private static final List<String> uncaught = new java.util.concurrent.CopyOnWriteArrayList<>();

    public final ActivityController<NetGameActivity> controller;
    public final NetGameActivity activity;
    private final List<String> alertsSeen = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();
    private long lastIdle = System.nanoTime();
    private long downTime;
    private FramebufferHolder fb;

    private Session(ActivityController<NetGameActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    public static void log(String line) { System.out.println("HARNESS " + line); }

    /** The in-process stand-in, started if needed; null if one already running is used (-Dharness.external=true or port taken). */
    public static GameServer server() {
        if (server != null) return server;
        int http = Integer.getInteger("standin.httpPort", 8088);
        if (Boolean.getBoolean("harness.external")) log("using the running stand-in, http " + HOST + ":" + http);
        else try {
            server = GameServer.start(Integer.getInteger("standin.httpPort", 0), Integer.getInteger("standin.gamePort", 9000));
            http = server.httpPort();
            log("stand-in started in-process: http 127.0.0.1:" + http + ", game 127.0.0.1:" + server.gamePort());
        } catch (IOException e) {
            log("stand-in port taken (" + e.getMessage() + "): using the running one, http " + HOST + ":" + http);
        }
        System.setProperty("http.proxyHost", HOST);
        System.setProperty("http.proxyPort", String.valueOf(http));
        System.setProperty("http.nonProxyHosts", "");   // else the JVM goes to 127.* and localhost without the proxy
        return server;
    }

    /** Starts the stand-in (or uses a running one), sets the proxy, builds NetGameActivity, waits for its surface. */
    public static Session start() {
        server();
        if (Boolean.getBoolean("harness.log")) ShadowLog.stream = System.out;
        trapExit();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { uncaught.add(t.getName() + " died: " + e); e.printStackTrace(); });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // any sound "plays"
        // a device on Wi-Fi (Robolectric's default network has no type name), or on GPRS with -Dharness.gprs=true
        boolean gprs = Boolean.getBoolean("harness.gprs");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, gprs ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI,
                gprs ? android.telephony.TelephonyManager.NETWORK_TYPE_GPRS : 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", gprs ? "MOBILE" : "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // Android's SAXParserFactory processes namespaces by default (localName set); the JVM's does not
        System.setProperty("javax.xml.parsers.SAXParserFactory", AndroidSaxParserFactory.class.getName());
        // the game keeps its state in statics, which outlive an activity: start as a fresh process does,
        // with no socket left open and the login server reached over HTTP (else the login goes to Data.strServerIP)
        elnofen.network.NetWorker.getInstance().releaseData();
        elnofen.data.Data.connection_Type = 2;
        // the login server (over HTTP through the proxy, or a socket to its port 9000) is the stand-in's host,
        // not the address that the code names
        Data.strServerIP = HOST;
        long t0 = System.currentTimeMillis();
        Session s = new Session(Robolectric.buildActivity(NetGameActivity.class).setup());
        log("started NetGameActivity in " + (System.currentTimeMillis() - t0) + " ms, proxy " + HOST + ":" + System.getProperty("http.proxyPort"));
        if (s.waitFor(() -> s.framebuffer() != null && s.framebuffer().isCreated(), 5000))
            log("surface " + s.framebuffer().width() + "x" + s.framebuffer().height() + " created");
        else log("surface not created");
        return s;
    }

    /** Turns System.exit into a SecurityException and a "harness.exited" property (JDK 17 SecurityManager). */
    @SuppressWarnings("removal")
    private static void trapExit() {
        System.clearProperty("harness.exited");
        System.setProperty("harness.trapExit", "true");
        try {
            if (System.getSecurityManager() == null) System.setSecurityManager(new SecurityManager() {
                @Override public void checkPermission(java.security.Permission p) {}
                @Override public void checkPermission(java.security.Permission p, Object context) {}
                @Override public void checkExit(int status) {
                    if (!Boolean.getBoolean("harness.trapExit")) return;
                    System.setProperty("harness.exited", String.valueOf(status));
                    throw new SecurityException("System.exit(" + status + ") trapped by the harness");
                }
            });
        } catch (UnsupportedOperationException e) {
            log("cannot trap System.exit: " + e.getMessage());
        }
    }

    /** True once the app called System.exit. */
    public boolean exited() { return System.getProperty("harness.exited") != null; }

    /** The game view's framebuffer (kept after the game drops its view). */
    public FramebufferHolder framebuffer() {
        if (fb == null && activity.frameView != null && Shadow.extract(activity.frameView) instanceof ShadowFramebufferSurfaceView)
            fb = ((ShadowFramebufferSurfaceView) Shadow.extract(activity.frameView)).framebuffer();
        return fb;
    }

    /** The current scene (FrameView's current view), or null. */
    public Object scene() { return activity.frameView == null ? null : activity.frameView.currentView; }

    /** The showing dialog, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    /** Exceptions thrown on the main thread while idling or dispatching input. */
    public List<Throwable> errors() { return errors; }

    /** Every Widget_Alert text seen while idling, in order (timed alerts vanish after their wait, 2-5 s). */
    public List<String> alertsSeen() { return alertsSeen; }

    // ------------------------------------------------------------------ time

    /** Runs what is due on the main looper, advancing the fake clock by the real time elapsed. */
    public void idle() {
        long now = System.nanoTime();
        long ms = Math.min(1000, Math.max(1, (now - lastIdle) / 1_000_000));
        lastIdle = now;
        guard(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)));
        for (String a : alerts())
            if (!alertsSeen.contains(a)) alertsSeen.add(a);
    }

    /** Idles for ms of real time. */
    public void waitMs(long ms) { waitFor(() -> false, ms); }

    /** Idles until the condition holds or timeoutMs passed; returns whether it holds. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() >= end) return false;
            try { Thread.sleep(10); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return false; }
        }
    }

    /** Waits (default 20 s) for a scene of this class; fails with the dump if it doesn't come. */
    public void waitForScene(Class<?> scene) { waitForScene(scene, 20000); }

    public void waitForScene(Class<?> scene, long timeoutMs) {
        if (!waitFor(() -> scene.isInstance(scene()), timeoutMs))
            throw new AssertionError("no " + scene.getSimpleName() + " after " + timeoutMs + " ms:\n" + dump());
    }

    /** Waits for a Widget_Alert (current or seen) or dialog text containing the string. */
    public boolean waitForText(String text, long timeoutMs) {
        return waitFor(() -> String.join("\n", alertsSeen).contains(text) || dialogTexts().contains(text), timeoutMs);
    }

    // ------------------------------------------------------------------ input

    public void touch(int x, int y) { down(x, y); waitMs(60); up(x, y); }
    /** Waits first for the loading indicator to go: FrameView drops touches while it shows. */
    public void down(int x, int y) { waitFor(() -> !Data.isShowLoading, 3000); downTime = SystemClock.uptimeMillis(); motion(MotionEvent.ACTION_DOWN, x, y); }
    public void move(int x, int y) { motion(MotionEvent.ACTION_MOVE, x, y); }
    public void up(int x, int y) { motion(MotionEvent.ACTION_UP, x, y); }

    private void motion(int action, int x, int y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        Dialog d = dialog();
        guard(() -> { if (d != null) d.dispatchTouchEvent(e); else activity.dispatchTouchEvent(e); });
        e.recycle();
        idle();
    }

    /** The back key: to the showing dialog, else to the activity. */
    public void back() {
        Dialog d = dialog();
        guard(() -> {
            if (d != null) d.onBackPressed();
            else {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        });
        log("back" + (d != null ? " (dialog)" : "") + (exited() ? ": app exited, System.exit(" + System.getProperty("harness.exited") + ")" : ""));
        idle();
    }

    /** Types into the focused (else first) EditText of the showing dialog, else of the activity. */
    public void text(String s) {
        Dialog d = dialog();
        View root = (d != null ? d.getWindow() : activity.getWindow()).getDecorView();
        View focus = root.findFocus();
        List<View> edits = new ArrayList<>();
        collect(root, edits, EditText.class);
        EditText edit = focus instanceof EditText ? (EditText) focus : edits.isEmpty() ? null : (EditText) edits.get(0);
        if (edit == null) { log("text: no EditText showing"); return; }
        edit.setText(s);
        log("text '" + s + "' into EditText" + (edit.getId() > 0 ? " " + activity.getResources().getResourceEntryName(edit.getId()) : "") + (d != null ? " of the dialog" : ""));
        idle();
    }

    public void ok() { button(AlertDialog.BUTTON_POSITIVE, 0); }
    public void cancel() { button(AlertDialog.BUTTON_NEGATIVE, 1); }

    /**
     * Waits until the game thread has drawn two more frames. Widgets set their hit boxes while drawing, so
     * until then a widget that just changed still has the boxes of its last state.
     */
    public void waitDrawn() {
        long drawn = framebuffer() == null ? 0 : framebuffer().frames();
        waitFor(() -> framebuffer() == null || framebuffer().frames() >= drawn + 2, 2000);
    }

    /** Clicks the showing AlertDialog's button; with no dialog, taps the Widget_Alert button of that index. */
    private void button(int which, int alertIndex) {
        Dialog d = dialog();
        if (d instanceof AlertDialog) {
            Button b = ((AlertDialog) d).getButton(which);
            if (b != null && b.getVisibility() == View.VISIBLE) {
                guard(b::performClick);
                idle();
                log("clicked dialog button '" + b.getText() + "', dialog showing=" + d.isShowing());
                return;
            }
        }
        waitFor(() -> alertButton(alertIndex) != null, 5000);
        waitDrawn();
        Rect r = alertButton(alertIndex);
        if (r == null) { log("no dialog or alert button " + alertIndex + " showing"); return; }
        log("tap alert button " + alertIndex + " at " + r.centerX() + "," + (r.centerY() + Data.TRANS_Y));
        touch(r.centerX(), r.centerY() + Data.TRANS_Y);
    }

    private void guard(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException e) {
            if (exited()) return;
            errors.add(e);
            log("exception on the main thread: " + e);
            e.printStackTrace(System.out);
        }
    }

    // ------------------------------------------------------------------ what the user sees

    /** Texts of the showing dialog's views (title, message, fields, buttons) in tree order. */
    public List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog d = dialog();
        if (d == null) return texts;
        List<View> views = new ArrayList<>();
        collect(d.getWindow().getDecorView(), views, TextView.class);
        for (View v : views)
            if (v.isShown() && ((TextView) v).getText().length() > 0)
                texts.add((v instanceof EditText ? "edit:" : "") + ((TextView) v).getText());
        return texts;
    }

    /** Widget_Alert's queue (the first one is on screen): "title | info [button@x,y]...". */
    public List<String> alerts() {
        List<String> out = new ArrayList<>();
        Object w = field(Widget_Alert.class, null, "instance");
        List<?> queue = w == null ? null : (List<?>) field(Widget_Alert.class, w, "alertVector");
        if (queue == null) return out;
        for (Object a : queue.toArray()) {
            StringBuilder sb = new StringBuilder();
            sb.append(field(a.getClass(), a, "strTitle")).append(" | ").append(field(a.getClass(), a, "strInfo"));
            String[] buttons = (String[]) field(a.getClass(), a, "strButton");
            if (buttons != null) for (String b : buttons) sb.append(" [").append(b).append(']');
            out.add(sb.toString());
        }
        return out;
    }

    /** Screen rect of the shown Widget_Alert's button, or null. */
    private Rect alertButton(int i) {
        Object w = field(Widget_Alert.class, null, "instance");
        Object shown = w == null ? null : field(Widget_Alert.class, w, "alertData");
        Rect[] rects = shown == null ? null : (Rect[]) field(Widget_Alert.class, w, "rectButton");
        byte type = shown == null ? 0 : (Byte) field(shown.getClass(), shown, "alertType");
        boolean has = type == Widget_Alert.type_ONEBUT ? i == 0 : type == Widget_Alert.type_TOWBUT && i < 2;
        return has && rects != null && rects[i] != null && !rects[i].isEmpty() ? rects[i] : null;
    }

    /** Scene, dialog texts, Widget_Alert texts, the latest toast, started activity and SMS, one per line. */
    public String dump() {
        Object scene = scene();
        StringBuilder sb = new StringBuilder();
        sb.append("scene ").append(scene == null ? "none" : scene.getClass().getName())
          .append(" (viewID ").append(Data.viewID()).append(", loading ").append(Data.isShowLoading)
          .append(", frames ").append(framebuffer() == null ? 0 : framebuffer().frames()).append(exited() ? ", exited" : "").append(")");
        Thread render = activity.frameView == null ? null : (Thread) field(elnofen.view.FrameView.class, activity.frameView, "mHeartbeat");
        sb.append("\nrender thread ").append(render == null ? "none" : render.getState()).append(' ').append(uncaught);
        Dialog d = dialog();
        sb.append("\ndialog ").append(d == null ? "none" : dialogTexts().toString());
        List<String> alerts = alerts();
        if (alerts.isEmpty()) sb.append("\nalert none");
        for (int i = 0; i < alerts.size(); i++) {
            sb.append(i == 0 ? "\nalert " : "\nalert queued ").append(alerts.get(i));
            for (int b = 0; i == 0 && b < 2; b++) {
                Rect r = alertButton(b);
                if (r != null) sb.append(" button").append(b).append("@").append(r.centerX()).append(',').append(r.centerY() + Data.TRANS_Y);
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) sb.append("\ntoast ").append(ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();   // the last one, left in place
        if (started != null) sb.append("\nstarted activity ").append(started.getAction()).append(' ').append(started.getData())
          .append(started.getComponent() == null ? "" : " " + started.getComponent().getClassName());
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        if (sms != null) sb.append("\nsms to ").append(sms.getDestinationAddress()).append(": ").append(sms.getText());
        sb.append("\nwidgets").append(widgetsShowing());
        elnofen.data.map.control.GameInfo g = (elnofen.data.map.control.GameInfo) field(elnofen.data.map.control.GameInfo.class, null, "instance");
        if (g != null && g.currentCharacter != null)
            sb.append("\nrole at ").append(g.currentCharacter.getRoleX()).append(',').append(g.currentCharacter.getRoleY())
              .append(" state ").append(g.currentCharacter.getActionState()).append(" path ").append(g.currentCharacter.isHaveDestination())
              .append(" target ").append(g.tempRole == null ? "none" : g.tempRole.roleID).append(" switching ").append(g.skipMapping)
              .append(" listed ").append(elnofen.data.map.control.MapControler.getInstance().getUnitList().contains(g.currentCharacter))
              .append(" drawn ").append(elnofen.data.map.control.MapControler.getInstance().getMapUnitList().contains(g.currentCharacter))
              .append(" skill ").append(g.currentCharacter.currentSkill == null ? "none" : g.currentCharacter.currentSkill.id);
        return sb.toString();
    }

    /** The widgets whose static isShow / isShowWidget flag is set (each takes the touches before the map). */
    private static List<String> widgetsShowing() {
        List<String> names = new ArrayList<>();
        String[] files = new File(Widget_Alert.class.getResource("Widget_Alert.class").getPath()).getParentFile().list();
        for (String f : files == null ? new String[0] : files) {
            if (!f.startsWith("Widget_") || f.contains("$")) continue;
            try {
                Class<?> c = Class.forName("elnofen.view.widget." + f.replace(".class", ""), false, Widget_Alert.class.getClassLoader());
                for (Field fl : c.getDeclaredFields())
                    if ((fl.getName().equals("isShow") || fl.getName().equals("isShowWidget")) && fl.getType() == boolean.class
                            && java.lang.reflect.Modifier.isStatic(fl.getModifiers())) {
                        fl.setAccessible(true);
                        if (fl.getBoolean(null)) names.add(c.getSimpleName());
                    }
            } catch (ReflectiveOperationException | LinkageError e) {
                // not a widget with a flag
            }
        }
        return names;
    }

    /** Saves the last frame the game posted (else the activity's views), a showing dialog dimmed over it, as PNG. */
    public void shot(String path) {
        FramebufferHolder fb = framebuffer();
        Bitmap frame = fb == null ? null : fb.lastFrame();
        String from = frame != null ? "surface frame " + fb.frames() : "views";
        if (frame == null) {
            View decor = activity.getWindow().getDecorView();
            frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(frame));
        }
        Dialog d = dialog();
        if (d != null) {
            Canvas c = new Canvas(frame);
            c.drawColor(0x99000000);
            View dv = d.getWindow().getDecorView();
            c.translate((frame.getWidth() - dv.getWidth()) / 2f, (frame.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
        }
        File f = new File(path);
        if (f.getAbsoluteFile().getParentFile() != null) f.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        log("shot " + path + " " + frame.getWidth() + "x" + frame.getHeight() + " (" + from + (d != null ? ", dialog over it" : "") + ")");
    }

    // ------------------------------------------------------------------ commands

    /** Runs one command line; returns false on quit or once the app has exited. */
    public boolean run(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return true;
        log("> " + line);
        String[] w = line.split("\\s+");
        boolean xy = w[0].matches("touch|down|move|up");
        int x = xy ? Integer.parseInt(w[1]) : 0, y = xy ? Integer.parseInt(w[2]) : 0;
        switch (w[0]) {
            case "touch": touch(x, y); break;
            case "down": down(x, y); break;
            case "move": move(x, y); break;
            case "up": up(x, y); break;
            case "back": back(); break;
            case "text": text(line.substring(4).trim()); break;
            case "ok": ok(); break;
            case "cancel": cancel(); break;
            case "wait": waitMs(Long.parseLong(w[1])); break;
            case "waitscene": log(waitFor(() -> scene() != null && scene().getClass().getSimpleName().equals(w[1]),
                    w.length > 2 ? Long.parseLong(w[2]) : 20000) ? "scene " + w[1] : "no scene " + w[1] + " yet"); break;
            case "shot": shot(w[1]); break;
            case "dump": for (String l : dump().split("\n")) log(l); break;
            case "quit": return false;
            default: log("unknown command: " + w[0]);
        }
        if (exited()) log("app exited: System.exit(" + System.getProperty("harness.exited") + ")");
        return !exited();
    }

    /** Runs commands from a file ("-" = stdin), idling the main looper while waiting for the next line. */
    public void runScript(String script) throws Exception {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader("-".equals(script) ? new InputStreamReader(System.in) : new FileReader(script))) {
                for (String l; (l = in.readLine()) != null; ) lines.put(l);
            } catch (Exception e) {
                log("cannot read " + script + ": " + e);
            }
            lines.add("quit");
        }, "harness-commands");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            idle();
            String line = lines.poll(10, TimeUnit.MILLISECONDS);
            if (line != null) {
                try {
                    if (!run(line)) break;
                } catch (RuntimeException e) {
                    log("command failed: " + e);
                }
            }
        }
    }

    /** Stops the render thread, destroys the activity, stops the in-process stand-in. */
    @Override
    public void close() {
        FramebufferHolder fb = framebuffer();
        guard(() -> {
            if (fb != null) fb.destroy();
            // Leaves the game as the client itself does (its scene releases GameInfo and the widgets), so that
            // the next session in this JVM enters a fresh game instead of the statics of this one.
            if (scene() instanceof elnofen.scene.game.Scene_GameMain) activity.exitGame();
            if (!activity.isFinishing()) controller.pause().stop().destroy();
        });
        if (server != null) server.stop();
        server = null;
        System.setProperty("harness.trapExit", "false");
        log("session closed");
    }

    private static Object field(Class<?> c, Object o, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collect(View v, List<View> out, Class<?> type) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, type);
    }

    /** The JVM's SAX parser, namespace-aware by default like Android's. */
    public static final class AndroidSaxParserFactory extends SAXParserFactory {
        private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

        public AndroidSaxParserFactory() { setNamespaceAware(true); }

        @Override public void setNamespaceAware(boolean aware) { super.setNamespaceAware(aware); jdk.setNamespaceAware(aware); }
        @Override public void setValidating(boolean validating) { super.setValidating(validating); jdk.setValidating(validating); }
        @Override public SAXParser newSAXParser() throws ParserConfigurationException, SAXException { return jdk.newSAXParser(); }
        @Override public void setFeature(String name, boolean value) throws ParserConfigurationException, org.xml.sax.SAXNotRecognizedException, org.xml.sax.SAXNotSupportedException { jdk.setFeature(name, value); }
        @Override public boolean getFeature(String name) throws ParserConfigurationException, org.xml.sax.SAXNotRecognizedException, org.xml.sax.SAXNotSupportedException { return jdk.getFeature(name); }
    }
}
