// Part of the stand-in game server (see GameServer.java), which stands in for the game's servers that cannot be had here.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's state, all in memory: accounts, roles, and a small world of three scenes (a town, a
 * fight map and a PK map, whose .scns files ship in src/main/assets/map/) with portals, NPCs and
 * monsters. Also the writers for the record layouts the client reads (RoleBody, SceneBody, PlayerBody,
 * NpcBody, JumpMapBody in elnofen/network/command/response/body).
 */
final class World {

    static final class Account {
        final String name;
        String password;
        final String loginCode;
        final List<Role> roles = new ArrayList<Role>();

        Account(String name, String password, String loginCode) {
            this.name = name;
            this.password = password;
            this.loginCode = loginCode;
        }
    }

    static final class Role {
        final int id;
        final String name;
        final String account;
        final byte job;
        final byte sex;
        int level = 1;
        String mapId;
        String sceneId;
        short x;
        short y;
        byte aspect = 0;
        int hp = 200, mp = 100;
        int silver = 1000, gold = 0;
        /** 荣誉 (GLORY, attribute 27): the exchange shop's currency (NpcServiceJobs). */
        int glory = 100;
        /** Tasks taken (TaskJobs), by task id: 2 under way, 3 done and not handed in, 4 handed in. */
        final Map<String, Integer> tasks = new LinkedHashMap<String, Integer>();
        final String created;
        /** Bag items (slot = page * 20 + row * 5 + line, 3 pages) and worn equipment by part (Data.equipTypeText). */
        final List<Item> bag = starterBag();
        final Item[] worn = { null, item("101", 1, -1), null, null, null, null };
        /** Hot keys 0..6 as "keyType:value" (0 = skill id, 1 = item id), null when unset; see writeHotKeys.
         * Slot 0 is the attack key's skill, 2 a starting skill, 5 and 6 the potion keys (WorldJobs.SKILLS). */
        final String[] hotKeys = { "0:a0", null, "0:a1", null, null, "1:301", "1:302" };
        /** Settings by key (SystemJobs): 0..10 "0" = on, 11 auto HP-MP "hp-mp", 12 "1" = other players hidden. */
        final String[] settings = { "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "50-50", "0" };
        /** NPC services (NpcServiceJobs): skill levels by id, activation codes used, quiz score, dungeon reset. */
        final Map<String, Integer> magics = new LinkedHashMap<String, Integer>();
        final java.util.Set<String> codesUsed = new java.util.HashSet<String>();
        int quizRight;
        boolean copiesReset;
        /** Login reward offered / taken, pending reward label collected (MallJobs). */
        boolean loginRewardOffered, loginRewardTaken, pendingRewardTaken;

        Role(int id, String name, String account, byte job, byte sex, Scene start, String created) {
            this.id = id;
            this.name = name;
            this.account = account;
            this.job = job;
            this.sex = sex;
            this.mapId = start.mapId;
            this.sceneId = start.sceneId;
            this.x = start.spawnX;
            this.y = start.spawnY;
            this.created = created;
        }

        /**
         * Avatar string read by CharacterUser.updataXmlSprite. Seven "0" segments: every layer falls back
         * to the job's base equipment (XmlSpriteInfo.baseEquip, files under assets/user/). An eighth
         * segment would throw in the client (layer index 7), so there are exactly seven.
         */
        String avatar() {
            return "0;0;0;0;0;0;0";
        }
    }

    static final class Npc {
        final String seq, id, name, title, avatar, head;
        final byte type; // 0 stand NPC (checter/<avatar>.dat), 2 monster (monster/<avatar>.dat), 4 gather point (checter/)
        final int level, hp;
        final short x, y;
        final byte aspect;
        /** Gather points (type 4): the catalogue id of the item one gathering gives (WorldJobs.gather). */
        String yield;
        /** NPC menu (61306): entries in order; each carries the request packet that opens its service. */
        final List<MenuEntry> menu = new ArrayList<MenuEntry>();

        Npc(String seq, String id, String name, String title, byte type, int level, int hp, String avatar,
            String head, int x, int y, int aspect) {
            this.seq = seq; this.id = id; this.name = name; this.title = title; this.type = type;
            this.level = level; this.hp = hp; this.avatar = avatar; this.head = head;
            this.x = (short) x; this.y = (short) y; this.aspect = (byte) aspect;
        }
    }

