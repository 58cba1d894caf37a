package rendaNex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import elnofen.data.map.control.GameInfo;
import elnofen.model.ItemModel;
import elnofen.scene.game.Scene_GameMain;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.view.widget.Widget_BagInfo;
import elnofen.view.widget.Widget_LoginReward;
import elnofen.view.widget.Widget_ReCharge;
import elnofen.view.widget.Widget_ShopSuper;
import org.junit.Test;
import rendaNex.harness.SessionTest;
import standin.GameServer;
import standin.MallJobs;

/** Mall, recharge and rewards. */
public class MallTest extends SessionTest {
    @Override
    protected void beforeLaunch(GameServer server) {
        elnofen.data.Data.connection_Type = 2;                       // statics persist between methods
        MallJobs.setLoginRewardDay(server, 2);
        MallJobs.setPendingReward(server, 60);
    }

    private int yuanbao() { return GameInfo.getInstance().currentCharacter.getPropData(25); }

    private static Object field(Object o, String f) {
        try {
            java.lang.reflect.Field x = o.getClass().getDeclaredField(f);
            x.setAccessible(true);
            return x.get(o);
        } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
    }

    private void waitAlert(String text) {
        assertTrue(text + " " + session.alertsSeen(), session.waitFor(
                () -> session.alertsSeen().toString().contains(text), 10000));
    }

    /** Quick start into the town and close the three new-player tips. */
    private void enterGame() {
        session.waitForScene(Scene_MainMenu.class);
        session.waitMs(500);
        session.touch(220, 440);
        session.waitMs(3000);
        session.touch(230, 440);
        session.waitForScene(Scene_GameMain.class);
        session.waitMs(3000);
        for (int i = 0; i < 3; i++) {
            session.touch(570, 207);
            session.waitMs(400);
        }
    }

    /** Bag, then its 道具店 button: the mall's first page. */
    private void openMall() {
        session.touch(442, 448);
        session.waitFor(() -> Widget_BagInfo.isShow && ItemModel.getInstance().itemBagListBody != null, 10000);
        session.touch(508, 436);
        assertTrue(session.waitFor(() -> Widget_ShopSuper.isShow && Widget_ShopSuper.getInstance().isUpdataItemList, 10000));
    }

    /**
     * One login for the group (client statics persist between methods of a class). The login reward
     * panel on entry, today's slot gives its 元宝. The reward label gives the pending 元宝. The mall's
     * pages of four, the last page's good bought, an item's info, a purchase in 元宝; then too few 元宝
     * offers recharge. The pay list, an amount, the MM order ends unpaid and the user is told;
     * nothing is reported to the server as paid.
     */
    @Test
    public void rewardsMallAndRecharge() {
        enterGame();
        assertTrue(session.waitFor(() -> Widget_LoginReward.isShow, 10000));
        Rect day2 = ((Rect[]) field(Widget_LoginReward.getInstance(), "bottonRect"))[1];
        session.touch(day2.centerX(), day2.centerY());
        waitAlert("领取第2天登录奖励,获得10元宝");
        assertFalse(Widget_LoginReward.isShow);
        assertFalse(Widget_ShopSuper.isShow);
        assertEquals(10, yuanbao());
        session.waitMs(600);
        session.ok();
        session.touch(557, 57);                                      // reward label (slot 2, after the daily dungeons)
        waitAlert("领取成功,获得60元宝");
        assertTrue(session.server().received().contains(1221));
        assertTrue(session.waitFor(() -> yuanbao() == 70, 5000));
        session.waitMs(600);
        session.ok();

        openMall();
        assertEquals("1/3", ItemModel.getInstance().currPage + "/" + ItemModel.getInstance().pageCount);   // four goods a page
        turnPage(240, 2);                                            // to the last page
        turnPage(240, 3);
        session.touch(150, 210);                                     // 木材, the catalogue's last good (second row)
        buySelected();
        waitAlert("购买成功,获得木材x1,花费1元宝");
        session.waitMs(600);
        session.ok();
        turnPage(170, 2);                                            // back to page 1
        turnPage(170, 1);
        session.touch(150, 210);                                     // select 精钢剑, then its info
        session.waitMs(300);
        session.touch(150, 210);
        assertTrue(session.waitFor(() -> Boolean.TRUE.equals(field(Widget_ShopSuper.getInstance(), "isInfo")), 5000));
        session.touch(530, 160);                                     // close the info
        buySelected();
        waitAlert("购买成功,获得精钢剑x1,花费50元宝");
        assertEquals(19, yuanbao());
        session.waitMs(600);
        session.ok();

        int sent = session.server().received().size();
        buySelected();                                               // another 精钢剑 with 19 元宝
        waitAlert("元宝不足！点击确定去充值...");
        assertFalse(session.server().received().subList(sent, session.server().received().size()).contains(1703));
        for (int i = 0; i < 10 && !session.server().received().contains(3101); i++) {
            session.ok();                                            // 确定 once the alert is drawn
            session.waitFor(() -> session.server().received().contains(3101), 1000);
        }
        assertTrue(session.waitFor(() -> Widget_ReCharge.isShowWidget, 10000));
        session.waitMs(500);
        session.touch(300, 80);                                      // 1元宝盒
        assertTrue(session.waitFor(() -> session.dialogTexts().toString().contains("购买未成功"), 10000));
        assertTrue(session.server().received().contains(3101));
        assertFalse(session.server().received().contains(3102));
    }

    /** A page arrow (x), then the page it shows. */
    private void turnPage(int x, int page) {
        session.touch(x, 440);
        assertTrue(session.waitFor(() -> ItemModel.getInstance().currPage == page && Widget_ShopSuper.getInstance().isUpdataItemList, 10000));
    }

    /** The buy corner of the selected frame (second row) where it was drawn, then 确定 in the quantity box. */
    private void buySelected() {
        session.waitDrawn();
        session.touch(330, 213);
        session.waitMs(300);
        session.touch(260, 345);
    }
}
