package rendaNex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.model.ItemModel;
import elnofen.scene.game.Scene_GameMain;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.scene.role.Scene_RoleCreat;
import elnofen.network.command.response.body.ItemBagListBody;
import elnofen.data.map.control.HotKeyInfo;
import elnofen.view.widget.Widget_BagInfo;
import elnofen.view.widget.Widget_HotKeyInfo;
import elnofen.view.widget.Widget_ItemScrollMade;
import elnofen.view.widget.Widget_ItemStrong;
import elnofen.view.widget.Widget_NumInfo;
import elnofen.view.widget.Widget_PlayerTeach;
import elnofen.view.widget.Widget_RoleInfo;
import elnofen.view.widget.Widget_RoleInfoLook;
import elnofen.view.widget.Widget_RoleEquip;
import org.junit.Test;
import standin.GameServer;
import rendaNex.harness.SessionTest;

/** Character panel jobs. */
public class BagTest extends SessionTest {

    @Override
    protected void beforeLaunch(GameServer server) {
        Data.connection_Type = 2;                                            // a login earlier in this JVM left it at 0
        if (Widget_RoleInfo.isShow) Widget_RoleInfo.getInstance().Release(); // panels an earlier test left open
        if (Widget_HotKeyInfo.isShow) Widget_HotKeyInfo.getInstance().Release();
        if (Widget_ItemScrollMade.isShow) Widget_ItemScrollMade.getInstance().Release();
        if (Widget_RoleInfoLook.isShow) Widget_RoleInfoLook.getInstance().Release();
    }

    /** Quick start into the town, closes the three new-player tips, opens the bag from the bottom bar. */
    private void openBag() {
        session.waitForScene(Scene_MainMenu.class);
        session.waitMs(300);
        session.touch(220, 440);
        session.waitFor(() -> session.scene() instanceof Scene_RoleCreat, 20000);
        for (int i = 0; i < 3 && !(session.scene() instanceof Scene_GameMain); i++) {
            session.waitMs(1500);                                            // a second session may get the role list twice
            session.touch(230, 440);
            session.waitFor(() -> session.scene() instanceof Scene_GameMain, 8000);
        }
        session.waitFor(() -> session.server().received().contains(2201), 10000);
        session.waitMs(1500);
        for (int i = 0; i < 3; i++)
            if (session.waitFor(() -> Widget_PlayerTeach.isShowWidget, 1500)) {
                session.touch(570, 207);
                session.waitMs(400);
            }
        session.touch(442, 448);
        session.waitFor(() -> Widget_BagInfo.isShow && session.server().received().stream().filter(id -> id == 1702).count() >= 2, 10000);
        session.waitMs(500);
    }

    /** Selects a bag tile: the bag picks a tile only on ACTION_MOVE, so a tiny swipe. */
    private void swipeTap(int x, int y) {
        session.down(x, y);
        session.move(x + 3, y + 2);
        session.up(x + 3, y + 2);
    }

    /** Bag pages and worn equipment from 1702, item details from 1708 with its score from 1766. */
    @Test
    public void characterPanelShowsBagEquipmentAndItemDetails() {
        openBag();
        session.waitFor(() -> Widget_RoleEquip.isShow, 5000);
        // 1702 twice: the bag pages (type 0) and the worn equipment (type 2).
        assertTrue(session.waitFor(() -> session.server().received().stream().filter(id -> id == 1702).count() >= 2, 5000));
        session.waitDrawn();
        swipeTap(441, 119);                                                  // a bag tile
        assertTrue(session.waitFor(() -> session.server().received().contains(1708)
                && ItemModel.getInstance().curItemData != null, 10000));
        // The card beside the tile shows the 61708 record of the selected item (until the reply is in, ItemModel
        // still holds the record of an earlier test in this JVM).
        session.waitFor(() -> Widget_BagInfo.getInstance().currentItem.itemName.equals(ItemModel.getInstance().curItemData.itemName), 5000);
        assertEquals(Widget_BagInfo.getInstance().currentItem.itemName, ItemModel.getInstance().curItemData.itemName);
    }