    /** One SceneNpcMenuBody: type (0 shop, 3 sends the packet behind the loading screen that a map jump ends, other types just send it), title, talk. */
    static final class MenuEntry {
        final byte type;
        final String title, talks;
        final byte[] protocol;
        /** Task entries (TaskJobs): the '&' view and the SceneNpcMissionRewardBody records, count first. */
        String view = "";
        byte[] rewards = { 0 };
        /** Task entries: the task and the state (TaskJobs.entryState) in which the asking role is shown the entry. */
        TaskJobs.Task task;
        int state;

        MenuEntry(int type, String title, String talks, int cmd, Packet.Out body) {
            this.type = (byte) type; this.title = title; this.talks = talks; this.protocol = frame(cmd, body);
        }
    }

    /** A request as the client's socket writes it (4-byte length, then the packet); session left to the connection. */
    static byte[] frame(int cmd, Packet.Out body) {
        byte[] p = new Packet(cmd, "", 0, body.bytes()).toBytes();
        byte[] f = new byte[p.length + 4];
        f[0] = (byte) (p.length >>> 24); f[1] = (byte) (p.length >>> 16); f[2] = (byte) (p.length >>> 8); f[3] = (byte) p.length;
        System.arraycopy(p, 0, f, 4, p.length);
        return f;
    }

    /** SceneNpcMenuBody.DealBodyData (view "" and no rewards unless a task entry). */
    static void writeMenuEntry(Packet.Out o, MenuEntry m) {
        o.b(m.type).utf(m.title).utf(m.talks).utf(m.view).i(m.protocol.length);
        for (byte x : m.protocol) o.b(x);
        for (byte x : m.rewards) o.b(x);
    }

    static final class Portal {
        final short fromX, fromY;
        final String toMap, toScene, desc;
        final short toX, toY;
        final byte toAspect;

        Portal(int fromX, int fromY, String toMap, String toScene, int toX, int toY, int toAspect, String desc) {
            this.fromX = (short) fromX; this.fromY = (short) fromY; this.toMap = toMap; this.toScene = toScene;
            this.toX = (short) toX; this.toY = (short) toY; this.toAspect = (byte) toAspect; this.desc = desc;
        }
    }

    static final class Scene {
        final String mapId, sceneId, name, desc, bgImage, bgColor;
        final byte mapType, showType;
        final short spawnX, spawnY;
        final List<Npc> npcs = new ArrayList<Npc>();
        final List<Portal> portals = new ArrayList<Portal>();

        Scene(String mapId, String sceneId, String name, String desc, byte mapType, byte showType,
              String bgImage, String bgColor, int spawnX, int spawnY) {
            this.mapId = mapId; this.sceneId = sceneId; this.name = name; this.desc = desc;
            this.mapType = mapType; this.showType = showType; this.bgImage = bgImage; this.bgColor = bgColor;
            this.spawnX = (short) spawnX; this.spawnY = (short) spawnY;
        }
    }

    // Scene ids name the map files: map/<sceneId>.scns (MapControler.switchMap -> MapData.loadMapData).
    // The maps are 40 x 30 cells of 24 px (960 x 720 px); coordinates below are pixels.
    static final String TOWN_MAP = "1", TOWN_SCENE = "1-1";
    static final String FIELD_MAP = "2", FIELD_SCENE = "2-1";
    /** The PK map (type 3: the client shows its countdown on entry) where a duel or a kill is fought (WorldJobs.duel). */
    static final String PK_MAP = "3", PK_SCENE = "3-1";

    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<Integer, Role> roles = new LinkedHashMap<Integer, Role>();
    final Map<String, Scene> scenes = new LinkedHashMap<String, Scene>();
    /** Monster HP left after attacks, by NPC seq (WorldJobs); absent = full. */
    final Map<String, Integer> monsterHp = new LinkedHashMap<String, Integer>();
    /** The last game connection of each session ID (SystemJobs.keepSession: a reconnect keeps its account and role). */
    final Map<String, GameServer.Conn> sessions = new LinkedHashMap<String, GameServer.Conn>();
    int nextRoleId = 10001;
    /** Factions (FactionJobs), in creation order. */
    final List<FactionJobs.Faction> factions = new ArrayList<FactionJobs.Faction>();
    int nextFactionId = 1;
    int nextAccount = 1;
    int nextName = 101;
    /** Teams, mail and friends (SocialJobs). */
    final SocialJobs.State social = new SocialJobs.State();
    /**
     * Rewards (MallJobs, set by its operator hooks or -Dstandin.loginRewardDay / -Dstandin.pendingReward): today's
     * login reward day, 元宝 of the pending reward; 0 = none.
     */
    int loginRewardDay = Integer.getInteger("standin.loginRewardDay", 0);
    int pendingRewardGold = Integer.getInteger("standin.pendingReward", 0);

