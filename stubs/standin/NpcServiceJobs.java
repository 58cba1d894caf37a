// Part of the stand-in game server (see GameServer.java), which stands in for the game's servers that cannot be had here.
package standin;

import java.io.IOException;

/**
 * The stand-in's NPC services: the town NPCs' menu entries that carry the request packets
 * opening each service, and one handler per request. Each reply is written in the layout of the client's
 * Response* reader for that ID (named on each method).
 */
final class NpcServiceJobs {

    private NpcServiceJobs() {}

    /** Skill catalogue: id, name, description, top level; level n costs 100 * n 银币. */
    static final String[][] MAGICS = { { "m1", "烈火剑", "以烈火之力斩击敌人", "2" }, { "m2", "疾风步", "短时间内提高移动速度", "1" } };

    private static int top(String[] m) {
        return Integer.parseInt(m[3]);
    }
    /** Daily dungeons: map id, name, scene to travel to; a reset costs RESET_COST 元宝. */
    static final String[][] COPIES = { { "2", "野外试炼", World.FIELD_SCENE } };
    static final int RESET_COST = 10, TOWER_TOP = 5;
    /** Quiz: question, options as the client splits them ("choice|text;..."), the right choice. */
    static final String[][] QUIZ = { { "新手村的村长叫什么?", "1|村长;2|铁匠;3|杂货商;4|野狼", "1" },
            { "野外出没的怪物是?", "1|兔子;2|野狼;3|小鸡;4|鱼", "2" } };
    static final String[] CODES = { "NEWBIE2026" };

    /** Menu entries of the town's NPCs (elder n1: activities, merchant n2: world map, shop, exchange shop; the dungeon list opens from its status label) and the 武师 added for skills and challenges. */
    static void addServiceNpcs(World.Scene town) {
        for (World.Npc n : town.npcs) {
            if (n.seq.equals("n1")) {
                n.menu.add(new World.MenuEntry(2, "答题活动", "", 2501, new Packet.Out()));
                n.menu.add(new World.MenuEntry(2, "猜谜活动", "", 2505, new Packet.Out()));
                n.menu.add(new World.MenuEntry(2, "领取礼包", "", 2503, new Packet.Out()));
            } else if (n.seq.equals("n2")) {
                n.menu.add(new World.MenuEntry(2, "世界地图", "", 1311, new Packet.Out().b(0)));
                n.menu.add(new World.MenuEntry(0, "购买物品", "", 1701, new Packet.Out().utf(SHOP_ID).b(0)));
                n.menu.add(new World.MenuEntry(2, "兑换商店", "", 1715, new Packet.Out().utf(EX_SHOP_ID).b(0).b(1).b(EX_ROWS)));
            }
        }
        World.Npc master = new World.Npc("n4", "1004", "武师", "技能·挑战", (byte) 0, 60, 1000, "npc_smith", "npc_smith", 480, 200, 0);
        master.menu.add(new World.MenuEntry(2, "学习技能", "", 1309, new Packet.Out().b(0).b(1)));
        master.menu.add(new World.MenuEntry(2, "英雄副本", "", 1330, new Packet.Out().b(0).utf(World.FIELD_MAP)));
        master.menu.add(new World.MenuEntry(2, "天王塔", "", 1332, new Packet.Out().b(1).utf(World.FIELD_MAP).utf("1004").utf("n4").i(0)));
        town.npcs.add(master);
    }

    /** The merchant's shop (its goods sold for their catalogue price in 银币) and exchange shop (type 2, 荣誉商店: the
     * whole catalogue for 荣誉, one per 5 银币 of price), shown EX_ROWS items a page. */
    static final String SHOP_ID = "npc_shop", EX_SHOP_ID = "ex_glory";
    static final String[] SHOP_GOODS = { "101", "201", "301", "302", "400052", "402" };
    static final int EX_SHOP_TYPE = 2, EX_ROWS = 8;

    private static int exCost(World.ItemDef d) {
        return Math.max(1, d.price / 5);
    }

    /** Adds num of d in stacks of at most its maxStack; false (nothing added) without the free slots for them. */
    private static boolean give(World.Role r, World.ItemDef d, int num) {
        if (World.BAG_PAGES * World.BAG_PAGE_SLOTS - r.bag.size() < (num + d.maxStack - 1) / d.maxStack) return false;
        for (int i = 0; i < num; i += d.maxStack)
            World.addItem(r, d.id, Math.min(d.maxStack, num - i));
        return true;
    }