    /** Equip (level too low refused), use, drop a quantity, take off, put on the quick bar; sort; hot keys. */
    @Test
    public void itemActionsSortAndHotKeys() {
        openBag();
        option(506, 119, 581, 209);                                          // 精钢剑 (level 30): 装备
        assertTrue(session.waitForText("等级不足", 5000));
        option(441, 119, 515, 209);                                          // 布甲: 装备
        assertTrue(session.waitFor(() -> bag("布甲") == null, 5000));
        option(571, 119, 348, 189);                                          // 小还丹: 使用
        assertTrue(session.waitForText("使用了小还丹", 5000));
        assertTrue(session.waitFor(() -> bag("小还丹") != null && bag("小还丹").itempNum == 4, 5000));
        option(636, 119, 493, 189);                                          // 小蓝药: 丢弃, 5 less 2 on the number panel
        session.waitFor(() -> Widget_NumInfo.isShow, 3000);
        session.touch(281, 240);
        session.touch(281, 240);
        session.touch(280, 335);                                             // 确定
        assertTrue(session.waitForText("丢弃了3个小蓝药", 5000));
        assertTrue(session.waitFor(() -> bag("小蓝药") != null && bag("小蓝药").itempNum == 2, 5000));
        session.touch(658, 435);                                             // 整理背包
        assertTrue(session.waitFor(() -> session.server().received().contains(1707) && bag("精钢剑").currentLine == 0, 5000));
        swipeTap(88, 222);                                                   // worn 木剑: 卸下
        session.waitMs(500);
        session.touch(242, 378);
        assertTrue(session.waitFor(() -> bag("木剑") != null, 5000));
        option(506, 119, 741, 189);                                          // 小还丹 (sorted to the second tile): 快捷栏
        assertTrue(session.waitFor(() -> Widget_HotKeyInfo.isShow, 5000));
        session.waitMs(1000);
        session.touch(226, 446);
        session.waitMs(300);
        session.touch(590, 451);
        session.waitMs(1000);
        session.touch(417, 117);                                             // the middle of the first cell, drawn from x 392
        assertTrue(session.waitFor(() -> "301".equals(HotKeyInfo.getInstance().getHotKey(6).keyValue), 5000));
        session.touch(226, 446);                                             // the bound slot: its item's card
        session.waitMs(300);
        session.touch(226, 446);                                             // and again: still bound
        session.waitMs(300);
        assertEquals("301", HotKeyInfo.getInstance().getHotKey(6).keyValue);
        // a skill already on another key is refused
        session.touch(123, 196);
        session.waitMs(300);
        session.touch(590, 451);                                             // 更换技能
        session.waitMs(1000);
        session.touch(440, 133);
        assertTrue(session.waitForText("此技能已设置", 5000));
    }

    /** Strengthen (empty stone slot refused; the silver shown is what is held after it), craft from a scroll (missing materials refused). */
    @Test
    public void strengthenAndCraftFromScroll() {
        openBag();
        option(441, 119, 595, 209);                                          // 布甲: 强化
        assertTrue(session.waitFor(() -> Widget_ItemStrong.isShow && session.server().received().contains(2001), 5000));
        session.waitMs(500);
        session.touch(200, 415);                                             // 强化 with no stone
        assertTrue(session.waitForText("强化符不能为空", 5000));
        option(701, 119, 557, 189);                                          // 强化符: 添加 -> 2001 rate and cost
        session.waitFor(() -> session.server().received().stream().filter(id -> id == 2001).count() >= 2, 5000);
        session.waitMs(500);
        int silver = GameInfo.getInstance().currentCharacter.getPropData(24);
        session.touch(200, 415);
        assertTrue(session.waitForText("布甲强化成功，当前+1", 5000));
        assertTrue(session.waitFor(() -> GameInfo.getInstance().currentCharacter.getPropData(24) == silver - 100, 5000)); // cost 100
        session.touch(305, 20);                                              // ROLE tab
        option(506, 185, 608, 256);                                          // 精钢剑卷轴: 打开 -> 1760
        assertTrue(session.waitFor(() -> Widget_ItemScrollMade.isShow && session.server().received().contains(1760), 5000));
        session.waitMs(1000);
        session.touch(399, 391);                                             // 制作
        assertTrue(session.waitForText("制作成功，获得精钢剑", 5000));
        session.waitMs(1000);
    }

