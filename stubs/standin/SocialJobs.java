// Part of the stand-in game server (see GameServer.java), which stands in for the game's servers that cannot be had here.
package standin;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in handlers for the jobs between players: chat (1801), friends (1901), teams (220x), mail
 * (177x), trade (175x) and the auction house (300x, opened by the 拍卖师 NPC's entry 3006). Part of the stand-in game server (see GameServer); the state is World.social. Called with the
 * world locked; pushes go to the other clients' connections.
 */
final class SocialJobs {
    private SocialJobs() {
    }

    /** Teams, mail and friends, kept in World.social. */
    static final class State {
        /** role id -> the team's member role ids, leader first (one shared list per team). */
        final Map<Integer, List<Integer>> teams = new LinkedHashMap<Integer, List<Integer>>();
        final List<Mail> mails = new ArrayList<Mail>();
        final Map<Integer, Set<Integer>> friends = new LinkedHashMap<Integer, Set<Integer>>();
        int nextMail = 1;
        /** role id -> the trade it is in (both parties map to the same one). */
        final Map<Integer, Trade> trades = new LinkedHashMap<Integer, Trade>();
        final List<Lot> lots = new ArrayList<Lot>();
        int nextLot = 1;
    }

    /** One auction lot: the item left the seller's bag when it was put up. */
    static final class Lot {
        String id;
        int seller, fixedPrice, priceType;
        long ends;
        World.Item item;
    }

    /** One trade between two roles: per side the locked offer ("code,n" items) and whether it confirmed. */
    static final class Trade {
        final int[] roles = new int[2];
        final boolean[] locked = new boolean[2], confirmed = new boolean[2];
        final List<List<World.Item>> offers = new ArrayList<List<World.Item>>();
        final List<List<Integer>> counts = new ArrayList<List<Integer>>();

        int side(int roleId) { return roles[0] == roleId ? 0 : 1; }
    }

    static final class Mail {
        int id;
        String from, to, subject, text, sent;
        int coin, gold, feeCoin, feeGold;
        final List<World.Item> items = new ArrayList<World.Item>();
        boolean read, taken;
    }

    static final int MAILS_PER_PAGE = 6;

    private static void common(GameServer.Conn c, int reqCmdId, int type, int appId, String info) {
        c.send(60004, new Packet.Out().i(reqCmdId).b(type).b(appId).utf(info).bytes());
    }

    private static GameServer.Conn online(List<GameServer.Conn> clients, int roleId) {
        for (GameServer.Conn o : clients)
            if (o.role != null && o.role.id == roleId)
                return o;
        return null;
    }

    private static World.Role roleByName(World w, String name) {
        for (World.Role r : w.roles.values())
            if (r.name.equals(name))
                return r;
        return null;
    }

    // ------------------------------------------------------------------ chat and friends

    /**
     * 1801 RequestRoleChart (byte channel, int destRoleId, UTF text) -> 71801 ResponseRoleChart (byte channel,
     * byte srcType 0 = a player, UTF srcRoleId, UTF srcName, UTF "name:text"): private (0) to the sender and
     * the recipient, team (1) to the team, local (2) to the scene, faction (3) and world (4) to everyone.
     */
    static void chat(GameServer.Conn c, Packet.In in, World w, List<GameServer.Conn> clients) throws IOException {
        byte channel = in.b();
        int dest = in.i();
        String text = in.utf();
        World.Role r = c.role;
        if (r == null)
            return;
        if (text.trim().isEmpty() || channel == 5) {
            common(c, 1801, 1, 0, channel == 5 ? "系统频道不能发言" : "不能发送空消息");
            return;
        }
        List<GameServer.Conn> to = new ArrayList<GameServer.Conn>();
        if (channel == 0) {
            GameServer.Conn t = online(clients, dest);
            if (t == null || dest == r.id) {
                common(c, 1801, 1, 0, "对方不在线");
                return;
            }
            to.add(c);
            to.add(t);
        } else {
            List<Integer> team = w.social.teams.get(r.id);
            for (GameServer.Conn o : clients) {
                if (o.role == null || !o.inScene)
                    continue;
                if (channel == 1 ? team != null && team.contains(o.role.id)
                        : channel != 2 || o.role.sceneId.equals(r.sceneId))
                    to.add(o);
            }
            if (channel == 1 && team == null) {
                common(c, 1801, 1, 0, "您当前没有队伍");
                return;
            }
        }
        byte[] push = new Packet.Out().b(channel).b(0).utf(String.valueOf(r.id)).utf(r.name).utf(r.name + ":" + text)
                .bytes();
        for (GameServer.Conn o : to)
            o.send(71801, push);
    }

    /** 1901 RequestRelationOperation (byte op 0 add / 1 delete, byte relationType, UTF name, int id) -> 60004 (app 5). */
    static void relation(GameServer.Conn c, Packet.In in, World w) throws IOException {
        byte op = in.b();
        in.b();
        String name = in.utf();
        int id = in.i();
        World.Role t = w.roles.get(id);
        if (t == null)
            t = roleByName(w, name);
        if (c.role == null || t == null || t == c.role) {
            common(c, 1901, 1, 5, "该玩家不存在");
            return;
        }
        Set<Integer> mine = w.social.friends.get(c.role.id);
        if (mine == null)
            w.social.friends.put(c.role.id, mine = new LinkedHashSet<Integer>());
        if (op == 0 && !mine.add(t.id))
            common(c, 1901, 1, 5, t.name + "已经是您的好友");
        else if (op == 0)
            common(c, 1901, 0, 5, "已将" + t.name + "加为好友");
        else {
            mine.remove(t.id);
            common(c, 1901, 0, 5, "已将" + t.name + "删除");
        }
    }

    // ------------------------------------------------------------------ teams

    /**
     * 62201 ResponseTeamGetMember: byte type, UTF info, UTF teamId, byte teamState, byte count, then per member byte
     * online, byte index, int roleId, UTF name, UTF level, UTF job, int chp, cmp, mhp, mmp. teamState is 0 for every
     * member, the leader too: TeamModel.response releases the team on a type 0 update that carries teamState 1.
     */
    private static byte[] teamReply(World w, World.Role r, int type, String info, List<GameServer.Conn> clients) {
        List<Integer> team = w.social.teams.get(r.id);
        Packet.Out o = new Packet.Out().b(type).utf(info).utf(team == null ? "" : String.valueOf(team.get(0)))
                .b(0).b(team == null ? 0 : team.size());
        for (int i = 0; team != null && i < team.size(); i++) {
            World.Role m = w.roles.get(team.get(i));
            o.b(online(clients, m.id) != null ? 1 : 0).b(i).i(m.id).utf(m.name).utf(String.valueOf(m.level))
             .utf(String.valueOf(m.job)).i(m.hp).i(m.mp).i(m.hp).i(m.mp);
        }
        return o.bytes();
    }

    /** 2201 RequestTeamGetMember -> 62201 with the members; false (not answered) when not in a team. */
    static boolean teamMembers(GameServer.Conn c, World w, List<GameServer.Conn> clients) {
        if (c.role == null || !w.social.teams.containsKey(c.role.id))
            return false;
        c.send(62201, teamReply(w, c.role, 0, "", clients));
        return true;
    }

    /** 2202 RequestTeamInviteMember (int roleId) -> 62201 type 1 (info) to the inviter, 62202 to the invited. */
    static void teamInvite(GameServer.Conn c, Packet.In in, World w, List<GameServer.Conn> clients) throws IOException {
        int dest = in.i();
        World.Role r = c.role;
        if (r == null)
            return;
        GameServer.Conn t = online(clients, dest);
        String info;
        List<Integer> team = w.social.teams.get(r.id);
        if (t == null || dest == r.id)
            info = "对方不在线";
        else if (w.social.teams.containsKey(dest))
            info = t.role.name + "已经有队伍了";
        else if (team != null && team.get(0) != r.id)
            info = "只有队长才能邀请队员";
        else {
            t.send(62202, new Packet.Out().i(r.id).utf(r.name).utf("邀请您加入队伍").bytes());
            info = "已向" + t.role.name + "发出组队邀请";
        }
        c.send(62201, teamReply(w, r, 1, info, clients));
    }

    /** 2203 RequestTeamHandleInvie (byte 0 accept / 1 refuse, int inviterId): the team's members get 62201 type 0. */
    static void teamAnswer(GameServer.Conn c, Packet.In in, World w, List<GameServer.Conn> clients) throws IOException {
        byte type = in.b();
        int inviterId = in.i();
        World.Role r = c.role;
        GameServer.Conn inviter = online(clients, inviterId);
        if (r == null)
            return;
        if (inviter == null || w.social.teams.containsKey(r.id)) {
            c.send(62201, teamReply(w, r, 1, inviter == null ? "对方已离线" : "您已经有队伍了", clients));
            return;
        }
        if (type != 0) {
            inviter.send(62201, teamReply(w, inviter.role, 1, r.name + "拒绝了您的组队邀请", clients));
            return;
        }
        List<Integer> team = w.social.teams.get(inviterId);
        if (team == null) {
            team = new ArrayList<Integer>();
            team.add(inviterId);
            w.social.teams.put(inviterId, team);
        }
        team.add(r.id);
        w.social.teams.put(r.id, team);
        for (int id : team) {
            GameServer.Conn m = online(clients, id);
            if (m != null)
                m.send(62201, teamReply(w, m.role, 0, r.name + "加入了队伍", clients));
        }
    }

    // ------------------------------------------------------------------ mail

    private static void mailResult(GameServer.Conn c, int cmd, int type, String info, World.Role r) {
        Packet.Out o = new Packet.Out().b(type).utf(info);
        if (cmd == 61771 || cmd == 61774)
            o.i(r == null ? 0 : r.silver).i(r == null ? 0 : r.gold);
        c.send(cmd, o.bytes());
    }

    /** 61218 ResponseRoleGetAllLabelResp with one label of labelType 3 (new mail), which opens the inbox. */
    private static void newMailLabel(GameServer.Conn c) {
        c.send(61218, new Packet.Out().b(0).utf("").b(1).b(1).b(3).utf("新邮件").utf("label5").b(0).i(0).bytes());
    }

    /**
     * 1771 RequestMailSendMessage (UTF dest, subject, text, int coin, gold, UTF "code,num;...", int feeCoin,
     * feeGold) -> 61771 (byte type, UTF info, int silver, int gold). The attachments leave the sender now.
     */
    static void mailSend(GameServer.Conn c, Packet.In in, World w, List<GameServer.Conn> clients) throws IOException {
        String dest = in.utf().trim(), subject = in.utf().trim(), text = in.utf();
        int coin = in.i(), gold = in.i();
        String items = in.utf();
        int feeCoin = in.i(), feeGold = in.i();
        World.Role r = c.role;
        if (r == null)
            return;
        World.Role t = roleByName(w, dest);
        List<World.Item> attach = new ArrayList<World.Item>();
        List<Integer> counts = new ArrayList<Integer>();
        String refusal = null;
        for (String part : items.split(";")) {
            String[] kv = part.split(",");
            if (part.trim().isEmpty())
                continue;
            World.Item it = World.findItem(r, kv[0]);
            int n = kv.length > 1 && kv[1].matches("\\d+") ? Integer.parseInt(kv[1]) : 0;
            if (it == null || it.slot < 0 || n <= 0 || n > it.num)
                refusal = "附件物品不正确";
            attach.add(it);
            counts.add(n);
        }
        if (dest.isEmpty() || subject.isEmpty())
            refusal = "收件人和主题不能为空";
        else if (t == null)
            refusal = "收件人不存在";
        else if (t == r)
            refusal = "不能给自己发邮件";
        else if (coin < 0 || gold < 0 || feeCoin < 0 || feeGold < 0 || coin > r.silver || gold > r.gold)
            refusal = "您的金钱不足";
        if (refusal != null) {
            mailResult(c, 61771, 1, refusal, r);
            return;
        }
        Mail m = new Mail();
        m.id = w.social.nextMail++;
        m.from = r.name; m.to = t.name; m.subject = subject; m.text = text;
        m.coin = coin; m.gold = gold; m.feeCoin = feeCoin; m.feeGold = feeGold;
        m.sent = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
        r.silver -= coin;
        r.gold -= gold;
        for (int i = 0; i < attach.size(); i++) {
            World.Item it = attach.get(i);
            World.takeFrom(r, it, counts.get(i));
            World.Item sent = World.item(it.def.id, counts.get(i), -1);
            sent.strong = it.strong;
            m.items.add(sent);
        }
        w.social.mails.add(m);
        mailResult(c, 61771, 0, "邮件已发送给" + t.name, r);
        for (World.Item it : attach)
            World.pushHotKeys(c, it.def.id);
        GameServer.Conn to = online(clients, t.id);
        if (to != null)
            newMailLabel(to);
    }

    private static List<Mail> inbox(World w, World.Role r) {
        List<Mail> list = new ArrayList<Mail>();
        for (Mail m : w.social.mails)
            if (m.to.equals(r.name))
                list.add(0, m);
        return list;
    }

    private static Mail mine(World w, World.Role r, int id) {
        for (Mail m : w.social.mails)
            if (r != null && m.id == id && m.to.equals(r.name))
                return m;
        return null;
    }

    /**
     * 1772 RequestMailReceiveMailReqMessage (int page, from 1) -> 61772: byte type, int page, int pages, byte
     * count, then MailTitleBody (int id, UTF sender, subject, sent, expires, byte attach, read, taken, fee, over).
     */
    static void mailList(GameServer.Conn c, Packet.In in, World w) throws IOException {
        int page = in.i();
        if (c.role == null)
            return;
        List<Mail> box = inbox(w, c.role);
        int pages = Math.max(1, (box.size() + MAILS_PER_PAGE - 1) / MAILS_PER_PAGE);
        if (page < 1 || page > pages) {
            c.send(61772, new Packet.Out().b(1).i(page).i(pages).b(0).bytes());
            common(c, 1772, 1, 0, "页数不正确");
            return;
        }
        List<Mail> shown = box.subList((page - 1) * MAILS_PER_PAGE, Math.min(box.size(), page * MAILS_PER_PAGE));
        Packet.Out o = new Packet.Out().b(0).i(page).i(pages).b(shown.size());
        for (Mail m : shown)
            o.i(m.id).utf(m.from).utf(m.subject).utf(m.sent).utf("30天")
             .b(!m.taken && (m.coin > 0 || m.gold > 0 || !m.items.isEmpty()) ? 1 : 0).b(m.read ? 1 : 0)
             .b(m.taken ? 1 : 0).b(m.feeCoin > 0 || m.feeGold > 0 ? 1 : 0).b(0);
        c.send(61772, o.bytes());
    }

    /**
     * 1773 RequestMailViewMailDetailReqMessage (int id) -> 61773: UTF sender, subject, text, int coin, gold, byte
     * count, then MailItemInfoBody (UTF code, int id, byte kind, UTF name, UTF image, int quality, int num),
     * int feeCoin, feeGold. Taken attachments are no longer listed.
     */
    static void mailRead(GameServer.Conn c, Packet.In in, World w) throws IOException {
        Mail m = mine(w, c.role, in.i());
        if (m == null) {
            common(c, 1773, 1, 0, "邮件不存在");
            return;
        }
        m.read = true;
        Packet.Out o = new Packet.Out().utf(m.from).utf(m.subject).utf(m.text)
                .i(m.taken ? 0 : m.coin).i(m.taken ? 0 : m.gold).b(m.taken ? 0 : m.items.size());
        for (int i = 0; !m.taken && i < m.items.size(); i++) {
            World.Item it = m.items.get(i);
            o.utf(it.code).i(Integer.parseInt(it.def.id)).b(it.def.kind).utf(it.def.name).utf(it.def.image())
             .i(it.def.quality).i(it.num);
        }
        c.send(61773, o.i(m.taken ? 0 : m.feeCoin).i(m.taken ? 0 : m.feeGold).bytes());
    }

    /** 1774 RequestMailTakeAttachReqMessage (int id) -> 61774: money and items to the reader, the fee to the sender. */
    static void mailTake(GameServer.Conn c, Packet.In in, World w) throws IOException {
        World.Role r = c.role;
        Mail m = mine(w, r, in.i());
        String refusal = null;
        if (m == null)
            refusal = "邮件不存在";
        else if (m.taken || (m.coin == 0 && m.gold == 0 && m.items.isEmpty()))
            refusal = "该邮件没有附件";
        else if (r.silver < m.feeCoin || r.gold < m.feeGold)
            refusal = "您的金钱不足以支付邮资";
        else if (!m.items.isEmpty() && World.freeSlot(r) < 0)
            refusal = "背包已满";
        if (refusal != null) {
            mailResult(c, 61774, 1, refusal, r);
            return;
        }
        for (World.Item it : m.items)
            World.addItem(r, it.def.id, it.num);
        r.silver += m.coin - m.feeCoin;
        r.gold += m.gold - m.feeGold;
        World.Role from = roleByName(w, m.from);
        if (from != null) {
            from.silver += m.feeCoin;
            from.gold += m.feeGold;
        }
        m.taken = true;
        mailResult(c, 61774, 0, "附件已收取", r);
        for (World.Item it : m.items)
            World.pushHotKeys(c, it.def.id);
    }

    /** 1775 RequestMailRefuseMailReqMessage (int id) -> 61775: the mail goes back to its sender, attachments and all. */
    static void mailReturn(GameServer.Conn c, Packet.In in, World w, List<GameServer.Conn> clients) throws IOException {
        World.Role r = c.role;
        Mail m = mine(w, r, in.i());
        if (m == null || m.taken) {
            mailResult(c, 61775, 1, m == null ? "邮件不存在" : "附件已收取,不能退信", r);
            return;
        }
        m.to = m.from;
        m.from = r.name;
        m.subject = "退信:" + m.subject;
        m.feeCoin = m.feeGold = 0;
        m.read = false;
        mailResult(c, 61775, 0, "邮件已退回", r);
        World.Role back = roleByName(w, m.to);
        GameServer.Conn to = back == null ? null : online(clients, back.id);
        if (to != null)
            newMailLabel(to);
    }

    /** 1776 RequestMailDelMailReqMessage (int id) -> 61776. */
    static void mailDelete(GameServer.Conn c, Packet.In in, World w) throws IOException {
        Mail m = mine(w, c.role, in.i());
        if (m == null) {
            mailResult(c, 61776, 1, "邮件不存在", c.role);
            return;
        }
        w.social.mails.remove(m);
        mailResult(c, 61776, 0, "邮件已删除", c.role);
    }

    /** 1777 RequestMailIsHave -> 61777 ResponseMailIsHaveReq: byte 1 when an unread mail waits. */
    static void mailIsHave(GameServer.Conn c, World w) {
        boolean unread = false;
        for (Mail m : c.role == null ? new ArrayList<Mail>() : inbox(w, c.role))
            unread |= !m.read;
        c.send(61777, new Packet.Out().b(unread ? 1 : 0).bytes());
    }

    // ------------------------------------------------------------------ trade

    /** 1751 RequestTranUserTransferItem (int roleId) -> 61751 (byte type, 0 sent) to the asker, 61752 (int askerId) to the other. */
    static void tradeAsk(GameServer.Conn c, Packet.In in, World w, List<GameServer.Conn> clients) throws IOException {
        int dest = in.i();
        GameServer.Conn t = online(clients, dest);
        if (c.role == null)
            return;
        if (t == null || dest == c.role.id || !t.role.sceneId.equals(c.role.sceneId)
                || w.social.trades.containsKey(dest) || w.social.trades.containsKey(c.role.id)) {
            c.send(61751, new Packet.Out().b(1).bytes());
            common(c, 1751, 1, 0, "对方不在线或正在交易");
            return;
        }
        c.send(61751, new Packet.Out().b(0).bytes());
        t.send(61752, new Packet.Out().i(c.role.id).bytes());
    }

    /**
     * 1753 RequestTranUserTransferItemSelect (int askerId, byte 0 agree / 1 refuse) -> 61753 (byte type, int the other
     * party, UTF info): agreed, type 0 to both (the trade window opens); refused, type 1 with the info to the asker.
     */
    static void tradeAnswer(GameServer.Conn c, Packet.In in, World w, List<GameServer.Conn> clients) throws IOException {
        int askerId = in.i();
        byte refuse = in.b();
        GameServer.Conn asker = online(clients, askerId);
        if (c.role == null || asker == null || w.social.trades.containsKey(askerId) || w.social.trades.containsKey(c.role.id)) {
            c.send(61753, new Packet.Out().b(1).i(askerId).utf("交易已失效").bytes());
            return;
        }
        if (refuse != 0) {
            asker.send(61753, new Packet.Out().b(1).i(c.role.id).utf(c.role.name + "拒绝了您的交易请求").bytes());
            return;
        }
        Trade t = new Trade();
        t.roles[0] = askerId;
        t.roles[1] = c.role.id;
        for (int i = 0; i < 2; i++) {
            t.offers.add(new ArrayList<World.Item>());
            t.counts.add(new ArrayList<Integer>());
        }
        w.social.trades.put(askerId, t);
        w.social.trades.put(c.role.id, t);
        asker.send(61753, new Packet.Out().b(0).i(c.role.id).utf("").bytes());
        c.send(61753, new Packet.Out().b(0).i(askerId).utf("").bytes());
    }

    /**
     * 1755 RequestTranUserLock (int coin, UTF "code,n;...") -> 60004 for 1755 (type 0: own side locked) to the locker,
     * 61755 (byte 0, int coin, byte count, ItemBagListBody...) to the other party.
     */
    static void tradeLock(GameServer.Conn c, Packet.In in, World w, List<GameServer.Conn> clients) throws IOException {
        int coin = in.i();
        String items = in.utf();
        Trade t = c.role == null ? null : w.social.trades.get(c.role.id);
        if (t == null) {
            common(c, 1755, 1, 0, "您当前没有交易");
            return;
        }
        int side = t.side(c.role.id);
        List<World.Item> offer = new ArrayList<World.Item>();
        List<Integer> counts = new ArrayList<Integer>();
        for (String part : items.split(";")) {
            String[] kv = part.split(",");
            if (part.trim().isEmpty())
                continue;
            World.Item it = World.findItem(c.role, kv[0]);
            int n = kv.length > 1 && kv[1].matches("\\d+") ? Integer.parseInt(kv[1]) : 0;
            if (it == null || it.slot < 0 || n <= 0 || n > it.num) {
                common(c, 1755, 1, 0, "交易物品不正确");
                return;
            }
            offer.add(it);
            counts.add(n);
        }
        t.offers.set(side, offer);
        t.counts.set(side, counts);
        t.locked[side] = true;
        t.confirmed[0] = t.confirmed[1] = false;
        common(c, 1755, 0, 0, "已锁定");
        Packet.Out o = new Packet.Out().b(0).i(Math.max(coin, 0)).b(offer.size());
        for (int i = 0; i < offer.size(); i++) {
            World.Item shown = World.item(offer.get(i).def.id, counts.get(i), offer.get(i).slot);
            World.writeBagItem(o, shown);
        }
        GameServer.Conn other = online(clients, t.roles[1 - side]);
        if (other != null)
            other.send(61755, o.bytes());
    }

    /**
     * 1756 RequestTranUserTransferOk -> 61756 (byte type): 0 submitted (waiting for the other), 1 bag full, 2 done
     * (to both; the offers change hands), 3 failed (not both locked).
     */
    static void tradeConfirm(GameServer.Conn c, World w, List<GameServer.Conn> clients) {
        Trade t = c.role == null ? null : w.social.trades.get(c.role.id);
        if (t == null || !t.locked[0] || !t.locked[1]) {
            c.send(61756, new Packet.Out().b(3).bytes());
            if (t != null)
                endTrade(w, t);
            return;
        }
        int side = t.side(c.role.id);
        t.confirmed[side] = true;
        if (!t.confirmed[1 - side]) {
            c.send(61756, new Packet.Out().b(0).bytes());
            return;
        }
        World.Role[] r = { w.roles.get(t.roles[0]), w.roles.get(t.roles[1]) };
        for (int i = 0; i < 2; i++) {
            int free = 0;
            for (int s = 0; s < World.BAG_PAGES * World.BAG_PAGE_SLOTS; s++) {
                boolean used = false;
                for (World.Item it : r[i].bag)
                    used |= it.slot == s;
                if (!used) free++;
            }
            if (free + t.offers.get(i).size() < t.offers.get(1 - i).size()) {
                GameServer.Conn full = online(clients, r[i].id);
                if (full != null)
                    full.send(61756, new Packet.Out().b(1).bytes());
                t.confirmed[0] = t.confirmed[1] = false;
                return;
            }
        }
        for (int i = 0; i < 2; i++)
            for (int k = 0; k < t.offers.get(i).size(); k++) {
                World.Item it = t.offers.get(i).get(k);
                World.takeFrom(r[i], it, t.counts.get(i).get(k));
                World.addItem(r[1 - i], it.def.id, t.counts.get(i).get(k));
            }
        endTrade(w, t);
        for (World.Role x : r) {
            GameServer.Conn o = online(clients, x.id);
            if (o == null)
                continue;
            o.send(61756, new Packet.Out().b(2).bytes());
            for (List<World.Item> offer : t.offers)
                for (World.Item it : offer)
                    World.pushHotKeys(o, it.def.id);
        }
    }

    /** 1757 RequestTranUserTransferCancel (byte 0 close / 1 unlock) -> 61757 (byte the same type) to the other party. */
    static void tradeCancel(GameServer.Conn c, Packet.In in, World w, List<GameServer.Conn> clients) throws IOException {
        byte type = in.b();
        Trade t = c.role == null ? null : w.social.trades.get(c.role.id);
        if (t == null)
            return;
        int side = t.side(c.role.id);
        if (type == 0)
            endTrade(w, t);
        else {
            t.locked[side] = false;
            t.confirmed[0] = t.confirmed[1] = false;
        }
        GameServer.Conn other = online(clients, t.roles[1 - side]);
        if (other != null)
            other.send(61757, new Packet.Out().b(type == 0 ? 0 : 1).bytes());
    }

    private static void endTrade(World w, Trade t) {
        w.social.trades.remove(t.roles[0]);
        w.social.trades.remove(t.roles[1]);
    }

    // ------------------------------------------------------------------ auction house

    /** The auctioneer (拍卖师, n7) by the town's spawn: its entry sends 3006, answered by 63006. */
    static void addAuctionNpc(World.Scene town) {
        World.Npc n = new World.Npc("n7", "1007", "拍卖师", "拍卖行", (byte) 0, 50, 1000, "npc_merchant", "npc_merchant",
                480, 470, 0);
        n.menu.add(new World.MenuEntry(2, "拍卖行", "", 3006, new Packet.Out()));
        town.npcs.add(n);
    }

    /** 3006 (the NPC entry's request, no body) -> 63006 ResponseAuctionRes (byte 0 = open the auction menu). */
    static void auctionOpen(GameServer.Conn c) {
        c.send(63006, new Packet.Out().b(c.role == null ? 1 : 0).bytes());
    }

    /**
     * 3001 RequestAuctionItemAdd (UTF code, int count, int fixedPrice, int price, byte duration, int priceType 0 silver /
     * 1 gold) -> 63001 ResponseAuctionItemAdd (byte type, UTF info, int silver). The duration is the index of the sell
     * screen's button: 0 2小时, 1 8小时, 2 24小时.
     */
    static void auctionAdd(GameServer.Conn c, Packet.In in, World w) throws IOException {
        String code = in.utf();
        int count = in.i(), fixed = in.i();
        in.i();
        byte duration = in.b();
        int priceType = in.i();
        World.Role r = c.role;
        if (r == null)
            return;
        World.Item it = World.findItem(r, code);
        String refusal = null;
        if (it == null || it.slot < 0)
            refusal = "拍卖物品不能为空";
        else if (count <= 0 || count > it.num)
            refusal = "物品数量不正确";
        else if (fixed <= 0)
            refusal = "请输入一口价";
        if (refusal != null) {
            c.send(63001, new Packet.Out().b(1).utf(refusal).i(r.silver).bytes());
            return;
        }
        Lot l = new Lot();
        l.id = "A" + w.social.nextLot++;
        l.seller = r.id;
        l.fixedPrice = fixed;
        l.priceType = priceType == 1 ? 1 : 0;
        l.ends = System.currentTimeMillis() + (duration == 1 ? 8 : duration == 2 ? 24 : 2) * 3600000L;
        l.item = World.item(it.def.id, count, -1);
        l.item.strong = it.strong;
        World.takeFrom(r, it, count);
        w.social.lots.add(l);
        c.send(63001, new Packet.Out().b(0).utf(it.def.name + "已寄拍").i(r.silver).bytes());
        World.pushHotKeys(c, it.def.id);
    }

    private static void lotList(GameServer.Conn c, List<Lot> found, int page, String none) {
        int pages = Math.max(1, (found.size() + MAILS_PER_PAGE - 1) / MAILS_PER_PAGE);
        int p = Math.min(Math.max(page, 1), pages);
        List<Lot> shown = found.subList((p - 1) * MAILS_PER_PAGE, Math.min(found.size(), p * MAILS_PER_PAGE));
        Packet.Out o = new Packet.Out().b(found.isEmpty() ? 1 : 0).utf(found.isEmpty() ? none : "").b(shown.size());
        for (Lot l : shown)
            o.utf(l.id).utf(l.item.def.name).utf(l.item.def.image()).i(l.item.num).i(l.fixedPrice).i(l.fixedPrice)
             .l(Math.max(0, l.ends - System.currentTimeMillis())).i(l.priceType);
        c.send(63003, o.i(p).i(pages).bytes());
    }

    /**
     * 3003 RequestAuctionQuery (byte kind 1 weapon / 2 armour / 3 goods / 4 material, byte quality 0 = all, byte level
     * range 0 = 1~10.., int page, int priceType) -> 63003 (byte type, UTF info, byte n, AuctionInfoBody..., int page,
     * int pages); nothing found is type 1 with the info.
     */
    static void auctionQuery(GameServer.Conn c, Packet.In in, World w) throws IOException {
        byte kind = in.b(), quality = in.b(), level = in.b();
        int page = in.i(), priceType = in.i();
        List<Lot> found = new ArrayList<Lot>();
        for (Lot l : w.social.lots) {
            World.ItemDef d = l.item.def;
            boolean k = kind == 1 ? d.kind == 0 : kind == 2 ? d.kind == 3 : kind == 4 ? d.usedType == 3 : !d.isEquip() && d.usedType != 3;
            if (k && l.priceType == priceType && (quality <= 0 || d.quality == quality - 1)
                    && d.level > level * 10 && d.level <= level * 10 + 10)
                found.add(l);
        }
        lotList(c, found, page, "没有找到符合条件的拍卖物品");
    }

    /** 3004 RequestAuctionMyAuction (byte type, int page) -> 63003 with the role's own lots. */
    static void auctionMine(GameServer.Conn c, Packet.In in, World w) throws IOException {
        in.b();
        int page = in.i();
        List<Lot> mine = new ArrayList<Lot>();
        for (Lot l : w.social.lots)
            if (c.role != null && l.seller == c.role.id)
                mine.add(l);
        lotList(c, mine, page, "您还没有寄拍物品");
    }

    private static Lot lot(World w, String id) {
        for (Lot l : w.social.lots)
            if (l.id.equals(id))
                return l;
        return null;
    }

    /** 3005 RequestAuctionViewInfo (UTF id) -> 61708 ItemData of the lot's item. */
    static void auctionView(GameServer.Conn c, Packet.In in, World w) throws IOException {
        Lot l = lot(w, in.utf());
        if (l == null) {
            common(c, 3005, 1, 0, "拍卖物品不存在");
            return;
        }
        Packet.Out o = new Packet.Out();
        World.writeItemData(o, l.item);
        c.send(61708, o.bytes());
    }

    /**
     * 3002 RequestAuctionBuction (UTF id, byte type, int price) -> 63002 (byte type, UTF info, SynAttriButeBody of the
     * buyer's money): the price goes to the seller, the item to the buyer's bag.
     */
    static void auctionBuy(GameServer.Conn c, Packet.In in, World w, List<GameServer.Conn> clients) throws IOException {
        Lot l = lot(w, in.utf());
        in.b();
        in.i();
        World.Role r = c.role;
        if (r == null)
            return;
        String refusal = null;
        if (l == null)
            refusal = "该物品已被买走";
        else if (l.seller == r.id)
            refusal = "不能购买自己寄拍的物品";
        else if ((l.priceType == 0 ? r.silver : r.gold) < l.fixedPrice)
            refusal = l.priceType == 0 ? "银币不足" : "元宝不足";
        else if (World.freeSlot(r) < 0)
            refusal = "背包已满";
        int attr = l != null && l.priceType == 1 ? 25 : 24;
        if (refusal == null) {
            World.Role seller = w.roles.get(l.seller);
            if (l.priceType == 0) { r.silver -= l.fixedPrice; if (seller != null) seller.silver += l.fixedPrice; }
            else { r.gold -= l.fixedPrice; if (seller != null) seller.gold += l.fixedPrice; }
            World.addItem(r, l.item.def.id, l.item.num);
            w.social.lots.remove(l);
        }
        Packet.Out o = new Packet.Out().b(refusal == null ? 0 : 1).utf(refusal == null ? "购买成功" : refusal);
        World.writeAttr(o, 0, attr, attr == 24 ? r.silver : r.gold);
        c.send(63002, o.bytes());
        if (refusal == null)
            World.pushHotKeys(c, l.item.def.id);
    }
}
