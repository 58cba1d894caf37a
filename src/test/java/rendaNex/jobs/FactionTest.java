package rendaNex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import elnofen.data.map.control.GameInfo;
import elnofen.model.FactionModel;
import elnofen.scene.game.Scene_GameMain;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.scene.role.Scene_RoleCreat;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import elnofen.view.widget.Widget_FactionBattleMsg;
import elnofen.view.widget.Widget_FactionCreat;
import elnofen.view.widget.Widget_FactionDesired;
import elnofen.view.widget.Widget_FactionMain;
import elnofen.view.widget.Widget_FactionQuery;
import org.junit.Test;
import rendaNex.harness.SessionTest;
import standin.GameServer;

/** The faction NPC's jobs; the second player is a raw-socket client (Raw) speaking the packet format. */
public class FactionTest extends SessionTest {
    private boolean walked;

    @Override
    protected void beforeLaunch(GameServer server) {
        server.addAccount("rival", "pw");
        elnofen.data.Data.connection_Type = 2; // a login earlier in this JVM left it at 0
    }

    /** The list shows the rival's faction; search needs a text, apply needs a selection; applying is answered. */
    @Test
    public void browseSearchAndApply() throws Exception {
        try (Raw rival = Raw.leader(session.server().gamePort(), "青龙帮")) {
            enterGame();
            openNpc();
            pick(0);
            session.waitFor(() -> Widget_FactionQuery.isShowWidget, 5000);
            assertEquals("青龙帮", FactionModel.getInstance().factionInfo[0].name);
            session.touch(345, 452);
            assertTrue(session.alertsSeen().toString(), session.waitFor(() -> session.alertsSeen().toString().contains("输入检索名称"), 3000));
            session.touch(150, 452);
            session.text("白虎");
            session.ok();
            session.touch(345, 452);
            assertTrue(session.waitFor(() -> session.alertsSeen().toString().contains("没有找到帮派: 白虎"), 5000));
            session.touch(150, 452);
            session.text("青龙");
            session.ok();
            session.touch(345, 452);
            session.waitMs(800);
            session.touch(100, 98);
            session.touch(600, 452);
            assertTrue(session.waitFor(() -> session.alertsSeen().toString().contains("已向青龙帮提交申请"), 5000));
            session.touch(600, 452);
            assertTrue(session.waitFor(() -> session.alertsSeen().toString().contains("您至少选一个帮派!"), 3000));
            int applies = 0;
            for (int id : session.server().received()) if (id == 2311) applies++;
            assertEquals(1, applies);
            // the rival's leader invites us; 加入 answers 2303 and we join
            rival.send(2302, GameInfo.getInstance().currentCharacter.roleName);
            assertTrue(session.waitFor(() -> session.alerts().size() > 0 && session.alerts().get(0).startsWith("帮派邀请"), 10000));
            session.waitMs(500); // its buttons get their place when drawn
            session.ok();
            assertTrue(session.waitFor(() -> session.alertsSeen().toString().contains("加入了帮派青龙帮"), 5000));
            session.touch(768, 27); // close the list (widget flags are statics)
        }
    }

    /** Create (refusals first), the panel tabs, refuse then approve the rival, notice, battle, manage members. */
    @Test
    public void createAndLeadFaction() throws Exception {
        try (Raw rival = Raw.leader(session.server().gamePort(), null)) {
            enterGame();
            openNpc();
            pick(1);
            session.waitFor(() -> Widget_FactionDesired.isShowWidget, 5000);
            session.touch(400, 372);
            session.waitFor(() -> Widget_FactionCreat.isShowWidget, 3000);
            session.waitMs(500);
            assertTrue(tapUntil(400, 377, "请输入帮派名!"));
            fill(172, "白虎堂白虎堂白");
            session.touch(400, 377);
            assertTrue(session.waitFor(() -> session.alertsSeen().toString().contains("您输入的帮派名称过长,请修改!"), 3000));
            assertFalse(session.waitFor(() -> session.dialog() != null, 1500)); // the refused tap outside the fields opens neither
            fill(172, "白虎帮");
            fill(232, "同心协力");
            session.touch(400, 377);
            assertTrue(session.waitFor(() -> Widget_FactionMain.isShowWidget, 5000));
            assertEquals("白虎帮", FactionModel.getInstance().name);
            rival.applyTo("白虎");
            applicant(275, "已拒绝青龙的申请"); // 拒绝进帮
            rival.applyTo("白虎");
            applicant(231, "青龙加入了帮派白虎帮"); // 批准进帮
            session.touch(160, 67);
            assertTrue(session.waitFor(() -> FactionModel.getInstance().membersBody != null && FactionModel.getInstance().membersBody.length == 2, 5000));
            session.waitMs(500);
            session.touch(597, 452); // 发放公告
            session.waitFor(() -> session.dialog() != null, 3000);
            session.text("今晚帮战");
            session.ok();
            assertTrue(session.waitFor(() -> session.alertsSeen().toString().contains("帮派公告已发布"), 5000));
            assertTrue(tapUntil(730, 452, "帮派升到2级")); // 升级帮派
            session.touch(768, 27);
            session.waitMs(500);
            openNpc();
            pick(3);
            assertTrue(session.waitFor(() -> Widget_FactionBattleMsg.isShowWidget, 5000));
            assertTrue(tapUntil(400, 450, "帮派白虎帮报名帮战成功"));
            manageMembers(rival);
        }
    }

