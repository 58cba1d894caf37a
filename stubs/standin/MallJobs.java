// Part of the stand-in game server (see GameServer.java), which stands in for the game's servers that cannot be had here.
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's mall, recharge list and rewards (part of the stand-in game
 * server, see GameServer): the 元宝 mall over World's item catalogue, the pay list (recharge itself runs
 * through the MM billing stand-in, which never pays), the daily login reward offered on entering the
 * game and a pending reward shown as a status label. Each reply is written in the layout of the
 * client's Response* reader for that ID (named on each method). Called with the world locked.
 */
public final class MallJobs {
    private MallJobs() {}

    /** The mall's shop id: 62601 hands it to the client, which sends it back with each purchase (1703). */
    static final String SHOP_ID = "mall";
    /** Mall price in 元宝: one tenth of the catalogue's silver price, at least 1. */
    static int price(World.ItemDef d) {
        return Math.max(1, d.price / 10);
    }
    /** MM pay amounts in yuan (10 元宝 each), as the client's Widget_ReCharge lists them. */
    static final int[] PAY_AMOUNTS = { 1, 2, 5, 8, 9, 10, 12, 15, 20, 30 };
    /** Daily login rewards by day (1..5): 元宝 given. */
    static final int[] LOGIN_GOLD = { 5, 10, 15, 20, 30 };

    /** 2601 RequestShopSuperGetList (byte type, byte page, byte rows) -> 62601: the catalogue, page by page. */
    static void list(GameServer.Conn c, Packet.In in) throws IOException {
        in.b();
        int page = in.b(), rows = in.b();
        List<World.ItemDef> all = new ArrayList<World.ItemDef>(World.ITEMS.values());
        rows = rows < 1 ? 8 : rows;
        int pages = Math.max(1, (all.size() + rows - 1) / rows);
        if (c.role == null || page < 1 || page > pages) {
            c.send(62601, new Packet.Out().b(1).utf("没有这一页").utf(SHOP_ID).b(0).b(0).b(0).bytes());
            return;
        }
        List<World.ItemDef> shown = all.subList((page - 1) * rows, Math.min(all.size(), page * rows));
        Packet.Out o = new Packet.Out().b(0).utf("").utf(SHOP_ID).b(shown.size());
        for (World.ItemDef d : shown)          // ItemSuperDataBody: id, image, name, desc, priceType 1 (元宝), price
            o.utf(d.id).utf(d.image()).utf(d.name).utf(d.desc).b(1).i(price(d));
        c.send(62601, o.b(page).b(pages).bytes());
    }

    /**
     * 1703 RequestItemHandle (byte handleType, UTF shopId, UTF itemId, byte num) with handleType 0 and the
     * mall's shop id -> 61703 (type, info, 银币, 元宝): buys num of the item with 元宝. Returns false, with
     * the body unread, for any other item handling (BagJobs / the NPC shop answer it).
     */
    static boolean buy(GameServer.Conn c, Packet.In in) throws IOException {
        in.mark();
        byte handleType = in.b();
        String shop = in.utf();
        if (handleType != 0 || !SHOP_ID.equals(shop)) {
            in.reset();
            return false;
        }
        String id = in.utf();
        int num = in.b();
        World.Role r = c.role;
        World.ItemDef d = World.ITEMS.get(id);
        String refusal = r == null || d == null ? "商品不存在" : num < 1 ? "数量错误"
                : r.gold < price(d) * num ? "元宝不足" : null;
        if (refusal == null && !World.addItem(r, id, num))
            refusal = "背包已满";
        Packet.Out o = new Packet.Out();
        if (refusal != null) {
            o.b(1).utf(refusal);
        } else {
            r.gold -= price(d) * num;
            o.b(0).utf("购买成功,获得" + d.name + "x" + num + ",花费" + price(d) * num + "元宝");
            World.pushHotKeys(c, id);
        }
        c.send(61703, o.i(r == null ? 0 : r.silver).i(r == null ? 0 : r.gold).bytes());
        return true;
    }

    /** 3101 RequestPayList -> 63101 ResponsePayList: type 0, info, SynFeeChannel per MM amount. */
    static void payList(GameServer.Conn c) {
        if (c.role == null) {
            c.send(63101, new Packet.Out().b(1).utf("请先进入游戏").b(0).bytes());
            return;
        }
        Packet.Out o = new Packet.Out().b(0).utf("").b(PAY_AMOUNTS.length);
        for (int a : PAY_AMOUNTS)              // depositType, frpId, frpName, money, money text, point text, description
            o.utf("22").utf("11").utf("移动MM").utf(String.valueOf(a)).utf(a + "元").utf(a + "元宝盒").utf(a * 10 + "元宝");
        c.send(63101, o.bytes());
    }

