package standin;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in handlers for the jobs in the world (issue 9): NPC menu, attack/skill, gathering, auto-path,
 * full revive, PK invitations and the item cooldown type
 * (potion use itself, 1704, is BagJobs'). Part of the game-server stand-in
 * (see GameServer); each reply is in the layout of the client's Response* reader for its ID, built
 * from the request and the world's state.
 */
final class WorldJobs {
    private WorldJobs() {}

    /** 1306 RequestSceneNpcMenu (UTF npcSeq) -> 61306: byte count, then type, title, talks, view, int protocol length, protocol, byte rewards. */
    static void npcMenu(GameServer.Conn c, Packet.In in, World world) throws IOException {
        String seq = in.utf();
        World.Npc n = npc(world, c, seq);
        Packet.Out o = new Packet.Out();
        if (n == null || n.type != 0) {
            o.b(0);
        } else if (!n.menu.isEmpty()) {
            o.b(n.menu.size());
            for (World.MenuEntry m : n.menu) World.writeMenuEntry(o, m);
        } else {
            o.b(1).b(3).utf("打听消息").utf(n.name + ":欢迎来到" + world.scene(c.role.sceneId).name).utf("").i(0).b(0);
        }
        c.send(61306, o.bytes());
    }

    /**
     * 1307 RequestSceneAction (UTF magicId, UTF sysTime) -> 71307 to everyone in the scene: the role hits
     * its nearest living monster for 60 (10 MP for a skill other than "0"). A monster at 0 HP drops out
     * (71303 type 1 is for players, so its death is the effect's HP 0) and gives 100 EXP: a level-up 71208
     * and attribute sync 61007 follow. Not enough MP -> 60004 for 1307.
     */
    static void action(GameServer.Conn c, Packet.In in, World world, List<GameServer.Conn> clients) throws IOException {
        String magicId = in.utf(), sysTime = in.utf();
        World.Role r = c.role;
        if (r == null || !c.inScene)
            return;
        int cost = "0".equals(magicId) ? 0 : 10;
        World.Npc target = null;
        long best = Long.MAX_VALUE;
        for (World.Npc n : world.scene(r.sceneId).npcs) {
            long d = (long) (n.x - r.x) * (n.x - r.x) + (long) (n.y - r.y) * (n.y - r.y);
            if (n.type == 2 && hp(world, n) > 0 && d < best) { best = d; target = n; }
        }
        if (target == null || r.mp < cost) {
            c.send(60004, new Packet.Out().i(1307).b(1).b(3).utf(target == null ? "没有可攻击的目标" : "法力不足").bytes());
            return;
        }
        r.mp -= cost;
        int left = Math.max(0, hp(world, target) - 60);
        world.monsterHp.put(target.seq, left);
        Packet.Out o = new Packet.Out().utf(sysTime).b(0).b(2).utf(String.valueOf(r.id)).utf(magicId).utf("攻击").utf(magicId)
                .i(0).i(1).i(0).b(1);
        o.b(2).utf(target.seq).bool(false).i(target.hp).i(0).i(left).i(0).b(left == 0 ? 6 : 0).i(0).b(0).i(0)
                .utf(left == 0 ? target.name + "死亡" : "").i(left == 0 ? 100 : 0).b(0).b(0).b(0);
        byte[] push = o.bytes();
        for (GameServer.Conn other : clients)
            if (other.role != null && other.inScene && other.role.sceneId.equals(r.sceneId))
                other.send(71307, push);
        if (left == 0) {
            r.level++;
            c.send(71208, new Packet.Out().i(r.id).i(r.level).utf("恭喜您升到" + r.level + "级").bytes());
            c.send(61007, new Packet.Out().i(r.id).utf("等级提升,属性已更新").b(0).b(1).b(0).i(21).i(r.level).bytes());
        }
    }

    /** 1314 RequestSceneGather (UTF npcSeq) -> 61314: byte type, UTF info. */
    static void gather(GameServer.Conn c, Packet.In in, World world) throws IOException {
        World.Npc n = npc(world, c, in.utf());
        boolean ok = n != null;
        c.send(61314, new Packet.Out().b(ok ? 0 : 1).utf(ok ? "采集成功,获得" + n.name : "采集目标不存在").bytes());
    }

    /** 1305 RequestSceneAutoWalk (byte type, UTF destId = a scene id) -> 61305: byte type, info, paths. */
    static void autoWalk(GameServer.Conn c, Packet.In in, World world) throws IOException {
        in.b();
        World.Scene sc = world.scene(in.utf());
        Packet.Out o = new Packet.Out();
        if (sc == null || c.role == null) {
            o.b(1).utf("找不到目的地").b(0);
        } else {
            o.b(0).utf("").b(1).b(0).utf(sc.name).b(1).utf(sc.mapId).utf(sc.sceneId).s(sc.spawnX).s(sc.spawnY);
        }
        c.send(61305, o.bytes());
    }

    /** 1320 RequestSceneConsumeCheckAction (byte event) -> 61320: byte event, type, UTF info, int item, byte buyType, UTF storeId. Full revive costs 10 元宝. */
    static void consumeCheck(GameServer.Conn c, Packet.In in) throws IOException {
        byte event = in.b();
        World.Role r = c.role;
        Packet.Out o = new Packet.Out().b(event);
        if (r != null && r.gold >= 10) {
            r.gold -= 10;
            r.hp = 200;
            r.mp = 100;
            o.b(0).utf("满血复活成功");
        } else {
            o.b(2).utf("元宝不足,满血复活需要10元宝");
        }
        c.send(61320, o.i(0).b(0).utf("").bytes());
    }

    /** 1315 RequestPKInviet (byte controlType, int destId) -> 71315 to the target: pkType 0, control, invite type, one member. */
    static void pkInvite(GameServer.Conn c, Packet.In in, List<GameServer.Conn> clients) throws IOException {
        byte control = in.b();
        int dest = in.i();
        GameServer.Conn t = byRole(clients, dest);
        if (c.role == null || t == null) {
            c.send(71315, new Packet.Out().b(1).b(control).b(0).b(0).bytes());
            return;
        }
        t.send(71315, new Packet.Out().b(0).b(control).b(control).b(1)
                .utf(control == 0 ? "邀请您切磋" : "要击杀您").i(c.role.id).utf(c.role.name).bytes());
    }

    /**
     * 1316 RequestPKHandleInviet (byte type 0 agree, UTF info, byte control, int inviterId) -> 71316 to both:
     * agreed: pkType 0, control 1 (countdown); refused: pkType 1 with the info, to the inviter only.
     */
    static void pkHandle(GameServer.Conn c, Packet.In in, List<GameServer.Conn> clients) throws IOException {
        byte type = in.b();
        String info = in.utf();
        byte control = in.b();
        GameServer.Conn inviter = byRole(clients, in.i());
        if (c.role == null || inviter == null)
            return;
        World.Role r = c.role;
        if (type != 0) {
            inviter.send(71316, pkJump(1, r.name + "拒绝了您的邀请" + info, control, r).bytes());
            return;
        }
        byte[] push = pkJump(0, "PK即将开始", 1, r).bytes();
        inviter.send(71316, push);
        c.send(71316, push);
    }

    private static Packet.Out pkJump(int pkType, String info, int control, World.Role at) {
        return new Packet.Out().b(pkType).utf(info).b(control).b(0).utf(at.mapId).utf(at.sceneId).s(at.x).s(at.y).b(at.aspect);
    }

    /** 1714 RequestItemCDType (UTF itemId) -> 61714: UTF itemId, int cdType (potions share type 1). */
    static void itemCdType(GameServer.Conn c, Packet.In in) throws IOException {
        String id = in.utf();
        c.send(61714, new Packet.Out().utf(id).i(1).bytes());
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
