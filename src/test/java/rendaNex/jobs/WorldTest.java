package rendaNex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import elnofen.data.map.control.GameInfo;
import elnofen.data.map.control.MapControler;
import elnofen.data.role.CharacterBase;
import elnofen.model.SceneModel;
import elnofen.model.UserModel;
import elnofen.scene.game.Scene_GameMain;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.view.widget.Widget_Common;
import elnofen.view.widget.Widget_GameAlert;
import elnofen.view.widget.Widget_GameShopItemInfo;
import elnofen.view.widget.Widget_GatherBar;
import elnofen.view.widget.Widget_NPCMenu;
import elnofen.view.widget.Widget_PKCountdown;
import elnofen.view.widget.Widget_PlayerTeach;
import elnofen.view.widget.Widget_TaskList;
import android.graphics.Rect;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import rendaNex.harness.SessionTest;
import standin.GameServer;

/** Jobs in the world: walking, NPC talk, a duel with a second player (a raw socket client), portals, a skill, potions, attack and level-up,
 * gathering, death and revive, auto-path, forced logout. */
public class WorldTest extends SessionTest {
    private static int accounts;
    private Player other;

    @Override
    protected void beforeLaunch(GameServer server) {
        String name = "peer" + (++accounts);
        server.addAccount(name, "pw");
        try {
            other = new Player(server.gamePort(), name);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void closePeer() throws IOException {
        if (other != null) other.socket.close();
    }

    /** Quick entry (one-tap register, prefilled name, OK) into the town. */
    private void enterGame() {
        session.waitForScene(Scene_MainMenu.class);
        session.touch(220, 440);
        session.waitFor(() -> session.scene() != null && session.scene().getClass().getSimpleName().equals("Scene_RoleCreat"), 20000);
        for (int i = 0; i < 4 && !(session.scene() instanceof Scene_GameMain); i++) { // OK (again if the scene was still loading)
            session.waitMs(500);
            session.touch(230, 440);
            session.waitFor(() -> session.scene() instanceof Scene_GameMain, 5000);
        }
        session.waitForScene(Scene_GameMain.class);
        closeTip(); // tutorial tips (MapControler.DealPlayerTeach): a tap advances
    }

    @Test
    public void walkTalkToNpcAndAcceptDuel() throws IOException {
        enterGame();
        assertTrue(other.waitFor(71303, 5000));
        int me = new DataInputStream(new ByteArrayInputStream(other.body(71303), 1, 4)).readInt();
        // hold the pad to the right; the other player in the town gets the walk as 71302
        session.down(95, 385);
        for (int i = 0; i < 20; i++) {
            session.move(150 + i % 2, 385);
            session.waitMs(100);
        }
        session.up(150, 385);
        assertTrue(session.server().received().toString(), other.waitFor(71302, 5000));
        // tap the elder (north-west of the spawn); the walk ends next to him with 1306 -> 61306 -> the menu
        other.got.clear();
        tapMap(400, 270); // above the elder at (400, 300)
        assertTrue(other.waitFor(71302, 5000));
        session.waitFor(() -> Widget_NPCMenu.isShowWidget, 20000);
        assertTrue(session.dump() + session.server().received(), session.server().received().contains(1306));
        assertTrue(Widget_NPCMenu.isShowWidget);
        session.touch(590, 37); // its X
        assertTrue(session.waitFor(() -> !Widget_NPCMenu.isShowWidget, 3000));
        // the other player invites to a duel (1315 -> 71315); 同意 sends 1316, both get 71316 control 2: the jump (1301)
        // to each one's side of the PK map, where the countdown shows and ends
        other.send(1315, out -> { out.writeByte(0); out.writeInt(me); });
        await(() -> session.dump().contains("邀请您切磋 [同意] [取消] button0"), 5000);
        session.ok();
        assertTrue(session.dump(), other.waitFor(71316, 5000));
        DataInputStream jump = new DataInputStream(new ByteArrayInputStream(other.body(71316)));
        assertEquals(0, jump.readByte());
        jump.readUTF();
        assertEquals(2, jump.readByte());
        jump.readByte();
        String map = jump.readUTF(), scene = jump.readUTF();
        short x = jump.readShort(), y = jump.readShort();
        other.send(1301, o -> { o.writeByte(0); o.writeInt(0); o.writeUTF(map); o.writeUTF(scene); o.writeShort(x); o.writeShort(y); o.writeByte(3); o.writeBoolean(false); });
        await(() -> "3-1".equals(sceneId()) && Widget_PKCountdown.isShowWidget, 10000);
        closeTip();
        await(() -> !Widget_PKCountdown.isShowWidget && hpOf(String.valueOf(other.id)) == 200, 15000);
        // 1307 hits its target only within the skill's reach: skill key 2 (a1, reach 320) on the other player across
        // the map (480 px) is refused; once it has walked up (1302) the skill hurts it (71307, 100 of 200)
        session.touch(716, 312);
        await(() -> session.dump().contains("目标太远"), 5000);
        session.ok();
        other.send(1302, o -> { o.writeByte(0); o.writeUTF((x + 320) + "," + y + ",0,0,3"); o.writeUTF("0"); o.writeUTF(map); o.writeUTF(scene); });
        await(() -> MapControler.getInstance().getCharacter(String.valueOf(other.id)).getRoleX() > x + 300, 10000);
        session.touch(716, 312);
        await(() -> hpOf(String.valueOf(other.id)) == 100, 10000);
        // The other player's skill hits back twice (200 of 200): this client dies, the death alert shows, and its 虚弱复活
        // only closes it here. Once the winner leaves the PK map (1301) the duel is over: this client is carried to the
        // town (61301) alive, and walks
        for (int i = 0; i < 2; i++) other.send(1307, o -> { o.writeUTF("a1"); o.writeUTF("0"); });
        await(() -> "玩家死亡".equals(alertTitle()), 15000);
        tapAlertButton(0);
        assertTrue(session.waitFor(() -> !Widget_GameAlert.isShow, 3000));
        assertEquals("3-1", sceneId());
        other.send(1301, o -> { o.writeByte(0); o.writeInt(0); o.writeUTF("1"); o.writeUTF("1-1"); o.writeShort(470); o.writeShort(330); o.writeByte(0); o.writeBoolean(false); });
        await(() -> "1-1".equals(sceneId()) && !elnofen.data.Data.isShowLoading && me() != null && me().getPropData(6) == 200, 10000);
        tapMap(640, 420);
        assertTrue(session.dump(), session.waitFor(() -> me().isHaveDestination() || near(640, 420), 5000));
    }

    private int hpOf(String id) {
        CharacterBase c = MapControler.getInstance().getCharacter(id);
        return c == null ? -1 : c.getPropData(6);
    }

    private String sceneId() {
        return SceneModel.getInstance().sceneBody == null ? "" : SceneModel.getInstance().sceneBody.sceneId;
    }

    /** Holds the pad, steering towards the map point (x, y), until the scene is the given one (a portal was crossed). */
    private boolean padWalkTo(int x, int y, String scene) {
        if (Widget_NPCMenu.isShowWidget) { // a tutorial tap may have reached an NPC: close its menu (X)
            session.touch(590, 37);
            session.waitFor(() -> !Widget_NPCMenu.isShowWidget, 3000);
        }
        session.down(95, 385);
        for (int i = 0; i < 150 && !scene.equals(sceneId()); i++) {
            CharacterBase me = GameInfo.getInstance().currentCharacter;
            if (me == null) break; // the map is switching
            double dx = x - me.getRoleX(), dy = y - me.getRoleY(), d = Math.max(1, Math.hypot(dx, dy));
            session.move(95 + (int) (55 * dx / d), 385 + (int) (55 * dy / d));
            session.waitMs(100);
        }
        session.up(95, 385);
        return session.waitFor(() -> scene.equals(sceneId()) && !elnofen.data.Data.isShowLoading, 10000);
    }

    /** Taps through the tutorial tips that show after a map load (on a fight map: 副本场景...). */
    private void closeTip() {
        session.waitFor(() -> Widget_PlayerTeach.isShowWidget, 8000);
        for (int i = 0; i < 10 && Widget_PlayerTeach.isShowWidget; i++) {
            session.touch(570, 207);
            session.waitFor(() -> !Widget_PlayerTeach.isShowWidget, 1000);
        }
        assertTrue(!Widget_PlayerTeach.isShowWidget);
    }

    private elnofen.data.role.CharacterUser me() {
        return GameInfo.getInstance().currentCharacter;
    }

    private boolean near(int x, int y) {
        CharacterBase c = me();
        return c != null && Math.abs(c.getRoleX() - x) <= 24 && Math.abs(c.getRoleY() - y) <= 24;
    }

    /** Holds the pad, steering towards the map point (x, y), until the unit with this id is the target. */
    private boolean walkToTarget(int x, int y, String id) {
        session.down(95, 385);
        for (int i = 0; i < 100 && GameInfo.getInstance().tempRole != MapControler.getInstance().getCharacter(id); i++) {
            double dx = x - me().getRoleX(), dy = y - me().getRoleY(), d = Math.max(1, Math.hypot(dx, dy));
            session.move(95 + (int) (55 * dx / d), 385 + (int) (55 * dy / d));
            session.waitMs(100);
        }
        session.up(95, 385);
        return session.waitFor(() -> GameInfo.getInstance().tempRole == MapControler.getInstance().getCharacter(id), 3000);
    }

    /** Taps button i of the showing Widget_GameAlert (one row). */
    private void tapAlertButton(int i) {
        Widget_GameAlert a = Widget_GameAlert.getInstance();
        int x = ReflectionHelpers.<Integer>getField(a, "bottonX"), y = ReflectionHelpers.<Integer>getField(a, "bottonY");
        int w = ReflectionHelpers.<Integer>getField(a, "bottonW"), h = ReflectionHelpers.<Integer>getField(a, "bottonH");
        int gap = ReflectionHelpers.<Integer>getField(a, "disW");
        session.touch(x + i * (w + gap) + w / 2, y + h / 2);
    }

    private String alertTitle() {
        return Widget_GameAlert.isShow ? ReflectionHelpers.<String>getField(Widget_GameAlert.getInstance(), "title") : "";
    }

    private void tapRect(Object owner, String field, int i) {
        session.waitDrawn();
        session.waitFor(() -> ReflectionHelpers.getField(owner, field) != null && !((Rect[]) ReflectionHelpers.getField(owner, field))[i].isEmpty(), 3000);
        Rect r = ((Rect[]) ReflectionHelpers.getField(owner, field))[i];
        session.touch(r.centerX(), r.centerY());
        session.waitMs(200);
    }

    /** Task list (bar icon 任务), tab 可接: the first task's path (1305 -> 61305); its path button offers the 玩家寻径 choice. */
    private void taskPathChoice() {
        Widget_TaskList w = Widget_TaskList.getInstance();
        Object before = w.sceneAutoWalkRespBody;
        session.touch(512, 447);
        assertTrue(session.waitFor(() -> Widget_TaskList.isShowWidget, 5000));
        session.waitMs(300);
        tapRect(w, "rectType", 1);
        assertTrue(session.waitFor(() -> w.findSize > 0 && w.sceneAutoWalkRespBody != before, 5000));
        for (int i = 0; i < 3 && !"玩家寻径".equals(alertTitle()); i++) {   // under load a tap may meet the last state's hit box
            tapRect(w, "rectButton", 0);
            session.waitFor(() -> "玩家寻径".equals(alertTitle()), 3000);
        }
        assertTrue(session.dump() + " tab " + w.typeIndex + " find overlay " + ReflectionHelpers.getField(w, "isShowFind")
                + " button " + ((Rect[]) ReflectionHelpers.getField(w, "rectButton"))[0], "玩家寻径".equals(alertTitle()));
    }

    private int count(int id) {
        int n = 0;
        for (int r : session.server().received()) if (r == id) n++;
        return n;
    }

    @Test
    public void portalFightGatherDeathAutoPathAndForcedLogout() throws IOException {
        enterGame();
        // the pad walks east onto the town portal (1301 -> 61301 loads the fight map); back by the auto-path, east again
        assertTrue(padWalkTo(880, 360, "2-1"));
        closeTip();
        // 自动寻路 (back through the portal): the path of the task 初入江湖 is this map's portal, then the town's spawn
        taskPathChoice();
        tapAlertButton(0);
        assertTrue(session.waitFor(() -> "1-1".equals(sceneId()) && near(480, 360) && !me().isHaveDestination(), 30000));
        session.waitFor(() -> Widget_NPCMenu.isShowWidget, 2000); // arriving beside the merchant opens his menu (padWalkTo closes it)
        assertTrue(padWalkTo(880, 360, "2-1"));
        closeTip();
        assertTrue(session.waitFor(() -> hpOf("m1") == 120, 10000));
        // skill key 2 (1307 a1, 30 MP) hits the nearest wolf for 100
        session.touch(716, 312);
        await(() -> hpOf("m1") == 20, 10000);
        assertTrue(session.waitFor(() -> GameInfo.getInstance().currentCharacter.getPropData(7) == 70, 5000));
        assertTrue(session.waitFor(() -> GameInfo.getInstance().currentCharacter.getPropData(6) == 120, 5000)); // the wolf's counter-blow
        // the HP potion key 5 (1704 with the catalogue id) -> 61704 heals
        session.touch(758, 222);
        assertTrue(session.waitFor(() -> count(1704) == 1, 5000));
        assertTrue(session.waitFor(() -> session.dump().contains("使用了小还丹"), 5000));
        assertTrue(session.waitFor(() -> GameInfo.getInstance().currentCharacter.getPropData(6) == 200, 5000));
        await(() -> "4".equals(GameInfo.getInstance().getHotKeyInfo().getHotKey(5).num), 5000);   // the key's count (71211)
        session.ok();
        // the pad walks towards the wolf m1 (map 400,300) until it is in range and becomes the target;
        // the attack key (1307 a0, 60) kills it (20 left after the skill) and it drops out as the target
        assertTrue(walkToTarget(400, 300, "m1"));
        int level = GameInfo.getInstance().currentCharacter.getPropData(23);
        assertTrue(session.waitFor(() -> GameInfo.getInstance().currentCharacter.canSetAttack(), 10000));
        session.touch(750, 376);
        await(() -> hpOf("m1") == 0, 10000);
        assertTrue(session.waitFor(() -> GameInfo.getInstance().tempRole == null, 10000));
        // the kill's 71208 raises the level shown, the attribute sync 61007 is shown as an alert
        assertTrue(session.waitFor(() -> GameInfo.getInstance().currentCharacter.getPropData(23) == level + 1, 5000));
        await(() -> session.dump().contains("等级提升,属性已更新"), 5000);
        session.ok();
        // the pad walks to the ore (铁矿石), which becomes the target: key 0 gathers, a progress bar, then 1314 -> 61314
        assertTrue(walkToTarget(120, 560, "g1"));
        assertTrue(session.waitFor(() -> !me().isHaveDestination(), 3000));
        session.touch(750, 376);
        assertTrue(session.waitFor(() -> Widget_GatherBar.isShowWidget, 3000));
        await(() -> session.dump().contains("采集成功,获得铁矿x1"), 15000);
        session.ok();
        // moving interrupts gathering, the bar shows 采集中断... (touches are swallowed while it shows): from tile (6, 20)
        // north-east of the ore, key 0 while a tap-walk west to tile (3, 20) goes on, the ore in range (the target) all the
        // way. A walk keeps the start's offset within its 24 px tile, so the role stands up to 23 px east and south of a
        // tile's corner: 24 to 47 px east of the ore at first, 48 to 25 px west at the end, 57 to 80 px north
        int gathered = count(1314);
        tapMap(150, 480);
        await(() -> near(150, 480) && !me().isHaveDestination()
                && GameInfo.getInstance().tempRole == MapControler.getInstance().getCharacter("g1"), 5000);
        tapMap(80, 480);
        assertTrue(session.dump(), me().isHaveDestination());
        session.touch(750, 376);
        await(() -> Widget_GatherBar.isShowWidget && ReflectionHelpers.<Boolean>getField(Widget_GatherBar.getInstance(), "isOver"), 3000);
        assertTrue(session.waitFor(() -> !Widget_GatherBar.isShowWidget, 5000));
        assertEquals(gathered, count(1314));
        // the chief (山贼头目, level 4) strikes back for 160: HP 40 is under the 50% of setting 11, so the client
        // itself uses the HP potion (1704 -> 61704, +100) and shows it
        assertTrue(walkToTarget(360, 640, "m4"));
        int potions = count(1704);
        assertTrue(session.waitFor(() -> me().canSetAttack(), 10000));
        session.touch(750, 376);
        assertTrue(session.waitFor(() -> me().getPropData(6) == 140, 10000));
        await(() -> count(1704) > potions && session.dump().contains("使用了小还丹"), 5000);
        session.ok();
        // auto-attack goes on, the next blow (140 - 160) kills: the death alert (虚弱复活 | 满血复活)
        await(() -> "玩家死亡".equals(alertTitle()), 15000);
        assertEquals(0, me().getPropData(6));
        // 满血复活 (1320 -> 61320): a new role has no 元宝, type 2 opens the shop prompt with the reason; the death alert stays
        tapAlertButton(1);
        assertTrue(session.waitFor(() -> Widget_GameShopItemInfo.isShow, 5000));
        assertEquals("元宝不足,满血复活需要10元宝", ReflectionHelpers.getField(Widget_GameShopItemInfo.getInstance(), "info"));
        session.touch(Widget_Common.right - 25, Widget_Common.top + 25);
        assertTrue(session.waitFor(() -> !Widget_GameShopItemInfo.isShow, 3000));
        assertTrue(session.dump(), "玩家死亡".equals(alertTitle()));
        // 虚弱复活: 1301 type 4 to the revive point (the town's 480, 360), HP and MP restored (61007; its text may give way to
        // the potion that the client, still at HP 0 until then, uses by itself)
        tapAlertButton(0);
        assertTrue(session.waitFor(() -> "1-1".equals(sceneId()) && !elnofen.data.Data.isShowLoading && me() != null && me().getPropData(6) == 200, 10000));
        assertTrue(near(480, 360));
        // 道具传送: after a tap-walk away, the same path's 道具传送 sends 1301 type 2 and lands at its end
        tapMap(640, 420);
        assertTrue(session.waitFor(() -> !near(480, 360) && !me().isHaveDestination(), 10000));
        taskPathChoice();
        int enters = count(1301);
        tapAlertButton(1);
        assertTrue(session.waitFor(() -> count(1301) == enters + 1 && !elnofen.data.Data.isShowLoading && near(480, 360), 10000));
        // the other player in the town puts on its 布甲 (1704): 71718 to the scene, its glow shows here
        CharacterBase peer = MapControler.getInstance().getCharacter(String.valueOf(other.id));
        other.send(1704, o -> { o.writeUTF("201"); o.writeByte(0); o.writeUTF(""); });
        await(() -> ReflectionHelpers.getField(peer, "equipEffectList") != null, 5000);
        // a second login of the same account pushes 71213 to this client: the forced-logout alert
        Player twin = new Player(session.server().gamePort(), UserModel.getInstance().strUserName, UserModel.getInstance().strPassword);
        twin.socket.close();
        await(() -> session.dump().contains("您已被迫下线"), 5000);
        session.ok(); // 确定 (action 8) leaves for the main menu
        session.waitForScene(Scene_MainMenu.class);
    }

    /** A second player on its own socket: logs in, creates a role and stands in the town. */
    static final class Player {
        interface Body { void write(DataOutputStream out) throws IOException; }
        final Socket socket;
        final DataOutputStream out;
        final List<Object[]> got = new CopyOnWriteArrayList<>();
        int id;

        Player(int port, String name) throws IOException {
            this(port, name, null);
            send(1202, o -> { o.writeUTF(name); o.writeUTF("对手" + name.substring(4)); o.writeByte(0); o.writeByte(2); });
            if (!waitFor(61201, 5000)) throw new IOException("no role list");
            DataInputStream list = new DataInputStream(new ByteArrayInputStream(body(61201)));
            list.readByte(); list.readUTF(); list.readByte();
            id = list.readInt();
            send(1203, o -> o.writeInt(id));
            send(1301, o -> { o.writeByte(0); o.writeInt(0); o.writeUTF("1"); o.writeUTF("1-1"); o.writeShort(470); o.writeShort(330); o.writeByte(0); o.writeBoolean(false); });
            if (!waitFor(61301, 5000)) throw new IOException("not in the town");
        }

        /** Only logs in (1102) with this account. */
        Player(int port, String name, String password) throws IOException {
            socket = new Socket("127.0.0.1", port);
            out = new DataOutputStream(socket.getOutputStream());
            Thread t = new Thread(this::read, "peer");
            t.setDaemon(true);
            t.start();
            send(1102, o -> { o.writeByte(0); o.writeUTF(name); o.writeUTF(password == null ? "pw" : password); });
            if (!waitFor(61102, 5000)) throw new IOException("no login reply");
        }

        void send(int cmd, Body body) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(b);
            o.writeInt(cmd); o.writeUTF(""); o.writeInt(0);
            body.write(o);
            synchronized (out) { out.writeInt(b.size()); out.write(b.toByteArray()); out.flush(); }
        }

        private void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] p = new byte[in.readInt()];
                    in.readFully(p);
                    DataInputStream d = new DataInputStream(new ByteArrayInputStream(p));
                    int cmd = d.readInt(); d.readUTF(); d.readInt();
                    byte[] rest = new byte[d.available()];
                    d.readFully(rest);
                    got.add(new Object[] {cmd, rest});
                }
            } catch (IOException e) {
                // closed
            }
        }

        byte[] body(int cmd) {
            for (Object[] g : got) if ((Integer) g[0] == cmd) return (byte[]) g[1];
            return null;
        }

        boolean waitFor(int cmd, long ms) {
            long end = System.currentTimeMillis() + ms;
            while (body(cmd) == null && System.currentTimeMillis() < end)
                try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
            return body(cmd) != null;
        }
    }
}