    /**
     * After a scene entry (1301): the first entry of a role with a daily login reward due gets 61226
     * (ResponseRoleOffineRewardsResp, rewardNo 1002: "day,元宝" per day).
     */
    static void afterEnter(GameServer.Conn c, World w) {
        World.Role r = c.role;
        if (r == null || !c.inScene)
            return;
        if (w.loginRewardDay > 0 && !r.loginRewardOffered) {
            r.loginRewardOffered = true;
            StringBuilder days = new StringBuilder();
            for (int i = 0; i < LOGIN_GOLD.length; i++)
                days.append(i == 0 ? "" : ";").append(i + 1).append(',').append(LOGIN_GOLD[i]);
            c.send(61226, new Packet.Out().b(0).utf(days.toString()).b(0).utf("LR" + r.id).utf("1002").bytes());
        }
    }

    /**
     * The status labels of entering the world (RoleBody's label list: count, then RoleLabelRespBody
     * records: type 1 add, labelType, title, icon, status, num), in the slots GameLabelInfo lays them out.
     * Slot 0 is never drawn, so it holds a label of labelType 0, which has no action; then the daily
     * dungeons (labelType 1) always and the reward (labelType 6) while one is pending. Labels pushed later
     * (61218, e.g. SocialJobs.newMailLabel) come after these.
     */
    static void writeLabels(Packet.Out o, World.Role r, World w) {
        boolean pending = w.pendingRewardGold > 0 && !r.pendingRewardTaken;
        o.b(pending ? 3 : 2);
        o.b(1).b(0).utf("").utf("label4").b(1).i(0);
        o.b(1).b(1).utf("日常副本").utf("label4").b(1).i(0);
        if (pending)
            o.b(1).b(6).utf("领取奖励").utf("label6").b(0).i(0);
    }

    /** 1221 RequestRoleReceiveRewards -> 61221: labelType 0 and the 元宝 now held, or 1 with nothing pending. */
    static void receive(GameServer.Conn c, World w) {
        World.Role r = c.role;
        if (r == null)
            return;
        if (w.pendingRewardGold <= 0 || r.pendingRewardTaken) {
            c.send(61221, new Packet.Out().b(1).utf("没有可领取的奖励").b(0).bytes());
            return;
        }
        r.pendingRewardTaken = true;
        r.gold += w.pendingRewardGold;
        Packet.Out o = new Packet.Out().b(0).utf("领取成功,获得" + w.pendingRewardGold + "元宝").b(1);
        World.writeAttr(o, 1, 25, r.gold);
        c.send(61221, o.bytes());
        // 61218 ResponseRoleGetAllLabelResp: type 0, info, one label: type 3 removes the reward label
        c.send(61218, new Packet.Out().b(0).utf("").b(1).b(3).b(6).utf("领取奖励").utf("label6").b(0).i(0).bytes());
    }

    /**
     * 1226 RoleGetRewardByIdReq (UTF day, UTF rewardId, UTF rewardNo) -> 61221: the login reward of today
     * (day w.loginRewardDay) once, with the 元宝 now held; any other day or a second claim is refused.
     */
    static void loginReward(GameServer.Conn c, Packet.In in, World w) throws IOException {
        String day = in.utf(), id = in.utf(), no = in.utf();
        World.Role r = c.role;
        if (r == null)
            return;
        String refusal = !no.equals("1002") || !id.equals("LR" + r.id) || w.loginRewardDay <= 0 ? "奖励不存在"
                : r.loginRewardTaken ? "今日奖励已领取"
                : !day.equals(String.valueOf(w.loginRewardDay)) ? "今天是连续登录第" + w.loginRewardDay + "天,只能领取第" + w.loginRewardDay + "天的奖励"
                : null;
        if (refusal != null) {
            c.send(61221, new Packet.Out().b(1).utf(refusal).b(0).bytes());
            return;
        }
        int gold = LOGIN_GOLD[Math.min(w.loginRewardDay, LOGIN_GOLD.length) - 1];
        r.loginRewardTaken = true;
        r.gold += gold;
        Packet.Out o = new Packet.Out().b(0).utf("领取第" + day + "天登录奖励,获得" + gold + "元宝").b(1);
        World.writeAttr(o, 1, 25, r.gold);
        c.send(61221, o.bytes());
    }

    /** Operator: the day of consecutive login whose reward roles are offered on entering (0 = none). */
    public static void setLoginRewardDay(GameServer server, int day) {
        synchronized (server.world) { server.world.loginRewardDay = day; }
    }

    /** Operator: 元宝 every role may collect once from its reward label (0 = none). */
    public static void setPendingReward(GameServer server, int gold) {
        synchronized (server.world) { server.world.pendingRewardGold = gold; }
    }
}
