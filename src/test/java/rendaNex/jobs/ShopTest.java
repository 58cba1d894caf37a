package rendaNex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.data.map.control.MapControler;
import elnofen.model.ItemModel;
import elnofen.model.SceneModel;
import elnofen.network.NetWorker;
import elnofen.view.widget.Widget_NPCMenu;
import elnofen.view.widget.Widget_NumInfo;
import elnofen.view.widget.Widget_PlayerTeach;
import elnofen.view.widget.Widget_Shop;
import elnofen.view.widget.Widget_ShopItemChange;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import rendaNex.harness.SessionTest;
import standin.GameServer;

/** The merchant's shop (buy, sell) and exchange shop. */
public class ShopTest extends SessionTest {
    @Override
    protected void beforeLaunch(GameServer server) {
        NetWorker.getInstance().releaseData();     // statics outlive the activity: no socket left, login over HTTP
        Data.connection_Type = 2;
        Widget_PlayerTeach.isShowWidget = false;
    }

    static final int[] MERCHANT = { 560, 300 };

    private void expect(String text) {
        boolean shown = session.waitForText(text, 10000);
        assertTrue(session.dump() + session.alertsSeen() + session.server().received(), shown);
        session.alertsSeen().clear();
        assertTrue(session.waitFor(() -> session.alerts().isEmpty(), 10000));
    }

    private int f(Object o, String name) { return (Integer) ReflectionHelpers.getField(o, name); }

    private void tap(int x, int y) {
        session.down(x, y);
        session.move(x, y);
        session.up(x, y);
    }

    /** The index of the open NPC menu's entry with this title, or -1. */
    private int entry(String title) {
        elnofen.network.command.response.body.SceneNpcMenuBody[] m = SceneModel.getInstance().sceneNpcMenuBody;
        for (int i = 0; Widget_NPCMenu.isShowWidget && m != null && i < m.length; i++)
            if (m[i].title.equals(title)) return i;
        return -1;
    }

    /** Taps the merchant (the role walks there, 1306 -> the menu), then the menu entry with this title. */
    private void talk(String title) {
        Widget_NPCMenu.isShowWidget = false;
        for (int i = 0; i < 4 && entry(title) < 0; i++) {
            Widget_NPCMenu.isShowWidget = false;
            if (Widget_PlayerTeach.isShowWidget) session.touch(570, 207);
            for (int t = 0, x = -1; t < 20 && x != MapControler.getInstance().mapX; t++) {   // the view settled
                x = MapControler.getInstance().mapX;
                session.waitMs(200);
            }
            tapMap(MERCHANT[0], MERCHANT[1] - 8);   // low: the role may stand in front
            session.waitFor(() -> entry(title) >= 0, 6000);
        }
        await(() -> entry(title) >= 0);
        Rect r = ((Rect[]) ReflectionHelpers.getField(Widget_NPCMenu.getInstance(), "rectMenu"))[entry(title)];
        tap(r.centerX(), r.centerY());
    }

    private int silver() { return GameInfo.getInstance().currentCharacter.getPropData(24); }

    /** Waits for the quantity dialog, taps its number box and types n. */
    private void quantity(String n) {
        await(() -> Widget_NumInfo.isShow && f(Widget_NumInfo.getInstance(), "dialogR") > 0);
        Object w = Widget_NumInfo.getInstance();
        tap((f(w, "dialogL") + f(w, "dialogR")) / 2, (f(w, "dialogT") + f(w, "dialogB")) / 2);
        await(() -> session.dialog() != null);
        session.text(n);
        session.ok();
        session.waitMs(300);
    }

    /** The quantity dialog's confirm button (left half of the button band). */
    private void confirm() {
        Object w = Widget_NumInfo.getInstance();
        tap(f(w, "uiL") + 100, f(w, "uiB") - 15);
        await(() -> !Widget_NumInfo.isShow);
    }