    /** 1701 RequestItemGetNpcStore (UTF shop, byte type) -> 61701: shop id, lines, rows, the goods (GetNpcStoreRespBody). */
    static void shopList(GameServer.Conn c, Packet.In in) throws IOException {
        String shop = in.utf();
        in.b();
        Packet.Out o = new Packet.Out().utf(shop).b(World.BAG_LINES).b(World.BAG_ROWS).b(SHOP_GOODS.length);
        for (int i = 0; i < SHOP_GOODS.length; i++) {
            World.ItemDef d = World.ITEMS.get(SHOP_GOODS[i]);     // Widget_Shop loads item/<imageID>.png
            o.b(i % 6).b(i / 6).utf(d.id).utf(d.name).utf(d.desc).utf(d.image() + "_1").b(d.quality).b(0)
             .b(0).utf("银币").i(d.price).i(d.price).b(1).b(1).b(1).b(1).i(d.level);
        }
        c.send(61701, o.bytes());
    }

    /**
     * 1703 RequestItemHandle type 0 with SHOP_ID (buy num of the catalogue id for 银币) or type 1 (sell num of the
     * bag item with this code for its price) -> 61703 (type, info, 银币, 元宝). Called from BagJobs.onItemHandle.
     */
    static void shopTrade(GameServer.Conn c, byte handleType, String code, int num) throws IOException {
        World.Role r = c.role;
        String refusal, info = "", id = code;   // id: the catalogue id bought or sold
        if (r == null || num <= 0) {
            refusal = "数量无效";
        } else if (handleType == 0) {
            World.ItemDef d = java.util.Arrays.asList(SHOP_GOODS).contains(code) ? World.ITEMS.get(code) : null;
            refusal = d == null ? "商店没有该物品" : r.silver < d.price * num ? "银币不足" : !give(r, d, num) ? "背包已满" : null;
            if (refusal == null) {
                r.silver -= d.price * num;
                info = "购买了" + num + "个" + d.name + ",花费" + d.price * num + "银币";
            }
        } else {
            World.Item it = World.findItem(r, code);
            refusal = it == null || it.slot < 0 ? "无法卖出该物品" : null;
            if (refusal == null) {
                num = Math.min(num, it.num);
                World.takeFrom(r, it, num);
                id = it.def.id;
                r.silver += it.def.price * num;
                info = "卖出了" + num + "个" + it.def.name + ",获得" + it.def.price * num + "银币";
            }
        }
        c.send(61703, new Packet.Out().b(refusal == null ? 0 : 1).utf(refusal == null ? info : refusal)
                .i(r == null ? 0 : r.silver).i(r == null ? 0 : r.gold).bytes());
        if (refusal == null)
            World.pushHotKeys(c, id);
    }

    /** 1715 RequestItemExChangeShop (UTF shop, byte tab, byte page, byte rows) -> 61715: one page (ItemExChangeInfoBody), page, pages. */
    static void exShop(GameServer.Conn c, Packet.In in) throws IOException {
        String shop = in.utf();
        byte tab = in.b();
        int page = in.b(), rows = in.b();
        if (noRole(c)) return;
        java.util.List<World.ItemDef> goods = new java.util.ArrayList<World.ItemDef>(World.ITEMS.values());
        rows = rows > 0 ? rows : EX_ROWS;
        int pages = (goods.size() + rows - 1) / rows;
        page = Math.max(1, Math.min(page, pages));
        int from = (page - 1) * rows, to = Math.min(goods.size(), from + rows);
        Packet.Out o = new Packet.Out().b(0).utf("").utf(shop).b(EX_SHOP_TYPE).b(tab).b(to - from);
        for (World.ItemDef d : goods.subList(from, to)) {
            World.writeItemData(o, World.item(d.id, 1, 0));
            o.i(exCost(d)).b(0).i(0);                                // cost in 荣誉, no cost item
        }
        c.send(61715, o.b(page).b(pages).bytes());
    }