    World() {
        Scene town = new Scene(TOWN_MAP, TOWN_SCENE, "新手村", "安全的城镇", (byte) 0, (byte) 0,
                "town_bg", "96,128,72", 480, 360);
        town.npcs.add(new Npc("n1", "1001", "村长", "新手指引", (byte) 0, 50, 1000, "npc_elder", "npc_elder", 400, 300, 0));
        town.npcs.add(new Npc("n2", "1002", "杂货商", "商店", (byte) 0, 30, 1000, "npc_merchant", "npc_merchant", 560, 300, 0));
        town.npcs.add(new Npc("n3", "1003", "铁匠", "强化", (byte) 0, 30, 1000, "npc_smith", "npc_smith", 320, 440, 0));
        NpcServiceJobs.addServiceNpcs(town);
        FactionJobs.addFactionNpc(town);
        SocialJobs.addAuctionNpc(town);
        TaskJobs.addTaskNpc(town);
        town.portals.add(new Portal(880, 360, FIELD_MAP, FIELD_SCENE, 100, 360, 6, "前往野外"));
        scenes.put(TOWN_SCENE, town);

        Scene field = new Scene(FIELD_MAP, FIELD_SCENE, "野外", "怪物出没", (byte) 1, (byte) 1,
                "field_bg", "72,96,48", 100, 360);
        field.npcs.add(new Npc("m1", "2001", "野狼", "", (byte) 2, 2, 120, "mon_wolf", "mon_wolf", 400, 300, 2));
        field.npcs.add(new Npc("m2", "2001", "野狼", "", (byte) 2, 2, 120, "mon_wolf", "mon_wolf", 520, 420, 2));
        field.npcs.add(new Npc("m3", "2002", "山贼", "", (byte) 2, 3, 200, "mon_bandit", "mon_bandit", 700, 340, 2));
        field.npcs.add(new Npc("m4", "2003", "山贼头目", "", (byte) 2, 4, 2000, "mon_bandit", "mon_bandit", 360, 640, 2));
        Npc ore = new Npc("g1", "3001", "铁矿石", "采集", (byte) 4, 1, 1, "res_ore", "res_ore", 120, 560, 0);
        ore.yield = "601";
        field.npcs.add(ore);
        field.portals.add(new Portal(40, 360, TOWN_MAP, TOWN_SCENE, 840, 360, 2, "返回新手村"));
        scenes.put(FIELD_SCENE, field);

        Scene arena = new Scene(PK_MAP, PK_SCENE, "演武场", "切磋比武之地", (byte) 3, (byte) 1,
                "field_bg", "120,72,48", 480, 360);
        arena.portals.add(new Portal(40, 360, TOWN_MAP, TOWN_SCENE, 840, 360, 2, "返回新手村"));
        scenes.put(PK_SCENE, arena);
    }

    Scene scene(String sceneId) {
        return sceneId == null ? null : scenes.get(sceneId);
    }

    Scene town() {
        return scenes.get(TOWN_SCENE);
    }

    boolean roleNameTaken(String name) {
        for (Role r : roles.values())
            if (r.name.equals(name))
                return true;
        return false;
    }

    // ---------------------------------------------------------------- items (catalogue, bags, records)

    /** One catalogue entry. kind is ItemBagListBody.respType: 0 weapon, 3 armour, 1 potion, 12 scroll, 5 strengthening
     * stone (its id must be Widget_ItemStrong.STRONG_LEVEL[equipment quality]), 6 luck stone, 2 other. */
    static final class ItemDef {
        final String id, name, desc;
        final byte kind, usedType, quality, part;   // usedType 3 = material; part = worn slot (equipment)
        final int level, price, cdType, propType, propValue, maxStack;
        /** Equipment: the glow its wearer shows (assets/equipeffect/<effect>.dat), null for none; see writeEquipEffects. */
        String effect;

