package rendaNex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import elnofen.data.map.control.GameInfo;
import elnofen.scene.game.Scene_GameMain;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.view.widget.Widget_GameChart;
import elnofen.view.widget.Widget_MailInfo;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import rendaNex.harness.Session;
import rendaNex.harness.SessionTest;

/** Base of the tests of the jobs between players: the other player is a raw-socket client (Bot) speaking the packet format. */
public abstract class SocialPlayers extends SessionTest {
    /**
     * Stays null until enterWithBot, so closeBot skips tests that never made a bot.
     */
    Bot bot;

    @Override
    protected void beforeLaunch(standin.GameServer server) {
        elnofen.data.Data.connection_Type = 2;                     // statics outlive the last session: login over HTTP
        elnofen.view.widget.Widget_ItemInfo.isShow = elnofen.view.widget.Widget_ItemInfo.isInBagInfo = false;
        org.robolectric.util.ReflectionHelpers.setStaticField(GameInfo.class, "instance", null); // nor the old map
    }

    @After
    public void closeBot() throws IOException {
        if (bot != null) bot.socket.close();
    }

    /** A second player: logs in, creates a role and enters the town over the game socket. */
    static final class Bot {
        final Socket socket;
        final DataOutputStream out;
        /**
         * Pairs of command ID (Integer) and body bytes, in arrival order. The reader thread and
         * the test thread share this list, and both lock on it.
         */
        final List<Object[]> got = new ArrayList<Object[]>();
        int roleId;
        final String name;

        Bot(int port, String name) throws IOException {
            this.name = name;
            socket = new Socket("127.0.0.1", port);
            out = new DataOutputStream(socket.getOutputStream());
            final DataInputStream in = new DataInputStream(socket.getInputStream());
            // Each frame is an int length, then an int command, a UTF string and an int, then the
            // body. The reader keeps only the command and the body.
            Thread t = new Thread(() -> {
                try {
                    while (true) {
                        byte[] p = new byte[in.readInt()];
                        in.readFully(p);
                        DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(p));
                        int cmd = d.readInt();
                        d.readUTF();
                        d.readInt();
                        byte[] body = new byte[d.available()];
                        d.readFully(body);
                        synchronized (got) { got.add(new Object[] { cmd, body }); }
                    }
                } catch (IOException e) { /* closed */ }
            });
            // A daemon thread, so a reader still blocked on the socket cannot keep the JVM alive.
            t.setDaemon(true);
            t.start();
            Session.server().addAccount(name, "pw");
            send(1102, b -> { b.writeByte(0); b.writeUTF(name); b.writeUTF("pw"); });
            send(1202, b -> { b.writeUTF(name); b.writeUTF(name); b.writeByte(0); b.writeByte(1); b.writeByte(0); b.writeUTF("1"); });
            // Waits for the 61201 reply, skips a byte, a string and a byte, and takes the next int
            // as the role ID for 1203.
            DataInputStream list = body(61201);
            list.readByte(); list.readUTF(); list.readByte();
            roleId = list.readInt();
            // Entry waits for the 61203 reply, so the scene request always follows the role
            // selection.
            send(1203, b -> { b.writeInt(roleId); b.writeUTF(""); });
            body(61203);
            enter("1", 500);
        }

        /** 1301 into the scene map + "-1" at (x, 360). */
        void enter(String map, int x) throws IOException {
            send(1301, b -> { b.writeByte(0); b.writeInt(0); b.writeUTF(map); b.writeUTF(map + "-1"); b.writeShort(x); b.writeShort(360); b.writeByte(0); b.writeBoolean(false); });
            body(61301);
        }

        interface Body { void write(DataOutputStream b) throws IOException; }