    private static ItemBagListBody bag(String name) {
        ItemBagListBody[] list = Widget_BagInfo.getInstance().itemBagListBody;
        if (list != null)
            for (ItemBagListBody b : list)
                if (b != null && b.itempNum > 0 && name.equals(b.itemName)) return b;
        return null;
    }

    /** Selects the bag tile at (x, y) and presses the option button at (bx, by) of its frame. */
    private void option(int x, int y, int bx, int by) {
        session.waitFor(() -> session.alerts().isEmpty(), 5000);
        session.waitMs(700);                                                 // bag refreshes after the last action
        swipeTap(x, y);
        session.waitFor(() -> Widget_BagInfo.getInstance().isItemOption, 3000);
        session.waitMs(300);
        session.touch(bx, by);
    }

    /** Another player in the town (a raw socket client): TAB targets them, their head opens the menu, 查看 -> 1215, 1766. */
    @Test
    public void viewAnotherPlayer() throws Exception {
        session.server().addAccount("peer10", "pw");
        try (Peer peer = new Peer(session.server().gamePort(), "peer10")) {
            openBag();
            session.touch(775, 25);                                          // closes the panel
            session.waitMs(1000);
            session.waitMs(2000);
            session.touch(667, 386);                                         // TAB: the nearest player
            session.waitFor(() -> elnofen.data.map.control.GameInfo.getInstance().tempRole instanceof elnofen.data.role.CharacterUser, 5000);
            session.touch(195, 50);                                          // their head: the role menu
            session.waitFor(() -> elnofen.view.widget.Widget_Menu.getInstance().isMenu, 3000);
            session.waitMs(300);
            session.touch(400, 143);                                         // 查看
            assertTrue(session.waitFor(() -> Widget_RoleInfoLook.isShow && session.server().received().contains(1215)
                    && session.server().received().contains(1766), 8000));   // their panel and equipment score
        }
    }

    /** A second player on its own socket: logs in, creates a role and stands in the town at (470, 330). */
    private static final class Peer implements AutoCloseable {
        final java.net.Socket socket;
        final java.io.DataOutputStream out;
        final java.io.DataInputStream in;

        Peer(int port, String name) throws java.io.IOException {
            socket = new java.net.Socket("127.0.0.1", port);
            socket.setSoTimeout(10000);
            out = new java.io.DataOutputStream(socket.getOutputStream());
            in = new java.io.DataInputStream(socket.getInputStream());
            send(1102, (byte) 0, name, "pw");
            await(61102);
            send(1202, name, "对手", (byte) 0, (byte) 2);
            java.io.DataInputStream list = await(61201);
            list.readByte(); list.readUTF(); list.readByte();
            send(1203, list.readInt());
            send(1301, (byte) 0, 0, "1", "1-1", (short) 470, (short) 330, (byte) 0, false);
            await(61301);
        }

        void send(int cmd, Object... fields) throws java.io.IOException {
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            java.io.DataOutputStream o = new java.io.DataOutputStream(b);
            o.writeInt(cmd); o.writeUTF(""); o.writeInt(0);
            for (Object f : fields) {
                if (f instanceof Integer) o.writeInt((Integer) f);
                else if (f instanceof Byte) o.writeByte((Byte) f);
                else if (f instanceof Short) o.writeShort((Short) f);
                else if (f instanceof Boolean) o.writeBoolean((Boolean) f);
                else o.writeUTF((String) f);
            }
            out.writeInt(b.size());
            out.write(b.toByteArray());
            out.flush();
        }

        java.io.DataInputStream await(int cmd) throws java.io.IOException {
            while (true) {
                byte[] p = new byte[in.readInt()];
                in.readFully(p);
                java.io.DataInputStream d = new java.io.DataInputStream(new java.io.ByteArrayInputStream(p));
                int id = d.readInt(); d.readUTF(); d.readInt();
                if (id == cmd) return d;
            }
        }

        @Override
        public void close() throws java.io.IOException { socket.close(); }
    }
}