        ItemDef(String id, String name, String desc, int kind, int usedType, int quality, int part, int level,
                int price, int cdType, int propType, int propValue, int maxStack) {
            this.id = id; this.name = name; this.desc = desc; this.kind = (byte) kind; this.usedType = (byte) usedType;
            this.quality = (byte) quality; this.part = (byte) part; this.level = level; this.price = price;
            this.cdType = cdType; this.propType = propType; this.propValue = propValue; this.maxStack = maxStack;
        }

        boolean isEquip() { return kind == 0 || kind == 3; }
        /** Icon file: assets/item/<image>_1.png (made by /work/tools/gen_items.py). */
        String image() { return id; }
    }

    /** One item a role has: code is unique per instance, def.id is the catalogue id. */
    static final class Item {
        final String code;
        final ItemDef def;
        int num;
        int slot;        // bag slot, -1 when worn
        byte strong;     // strengthening level

        Item(ItemDef def, int num, int slot) {
            this.code = "I" + NEXT_ITEM_CODE.getAndIncrement(); this.def = def; this.num = num; this.slot = slot;
        }
    }

    static final java.util.concurrent.atomic.AtomicInteger NEXT_ITEM_CODE = new java.util.concurrent.atomic.AtomicInteger(1);
    static final Map<String, ItemDef> ITEMS = new LinkedHashMap<String, ItemDef>();
    static final int BAG_PAGES = 3, BAG_PAGE_SLOTS = 20, BAG_LINES = 5, BAG_ROWS = 4;
    // propType indexes Data.roleBaseAttribute: 6 HP, 7 MP, 8 物攻, 9 物防.
    static {
        def(new ItemDef("101", "木剑", "新手用的木剑", 0, 0, 1, 1, 1, 50, -1, 8, 15, 1));
        def(new ItemDef("102", "精钢剑", "锋利的长剑", 0, 0, 2, 1, 30, 500, -1, 8, 60, 1));
        def(new ItemDef("201", "布甲", "粗布缝制的护甲", 3, 0, 1, 2, 1, 40, -1, 9, 12, 1));
        def(new ItemDef("301", "小还丹", "恢复100点生命", 1, 1, 0, 0, 1, 10, 0, 6, 100, 99));
        def(new ItemDef("302", "小蓝药", "恢复80点法力", 1, 1, 0, 0, 1, 10, 1, 7, 80, 99));
        def(new ItemDef("400052", "强化符", "强化品质1的装备", 5, 3, 1, 0, 1, 20, -1, 0, 0, 99));
        def(new ItemDef("402", "幸运石", "提高强化成功率", 6, 3, 2, 0, 1, 50, -1, 0, 0, 99));
        def(new ItemDef("501", "精钢剑卷轴", "可制作精钢剑", 12, 0, 2, 0, 1, 30, -1, 0, 0, 99));
        def(new ItemDef("601", "铁矿", "制作材料", 2, 3, 0, 0, 1, 5, -1, 0, 0, 99));
        def(new ItemDef("602", "木材", "制作材料", 2, 3, 0, 0, 1, 5, -1, 0, 0, 99));
    }
    /** Scroll id -> {product id, material id, count, material id, count, ...}. */
    static final Map<String, String[]> RECIPES = new LinkedHashMap<String, String[]>();
    static { RECIPES.put("501", new String[] { "102", "601", "3", "602", "2" }); }
    static { ITEMS.get("201").effect = "glow"; }

    private static void def(ItemDef d) { ITEMS.put(d.id, d); }

    static Item item(String id, int num, int slot) { return new Item(ITEMS.get(id), num, slot); }

    static List<Item> starterBag() {
        List<Item> bag = new ArrayList<Item>();
        String[][] kit = { { "201", "1" }, { "102", "1" }, { "301", "5" }, { "302", "5" }, { "400052", "3" },
                { "402", "1" }, { "501", "2" }, { "601", "3" }, { "602", "2" } };
        for (int i = 0; i < kit.length; i++)
            bag.add(item(kit[i][0], Integer.parseInt(kit[i][1]), i));
        return bag;
    }

    /** The role's item with this code, in the bag or worn; null if none. */
    static Item findItem(Role r, String code) {
        for (Item it : r.bag)
            if (it.code.equals(code)) return it;
        for (Item it : r.worn)
            if (it != null && it.code.equals(code)) return it;
        return null;
    }

    /** How many of a catalogue id the bag holds. */
    static int countItems(Role r, String id) {
        int n = 0;
        for (Item it : r.bag)
            if (it.def.id.equals(id)) n += it.num;
        return n;
    }