    /** 1716 RequestItemExHandler (UTF shop, int item id, byte count) -> 61716: type 0 exchanged (荣誉 left, attribute 27), 1 refused. */
    static void exchange(GameServer.Conn c, Packet.In in) throws IOException {
        in.utf();
        String id = String.valueOf(in.i());
        int n = in.b();
        if (noRole(c)) return;
        World.Role r = c.role;
        World.ItemDef d = World.ITEMS.get(id);
        String refusal = d == null ? "没有该兑换物品" : n <= 0 ? "数量无效"
                : r.glory < exCost(d) * n ? "荣誉不足,需要" + exCost(d) * n + "荣誉" : !give(r, d, n) ? "背包已满" : null;
        Packet.Out o = new Packet.Out().b(refusal == null ? 0 : 1);
        if (refusal != null) {
            c.send(61716, o.utf(refusal).b(0).bytes());
            return;
        }
        r.glory -= exCost(d) * n;
        o.utf("兑换成功,获得" + n + "个" + d.name).b(1);
        World.writeAttr(o, 1, 27, r.glory);
        c.send(61716, o.bytes());
        World.pushHotKeys(c, id);
    }

    /** The scene of the NPC with this id (the world map's NPC list, the dungeon list); null if none. */
    static String npcScene(World world, String npcId) {
        for (World.Scene sc : world.scenes.values())
            for (World.Npc n : sc.npcs)
                if (n.id.equals(npcId)) return sc.sceneId;
        return null;
    }

    private static boolean noRole(GameServer.Conn c) {
        return c.role == null;
    }

    private static int magicLevel(World.Role r, String id) {
        Integer l = r.magics.get(id);
        return l == null ? 0 : l;
    }

    /** 1309 RequestSceneMagicList (byte career, byte filter) -> 61309: the skills whose next level can be learnt. */
    static void magicList(GameServer.Conn c, Packet.In in) throws IOException {
        in.b();
        in.b();
        if (noRole(c)) return;
        Packet.Out body = new Packet.Out();
        int n = 0;
        for (String[] m : MAGICS)
            if (magicLevel(c.role, m[0]) < top(m)) n++;
        Packet.Out o = new Packet.Out().b(n);
        for (String[] m : MAGICS) {
            int next = magicLevel(c.role, m[0]) + 1;
            if (next > top(m)) continue;
            // SynMagicListRespBody: id, name, level, type, desc, consume, reqLevel, reqMoney, status, icon
            o.utf(m[0]).utf(m[1]).b(next).b(0).utf(m[2]).i(10 * next).b(1).i(100 * next).b(0).utf("0_0");
        }
        c.send(61309, o.bytes());
    }

    /** 1310 RequestSceneLearnMagic (UTF id) -> 61310: type 0 learnt (SynMagicRespBody, silver sync) or 1 refused. */
    static void learnMagic(GameServer.Conn c, Packet.In in) throws IOException {
        String id = in.utf();
        if (noRole(c)) return;
        World.Role r = c.role;
        String[] m = null;
        for (String[] x : MAGICS)
            if (x[0].equals(id)) m = x;
        int next = m == null ? 0 : magicLevel(r, id) + 1;
        String refusal = m == null ? "没有这个技能" : next > top(m) ? "技能已达最高级" : r.silver < 100 * next ? "银币不足" : null;
        if (refusal != null) {
            c.send(61310, new Packet.Out().b(1).utf(refusal).b(0).b(0).bytes());
            return;
        }
        r.silver -= 100 * next;
        r.magics.put(id, next);
        Packet.Out o = new Packet.Out().b(0).utf("学会了" + m[1] + next + "级").b(1);
        o.b(2).utf(id).utf(m[1]).b(next).b(0).utf(m[2]).i(10 * next).utf("0_0").i(0).i(1000).utf("0_0").i(0);
        if (next < top(m))
            o.utf(id).utf(m[1]).b(next + 1).b(0).utf(m[2]).i(10 * next + 10).utf("0_0").i(100 * next + 100).i(0);
        else
            o.utf("-1").utf("").b(0).b(0).utf("").i(0).utf("").i(0).i(0);
        o.b(1);
        World.writeAttr(o, 0, 24, r.silver);                         // 24 = 银币 (SMY)
        c.send(61310, o.bytes());
    }

    /** 1330 RequestHeroMapEnter (byte type, UTF map) -> 61330: the challenge list; each entry carries a 1301 jump. */
    static void heroMap(GameServer.Conn c, Packet.In in) throws IOException {
        in.b();
        in.utf();
        if (noRole(c)) return;
        Packet.Out o = new Packet.Out().b(0).utf("英雄副本:挑战强大的首领,获得丰厚奖励").utf("1004").utf("n4").b(0);
        o.b(1);
        byte[] jump = World.frame(1301, enterBody(World.FIELD_MAP, World.FIELD_SCENE, 480, 360));
        o.utf("野外英雄·山贼王").i(jump.length);
        for (byte b : jump) o.b(b);
        c.send(61330, o.bytes());
    }