    private boolean bagHas(String name) {
        for (elnofen.network.command.response.body.ItemBagListBody b : ItemModel.getInstance().itemBagListBody)
            if (b.itemName.equals(name)) return true;
        return false;
    }

    @Test
    public void shops() {
        enterTown();
        // 购买物品 (1701 -> 61701) -> a good -> 购买 -> the quantity dialog -> 1703 type 0 -> 61703
        talk("购买物品");
        await(() -> Widget_Shop.isShow && ReflectionHelpers.getField(Widget_Shop.getInstance(), "isItemShopUpdata").equals(true));
        tap(172, 104);                                                  // 小还丹, 10 银币
        await(() -> ReflectionHelpers.getField(Widget_Shop.getInstance(), "isItemOption").equals(true));
        tap(328, 237);                                                  // 购买
        quantity("150");
        assertEquals(99, (byte) ReflectionHelpers.getField(Widget_NumInfo.getInstance(), "num"));   // clamped to 99
        confirm();
        expect("购买了99个小还丹,花费990银币");
        assertEquals(10, silver());
        tap(48, 104);                                                   // 木剑 (the first column), 50 银币: refused
        await(() -> ReflectionHelpers.getField(Widget_Shop.getInstance(), "isItemOption").equals(true));
        tap(328, 257);                                                  // 购买, drawn lower: 木剑's panel pushes it down
        confirm();
        expect("银币不足");
        assertEquals(10, silver());
        // a bag item -> 卖出 -> the quantity dialog (at most the stack) -> 1703 type 1 -> 61703
        tap(440, 112);                                                  // 布甲, 40 银币
        await(() -> ReflectionHelpers.getField(Widget_Shop.getInstance(), "isItemOption").equals(true));
        tap(596, 210);                                                  // 卖出
        await(() -> Widget_NumInfo.isShow);
        confirm();
        expect("卖出了1个布甲,获得40银币");
        assertEquals(50, silver());
        await(() -> !bagHas("布甲"));
        tap(775, 28);                                                   // close the shop
        await(() -> !Widget_Shop.isShow);
        // 兑换商店 (1715 -> 61715): the 荣誉 shop in pages of 8; exchange (1716 -> 61716, 荣誉 synced)
        talk("兑换商店");
        Object ex = Widget_ShopItemChange.getInstance();
        await(() -> Widget_ShopItemChange.isShow && f(ex, "curFrameR") > 0);
        assertEquals(8, ItemModel.getInstance().itemExChangeInfoBody.length);
        assertEquals("1/2", ItemModel.getInstance().currPage + "/" + ItemModel.getInstance().pageCount);
        tap(425, 450);                                                  // >: page 2, the last two
        await(() -> ItemModel.getInstance().currPage == 2);
        assertEquals(2, ItemModel.getInstance().itemExChangeInfoBody.length);
        tap(375, 450);                                                  // <: back to page 1
        await(() -> ItemModel.getInstance().currPage == 1);
        tap(f(ex, "curFrameR") - 60, f(ex, "curFrameB") - 35);          // 兑换 on the selected 木剑 (10 荣誉)
        await(() -> Widget_NumInfo.isShow);
        confirm();
        expect("兑换成功,获得1个木剑");
        assertEquals(90, GameInfo.getInstance().currentCharacter.getPropData(27));
        tap(200, f(ex, "lineTop") + f(ex, "disH") * 2 + f(ex, "frameH") * 3 / 2);   // 精钢剑 (100 荣誉): refused
        await(() -> (byte) ReflectionHelpers.getField(ex, "itemIndex") == 1 && f(ex, "curFrameT") > f(ex, "lineTop") + f(ex, "frameH"));
        tap(f(ex, "curFrameR") - 60, f(ex, "curFrameB") - 35);
        await(() -> Widget_NumInfo.isShow);
        confirm();
        expect("荣誉不足,需要100荣誉");
        assertEquals(90, GameInfo.getInstance().currentCharacter.getPropData(27));
    }
}