    /** First free bag slot, or -1 when all pages are full. */
    static int freeSlot(Role r) {
        boolean[] used = new boolean[BAG_PAGES * BAG_PAGE_SLOTS];
        for (Item it : r.bag)
            if (it.slot >= 0 && it.slot < used.length) used[it.slot] = true;
        for (int i = 0; i < used.length; i++)
            if (!used[i]) return i;
        return -1;
    }

    /** Adds num of a catalogue id, stacking first; returns false (nothing added) when the bag is full. */
    static boolean addItem(Role r, String id, int num) {
        ItemDef d = ITEMS.get(id);
        for (Item it : r.bag)
            if (it.def == d && it.num + num <= d.maxStack) { it.num += num; return true; }
        int slot = freeSlot(r);
        if (slot < 0) return false;
        r.bag.add(new Item(d, num, slot));
        return true;
    }

    /** Removes num of a catalogue id from the bag's stacks; false (nothing removed) when short. */
    static boolean takeItems(Role r, String id, int num) {
        if (countItems(r, id) < num) return false;
        for (java.util.Iterator<Item> i = r.bag.iterator(); i.hasNext() && num > 0;) {
            Item it = i.next();
            if (!it.def.id.equals(id)) continue;
            int n = Math.min(num, it.num);
            it.num -= n; num -= n;
            if (it.num == 0) i.remove();
        }
        return true;
    }

    /** Removes num from one stack (the whole stack when num >= its count). */
    static void takeFrom(Role r, Item it, int num) {
        it.num -= Math.min(num, it.num);
        if (it.num <= 0) r.bag.remove(it);
    }

    /** Attack/defence value of an item, strengthening included (10% per level). */
    static int propValue(Item it) {
        return it.def.propValue + it.def.propValue * it.strong / 10;
    }

    /** Equipment score shown by RoleInfo/ItemInfo (61766). */
    static int score(Item it) {
        return it.def.level * 10 + propValue(it) * 5 + it.def.quality * 20;
    }

    /** ItemBagListBody.DealItemBagListBody; worn items (respType list 2) use the part as line, row 0, page 0. */
    static void writeBagItem(Packet.Out o, Item it) {
        ItemDef d = it.def;
        int s = Math.max(it.slot, 0);
        o.b(d.kind).b(it.slot < 0 ? d.part : s % BAG_PAGE_SLOTS % BAG_LINES).b(it.slot < 0 ? 0 : s % BAG_PAGE_SLOTS / BAG_LINES);
        o.b(d.quality).utf(it.code).utf(d.id).utf(d.name).utf(d.desc).utf(d.image()).b(1).b(it.num).utf("");
        o.i(d.level).b(d.level).i(d.cdType).b(1).b(1).b(1).b(1).b(d.usedType).i(d.price).i(it.slot < 0 ? 0 : s / BAG_PAGE_SLOTS);
    }

    /** ItemData.DealItemData (the 61708 body and the target of 61760). containerType 0 bag, 2 worn. */
    static void writeItemData(Packet.Out o, Item it) {
        ItemDef d = it.def;
        int s = Math.max(it.slot, 0);
        o.b(it.slot < 0 ? 2 : 0).b(d.kind).b(it.slot < 0 ? d.part : s % BAG_PAGE_SLOTS % BAG_LINES).b(s % BAG_PAGE_SLOTS / BAG_LINES);
        o.utf(it.code).utf(d.id).utf(d.name).utf(d.desc).utf(d.image()).b(1).b(it.num).b(d.quality).b(it.strong).utf("");
        o.b(0).i(0).b(1).b(1).b(1).i(d.price / 2).i(d.price).i(d.level).b(d.level).b(d.part).i(100).i(100);
        o.b(1).b(1).b(1).b(1);                                       // career
        o.b(0).i(0).utf("").utf("").utf("").i(0).b(0).i(0);          // ResPropType .. addSkillID
        if (d.isEquip()) {                                           // resPropBody: base + strengthening
            int v = propValue(it);
            o.b(1).b(0).b(d.propType).i(d.propValue).i(v - d.propValue).i(v - d.propValue);
        } else
            o.b(0);
        o.b(0);                                                      // resPropEquipBody
        o.i(0).utf("").utf("").utf("").b(d.kind == 12 ? 1 : 0).b(0).b(0).b(0); // buffer, avatar, effect, openType, mission, holes, inlays
    }