    /** RequestSceneEnter's body (type 0, money 0, map, scene, x, y, aspect 0, no image loading). */
    static Packet.Out enterBody(String map, String scene, int x, int y) {
        return new Packet.Out().b(0).i(0).utf(map).utf(scene).s(x).s(y).b(0).bool(false);
    }

    /** 1332 RequestTowerMapEnter type 1 (the NPC's entry) -> 61331 the layer dialog's data. */
    static void towerInfo(GameServer.Conn c, Packet.In in) throws IOException {
        c.send(61331, new Packet.Out().utf("天王塔共" + TOWER_TOP + "层,请输入要挑战的层数").utf("天王塔").i(1).i(1)
                .i(TOWER_TOP).utf(World.FIELD_MAP).utf("1004").utf("n4").bytes());
    }

    /**
     * 1332 RequestTowerMapEnter (byte type, UTF map, UTF npcId, UTF npcSeq, int layer): type 3 starts the
     * challenge, returned as the 1301 body of the jump to the fight map (GameServer answers it with 61301);
     * other types show the layer dialog (61331) and return null.
     */
    static Packet.In tower(GameServer.Conn c, Packet.In in) throws IOException {
        byte type = in.b();
        in.utf();
        in.utf();
        in.utf();
        int layer = in.i();
        if (noRole(c)) return null;
        if (type != 3) {
            towerInfo(c, in);
            return null;
        }
        return new Packet.In(enterBody(World.FIELD_MAP, World.FIELD_SCENE, 120 + 40 * Math.min(layer, TOWER_TOP), 360).bytes());
    }

    /** 2501 (no body) -> 62501 ResponseActivityGetActivityResp: type, info, ActivityInfoBody[] (the quiz, type 1). */
    static void activities(GameServer.Conn c) {
        c.send(62501, new Packet.Out().b(0).utf("").b(1).b(1).b(0).i(1).utf("答题活动")
                .utf("回答" + QUIZ.length + "道题,答对可得经验").bytes());
    }

    /** 2502 RequestSceneAnswerGetAnswer (int activity, int question, byte choice) -> 62502 the next question or the end (isOver 2). */
    static void answer(GameServer.Conn c, Packet.In in) throws IOException {
        int activity = in.i(), q = in.i();
        byte choice = in.b();
        if (noRole(c)) return;
        if (activity != 1) {
            c.send(62502, new Packet.Out().b(1).utf("活动已结束").b(0).i(0).utf("").utf("").bytes());
            return;
        }
        if (q == 0) c.role.quizRight = 0;
        else if (q <= QUIZ.length && QUIZ[q - 1][2].equals(String.valueOf(choice))) c.role.quizRight++;
        if (q >= QUIZ.length) {
            c.send(62502, new Packet.Out().b(0).utf("").b(2).i(q).utf("")
                    .utf("答对" + c.role.quizRight + "/" + QUIZ.length + ";获得经验" + 10 * c.role.quizRight).bytes());
            return;
        }
        String info = "第" + (q + 1) + "/" + QUIZ.length + "题  答对" + c.role.quizRight + "题";
        c.send(62502, new Packet.Out().b(0).utf(info).b(0).i(q + 1).utf(QUIZ[q][0]).utf(QUIZ[q][1]).bytes());
    }

    /** 2503 (no body) -> 62503 codeType 0: the activation-code panel (id, name, description). */
    static void codePanel(GameServer.Conn c) {
        c.send(62503, new Packet.Out().b(0).utf("").i(1).utf("新手礼包").utf("输入激活码领取新手礼包").bytes());
    }

    /** 2504 RequestSceneActivityCodeAction (int id, UTF code) -> 62503 codeType 1 with the answer. */
    static void redeem(GameServer.Conn c, Packet.In in) throws IOException {
        in.i();
        String code = in.utf().trim();
        if (noRole(c)) return;
        String info;
        if (!java.util.Arrays.asList(CODES).contains(code)) info = "激活码无效";
        else if (!c.role.codesUsed.add(code)) info = "该激活码已使用";
        else { c.role.gold += 50; info = "领取成功,获得50元宝"; }
        c.send(62503, new Packet.Out().b(1).utf(info).i(1).utf("").utf("").bytes());
    }

