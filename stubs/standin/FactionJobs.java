// Part of the stand-in game server (see GameServer.java), which stands in for the game's servers that cannot be had here.
package standin;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in handlers for the faction requests (23xx) and the NPC talk menu (1306), in the byte layouts of
 * the client's ResponseFaction* / ResponseSceneNpcMenu readers. Factions live in World.factions.
 */
final class FactionJobs {
    private FactionJobs() {}

    /** One faction: members in join order with their titles, applicants by role id. */
    static final class Faction {
        final int id;
        final String name, created;
        String tenet, notice = "";
        int level = 1, leaderId;
        boolean battleApplied;
        final Map<Integer, String> members = new LinkedHashMap<Integer, String>();
        final List<Integer> applicants = new ArrayList<Integer>();

        Faction(int id, String name, String tenet, int leaderId) {
            this.id = id; this.name = name; this.tenet = tenet; this.leaderId = leaderId;
            this.created = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
            members.put(leaderId, "帮主");
        }
    }

    /** The faction NPC (帮派总管, n6): list (type 5), create (type 4), own panel (2310 type 0), battle (2313). */
    static void addFactionNpc(World.Scene town) {
        World.Npc n = new World.Npc("n6", "1006", "帮派总管", "帮派", (byte) 0, 60, 1000, "npc_elder", "npc_elder", 240, 360, 0);
        n.menu.add(new World.MenuEntry(5, "帮派列表", "", 2310, new Packet.Out().b(3).utf("0").utf("")));
        n.menu.add(new World.MenuEntry(4, "创建帮派", "", 2310, new Packet.Out().b(5).utf("0").utf("")));
        n.menu.add(new World.MenuEntry(2, "我的帮派", "", 2310, new Packet.Out().b(0).utf("0").utf("")));
        n.menu.add(new World.MenuEntry(2, "帮战报名", "", 2313, new Packet.Out().b(0)));
        town.npcs.add(n);
    }

    // ------------------------------------------------------------------ 23xx factions

    static Faction factionOf(World world, int roleId) {
        for (Faction f : world.factions)
            if (f.members.containsKey(roleId))
                return f;
        return null;
    }

    private static void common(GameServer.Conn c, int req, int type, String info) {
        c.send(60004, new Packet.Out().i(req).b(type).b(0).utf(info).bytes());
    }

    private static GameServer.Conn conn(List<GameServer.Conn> clients, int roleId) {
        for (GameServer.Conn o : clients)
            if (o.role != null && o.role.id == roleId)
                return o;
        return null;
    }

    /** 2310 RequestFactionQuery (byte type, UTF state, UTF msg): 0 base info, 1 menu, 2 members, 3 list, 4 applicants, 5 conditions. */
    static void query(GameServer.Conn c, World world, List<GameServer.Conn> clients, Packet.In in) throws IOException {
        byte type = in.b();
        String state = in.utf(), msg = in.utf();
        if (c.role == null)
            return;
        Faction f = factionOf(world, c.role.id);
        switch (type) {
            case 3: {
                List<Faction> found = new ArrayList<Faction>();
                for (Faction x : world.factions)
                    if (x.name.contains(msg))
                        found.add(x);
                if (found.isEmpty()) {
                    common(c, 2310, 1, msg.isEmpty() ? "目前还没有帮派" : "没有找到帮派: " + msg);
                    return;
                }
                Packet.Out o = new Packet.Out().i(found.size());
                for (Faction x : found)
                    o.utf(x.name).b(x.level).i(x.members.size()).utf(String.valueOf(x.members.size() * 10))
                     .utf(world.roles.get(x.leaderId).name).utf(x.tenet).utf(x.notice).i(x.id).utf(x.created)
                     .i(world.factions.indexOf(x) + 1);
                c.send(62305, o.bytes());
                return;
            }
            case 5: {
                String cond = "创建帮派的条件:\n1. 没有加入任何帮派(" + (f == null ? "已满足" : "未满足: " + f.name) + ")\n"
                        + "2. 帮派名称1到6个字\n当前等级 " + c.role.level + ", 银两 " + c.role.silver;
                c.send(62308, new Packet.Out().utf(cond).bytes());
                return;
            }
            default:
        }
        if (f == null) {
            common(c, 2310, 1, "您还没有加入帮派");
            return;
        }
        if (type == 0) {
            sendBaseInfo(c, world, f);
        } else if (type == 1) {
            c.send(62303, new Packet.Out().b(4).b(0).b(1).b(2).b(3)
                    .utf("帮主").utf("副帮主").utf("帮众").utf("").utf("").bytes());
        } else if (type == 2) {
            List<Integer> shown = new ArrayList<Integer>();
            for (Integer id : f.members.keySet())
                if (!"1".equals(state) || conn(clients, id) != null)
                    shown.add(id);
            Packet.Out o = new Packet.Out().i(shown.size());
            for (Integer id : shown) {
                World.Role r = world.roles.get(id);
                o.i(r.id).utf(r.name).i(0).utf(f.members.get(id)).i(0).utf(conn(clients, id) != null ? "是" : "否")
                 .utf(String.valueOf(r.job)).i(r.level);
            }
            c.send(62304, o.bytes());
        } else if (type == 4) {
            Packet.Out o = new Packet.Out().i(f.applicants.size());
            for (Integer id : f.applicants) {
                World.Role r = world.roles.get(id);
                o.i(r.id).utf(r.name).i(r.level).b(r.job).utf(String.valueOf(r.job)).utf(f.created);
            }
            c.send(62306, o.bytes());
        }
    }