    /** ItemSimpleInfoBody.DealBodyData (worn items in the look-at reply 61215). */
    static void writeItemSimple(Packet.Out o, Item it) {
        o.utf(it.code).utf(it.def.id).utf(it.def.name).utf(it.def.image()).b(it.def.part).b(1).b(1).b(1).b(1)
         .i(it.def.level).i(0);
    }

    /** SynAttriButeBody.DealSynAttriButeBody. */
    static void writeAttr(Packet.Out o, int type, int attrType, int value) {
        o.b(type).i(attrType).i(value);
    }

    /** Hot key list as ResponseHotKey / RoleBody read it: count, then HotKeyBody records. Every slot is sent
     * (HotKeyInfo sizes its slots from the count) with key "hk" + slot (HotKeyInfo.setHotKey reads the
     * slot from the key's third character); an unset slot has value "-1". */
    static void writeHotKeys(Packet.Out o, Role r) {
        o.b(r.hotKeys.length);
        for (int i = 0; i < r.hotKeys.length; i++) {
            String k = r.hotKeys[i];
            if (k == null) {
                o.b(0).utf("hk" + i).b(i < 5 ? 0 : 1).utf("-1").utf("").utf("0");
                continue;
            }
            String[] kv = k.split(":", 2);
            ItemDef d = kv[0].equals("1") ? ITEMS.get(kv[1]) : null;
            o.b(0).utf("hk" + i).b(Integer.parseInt(kv[0])).utf(kv[1]).utf(d != null ? d.image() : WorldJobs.icon(kv[1]))
             .utf(d != null ? String.valueOf(countItems(r, d.id)) : "");
        }
    }

    /** After the bag's count of this catalogue id changed (use, drop, buy, sale, exchange, task reward, mail, trade, auction,
     * crafting, gathering): if it is on a hot key, the keys with their counts anew (71211). */
    static void pushHotKeys(GameServer.Conn c, String itemId) {
        if (java.util.Arrays.asList(c.role.hotKeys).contains("1:" + itemId)) {
            Packet.Out o = new Packet.Out();
            writeHotKeys(o, c.role);
            c.send(71211, o.bytes());
        }
    }

    /** The glows of a role's worn equipment as RoleEquipEffectInfoBody records (type 1: one frame, whatever the role
     * does), count first: a short in SceneBody, a byte in PlayerBody and 71718. */
    static void writeEquipEffects(Packet.Out o, Role r, boolean shortCount) {
        List<String> fx = new ArrayList<String>();
        for (Item it : r.worn)
            if (it != null && it.def.effect != null) fx.add(it.def.effect);
        if (shortCount) o.s(fx.size()); else o.b(fx.size());
        for (String e : fx)
            o.b(1).utf(e);
    }

    // ---------------------------------------------------------------- record writers

    /** RoleBody.DealBodyData. */
    static void writeRoleBody(Packet.Out o, Role r, World w) {
        o.i(r.id).utf(r.name).utf(r.account).utf(r.avatar()).b(r.sex).b(r.job).utf("").utf("");
        o.i(10).i(10).i(10).i(10);                                   // BaseAttribute: STR AGI STA ING
        o.i(r.hp).i(r.mp).i(r.hp).i(r.mp)                            // BattleAttribute: MHP MMP CHP CMP
         .i(20).i(10).i(20).i(10).i(90).i(5).i(100).i(0).i(5).i(0).i(0).i(0) // AP DEF DMG SDF HIT DOD SP TOU CRIT RSS DBL DBN
         .b(0).b(0).i(0);                                            // STAT BSTAT TARG
        o.i(0).i(100).i(r.level).i(r.silver).i(r.gold)               // AttachAttribute: CEXP MEXP CLVL SMY GMY
         .i(0).i(r.glory).i(0).i(0).i(0).i(0).i(0);                  // AMP GLORY FTG KAMP FMONEY ITGL PKValue
        writeSceneAttribute(o, r.mapId, r.sceneId, r.x, r.y, r.aspect);
        WorldJobs.writeMagics(o, r);                                 // skills
        o.b(0).b(0).b(0);                                            // common/useful/harmful buffs
        o.i(0);                                                      // LimitValue
        writeHotKeys(o, r);                                          // hot keys
        SystemJobs.writeSettings(o, r);                              // settings
        MallJobs.writeLabels(o, r, w);                               // labels
        o.b(0).utf(r.created).utf(r.created);                        // curStatus, create/last login time
        String[] auto = r.settings[11].split("-");
        o.i(Integer.parseInt(auto[0])).i(Integer.parseInt(auto[1])); // Widget_SetSystem.gameIndexHp/Mp: setting 11 "hp-mp"
    }

