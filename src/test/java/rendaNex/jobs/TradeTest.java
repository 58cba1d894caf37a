package rendaNex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import elnofen.data.map.control.GameInfo;
import org.junit.Test;

/** Trade between players, in a JVM of its own (a later login in the same JVM keeps an NPC as the target). */
public class TradeTest extends SocialPlayers {
    /** Trade request (refused, then accepted), the other side's locked offer, lock, confirm; the other side cancels. */
    @Test
    public void tradeWithPlayer() throws Exception {
        enterWithBot("t");
        int me = Integer.parseInt(myId());
        String code = botFirstItem();
        askTrade();
        assertTrue(GameInfo.getInstance().tempRole + " " + session.dump(), session.waitForText("交易请求成功发出", 5000));
        assertEquals(me, bot.body(61752).readInt());
        bot.send(1753, b -> { b.writeInt(me); b.writeByte(1); });
        assertTrue(session.waitForText(bot.name + "拒绝了您的交易请求", 5000));

        askTrade();
        assertEquals(me, bot.body(61752).readInt());
        bot.send(1753, b -> { b.writeInt(me); b.writeByte(0); });
        assertTrue(session.waitFor(() -> elnofen.view.widget.Widget_Bargaining.isShow, 5000));
        bot.send(1755, b -> { b.writeInt(0); b.writeUTF(code + ",1;"); });
        elnofen.view.widget.Widget_Bargaining trade = elnofen.view.widget.Widget_Bargaining.getInstance();
        assertTrue(session.waitFor(() -> trade.isSuoOther, 5000));
        assertEquals("布甲", ((elnofen.network.command.response.body.ItemBagListBody[]) get(trade, "itemRoleOtherListBody"))[0].itemName);
        session.waitMs(500);
        tapTradeButton(0);                                           // 锁定 (nothing offered)
        assertTrue(session.waitFor(() -> trade.isSuoSelf, 5000));
        bot.send(1756, b -> { });
        assertEquals(0, bot.body(61756).readByte());
        tapTradeButton(1);                                           // 交易
        assertTrue(session.waitForText("交易成功", 5000));
        assertEquals(2, bot.body(61756).readByte());
        assertTrue(!code.equals(botFirstItem()));                     // the 布甲 left the bot's bag

        askTrade();
        bot.body(61752);
        bot.send(1753, b -> { b.writeInt(me); b.writeByte(0); });
        assertTrue(session.waitFor(() -> elnofen.view.widget.Widget_Bargaining.isShow, 5000));
        bot.send(1757, b -> b.writeByte(0));
        assertTrue(session.waitForText("对方取消交易", 5000));
    }
}
