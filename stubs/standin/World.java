package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's state, all in memory: accounts, roles, and a small world of two scenes (a town and a
 * fight map, whose .scns files ship in src/main/assets/map/) with a portal each way, NPCs and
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
        final String created;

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
        final byte type; // 0 stand NPC (checter/<avatar>.dat), 2 monster (monster/<avatar>.dat)
        final int level, hp;
        final short x, y;
        final byte aspect;

        Npc(String seq, String id, String name, String title, byte type, int level, int hp, String avatar,
            String head, int x, int y, int aspect) {
            this.seq = seq; this.id = id; this.name = name; this.title = title; this.type = type;
            this.level = level; this.hp = hp; this.avatar = avatar; this.head = head;
            this.x = (short) x; this.y = (short) y; this.aspect = (byte) aspect;
        }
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
    // Both maps are 40 x 30 cells of 24 px (960 x 720 px); coordinates below are pixels.
    static final String TOWN_MAP = "1", TOWN_SCENE = "1-1";
    static final String FIELD_MAP = "2", FIELD_SCENE = "2-1";

    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<Integer, Role> roles = new LinkedHashMap<Integer, Role>();
    final Map<String, Scene> scenes = new LinkedHashMap<String, Scene>();
    int nextRoleId = 10001;
    int nextAccount = 1;
    int nextName = 101;

    World() {
        Scene town = new Scene(TOWN_MAP, TOWN_SCENE, "新手村", "安全的城镇", (byte) 0, (byte) 0,
                "town_bg", "96,128,72", 480, 360);
        town.npcs.add(new Npc("n1", "1001", "村长", "新手指引", (byte) 0, 50, 1000, "npc_elder", "npc_elder", 400, 300, 0));
        town.npcs.add(new Npc("n2", "1002", "杂货商", "商店", (byte) 0, 30, 1000, "npc_merchant", "npc_merchant", 560, 300, 0));
        town.npcs.add(new Npc("n3", "1003", "铁匠", "强化", (byte) 0, 30, 1000, "npc_smith", "npc_smith", 320, 440, 0));
        town.portals.add(new Portal(880, 360, FIELD_MAP, FIELD_SCENE, 100, 360, 6, "前往野外"));
        scenes.put(TOWN_SCENE, town);

        Scene field = new Scene(FIELD_MAP, FIELD_SCENE, "野外", "怪物出没", (byte) 1, (byte) 1,
                "field_bg", "72,96,48", 100, 360);
        field.npcs.add(new Npc("m1", "2001", "野狼", "", (byte) 2, 2, 120, "mon_wolf", "mon_wolf", 400, 300, 2));
        field.npcs.add(new Npc("m2", "2001", "野狼", "", (byte) 2, 2, 120, "mon_wolf", "mon_wolf", 520, 420, 2));
        field.npcs.add(new Npc("m3", "2002", "山贼", "", (byte) 2, 3, 200, "mon_bandit", "mon_bandit", 700, 340, 2));
        field.portals.add(new Portal(40, 360, TOWN_MAP, TOWN_SCENE, 840, 360, 2, "返回新手村"));
        scenes.put(FIELD_SCENE, field);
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

    // ---------------------------------------------------------------- record writers

    /** RoleBody.DealBodyData. */
    static void writeRoleBody(Packet.Out o, Role r) {
        o.i(r.id).utf(r.name).utf(r.account).utf(r.avatar()).b(r.sex).b(r.job).utf("").utf("");
        o.i(10).i(10).i(10).i(10);                                   // BaseAttribute: STR AGI STA ING
        o.i(r.hp).i(r.mp).i(r.hp).i(r.mp)                            // BattleAttribute: MHP MMP CHP CMP
         .i(20).i(10).i(20).i(10).i(90).i(5).i(100).i(0).i(5).i(0).i(0).i(0) // AP DEF DMG SDF HIT DOD SP TOU CRIT RSS DBL DBN
         .b(0).b(0).i(0);                                            // STAT BSTAT TARG
        o.i(0).i(100).i(r.level).i(r.silver).i(r.gold)               // AttachAttribute: CEXP MEXP CLVL SMY GMY
         .i(0).i(0).i(0).i(0).i(0).i(0).i(0);                        // AMP GLORY FTG KAMP FMONEY ITGL PKValue
        writeSceneAttribute(o, r.mapId, r.sceneId, r.x, r.y, r.aspect);
        o.b(0);                                                      // magic count
        o.b(0).b(0).b(0);                                            // common/useful/harmful buffs
        o.i(0);                                                      // LimitValue
        o.b(0);                                                      // hot keys
        o.b(0);                                                      // settings
        o.b(0);                                                      // labels
        o.b(0).utf(r.created).utf(r.created);                        // curStatus, create/last login time
        o.i(50).i(50);                                               // Widget_SetSystem.gameIndexHp/Mp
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
            writeNpcBody(o, sc, n);
        o.b(sc.portals.size());
        for (Portal p : sc.portals)
            o.utf(sc.mapId).utf(sc.sceneId).s(p.fromX).s(p.fromY).b(0)
             .utf(p.toMap).utf(p.toScene).s(p.toX).s(p.toY).b(p.toAspect).b(0).utf(p.desc);
        o.s(0);                                                      // resources
        o.s(0);                                                      // images
        o.s(0);                                                      // item effects
    }

    /** PlayerBody.DealPlayerBody. */
    static void writePlayerBody(Packet.Out o, Role p) {
        o.i(p.id).utf(p.name).i(p.level).utf(p.avatar()).b(p.job).b(p.sex).utf("");
        o.i(p.hp).i(p.mp).i(p.hp).i(p.mp).b(0).b(0).b(0);
        writeSceneAttribute(o, p.mapId, p.sceneId, p.x, p.y, p.aspect);
        o.b(0).b(0).b(0).b(0).i(0);                                  // buffs x3, equip effects, PK value
    }

    /** ResponseSceneTurnOver body (71303): 0 = enters view, 1 = leaves view. */
    static void writeTurnOver(Packet.Out o, int type, Role p) {
        o.b(type).i(p.id).utf(p.name).i(p.level).utf(p.avatar()).b(p.job).b(p.sex).utf("");
        o.i(p.hp).i(p.mp).i(p.hp).i(p.mp).b(0).b(0).b(0);
        writeSceneAttribute(o, p.mapId, p.sceneId, p.x, p.y, p.aspect);
        o.b(0).b(0).b(0).b(0).i(0);
    }

    /** NpcBody.DealNpcBody. */
    static void writeNpcBody(Packet.Out o, Scene sc, Npc n) {
        o.utf(n.seq).utf(n.id).utf(n.name).utf(n.title).i(n.level).utf(n.name).utf(n.avatar).utf(n.head).b(n.type);
        o.i(n.hp).i(0).i(n.hp).i(0).b(0).b(0).b(0);
        writeSceneAttribute(o, sc.mapId, sc.sceneId, n.x, n.y, n.aspect);
        o.b(0);                                                      // task status
        o.b(0).b(0).b(0);                                            // buffs
        o.bool(true).s(40).b(0).b(0).s(0).bool(false);               // beDown, downRange, downStart/End, deadRange, beGather
    }
}