    /** SceneAttribute.DealSceneAttribute. */
    static void writeSceneAttribute(Packet.Out o, String mapId, String sceneId, short x, short y, byte aspect) {
        o.utf(mapId).utf(sceneId).s(x).s(y).b(aspect);
    }

    /** SceneBody.DealCmdData; others are the players already standing in this scene. */
    static void writeSceneBody(Packet.Out o, Scene sc, Role self, List<Role> others) {
        o.utf(sc.mapId).utf(sc.name).utf(sc.desc).i(0).b(sc.mapType);
        o.utf(sc.sceneId).utf(sc.name).utf(sc.desc).utf(sc.sceneId);
        o.s(self.x).s(self.y).b(self.aspect);
        o.bool(true).bool(true).bool(true).bool(true).bool(true).bool(false); // chat channels, leaveTeam
        o.b(sc.showType);
        o.utf(TOWN_MAP).utf(TOWN_SCENE).s(480).s(360).b(0);          // where to go when leaving a team
        o.utf(TOWN_MAP).utf(TOWN_SCENE).s(480).s(360).b(0);          // where members go when the map is left
        o.i(0).b(2).i(0);                                            // enterLevel, enterCareer (all), enterLaw
        o.utf(sc.bgImage).utf(sc.bgColor);
        o.s(others.size());
        for (Role p : others)
            writePlayerBody(o, p);
        o.s(sc.npcs.size());
        for (Npc n : sc.npcs)
            writeNpcBody(o, sc, n, TaskJobs.mark(self, n));
        o.b(sc.portals.size());
        for (Portal p : sc.portals)
            o.utf(sc.mapId).utf(sc.sceneId).s(p.fromX).s(p.fromY).b(0)
             .utf(p.toMap).utf(p.toScene).s(p.toX).s(p.toY).b(p.toAspect).b(0).utf(p.desc);
        o.s(0);                                                      // resources
        o.s(0);                                                      // images
        writeEquipEffects(o, self, true);                            // the role's own equipment glows
    }

    /** PlayerBody.DealPlayerBody. */
    static void writePlayerBody(Packet.Out o, Role p) {
        o.i(p.id).utf(p.name).i(p.level).utf(p.avatar()).b(p.job).b(p.sex).utf("");
        o.i(p.hp).i(p.mp).i(p.hp).i(p.mp).b(0).b(0).b(0);
        writeSceneAttribute(o, p.mapId, p.sceneId, p.x, p.y, p.aspect);
        o.b(0).b(0).b(0);                                            // buffs x3
        writeEquipEffects(o, p, false);
        o.i(0);                                                      // PK value
    }

    /** ResponseSceneTurnOver body (71303): 0 = enters view, 1 = leaves view. */
    static void writeTurnOver(Packet.Out o, int type, Role p) {
        o.b(type).i(p.id).utf(p.name).i(p.level).utf(p.avatar()).b(p.job).b(p.sex).utf("");
        o.i(p.hp).i(p.mp).i(p.hp).i(p.mp).b(0).b(0).b(0);
        writeSceneAttribute(o, p.mapId, p.sceneId, p.x, p.y, p.aspect);
        o.b(0).b(0).b(0);
        writeEquipEffects(o, p, false);
        o.i(0);
    }

    /** NpcBody.DealNpcBody; taskStatus is the mark shown over a stand NPC (TaskJobs.mark, -1 none). */
    static void writeNpcBody(Packet.Out o, Scene sc, Npc n, byte taskStatus) {
        o.utf(n.seq).utf(n.id).utf(n.name).utf(n.title).i(n.level).utf(n.name).utf(n.avatar).utf(n.head).b(n.type);
        o.i(n.hp).i(0).i(n.hp).i(0).b(0).b(0).b(0);
        writeSceneAttribute(o, sc.mapId, sc.sceneId, n.x, n.y, n.aspect);
        o.b(taskStatus);
        o.b(0).b(0).b(0);                                            // buffs
        o.bool(true).s(40).b(0).b(0).s(0).bool(n.type == 4 || n.type == 5); // beDown, downRange, downStart/End, deadRange, beGather
    }
}