    /** 62302 ResponseFactionBaseInfo: byte type, UTF info, name, byte level, int members, UTF camp, owner, tenet, notice, created, title, int rank. */
    static void sendBaseInfo(GameServer.Conn c, World world, Faction f) {
        c.send(62302, new Packet.Out().b(0).utf("").utf(f.name).b(f.level).i(f.members.size()).utf("")
                .utf(world.roles.get(f.leaderId).name).utf(f.tenet).utf(f.notice).utf(f.created)
                .utf(f.members.get(c.role.id)).i(world.factions.indexOf(f) + 1).bytes());
    }

    /** 2301 RequestFactionCreate (UTF name, UTF intro) -> 60004, and on success 62302. */
    static void create(GameServer.Conn c, World world, Packet.In in) throws IOException {
        String name = in.utf().trim(), intro = in.utf();
        if (c.role == null)
            return;
        String refusal = null;
        if (factionOf(world, c.role.id) != null)
            refusal = "您已经加入了帮派";
        else if (name.isEmpty() || name.length() > 6)
            refusal = "帮派名称长度不正确";
        for (Faction f : world.factions)
            if (f.name.equals(name))
                refusal = "该帮派名称已被使用";
        if (refusal != null) {
            common(c, 2301, 1, refusal);
            return;
        }
        Faction f = new Faction(world.nextFactionId++, name, intro, c.role.id);
        world.factions.add(f);
        common(c, 2301, 0, "帮派" + name + "创建成功");
        sendBaseInfo(c, world, f);
    }

    /** 2311 RequestFactionApplicaiton (int factionId) -> 60004. */
    static void apply(GameServer.Conn c, World world, Packet.In in) throws IOException {
        int id = in.i();
        if (c.role == null)
            return;
        Faction f = null;
        for (Faction x : world.factions)
            if (x.id == id)
                f = x;
        if (f == null)
            common(c, 2311, 1, "帮派不存在");
        else if (factionOf(world, c.role.id) != null)
            common(c, 2311, 1, "您已经加入了帮派");
        else {
            if (!f.applicants.contains(c.role.id))
                f.applicants.add(c.role.id);
            common(c, 2311, 0, "已向" + f.name + "提交申请");
        }
    }

    /** 2302 RequestFactionInvite (UTF roleName) -> 60004; pushes 62301 (int inviterId, UTF inviterName, UTF info) to the invitee. */
    static void invite(GameServer.Conn c, World world, List<GameServer.Conn> clients, Packet.In in) throws IOException {
        String name = in.utf();
        Faction f = c.role == null ? null : factionOf(world, c.role.id);
        GameServer.Conn target = null;
        for (GameServer.Conn o : clients)
            if (o.role != null && o.role.name.equals(name))
                target = o;
        if (f == null || target == null) {
            common(c, 2302, 1, f == null ? "您还没有加入帮派" : "该玩家不在线");
            return;
        }
        target.send(62301, new Packet.Out().i(c.role.id).utf(c.role.name)
                .utf(c.role.name + "邀请您加入帮派" + f.name).bytes());
        common(c, 2302, 0, "已向" + name + "发出邀请");
    }

    /**
     * 2303 RequestFactionControl (byte type, byte flag, int roleId): type 0 = the leader answers applicant
     * roleId, type 1 = the invitee answers inviter roleId; flag 0 accept, 1 refuse. -> 60004 to both sides.
     */
    static void control(GameServer.Conn c, World world, List<GameServer.Conn> clients, Packet.In in) throws IOException {
        byte type = in.b(), flag = in.b();
        int roleId = in.i();
        if (c.role == null)
            return;
        Faction f = factionOf(world, type == 0 ? c.role.id : roleId);
        int joiner = type == 0 ? roleId : c.role.id;
        World.Role j = world.roles.get(joiner);
        if (f == null || j == null || (type == 0 && !f.applicants.remove((Integer) joiner))) {
            common(c, 2303, 1, "操作无效");
            return;
        }
        GameServer.Conn other = conn(clients, type == 0 ? joiner : roleId);
        if (flag == 0 && factionOf(world, joiner) == null) {
            f.members.put(joiner, "帮众");
            common(c, 2303, 0, j.name + "加入了帮派" + f.name);
            if (other != null)
                common(other, 2303, 0, j.name + "加入了帮派" + f.name);
        } else {
            common(c, 2303, 0, type == 0 ? "已拒绝" + j.name + "的申请" : "您拒绝了帮派邀请");
            if (other != null)
                common(other, 2303, 0, type == 0 ? "帮派" + f.name + "拒绝了您的申请" : j.name + "拒绝了帮派邀请");
        }
    }