    /** Appoint, relieve, hand over, leave; then (leader again) kick and dismiss. */
    private void manageMembers(Raw rival) throws IOException {
        openPanel();
        member(335, 187, "青龙被任命为副帮主"); // 职务任免 > 任用副帮主
        member(335, 231, "青龙的副帮主职务已免除"); // 职务任免 > 免除副帮主
        member(73, 0, "帮主已移交给青龙");
        session.waitFor(() -> session.alerts().isEmpty(), 6000);
        session.waitMs(500);
        session.touch(400, 452); // now a member: the one button 退出帮派
        assertTrue(confirm("您已退出帮派白虎帮"));
        elnofen.network.command.response.body.FactionMembersBody self = FactionModel.getInstance().membersBody[0];
        String me = self.roleName; // our row, as the server names us (the founder heads the list)
        rival.send(2302, me); // the new leader invites us back and hands the lead back
        assertTrue(session.waitFor(() -> session.alerts().size() > 0 && session.alerts().get(0).startsWith("帮派邀请"), 10000));
        session.waitMs(500);
        session.ok();
        assertTrue(session.waitFor(() -> session.alertsSeen().toString().contains(me + "加入了帮派白虎帮"), 5000));
        rival.send(2307, (byte) 0, (byte) -1, self.roleId);
        while (rival.await(60004).readInt() != 2307) { }
        openPanel();
        member(204, 0, "青龙已被请出帮派"); // 青龙 now heads the list: we rejoined after
        session.waitFor(() -> session.alerts().isEmpty(), 6000);
        session.touch(466, 452); // 解散帮派
        assertTrue(confirm("帮派白虎帮已解散"));
    }

    private void openPanel() {
        session.waitFor(() -> session.alerts().isEmpty(), 6000);
        openNpc();
        pick(2);
        assertTrue(session.waitFor(() -> Widget_FactionMain.isShowWidget, 5000));
        session.waitMs(500);
        session.touch(160, 67);
        assertTrue(session.waitFor(() -> FactionModel.getInstance().membersBody != null && FactionModel.getInstance().membersBody.length == 2, 5000));
        session.waitMs(500);
    }

    /** Opens the applicants tab, selects the first row, and answers it from the menu entry at y. */
    private void applicant(int menuY, String alert) {
        session.waitFor(() -> session.alerts().isEmpty(), 6000);
        session.touch(265, 67);
        session.waitFor(() -> session.server().received().lastIndexOf(2310) > session.server().received().lastIndexOf(2311), 5000);
        session.waitMs(500);
        int queries = count(2310);
        session.touch(100, 145); // the list takes taps from startY + 15 on
        session.waitFor(() -> count(2310) > queries, 5000);
        session.waitMs(500);
        session.touch(570, menuY);
        assertTrue(session.waitFor(() -> session.alertsSeen().toString().contains(alert), 5000));
    }

    /** Selects 青龙's row (closing the menu it opens), taps a button (and a menu entry if y > 0), confirms. */
    private void member(int buttonX, int menuY, String alert) {
        boolean first = FactionModel.getInstance().membersBody[0].roleName.equals("青龙");
        session.waitFor(() -> session.alerts().isEmpty(), 6000);
        int queries = count(2310);
        session.touch(100, first ? 145 : 185);
        session.waitFor(() -> count(2310) > queries, 3000);
        session.waitMs(600);
        session.touch(570, 318); // 关闭菜单
        session.waitMs(300);
        session.touch(buttonX, 452);
        session.waitMs(500);
        if (menuY > 0) {
            session.touch(570, menuY);
            session.waitMs(500);
        }
        assertTrue(session.alertsSeen().toString(), confirm(alert));
    }

    /** Taps 确定 in the confirm box and waits for the alert. */
    private boolean confirm(String alert) {
        session.waitMs(300);
        session.touch(335, 272);
        return session.waitFor(() -> session.alertsSeen().toString().contains(alert), 5000);
    }

    private int count(int id) {
        int n = 0;
        for (int r : session.server().received()) if (r == id) n++;
        return n;
    }