        /**
         * The length prefix counts the header as well as the body. The header is 4 bytes of
         * command, 2 bytes for the empty UTF string and 4 bytes of zero, so 10 bytes come before
         * any body.
         */
        void send(int cmd, Body body) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeInt(cmd); d.writeUTF(""); d.writeInt(0);
            body.write(d);
            // Locking on out keeps the length and the bytes of one frame together when two threads
            // send.
            synchronized (out) { out.writeInt(bytes.size()); out.write(bytes.toByteArray()); out.flush(); }
        }

        /** The first not yet taken reply of this ID (waits up to 10 s). */
        DataInputStream body(int cmd) {
            // Polls every 20 ms and takes the oldest matching reply, so repeated calls get
            // successive replies of one ID. A timeout or an interrupt ends in an AssertionError.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                synchronized (got) {
                    for (Object[] p : got)
                        if ((Integer) p[0] == cmd) {
                            // Removing during the for-each is harmless because the method returns
                            // at once and never continues the iteration.
                            got.remove(p);
                            return new DataInputStream(new java.io.ByteArrayInputStream((byte[]) p[1]));
                        }
                }
                try { Thread.sleep(20); } catch (InterruptedException e) { break; }
            }
            throw new AssertionError("bot got no " + cmd);
        }
    }

    /** Quick start into the town, the help tip closed, and a second player standing there. */
    void enterWithBot(String botName) throws IOException {
        session.waitForScene(Scene_MainMenu.class);
        session.waitMs(300);
        session.touch(220, 440);
        session.waitFor(() -> session.scene() instanceof elnofen.scene.role.Scene_RoleCreat, 20000);
        // Taps the creation screen's confirm up to three times, 1.5 s apart, until the game scene
        // shows.
        for (int i = 0; i < 3 && !(session.scene() instanceof Scene_GameMain); i++) {
            session.waitMs(1500);                                    // a second session may get the role list twice
            session.touch(230, 440);
            session.waitFor(() -> session.scene() instanceof Scene_GameMain, 8000);
        }
        session.waitForScene(Scene_GameMain.class);
        // Waits until the server has received a 2201 request.
        session.waitFor(() -> session.server().received().contains(2201), 10000);
        session.waitMs(1500);
        for (int i = 0; i < 3; i++)                                  // closes the help tips (a miss would tap an NPC)
            if (session.waitFor(() -> elnofen.view.widget.Widget_PlayerTeach.isShowWidget, 1500)) {
                session.touch(570, 207);
                session.waitMs(400);
            }
        // The name is "bot" plus a number below 10000 taken from nanoTime, for example "bot1234".
        bot = new Bot(session.server().gamePort(), "bot" + System.nanoTime() % 10000);
    }

    String myId() { return GameInfo.getInstance().currentCharacter.roleID; }

    /** Taps the middle of a Rect field of the chat widget (index >= 0 for an array field). */
    void tapChat(String field, int index) throws Exception {
        session.waitMs(400);                                         // the rects are set when the widget is drawn
        java.lang.reflect.Field f = Widget_GameChart.class.getDeclaredField(field);
        f.setAccessible(true);
        Object v = f.get(Widget_GameChart.getInstance());
        // A negative index uses the field itself as the Rect; otherwise it is an array and the
        // element at that index is used.
        android.graphics.Rect r = (android.graphics.Rect) (index < 0 ? v : ((Object[]) v)[index]);
        session.touch(r.centerX(), r.centerY());
        session.waitMs(300);
    }

    /**
     * Discards 71801 replies from other channels, since body removes each reply it returns. From
     * the matching one it skips a byte and two strings and returns the third string, the chat
     * line.
     */
    String chatted(int channel) throws IOException {
        DataInputStream d = bot.body(71801);
        while (d.readByte() != channel)
            d = bot.body(71801);
        d.readByte(); d.readUTF(); d.readUTF();
        return d.readUTF();
    }

    /** The chat log's last row (null while there is none). */
    elnofen.view.widget.text.TextView lastChat() throws Exception {
        elnofen.data.im.IMData d = (elnofen.data.im.IMData) get(Widget_GameChart.getInstance(), "imData");
        return d.search(d.size() - 1);
    }

    String lastChatRow() throws Exception {
        elnofen.view.widget.text.TextView t = lastChat();
        // An empty string, not null, when there is no row yet.
        return t == null ? "" : t.tData.roleName;
    }

    /** The last chat row as shown: its runs' text, the markers left out ("" while there is none). */
    String lastChatText() {
        StringBuilder sb = new StringBuilder();
        try {
            // A null row makes the loop throw, and that lands in the catch, so the result is "".
            for (elnofen.view.widget.text.Tag tag : lastChat().textList)
                sb.append(tag.text);
        } catch (Exception e) {
            // no row yet
        }
        return sb.toString();
    }

    static Object get(Object o, String field) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Taps 25 px in from the top-right corner of the common widget frame, where the close button
     * is expected.
     */
    void closeWidget() { session.touch(elnofen.view.widget.Widget_Common.right - 25, elnofen.view.widget.Widget_Common.top + 25); }

    void closeItemInfo() throws Exception {
        Object w = elnofen.view.widget.Widget_ItemInfo.getInstance();
        // Taps 5 px in from the item panel's top-right corner, then requires the panel to close
        // within 3 s.
        session.touch(field(w, "right") - 5, field(w, "top") + 5);
        assertTrue(session.waitFor(() -> !elnofen.view.widget.Widget_ItemInfo.isShow, 3000));
    }

    void tapMail(int x, int y) {
        // Goes on after 5 s even if the inbox is still loading.
        session.waitFor(() -> !Widget_MailInfo.getInstance().isLoading, 5000);
        session.touch(x, y);
        session.waitMs(400);
    }

    void botMail(String to, String subject, int coin, String items) throws IOException {
        // A 1771 mail carries recipient, subject, fixed content, silver, an int 0, the item string
        // (for example "code,1;") and two int zeros. The reply's first byte must be 0.
        bot.send(1771, b -> { b.writeUTF(to); b.writeUTF(subject); b.writeUTF("内容"); b.writeInt(coin); b.writeInt(0);
            b.writeUTF(items); b.writeInt(0); b.writeInt(0); });
        assertEquals(0, bot.body(61771).readByte());
    }

    int botBag;   // the bot's bag size at the last botFirstItem

    String botFirstItem() throws IOException {
        bot.send(1702, b -> { b.writeByte(0); b.writeByte(0); });
        DataInputStream bag = bot.body(61702);
        // From 61702 it skips a byte, keeps the int as the bag size, skips two bytes and an int,
        // and returns the first item's string code.
        bag.readByte(); botBag = bag.readInt(); bag.readByte(); bag.readByte(); bag.readInt();
        return bag.readUTF();
    }

    void askTrade() {
        // Presses TAB up to eight times until the target is a CharacterUser, the player type the
        // bot is expected to be.
        for (int i = 0; i < 8 && !(GameInfo.getInstance().tempRole instanceof elnofen.data.role.CharacterUser); i++) {
            session.touch(668, 385);                                 // TAB: the next target, until the bot
            session.waitMs(300);
        }
        session.touch(195, 50);                                      // the target head: the bot's role menu
        session.waitMs(400);
        session.touch(400, 220);                                     // 交易
    }

    void tapTradeButton(int i) throws Exception {
        Object w = elnofen.view.widget.Widget_Bargaining.getInstance();
        int l = (Integer) get(w, "bottonL"), r = (Integer) get(w, "bottonR"), t = (Integer) get(w, "bottonT"), b = (Integer) get(w, "bottonB");
        // Splits the button band into three equal parts and taps the middle of part i. For l=100,
        // r=400 and i=1: 100 + 100 + 50 = 250.
        session.touch(l + (r - l) / 3 * i + (r - l) / 6, (t + b) / 2);
        session.waitMs(400);
    }

    /**
     * Accepts any Number field, so byte, short and int fields all read as int.
     */
    int field(Object o, String name) throws Exception { return ((Number) get(o, name)).intValue(); }

    /** Opens the auction menu from the 拍卖师 (just below the spawn) and picks entry i. */
    void auctionMenu(int i) throws Exception {
        // Skips the walk to the NPC when the auction menu is already open, so several entries can
        // be picked in a row.
        if (!elnofen.view.widget.Widget_AuctionMenu.isShow) {
            session.touch(400, 315);
            session.waitFor(() -> elnofen.view.widget.Widget_NPCMenu.isShowWidget, 8000);
            session.waitMs(300);
            session.down(400, 182); session.move(401, 184); session.up(401, 184);   // 拍卖行 -> 3006 -> 63006
            await(() -> elnofen.view.widget.Widget_AuctionMenu.isShow, 5000);
        }
        Object m = elnofen.view.widget.Widget_AuctionMenu.getInstance();
        int h = field(m, "bottonH");
        // Entries are h high with a 10 px gap and start 10 px below top. For h=40 and i=2 the tap
        // lands at top + 100 + 10 + 20 = top + 130.
        session.touch(400, field(m, "top") + (h + 10) * i + 10 + h / 2);
        session.waitMs(500);
    }

}
