// Part of the stand-in game server (see GameServer.java), which stands in for the game's servers that cannot be had here.
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in handlers for the jobs in the world: NPC menu, attack/skill, gathering, auto-path,
 * weak and full revive, PK invitations and the item cooldown type
 * (potion use itself, 1704, is BagJobs'; the HP/MP it gives is kept here). Part of the game-server stand-in
 * (see GameServer); each reply is in the layout of the client's Response* reader for its ID, built
 * from the request and the world's state.
 */
final class WorldJobs {
    private WorldJobs() {}

    /** 1306 RequestSceneNpcMenu (UTF npcSeq) -> 61306: byte count, then type, title, talks, view, int protocol length, protocol, byte rewards.
     * Task entries are listed only in the state the role is in (TaskJobs.entryState). An NPC without entries for the role
     * gets 打听消息, a plain entry (type 2: the client sends its protocol and frees the screen) whose protocol is this
     * request again with a byte more; that one is answered by the NPC's words (60004). */
    static void npcMenu(GameServer.Conn c, Packet.In in, World world) throws IOException {
        String seq = in.utf();
        World.Npc n = npc(world, c, seq);
        Packet.Out o = new Packet.Out();
        String words = n == null ? "" : n.name + ":欢迎来到" + world.scene(c.role.sceneId).name;
        if (n != null && in.more()) {
            c.send(60004, o.i(1306).b(0).b(3).utf(words).bytes());
            return;
        }
        List<World.MenuEntry> menu = new ArrayList<World.MenuEntry>();
        if (n != null)
            for (World.MenuEntry m : n.menu)
                if (m.task == null || TaskJobs.entryState(c.role, m.task, n) == m.state) menu.add(m);
        if (n == null || n.type != 0) {
            o.b(0);
        } else if (!menu.isEmpty()) {
            o.b(menu.size());
            for (World.MenuEntry m : menu) World.writeMenuEntry(o, m);
        } else {
            World.writeMenuEntry(o.b(1), new World.MenuEntry(2, "打听消息", words, 1306, new Packet.Out().utf(seq).b(1)));
        }
        c.send(61306, o.bytes());
    }

    /** The skills every role has: id, name, MP cost, cooldown ms, icon (assets/skills/<icon>.png), res (a SkillCommon skill),
     * reach in px (the attack's is a little more than the client's 100 px target ring, CharacterUser.collideRect). */
    static final String[][] SKILLS = { { "a0", "普通攻击", "0", "800", "0_0", "JNZ0001", "150" }, { "a1", "飞天舞云", "30", "3000", "1_0", "JNZ0002", "320" } };

    static String[] skill(String id) {
        for (String[] k : SKILLS)
            if (k[0].equals(id)) return k;
        return null;
    }

    static String icon(String id) {
        String[] k = skill(id);
        return k == null ? "0_0" : k[4];
    }

    /** The role record's skill list: count, then SynMagicRespBody records (no next level). */
    static void writeMagics(Packet.Out o, World.Role r) {
        o.b(SKILLS.length);
        for (String[] k : SKILLS)
            o.b(0).utf(k[0]).utf(k[1]).b(1).b(0).utf(k[1]).i(Integer.parseInt(k[2])).utf(k[4]).i(0).i(Integer.parseInt(k[3]))
             .utf(k[5]).i(0).utf("-1").utf("").b(0).b(0).utf("").i(0).utf("").i(0).i(0);
    }

    /**
     * 1307 RequestSceneAction (UTF magicId, UTF sysTime) -> 71307 to everyone in the scene. The request names
     * no unit, so the target is the one the client selects: the nearest living monster, or in a PK map the
     * nearest other living player; it is hit only within the skill's reach. A monster is hit for 60 (a skill
     * 100) and strikes back for 40 per level while it lives; at 0 HP it dies (effect status 4) and gives
     * 100 EXP: a level-up 71208 and the attribute sync 61007 follow; the role at 0 HP dies too. A player is
     * hit the same and at 0 HP dies (the client's death alert); the winner is told by a 61007 text.
     * Unknown skill, no target, a target out of reach or not enough MP -> 60004 for 1307.
     */
    static void action(GameServer.Conn c, Packet.In in, World world, List<GameServer.Conn> clients) throws IOException {
        String magicId = in.utf(), sysTime = in.utf();
        World.Role r = c.role;
        if (r == null || !c.inScene)
            return;
        String[] k = skill(magicId);
        int cost = k == null ? 0 : Integer.parseInt(k[2]);
        World.Scene sc = world.scene(r.sceneId);
        World.Npc target = null;
        GameServer.Conn foe = null;
        long best = Long.MAX_VALUE;
        if (sc.mapType == 3) {
            for (GameServer.Conn o : clients) {
                World.Role p = o.role;
                long d = p == null ? 0 : (long) (p.x - r.x) * (p.x - r.x) + (long) (p.y - r.y) * (p.y - r.y);
                if (o != c && p != null && o.inScene && p.sceneId.equals(r.sceneId) && p.hp > 0 && d < best) { best = d; foe = o; }
            }
        } else {
            for (World.Npc n : sc.npcs) {
                long d = (long) (n.x - r.x) * (n.x - r.x) + (long) (n.y - r.y) * (n.y - r.y);
                if (n.type == 2 && hp(world, n) > 0 && d < best) { best = d; target = n; }
            }
        }
        long reach = k == null ? 0 : Long.parseLong(k[6]);
        String refusal = k == null ? "没有这个技能" : r.hp <= 0 ? "您已经死亡" : target == null && foe == null ? "没有可攻击的目标"
                : best > reach * reach ? "目标太远,请靠近后再攻击" : r.mp < cost ? "法力不足" : null;
        if (refusal != null) {
            c.send(60004, new Packet.Out().i(1307).b(1).b(3).utf(refusal).bytes());
            return;
        }
        r.mp -= cost;
        if (foe != null) {
            World.Role t = foe.role;
            t.hp = Math.max(0, t.hp - (cost > 0 ? 100 : 60));
            Packet.Out o = new Packet.Out().utf(sysTime).b(0).b(1).utf(String.valueOf(r.id)).utf(magicId).utf(k[1]).utf(k[5])
                    .i(-cost).i(1).i(0).b(1);
            o.b(1).utf(String.valueOf(t.id)).bool(false).i(MAX_HP).i(MAX_MP).i(-t.hp).i(-t.mp).b(t.hp == 0 ? 4 : 0).i(0).b(0).i(0)
                    .utf(t.hp == 0 ? t.name + "死亡" : "").i(0).b(0).b(0).b(0);
            toScene(clients, r.sceneId, 71307, o.bytes());
            if (t.hp == 0)
                c.send(61007, new Packet.Out().i(r.id).utf("您战胜了" + t.name).b(0).b(0).bytes());
            return;
        }
        int left = Math.max(0, hp(world, target) - (cost > 0 ? 100 : 60));
        world.monsterHp.put(target.seq, left);
        if (left > 0)
            r.hp = Math.max(0, r.hp - 40 * target.level);
        Packet.Out o = new Packet.Out().utf(sysTime).b(0).b(2).utf(String.valueOf(r.id)).utf(magicId).utf(k[1]).utf(k[5])
                .i(-cost).i(1).i(0).b(left > 0 ? 2 : 1);
        // chp/cmp are the new values, negative for a loss (AffectInfo.dealHp)
        o.b(2).utf(target.seq).bool(false).i(target.hp).i(0).i(-left).i(0).b(left == 0 ? 4 : 0).i(0).b(0).i(0)
                .utf(left == 0 ? target.name + "死亡" : "").i(left == 0 ? 100 : 0).b(0).b(0).b(0);
        if (left > 0)
            o.b(1).utf(String.valueOf(r.id)).bool(false).i(200).i(100).i(-r.hp).i(-r.mp).b(r.hp == 0 ? 4 : 0).i(0).b(0).i(0)
                    .utf(target.name + "反击").i(0).b(0).b(0).b(0);
        toScene(clients, r.sceneId, 71307, o.bytes());
        if (left == 0) {
            r.level++;
            c.send(71208, new Packet.Out().i(r.id).i(r.level).utf("恭喜您升到" + r.level + "级").bytes());
            c.send(61007, new Packet.Out().i(r.id).utf("等级提升,属性已更新").b(0).b(1).b(0).i(23).i(r.level).bytes());
        }
    }

    /** Sends the push to every client whose role stands in the scene, the sender's own included. */
    static void toScene(List<GameServer.Conn> clients, String sceneId, int cmd, byte[] body) {
        for (GameServer.Conn other : clients)
            if (other.role != null && other.inScene && other.role.sceneId.equals(sceneId))
                other.send(cmd, body);
    }

    /** 1314 RequestSceneGather (UTF npcSeq) -> 61314: byte type, UTF info. A gather point (NPC type 4/5) puts one of its items into the bag. */
    static void gather(GameServer.Conn c, Packet.In in, World world) throws IOException {
        World.Npc n = npc(world, c, in.utf());
        World.ItemDef d = n == null || n.yield == null ? null : World.ITEMS.get(n.yield);
        boolean ok = d != null && World.addItem(c.role, d.id, 1);
        c.send(61314, new Packet.Out().b(ok ? 0 : 1).utf(ok ? "采集成功,获得" + d.name + "x1" : d == null ? "采集目标不存在" : "背包已满").bytes());
        if (ok)
            World.pushHotKeys(c, d.id);
    }

    /** 1305 RequestSceneAutoWalk (byte type, UTF destId = a scene id) -> 61305: byte type, info, paths (one path: the scene's spawn, an NPC's place for type 2 or a task's next NPC, after the portal to it). */
    static void autoWalk(GameServer.Conn c, Packet.In in, World world) throws IOException {
        byte type = in.b();   // 1: the id is a task's, whose target scene TaskJobs knows; 2: an NPC's (world map, dungeon list)
        String id = in.utf();
        if (type == 3) {      // 3: a player's role id (chat 道具传送): the path ends beside that player
            World.Role to = id.matches("\\d+") ? world.roles.get(Integer.parseInt(id)) : null;
            World.Scene at = to == null || c.role == null ? null : world.scene(to.sceneId);
            c.send(61305, (at == null ? new Packet.Out().b(1).utf("找不到该玩家").b(0) : new Packet.Out().b(0).utf("").b(1).b(0)
                    .utf(to.name).b(1).utf(at.mapId).utf(at.sceneId).s(to.x + 24).s(to.y)).bytes());
            return;
        }
        // type 2, and a task whose next step is an NPC (TaskJobs.nextNpc): the path ends at the NPC itself
        String npcId = type == 2 ? id : type == 1 && c.role != null ? TaskJobs.nextNpc(world, c.role, id) : null;
        World.Scene sc = world.scene(npcId != null ? NpcServiceJobs.npcScene(world, npcId) : type == 1 ? TaskJobs.target(id) : id);
        World.Npc npc = null;
        if (npcId != null && sc != null)
            for (World.Npc n : sc.npcs)
                if (npc == null && n.id.equals(npcId)) npc = n;
        Packet.Out o = new Packet.Out();
        if (sc == null || c.role == null) {
            o.b(1).utf("找不到目的地").b(0);
        } else {                // from another scene, first to its portal that leads there
            World.Scene here = world.scene(c.role.sceneId);
            World.Portal via = null;
            for (World.Portal p : here.portals)
                if (p.toScene.equals(sc.sceneId)) via = p;
            o.b(0).utf("").b(1).b(0).utf(sc.name).b(via == null ? 1 : 2);
            if (via != null) o.utf(here.mapId).utf(here.sceneId).s(via.fromX).s(via.fromY);
            o.utf(sc.mapId).utf(sc.sceneId).s(npc == null ? sc.spawnX : npc.x).s(npc == null ? sc.spawnY : npc.y);
        }
        c.send(61305, o.bytes());
    }

    /** Full HP and MP of every role (the role record's MHP/MMP). */
    static final int MAX_HP = 200, MAX_MP = 100;

    /** Before BagJobs.onBeUse (1704): a potion the role has heals it here by the amount its 61704 gives the client, up to
     * the maximum. A dead role's use is refused without a text (type 1, "": the client's automatic potion asks again on
     * every frame while its HP is under the threshold). False when answered here. Leaves the request unread. */
    static boolean beforeUse(GameServer.Conn c, Packet.In in) throws IOException {
        World.Role r = c.role;
        if (r == null) return true;
        in.mark();
        String code = in.utf();
        in.reset();
        World.Item it = World.findItem(r, code);
        for (World.Item b : r.bag)
            if (it == null && b.def.id.equals(code)) it = b;
        if (it == null || it.def.kind != 1) return true;
        if (r.hp <= 0) {
            c.send(61704, new Packet.Out().b(1).utf("").b(0).utf("").utf("").i(0).i(0).b(0).bytes());
            return false;
        }
        if (it.def.propType == 6) r.hp = Math.min(MAX_HP, r.hp + it.def.propValue);
        if (it.def.propType == 7) r.mp = Math.min(MAX_MP, r.mp + it.def.propValue);
        return true;
    }

    /** 1301 of type 4 (weak revive, to the scene's revive point) from a dead role, or any 1301 of a role dead in the PK map
     * (where the client's weak revive only closes its alert): HP and MP come back before the jump; true if so. Leaves the
     * request unread. */
    static boolean revive(GameServer.Conn c, Packet.In in) throws IOException {
        in.mark();
        byte type = in.b();
        in.reset();
        World.Role r = c.role;
        if (r == null || r.hp > 0 || type != 4 && !World.PK_SCENE.equals(r.sceneId)) return false;
        r.hp = MAX_HP;
        r.mp = MAX_MP;
        return true;
    }

    /** 61007 attribute sync of the role's own HP and MP (records of type 1: set), with the text shown to it. */
    static void syncHpMp(GameServer.Conn c, String info) {
        World.Role r = c.role;
        Packet.Out o = new Packet.Out().i(r.id).utf(info).b(0).b(2);
        World.writeAttr(o, 1, 6, r.hp);
        World.writeAttr(o, 1, 7, r.mp);
        c.send(61007, o.bytes());
    }

    /** 1320 RequestSceneConsumeCheckAction (byte event) -> 61320: byte event, type, UTF info, int item, byte buyType, UTF storeId. Full revive costs 10 元宝. */
    static void consumeCheck(GameServer.Conn c, Packet.In in) throws IOException {
        byte event = in.b();
        World.Role r = c.role;
        Packet.Out o = new Packet.Out().b(event);
        if (r != null && r.gold >= 10) {
            r.gold -= 10;
            r.hp = MAX_HP;
            r.mp = MAX_MP;
            syncHpMp(c, "满血复活成功");
            o.b(0).utf("满血复活成功");
        } else {
            o.b(2).utf("元宝不足,满血复活需要10元宝");
        }
        c.send(61320, o.i(0).b(0).utf("").bytes());
    }

    /**
     * 1315 RequestPKInviet (byte controlType, int destId): 切磋 (0) -> 71315 to the target: pkType 0, control, invite
     * type, one member; 击杀 (1) asks no one: both go to the PK map at once (duel).
     */
    static void pkInvite(GameServer.Conn c, Packet.In in, World world, List<GameServer.Conn> clients) throws IOException {
        byte control = in.b();
        int dest = in.i();
        GameServer.Conn t = byRole(clients, dest);
        if (c.role == null || t == null) {
            c.send(71315, new Packet.Out().b(1).b(control).b(0).b(0).bytes());
            return;
        }
        if (control == 1) {
            duel(c, t, world, c.role.name + "要击杀您");
            return;
        }
        t.send(71315, new Packet.Out().b(0).b(control).b(control).b(1)
                .utf("邀请您切磋").i(c.role.id).utf(c.role.name).bytes());
    }

    /**
     * 1316 RequestPKHandleInviet (byte type 0 agree, UTF info, byte control, int inviterId): agreed -> both go to
     * the PK map (duel); refused: 71316 pkType 1 with the info, to the inviter only.
     */
    static void pkHandle(GameServer.Conn c, Packet.In in, World world, List<GameServer.Conn> clients) throws IOException {
        byte type = in.b();
        String info = in.utf();
        byte control = in.b();
        GameServer.Conn inviter = byRole(clients, in.i());
        if (c.role == null || inviter == null)
            return;
        World.Role r = c.role;
        if (type != 0) {
            inviter.send(71316, pkJump(1, r.name + "拒绝了您的邀请" + info, control, r.mapId, r.sceneId, r.x, r.y, r.aspect).bytes());
            return;
        }
        duel(inviter, c, world, "切磋即将开始");
    }

    /** 71316 with control 2 to both: each client jumps (1301) to its own side of the PK map, which starts its countdown. */
    private static void duel(GameServer.Conn a, GameServer.Conn b, World world, String info) {
        World.Scene pk = world.scene(World.PK_SCENE);
        a.send(71316, pkJump(0, info, 2, pk.mapId, pk.sceneId, pk.spawnX - 240, pk.spawnY, 3).bytes());
        b.send(71316, pkJump(0, info, 2, pk.mapId, pk.sceneId, pk.spawnX + 240, pk.spawnY, 1).bytes());
    }

    private static Packet.Out pkJump(int pkType, String info, int control, String mapId, String sceneId, int x, int y, int aspect) {
        return new Packet.Out().b(pkType).utf(info).b(control).b(0).utf(mapId).utf(sceneId).s(x).s(y).b(aspect);
    }

    /** 1714 RequestItemCDType (UTF itemId) -> 61714: UTF itemId, int cdType (the catalogue's; -1 none). */
    static void itemCdType(GameServer.Conn c, Packet.In in) throws IOException {
        String id = in.utf();
        World.ItemDef d = World.ITEMS.get(id);
        c.send(61714, new Packet.Out().utf(id).i(d == null ? -1 : d.cdType).bytes());
    }

    /** After a login (1102): an older connection of the same account gets the forced logout 71213 (byte type, UTF info). */
    static void kickOlder(GameServer.Conn c, List<GameServer.Conn> clients) throws IOException {
        if (c.account == null)
            return;
        for (GameServer.Conn o : clients)
            if (o != c && o.account == c.account)
                o.send(71213, new Packet.Out().b(0).utf("您的账号在别处登录,您已被迫下线").bytes());
    }

    private static int hp(World world, World.Npc n) {
        Integer v = world.monsterHp.get(n.seq);
        return v == null ? n.hp : v;
    }

    private static World.Npc npc(World world, GameServer.Conn c, String seq) {
        if (c.role == null)
            return null;
        for (World.Npc n : world.scene(c.role.sceneId).npcs)
            if (n.seq.equals(seq))
                return n;
        return null;
    }

    private static GameServer.Conn byRole(List<GameServer.Conn> clients, int roleId) {
        for (GameServer.Conn o : clients)
            if (o.role != null && o.role.id == roleId && o.inScene)
                return o;
        return null;
    }
}