    /** 2505 (no body) -> 62505: riddle, answers each carrying a 2506 packet (byte answer index). */
    static void riddle(GameServer.Conn c) {
        String[] answers = { "太阳", "月亮", "星星" };
        Packet.Out o = new Packet.Out().b(0).utf("").utf("白天看不见,夜里出来亮晶晶,有时圆有时弯?").b(answers.length);
        for (int i = 0; i < answers.length; i++) {
            byte[] p = World.frame(2506, new Packet.Out().b(i));
            o.utf(answers[i]).i(p.length);
            for (byte b : p) o.b(b);
        }
        c.send(62505, o.bytes());
    }

    /** 2506 (byte answer) -> 62506: type 0 right (EXP attribute), 1 wrong. */
    static void riddleAnswer(GameServer.Conn c, Packet.In in) throws IOException {
        byte a = in.b();
        if (noRole(c)) return;
        if (a == 1)
            c.send(62506, new Packet.Out().b(0).utf("答对了!获得经验20").b(1).b(0).i(20).i(20).bytes());
        else
            c.send(62506, new Packet.Out().b(1).utf("答错了").b(0).bytes());
    }

    /** 1311 RequestSceneWorldMap (byte) -> 61311: the role's place, then one WorldMapBody per scene. */
    static void worldMap(GameServer.Conn c, Packet.In in, World world) throws IOException {
        in.b();
        if (noRole(c)) return;
        World.Role r = c.role;
        World.Scene here = world.scene(r.sceneId);
        Packet.Out o = new Packet.Out().b(0).utf("").utf(here == null ? "" : here.name).utf(r.mapId).utf(r.sceneId)
                .s(r.x).s(r.y).i(world.scenes.size());
        int i = 0;
        for (World.Scene sc : world.scenes.values()) {
            o.utf(sc.name).b(sc.sceneId.equals(r.sceneId) ? 1 : 0).s(200 + 300 * i).s(200)
             .utf(sc.mapId).utf(sc.sceneId).s(sc.spawnX).s(sc.spawnY);
            i++;
        }
        c.send(61311, o.bytes());
    }

    /** 1318 RequestSceneObject (UTF map, UTF scene) -> 61318: the scene's NPCs (type 0) and monsters. */
    static void sceneObjects(GameServer.Conn c, Packet.In in, World world) throws IOException {
        String map = in.utf(), scene = in.utf();
        World.Scene sc = world.scene(scene);
        if (sc == null) {
            c.send(61318, new Packet.Out().b(1).utf("没有这个场景").utf(map).utf(scene).b(0).bytes());
            return;
        }
        Packet.Out o = new Packet.Out().b(0).utf("").utf(map).utf(scene).b(sc.npcs.size());
        for (World.Npc n : sc.npcs)
            o.b(n.type).utf(n.id).utf(n.name).s(n.x).s(n.y);
        c.send(61318, o.bytes());
    }

    /** 1322 RequestRoleCopyList -> 61322: the dungeons (RoleCopyListBody), then the reset cost. */
    static void copyList(GameServer.Conn c) {
        if (noRole(c)) return;
        Packet.Out o = new Packet.Out().b(0).utf("").b(COPIES.length);
        for (String[] cp : COPIES)
            o.utf(cp[0]).utf(cp[1]).utf("每日可挑战一次").i(1).utf(c.role.copiesReset ? "可进入" : "已完成").utf("2002").utf("山贼");
        c.send(61322, o.i(RESET_COST).bytes());
    }

    /**
     * 1324 RequestResetRoleCopyList (UTF map) -> 61324: 1 reset (元宝 left, info), 2 not enough 元宝 (recharge
     * offer). The client keeps showing the list it has, so a reset is followed by the list (61322) again.
     */
    static void resetCopy(GameServer.Conn c, Packet.In in) throws IOException {
        in.utf();
        if (noRole(c)) return;
        World.Role r = c.role;
        if (r.gold < RESET_COST) {
            c.send(61324, new Packet.Out().b(2).i(r.gold).utf("元宝不足,是否前往充值?").bytes());
            return;
        }
        r.gold -= RESET_COST;
        r.copiesReset = true;
        c.send(61324, new Packet.Out().b(1).i(r.gold).utf("副本已重置,消耗" + RESET_COST + "元宝").bytes());
        copyList(c);
    }
}