    /** Taps the faction NPC: the first tap walks there, then taps where the camera shows it to open its menu. */
    private void openNpc() {
        if (!walked) {
            session.touch(160, 215);
            session.waitMs(3000);
            walked = true;
        }
        session.waitFor(() -> session.alerts().isEmpty(), 6000); // a shown alert takes the tap
        elnofen.data.map.control.MapControler m = elnofen.data.map.control.MapControler.getInstance();
        for (int i = 0, at = -1; i < 10 && at != m.mapX * 10000 + m.mapY; i++) { // let the camera settle
            at = m.mapX * 10000 + m.mapY;
            session.waitMs(300);
        }
        for (int i = 0; i < 3; i++) { // where the camera now puts the NPC (map 240,360)
            tapMap(240, 320);
            if (session.waitFor(() -> elnofen.view.widget.Widget_NPCMenu.isShowWidget, 3000))
                break;
        }
        session.waitMs(300);
    }

    /** Taps until the alert text was seen (a frame's buttons get their place when first drawn). */
    private boolean tapUntil(int x, int y, String alert) {
        for (int i = 0; i < 3; i++) {
            session.touch(x, y);
            if (session.waitFor(() -> session.alertsSeen().toString().contains(alert), 2000))
                return true;
        }
        return false;
    }

    /** Taps a field of the create form and types into its input dialog. */
    private void fill(int y, String text) {
        session.touch(300, y);
        session.waitFor(() -> session.dialog() != null, 3000);
        session.text(text);
        session.ok();
    }

    /** Selects row i of the NPC menu: it selects only on ACTION_MOVE. */
    private void pick(int i) {
        int y = 182 + 50 * i;
        session.down(400, y); session.move(401, y + 2); session.up(401, y + 2);
        session.waitMs(300);
    }

    /** Quick entry (one-tap register), accept the proposed role, wait for the town. */
    private void enterGame() {
        session.waitForScene(Scene_MainMenu.class);
        session.waitMs(500);
        session.touch(220, 455);
        session.waitForScene(Scene_RoleCreat.class);
        session.waitMs(500);
        session.touch(230, 440);
        session.waitForScene(Scene_GameMain.class);
        session.waitFor(() -> GameInfo.getInstance().currentCharacter != null, 10000);
        session.waitMs(1500);
        for (int i = 0; i < 4; i++) { // the tutorial tips
            if (!session.waitFor(() -> elnofen.view.widget.Widget_PlayerTeach.isShowWidget, i < 2 ? 3000 : 800))
                break;
            session.touch(570, 207);
            session.waitMs(400);
        }
    }

    /** A second player on its own socket: int length, then int cmd, UTF session, int seq, body. */
    static final class Raw implements AutoCloseable {
        final Socket socket;
        final DataOutputStream out;
        final DataInputStream in;

        Raw(int port) throws IOException {
            socket = new Socket("127.0.0.1", port);
            socket.setSoTimeout(10000);
            out = new DataOutputStream(socket.getOutputStream());
            in = new DataInputStream(socket.getInputStream());
        }

        /** Logs in as rival, creates a role and enters it, then founds the named faction. */
        static Raw leader(int port, String faction) throws IOException {
            Raw r = new Raw(port);
            r.send(1102, (byte) 0, "rival", "pw");
            r.await(61102);
            r.send(1202, "rival", "青龙", (byte) 0, (byte) 0);
            DataInputStream list = r.await(61201);
            list.readByte(); list.readUTF(); list.readByte();
            r.send(1203, list.readInt(), "");
            r.await(61203);
            if (faction != null) {
                r.send(2301, faction, "替天行道");
                r.await(60004);
            }
            return r;
        }

        /** Finds the faction by name (2310 type 3) and applies to it (2311). */
        void applyTo(String name) throws IOException {
            send(2310, (byte) 3, "0", name);
            DataInputStream d = await(62305);
            d.readInt(); d.readUTF(); d.readByte(); d.readInt(); d.readUTF(); d.readUTF(); d.readUTF(); d.readUTF();
            send(2311, d.readInt());
            await(60004);
        }

        void send(int cmd, Object... fields) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            p.writeInt(cmd);
            p.writeUTF("");
            p.writeInt(0);
            for (Object f : fields) {
                if (f instanceof Integer) p.writeInt((Integer) f);
                else if (f instanceof Byte) p.writeByte((Byte) f);
                else p.writeUTF((String) f);
            }
            out.writeInt(bytes.size());
            out.write(bytes.toByteArray());
            out.flush();
        }

        /** Reads packets until one with this ID comes; returns its body. */
        DataInputStream await(int cmd) throws IOException {
            while (true) {
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(data));
                int id = d.readInt();
                d.readUTF();
                d.readInt();
                if (id == cmd) return d;
            }
        }

        @Override public void close() throws IOException { socket.close(); }
    }
}
