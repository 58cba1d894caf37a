package rendaNex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import elnofen.data.map.control.GameInfo;
import elnofen.model.MailModel;
import elnofen.model.SceneModel;
import elnofen.network.command.response.body.AuctionInfoBody;
import elnofen.view.widget.Widget_Auction_Buy;
import elnofen.view.widget.Widget_Auction_MyAuctioin;
import elnofen.view.widget.Widget_GameAlert;
import elnofen.view.widget.Widget_GameChart;
import elnofen.view.widget.Widget_ItemInfo;
import elnofen.view.widget.Widget_MailInfo;
import java.io.DataInputStream;
import org.junit.Test;

/** Chat, the message menu, team, mail and the auction house between players. */
public class SocialTest extends SocialPlayers {
    /**
     * World chat (an empty text opens the dialog; private with no recipient refused), private reply,
     * the message menu (add friend, invite, view the linked item, mail, teleport to the sender), accepting the other player's team invitation.
     */
    @Test
    public void chatMenuAndTeam() throws Exception {
        enterWithBot("b");
        session.touch(240, 455);
        assertTrue(session.waitFor(() -> Widget_GameChart.isShowWidget, 3000));
        tapChat("butRect", -1);
        tapChat("rectButMenu", 1);                                   // 私聊, nobody chosen
        tapChat("writeRect", -1);
        assertTrue(session.waitForText("您还没选择发送人!", 3000));
        tapChat("butRect", -1);
        tapChat("rectButMenu", 2);                                   // 世界
        tapChat("sendRect", -1);                                     // empty text: the dialog opens
        assertTrue(session.dialogTexts().toString(), session.dialogTexts().toString().contains("聊天"));
        session.text("大家好");
        session.ok();
        tapChat("sendRect", -1);
        assertTrue(chatted(4).endsWith(":大家好"));

        // the other player's private message, answered with 回复信息
        String code = botFirstItem();                                // its 布甲 linked in the message
        bot.send(1801, b -> { b.writeByte(0); b.writeInt(Integer.parseInt(myId())); b.writeUTF("你好[CODE201-" + code + "/CODE]"); });
        assertTrue(chatted(0).split(":")[1].startsWith("你好"));
        assertTrue(session.waitFor(() -> { try { return bot.name.equals(lastChatRow()); } catch (Exception e) { return false; } }, 5000));
        tapChat("rectMsg", 1);
        tapChat("rectMenu", 0);
        tapChat("writeRect", -1);
        session.text("收到");
        session.ok();
        tapChat("sendRect", -1);
        assertTrue(chatted(0).endsWith(":收到"));

        // 加为好友 and 邀请组队 from the same message; the bot declines
        tapChat("rectMsg", 1);
        tapChat("rectMenu", 1);
        assertTrue(session.waitForText("已将" + bot.name + "加为好友", 5000));
        tapChat("rectMsg", 1);
        tapChat("rectMenu", 5);
        assertEquals(Integer.parseInt(myId()), bot.body(62202).readInt());
        bot.send(2203, b -> { b.writeByte(1); b.writeInt(Integer.parseInt(myId())); });
        assertTrue(session.waitForText(bot.name + "拒绝了您的组队邀请", 5000));

        tapChat("rectMsg", 1);
        tapChat("rectMenu", 3);                                      // 查看物品
        assertTrue(session.waitFor(() -> Widget_ItemInfo.isShow, 5000));
        assertEquals("布甲", elnofen.model.ItemModel.getInstance().curItemData.itemName);
        closeItemInfo();
        tapChat("rectMsg", 1);
        tapChat("rectMenu", 2);                                      // 发送邮件: a draft to the sender, the chat closed
        assertTrue(session.waitFor(() -> Widget_MailInfo.isShow && !Widget_GameChart.isShowWidget, 3000));
        assertEquals(bot.name, get(Widget_MailInfo.getInstance(), "senderRoleName"));
        closeWidget();
        assertTrue(session.waitFor(() -> !Widget_MailInfo.isShow, 3000));
        bot.enter("2", 300);   // 道具传送 (1305 type 3, 玩家寻径): beside the bot in the field
        session.touch(240, 455);
        tapChat("rectMsg", 1);
        tapChat("rectMenu", 4);
        assertTrue(session.waitFor(() -> Widget_GameAlert.isShow && !Widget_GameChart.isShowWidget, 5000));
        Widget_GameAlert a = Widget_GameAlert.getInstance();
        assertEquals(bot.name, a.message);
        session.touch(a.bottonX + a.bottonW * 3 / 2 + a.disW, a.bottonY + a.bottonH / 2);
        assertTrue(session.waitFor(() -> "2-1".equals(SceneModel.getInstance().sceneBody.sceneId) && !elnofen.data.Data.isShowLoading, 10000));
        assertEquals(324, GameInfo.getInstance().currentCharacter.getRoleX());

        // the bot invites, the client confirms the alert, and the team heads' model holds both; the leader too
        bot.send(2202, b -> b.writeInt(Integer.parseInt(myId())));
        assertTrue(session.waitFor(() -> session.alerts().toString().contains(bot.name + "邀请您加入队伍"), 8000));
        for (int i = 0; i < 5 && !session.alerts().get(0).contains(bot.name + "邀请"); i++) {
            session.ok();                                            // the earlier notices first
            session.waitMs(500);
        }
        session.waitMs(500);
        session.ok();
        assertTrue(session.waitFor(() -> elnofen.model.TeamModel.getInstance().memberCount == 2, 5000));
        assertEquals(bot.name, elnofen.model.TeamModel.getInstance().roleName[0]);
        DataInputStream led = bot.body(62201);                       // the leader's update (after its invite's notice)
        while (led.readByte() != 0)
            led = bot.body(62201);
        led.readUTF(); led.readUTF();
        assertEquals(0, led.readByte());                             // teamState 1 would release the leader's team
        assertEquals(2, led.readByte());

        for (int i = 0; i < 4 && !Widget_GameChart.isShowWidget; i++) {   // world chat: a slash before no marker stays, one at the end loses no row
            session.waitMs(500);
            session.touch(240, 455);
        }
        assertTrue(session.waitFor(() -> Widget_GameChart.isShowWidget, 3000));
        tapChat("butRect", -1);
        tapChat("rectButMenu", 2);
        for (String said : new String[] { "half 1/2", "fix a/c" }) {
            tapChat("writeRect", -1);
            session.text(said);
            session.ok();
            tapChat("sendRect", -1);
            assertTrue(chatted(4).endsWith(":" + said));
            String shown = said.replace("/c", "");                   // an unfinished /c marker is left out
            assertTrue(lastChatText(), session.waitFor(() -> lastChatText().endsWith(":" + shown), 5000));
        }
    }
    /** The inbox (opened from the new-mail label): return, read, take, delete; send with money and an item, checks. */
    @Test
    public void mailBetweenPlayers() throws Exception {
        enterWithBot("m");
        String me = GameInfo.getInstance().currentCharacter.roleName;
        String code = botFirstItem();                                // the bot's 布甲
        botMail(me, "礼物", 100, code + ",1;");
        botMail(me, "退我", 0, "");
        Object labels = GameInfo.getInstance().getRoleLabelInfo();
        assertTrue(session.waitFor(() -> { try { return (Byte) get(labels, "currentNum") > 2; } catch (Exception e) { return false; } }, 5000));
        session.waitMs(500);
        android.graphics.Rect label = ((android.graphics.Rect[]) get(labels, "rect"))[2];   // drawn after the undrawn slot and the dungeons
        android.graphics.Bitmap frame = session.framebuffer().lastFrame();
        boolean blue = false;                                        // its icon shows MAIL's blue (not GIFT's brown) beside the flash
        for (int x = label.left; x < label.right; x++)
            for (int y = label.top; y < label.bottom; y++)
                blue |= (frame.getPixel(x, y) >> 16 & 0xff) < 0x40 && (frame.getPixel(x, y) & 0xff) > 0x80;
        assertTrue(blue);
        session.touch(label.centerX(), label.centerY());
        Widget_MailInfo mail = Widget_MailInfo.getInstance();
        assertTrue(session.waitFor(() -> Widget_MailInfo.isShow && !mail.isLoading, 5000));
        int l = (Integer) get(mail, "listL"), t = (Integer) get(mail, "listT"), r = (Integer) get(mail, "listR"), bt = (Integer) get(mail, "listB");
        assertEquals("退我", MailModel.getInstance().mailTitleBody[0].Subject);
        tapMail(l + 220, bt + 15);                                   // 退信 (the newest, selected)
        assertTrue(session.waitForText("邮件已退回", 5000));
        bot.body(61218);                                             // the returned mail's label
        tapMail(l + 100, t + 10);                                    // read the row left
        assertTrue(session.waitFor(() -> "礼物".equals(MailModel.getInstance().Subject), 5000));
        assertEquals("布甲", MailModel.getInstance().mailItemInfoBody[0].itemName);
        tapMail(l + 40, 460);                                        // 收取
        assertTrue(session.waitForText("附件已收取", 5000));
        assertEquals(1100, MailModel.getInstance().SMY);
        tapMail(800 - l - 40, 460);                                  // 返回
        tapMail(r - 80, bt + 15);                                    // 删除
        assertTrue(session.waitForText("邮件已删除", 5000));

        // 写邮件; recipient and subject empty refused; then to the bot with 50 silver and a 布甲
        tapMail(l + 80, bt + 15);
        session.waitMs(500);
        tapMail(l + 40, 460);                                        // 发送
        assertTrue(session.waitForText("收件人和主题不能为空", 3000));
        android.graphics.Rect[] fields = (android.graphics.Rect[]) get(mail, "sendRect");
        String[] input = { bot.name, "回礼" };
        for (int i = 0; i < 2; i++) {
            tapMail(fields[i].centerX(), fields[i].centerY());
            session.text(input[i]);
            session.ok();
        }
        tapMail(fields[3].centerX(), fields[3].centerY());           // 银币
        session.text("50");
        session.ok();
        tapMail(fields[4].centerX(), fields[4].centerY());   // an item slot: the bag picker
        elnofen.view.widget.Widget_BagInfo bagView = elnofen.view.widget.Widget_BagInfo.getInstance();
        for (int i = 0; i < 6 && !bagView.isItemOption; i++) {   // the first tile (布甲), once the bag list is in
            session.waitMs(500);
            session.down(441, 119); session.move(444, 121); session.up(444, 121);
        }
        session.waitMs(300);
        session.touch(596, 209);   // 添加: the number panel (TYPE_MAILADD), 确定
        assertTrue(session.waitFor(() -> elnofen.view.widget.Widget_NumInfo.isShow, 3000));
        session.touch(280, 335);
        assertTrue(session.waitFor(() -> mail.getCurrentItem() != null, 3000));
        tapMail(l + 40, 460);
        assertTrue(session.waitForText("邮件已发送给" + bot.name, 5000));
        bot.body(61218);
        bot.send(1772, b -> b.writeInt(1));
        DataInputStream list = bot.body(61772);
        list.readByte(); list.readInt(); list.readInt(); list.readByte();
        int id = list.readInt();
        bot.send(1773, b -> b.writeInt(id));
        DataInputStream read = bot.body(61773);
        read.readUTF(); assertEquals("回礼", read.readUTF()); read.readUTF();
        assertEquals(50, read.readInt());
        read.readInt(); assertEquals(1, read.readByte());
        read.readUTF(); read.readInt(); read.readByte();
        assertEquals("布甲", read.readUTF());   // the attachment, then taken into the bot's bag
        botFirstItem();
        int size = botBag;
        bot.send(1774, b -> b.writeInt(id));
        assertEquals(0, bot.body(61774).readByte());
        botFirstItem();
        assertEquals(size + 1, botBag);
        closeWidget();
        assertTrue(session.waitFor(() -> !Widget_MailInfo.isShow, 3000));
    }
    /**
     * The auction house from its NPC: an empty sale refused, then 精钢剑 from the bag's second column sold for 8小时;
     * the bot's lot found with 装备 and 银币搜索, viewed and bought; my auctions (the 8小时 lot about 8 hours left).
     */
    @Test
    public void auctionHouse() throws Exception {
        enterWithBot("a");
        auctionMenu(0);                                              // 寄拍物品
        Object sell = elnofen.view.widget.Widget_Auction_Sell.getInstance();
        int[] line = (int[]) get(sell, "leftLine");
        session.touch(field(sell, "widgetCenter") / 2, line[2] + 15); // confirm with no item
        assertTrue(session.waitForText("拍卖物品不能为空", 3000));
        session.waitFor(() -> session.alerts().isEmpty(), 5000);
        elnofen.view.widget.Widget_BagInfo bag = elnofen.view.widget.Widget_BagInfo.getInstance();
        assertTrue(508 > field(sell, "widgetCenter") + 4);           // the second column shows beside the left panel
        for (int i = 0; i < 6 && !bag.isItemOption; i++) {
            session.waitMs(500);
            session.down(508, 100); session.move(510, 102); session.up(510, 102);
        }
        session.touch(bag.frameLeft + bag.frameW / 2, bag.frameTop + bag.frameH - 15);   // 添加
        assertTrue(session.waitFor(() -> elnofen.view.widget.Widget_NumInfo.isShow, 3000));
        session.touch(280, 335);                                     // the number panel's 确定
        int sw = field(sell, "bottonW"), sd = field(sell, "leftDisW");
        session.touch(sd + sw + sd + sw / 2, line[1] + 40 + field(sell, "bottonH") / 2);   // 8小时
        int price = field(sell, "fixedPrice");
        session.touch((field(sell, "widgetCenter") + 82) / 2, line[1] + 155);   // the price box: a price past int keeps the old one
        assertTrue(session.dialogTexts().toString(), session.dialogTexts().contains("请输入钱数"));
        session.text("99999999999");
        session.ok();
        assertTrue(session.errors().toString(), session.errors().isEmpty());
        assertEquals(price, field(sell, "fixedPrice"));
        session.touch(field(sell, "widgetCenter") / 2, line[2] + 15);
        assertTrue(session.waitForText("精钢剑已寄拍", 5000));
        closeWidget();

        String code = botFirstItem();                                // the bot puts its 布甲 up for 30 silver, 8小时
        bot.send(3001, b -> { b.writeUTF(code); b.writeInt(1); b.writeInt(30); b.writeInt(1); b.writeByte(1); b.writeInt(0); });
        DataInputStream added = bot.body(63001);
        assertEquals(0, added.readByte());
        auctionMenu(1);                                              // 竞拍物品
        Widget_Auction_Buy buy = Widget_Auction_Buy.getInstance();
        android.graphics.Bitmap[] bt = (android.graphics.Bitmap[]) get(buy, "botton");
        int ldw = field(buy, "leftDisW"), wl = field(buy, "widgetL"), wt = field(buy, "widgetT");
        session.touch(wl + ldw + bt[0].getWidth() + ldw + bt[0].getWidth() / 2, wt + field(buy, "leftDisH") * 2 + field(buy, "fontH") + bt[0].getHeight() / 2);   // 装备
        int[] bl = (int[]) get(buy, "leftLine");
        session.touch(ldw + bt[0].getWidth() / 2, (bl[2] + field(buy, "widgetB")) / 2);   // 银币搜索
        assertTrue(session.waitFor(() -> elnofen.model.AuctionModel.getInstance().auctionInfoBody != null, 5000));
        assertEquals("布甲", elnofen.model.AuctionModel.getInstance().auctionInfoBody[0].itemName);
        session.waitFor(() -> { try { return !(Boolean) get(buy, "isLoading"); } catch (Exception e) { return false; } }, 3000);
        int wc = field(buy, "widgetCenter"), wr = field(buy, "widgetR"), rw = field(buy, "rightDisW"), rh = field(buy, "rightDisH");
        int dis = (bl[2] - wt - rh) / 4;
        for (int k = 0; k < 2; k++) {                                // row 0's menu: 查看 (3005), then 购买
            for (int i = 0; i < 4 && !elnofen.view.widget.Widget_FrameMenu.isShow; i++) {
                session.touch((wc + wr) / 2, wt + rh + dis / 2 - rh / 2);
                session.waitMs(400);
            }
            Object fm = elnofen.view.widget.Widget_FrameMenu.getInstance();
            int fl = field(fm, "left"), dw = field(fm, "disW"), bw = field(fm, "bottonW");
            session.touch(fl + dw / 2 + (bw + dw) * k + bw / 2, field(fm, "bottom") - 10 - field(fm, "bottonH") / 2);
            if (k > 0) break;
            assertTrue(session.waitFor(() -> Widget_ItemInfo.isShow, 5000));
            assertEquals("布甲", elnofen.model.ItemModel.getInstance().curItemData.itemName);
            closeItemInfo();
        }
        assertTrue(session.waitForText("购买成功", 5000));
        session.waitMs(300);
        closeWidget();
        assertTrue(session.waitFor(() -> !Widget_Auction_Buy.isShow, 3000));

        bot.send(3004, b -> { b.writeByte(0); b.writeInt(1); });     // the bot's auctions: the lot is gone
        DataInputStream mine = bot.body(63003);
        assertEquals(1, mine.readByte());
        auctionMenu(2);                                              // 我的寄拍: the 精钢剑, about 8 hours left
        Object my = Widget_Auction_MyAuctioin.getInstance();
        assertTrue(session.waitFor(() -> { try { return get(my, "auctionList") != null; } catch (Exception e) { return false; } }, 5000));
        AuctionInfoBody lot = ((AuctionInfoBody[]) get(my, "auctionList"))[0];
        assertEquals("精钢剑", lot.itemName);
        long left = lot.remainTime - System.currentTimeMillis();
        assertTrue(left + " ms left", left > 7 * 3600000L && left <= 8 * 3600000L);
    }
}