    /** 2304 RequestFactionKickPlayer (int roleId), 2307 RequestFactionModifyMbLevel (byte type, byte auth, int roleId). */
    static void member(GameServer.Conn c, World world, int cmd, Packet.In in) throws IOException {
        byte type = cmd == 2307 ? in.b() : 0, auth = cmd == 2307 ? in.b() : 0;
        int roleId = in.i();
        Faction f = c.role == null ? null : factionOf(world, c.role.id);
        String mine = f == null ? null : f.members.get(c.role.id);
        World.Role r = world.roles.get(roleId);
        if (f == null || r == null || !f.members.containsKey(roleId) || roleId == c.role.id
                || !("帮主".equals(mine) || cmd == 2304 && "副帮主".equals(mine) && "帮众".equals(f.members.get(roleId)))) {
            common(c, cmd, 1, "您没有权限进行该操作");
            return;
        }
        String info;
        if (cmd == 2304) {
            f.members.remove(roleId);
            info = r.name + "已被请出帮派";
        } else if (auth == -1) {
            f.members.put(c.role.id, "帮众");
            f.members.put(roleId, "帮主");
            f.leaderId = roleId;
            info = "帮主已移交给" + r.name;
        } else {
            f.members.put(roleId, type == 0 ? "副帮主" : "帮众");
            info = type == 0 ? r.name + "被任命为副帮主" : r.name + "的副帮主职务已免除";
        }
        common(c, cmd, 0, info);
    }

    /** 2305 RequestFactionModifyInfo (byte type, UTF info): type 0 is the notice. */
    static void modifyInfo(GameServer.Conn c, World world, Packet.In in) throws IOException {
        byte type = in.b();
        String info = in.utf();
        Faction f = c.role == null ? null : factionOf(world, c.role.id);
        if (f == null || "帮众".equals(f.members.get(c.role.id))) {
            common(c, 2305, 1, "您没有权限修改帮派信息");
            return;
        }
        if (type == 0)
            f.notice = info;
        else
            f.tenet = info;
        common(c, 2305, 0, "帮派公告已发布");
    }

    /** 2308 leave, 2309 owner dismiss, 2312 promote level, 2314 battle sign-up: no body -> 60004. */
    static void simple(GameServer.Conn c, World world, int cmd) {
        Faction f = c.role == null ? null : factionOf(world, c.role.id);
        String mine = f == null ? null : f.members.get(c.role.id);
        if (f == null) {
            common(c, cmd, 1, "您还没有加入帮派");
        } else if (cmd == 2308) {
            if ("帮主".equals(mine)) {
                common(c, cmd, 1, "帮主不能退出帮派");
                return;
            }
            f.members.remove(c.role.id);
            common(c, cmd, 0, "您已退出帮派" + f.name);
        } else if ("帮众".equals(mine) || cmd == 2309 && !"帮主".equals(mine)) {
            common(c, cmd, 1, "您没有权限进行该操作");
        } else if (cmd == 2309) {
            world.factions.remove(f);
            common(c, cmd, 0, "帮派" + f.name + "已解散");
        } else if (cmd == 2312) {
            f.level++;
            common(c, cmd, 0, "帮派升到" + f.level + "级");
        } else {
            f.battleApplied = true;
            common(c, cmd, 0, "帮派" + f.name + "报名帮战成功");
        }
    }

    /** 2313 RequestFactionBattleShowInfo (byte type) -> 62307: byte type, UTF info, byte showType, UTF title, byte n, n UTF, byte showApp (0 = sign-up button). */
    static void battleInfo(GameServer.Conn c, World world, Packet.In in) throws IOException {
        in.b();
        Faction f = c.role == null ? null : factionOf(world, c.role.id);
        if (f == null) {
            common(c, 2313, 1, "您还没有加入帮派");
            return;
        }
        List<String> lines = new ArrayList<String>();
        for (Faction x : world.factions)
            if (x.battleApplied)
                lines.add("已报名: " + x.name);
        lines.add(0, f.battleApplied ? "本帮已报名帮战" : "本帮尚未报名帮战");
        Packet.Out o = new Packet.Out().b(0).utf("").b(0).utf("帮战报名").b(lines.size());
        for (String l : lines)
            o.utf(l);
        c.send(62307, o.b(f.battleApplied || "帮众".equals(f.members.get(c.role.id)) ? 1 : 0).bytes());
    }
}
