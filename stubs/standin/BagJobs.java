// Part of the stand-in game server (see GameServer.java), which stands in for the game's servers that cannot be had here.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in handlers for the character panel (bag, item actions, sorting, strengthening, scroll crafting,
 * hot keys, looking at another player). Part of the stand-in game server (see GameServer); the item
 * model and its record writers are in World. Called with the world locked.
 */
final class BagJobs {
    private BagJobs() {
    }

    private static void common(GameServer.Conn c, int reqCmdId, int type, String info) {
        c.send(60004, new Packet.Out().i(reqCmdId).b(type).b(0).utf(info).bytes());
    }

    /** 1702 RequestItemBagList(bagType, page) -> 61702: type 0 the whole bag (items carry their page), 2/5 worn. */
    static void onBagList(GameServer.Conn c, Packet.In in) throws java.io.IOException {
        byte type = in.b();
        in.b();
        World.Role r = c.role;
        List<World.Item> items = new ArrayList<World.Item>();
        if (r != null) {
            if (type == 2 || type == 5) {
                for (World.Item it : r.worn)
                    if (it != null) items.add(it);
            } else
                items.addAll(r.bag);
        }
        Packet.Out o = new Packet.Out().b(type).i(items.size()).b(World.BAG_LINES).b(World.BAG_ROWS);
        for (World.Item it : items)
            World.writeBagItem(o, it);
        c.send(61702, o.bytes());
    }

    /** The item of this code owned by anyone (own first), else a catalogue item by id (crafting previews). */
    private static World.Item anyItem(World w, World.Role self, String code, String id) {
        World.Item it = self == null ? null : World.findItem(self, code);
        for (World.Role r : w.roles.values())
            if (it == null) it = World.findItem(r, code);
        if (it == null && World.ITEMS.containsKey(id)) it = World.item(id, 1, 0);
        return it;
    }

    /** 1708 RequestItemViewInfo(code, id) -> 61708 ItemData. */
    static void onViewInfo(World w, GameServer.Conn c, Packet.In in) throws java.io.IOException {
        String code = in.utf(), id = in.utf();
        World.Item it = anyItem(w, c.role, code, id);
        if (it == null) {
            common(c, 1708, 1, "物品不存在");
            return;
        }
        Packet.Out o = new Packet.Out();
        World.writeItemData(o, it);
        c.send(61708, o.bytes());
    }

    /** 1766 RequestEquipScore(type, id) -> 61766: type 0 a role's worn score (id = role id), 1 one item's (id = code). */
    static void onEquipScore(World w, GameServer.Conn c, Packet.In in) throws java.io.IOException {
        byte type = in.b();
        String id = in.utf();
        int score = 0;
        if (type == 0) {
            World.Role r = w.roles.get(Integer.valueOf(id.matches("\\d+") ? id : "0"));
            if (r != null)
                for (World.Item it : r.worn)
                    if (it != null) score += World.score(it);
        } else {
            World.Item it = anyItem(w, c.role, id, "");
            if (it != null) score = World.score(it);
        }
        c.send(61766, new Packet.Out().b(0).utf("").b(type).utf(id).i(score).bytes());
    }

    /** 1704 RequestItemBeUse(code, destType, roleId) -> 61704: equip / take off (then the role's equipment glows, 71718,
     * to everyone in its scene) / use a potion (then the hot keys if it is on one, 71211). */
    static void onBeUse(GameServer.Conn c, Packet.In in, List<GameServer.Conn> clients) throws java.io.IOException {
        String code = in.utf();
        World.Role r = c.role;
        World.Item it = r == null ? null : World.findItem(r, code);
        if (it == null && r != null)                                 // a quick-slot key sends the catalogue id
            for (World.Item b : r.bag)
                if (b.def.id.equals(code)) { it = b; break; }
        Packet.Out o = new Packet.Out();
        if (it == null) {
            c.send(61704, o.b(1).utf("物品不存在").b(0).utf("").utf("").i(0).i(0).b(0).bytes());
            return;
        }
        World.ItemDef d = it.def;
        if (d.isEquip()) {
            int sign;
            if (it.slot < 0) {                                       // take off
                int slot = World.freeSlot(r);
                if (slot < 0) {
                    c.send(61704, o.b(1).utf("背包已满").b(d.kind).utf(d.id).utf("").i(0).i(0).b(0).bytes());
                    return;
                }
                r.worn[d.part] = null;
                it.slot = slot;
                r.bag.add(it);
                sign = 3;
            } else {                                                 // equip
                if (d.level > r.level) {
                    c.send(61704, o.b(1).utf("等级不足").b(d.kind).utf(d.id).utf("").i(0).i(0).b(0).bytes());
                    return;
                }
                World.Item old = r.worn[d.part];
                r.bag.remove(it);
                if (old != null) {
                    old.slot = it.slot;
                    r.bag.add(old);
                }
                it.slot = -1;
                r.worn[d.part] = it;
                sign = 2;
            }
            o.b(0).utf(r.id + "#" + r.avatar()).b(d.kind).utf(d.id).utf("").i(d.cdType).i(0);
            o.b(1);
            World.writeAttr(o, sign, d.propType, World.propValue(it));
            c.send(61704, o.bytes());
            Packet.Out fx = new Packet.Out().b(0).utf("").i(r.id);
            World.writeEquipEffects(fx, r, false);
            WorldJobs.toScene(clients, r.sceneId, 71718, fx.bytes());
            return;
        }
        if (d.kind == 1) {                                           // potion
            World.takeFrom(r, it, 1);
            o.b(0).utf("使用了" + d.name).b(d.kind).utf(d.id).utf("").i(d.cdType).i(5).b(1);
            World.writeAttr(o, 2, d.propType, d.propValue);
            c.send(61704, o.bytes());
            World.pushHotKeys(c, d.id);
            return;
        }
        c.send(61704, o.b(1).utf(d.name + "无法使用").b(d.kind).utf(d.id).utf("").i(0).i(0).b(0).bytes());
    }

    /** 1703 RequestItemHandle(handleType, shopId, code, num) -> 61703; handleType 2 drops num of the stack, 0 (NPC shop id) / 1 buy / sell. */
    static void onItemHandle(GameServer.Conn c, Packet.In in) throws java.io.IOException {
        byte handleType = in.b();
        String shopId = in.utf();
        String code = in.utf();
        int num = in.b();
        if (handleType == 0 && shopId.equals(NpcServiceJobs.SHOP_ID) || handleType == 1) {   // NPC shop buy / sell
            NpcServiceJobs.shopTrade(c, handleType, code, num);
            return;
        }
        World.Role r = c.role;
        World.Item it = r == null ? null : World.findItem(r, code);
        Packet.Out o = new Packet.Out();
        if (handleType != 2 || it == null || it.slot < 0 || num <= 0) {
            o.b(1).utf(handleType != 2 ? "不支持的操作" : "无法丢弃该物品");
        } else {
            num = Math.min(num, it.num);
            World.takeFrom(r, it, num);
            o.b(0).utf("丢弃了" + num + "个" + it.def.name);
            World.pushHotKeys(c, it.def.id);
        }
        c.send(61703, o.i(r == null ? 0 : r.silver).i(r == null ? 0 : r.gold).bytes());
    }

    /** 1707 RequestItemCleanBagHouse(containerType, page) -> 61709: stacks merged, sorted by id, packed from slot 0. */
    static void onCleanBag(GameServer.Conn c, Packet.In in) throws java.io.IOException {
        World.Role r = c.role;
        if (r == null)
            return;
        List<World.Item> old = new ArrayList<World.Item>(r.bag);
        Collections.sort(old, new Comparator<World.Item>() {
            public int compare(World.Item a, World.Item b) {
                return a.def.id.compareTo(b.def.id);
            }
        });
        r.bag.clear();
        for (World.Item it : old) {
            World.Item last = r.bag.isEmpty() ? null : r.bag.get(r.bag.size() - 1);
            if (last != null && last.def == it.def && last.num + it.num <= it.def.maxStack) {
                last.num += it.num;
                continue;
            }
            it.slot = r.bag.size();
            r.bag.add(it);
        }
        c.send(61709, new Packet.Out().b(0).utf("背包整理完毕").bytes());
    }

    /** Success rate in hundredths of a percent: 90% less 15% per level, luck stone +10%. */
    private static int rate(World.Item equip, boolean luck) {
        return Math.min(10000, 9000 - 1500 * equip.strong + (luck ? 1000 : 0));
    }

    private static int cost(World.Item equip) {
        return 100 * (equip.strong + 1);
    }

    /** 2001 RequestItemStrongHandler(equip, stone, luck) -> 62001: rate, cost, attributes now and after. */
    static void onStrongHandler(GameServer.Conn c, Packet.In in) throws java.io.IOException {
        String code = in.utf(), stone = in.utf(), luck = in.utf();
        World.Item it = c.role == null ? null : World.findItem(c.role, code);
        Packet.Out o = new Packet.Out();
        if (it == null || !it.def.isEquip()) {
            c.send(62001, o.b(1).utf("请先添加装备").i(0).i(0).b(0).b(0).i(0).b(0).utf("").b(0).b(0).bytes());
            return;
        }
        o.b(0).utf("").i(rate(it, luck.length() > 0)).i(cost(it)).b(it.strong).b(it.def.part).i(100).b(0).utf("");
        o.b(1);
        World.writeAttr(o, 1, it.def.propType, World.propValue(it));
        it.strong++;
        int next = World.propValue(it);
        it.strong--;
        o.b(1);
        World.writeAttr(o, 1, it.def.propType, next);
        c.send(62001, o.bytes());
    }

    /**
     * 2002 RequestItemStrengthen(equip, stone, luck) -> 62002 (byte type 0 success, 1 failure, -1 refused, UTF info,
     * int the silver held after it) and 60004 with the result text. Costs the stone, the luck stone and the
     * silver; it succeeds when the rate is at least 60%, so results are the same on every run.
     */
    static void onStrengthen(GameServer.Conn c, Packet.In in) throws java.io.IOException {
        String code = in.utf(), stone = in.utf(), luck = in.utf();
        World.Role r = c.role;
        World.Item it = r == null ? null : World.findItem(r, code);
        World.Item st = r == null ? null : World.findItem(r, stone);
        World.Item lk = luck.length() == 0 || r == null ? null : World.findItem(r, luck);
        String refuse = it == null || !it.def.isEquip() ? "装备不能为空"
                : st == null || st.def.kind != 5 ? "强化符不能为空"
                : luck.length() > 0 && (lk == null || lk.def.kind != 6) ? "幸运石不存在"
                : r.silver < cost(it) ? "银币不足" : null;
        if (refuse != null) {
            c.send(62002, new Packet.Out().b(-1).utf(refuse).i(0).bytes());
            return;
        }
        int rate = rate(it, lk != null), cost = cost(it);
        r.silver -= cost;
        World.takeFrom(r, st, 1);
        if (lk != null)
            World.takeFrom(r, lk, 1);
        boolean ok = rate >= 6000;
        if (ok)
            it.strong++;
        String info = ok ? it.def.name + "强化成功，当前+" + it.strong : it.def.name + "强化失败";
        c.send(62002, new Packet.Out().b(ok ? 0 : 1).utf(info).i(r.silver).bytes());
        common(c, 2002, ok ? 0 : 1, info);
    }

    /** 1760 RequestItemMakeHandlerAction(scroll code) -> 61760 makeType 0: product and materials with counts. */
    static void onMakeHandler(GameServer.Conn c, Packet.In in) throws java.io.IOException {
        String code = in.utf();
        World.Role r = c.role;
        World.Item scroll = r == null ? null : World.findItem(r, code);
        String[] recipe = scroll == null ? null : World.RECIPES.get(scroll.def.id);
        Packet.Out o = new Packet.Out();
        if (recipe == null) {
            o.b(1).utf("该物品无法制作");
            World.writeItemData(o, World.item("101", 1, 0));
            c.send(61760, o.b(0).bytes());
            return;
        }
        o.b(0).utf("");
        World.writeItemData(o, World.item(recipe[0], 1, 0));
        o.b((recipe.length - 1) / 2);
        for (int i = 1; i + 1 < recipe.length; i += 2) {
            World.ItemDef m = World.ITEMS.get(recipe[i]);
            o.utf(m.id).utf(m.id).utf(m.image()).i(Integer.parseInt(recipe[i + 1])).i(World.countItems(r, m.id));
        }
        c.send(61760, o.bytes());
    }

    /** 1761 RequestItemMakeAction(scroll code) -> 61760 makeType 1 with the result text. */
    static void onMake(GameServer.Conn c, Packet.In in) throws java.io.IOException {
        String code = in.utf();
        World.Role r = c.role;
        World.Item scroll = r == null ? null : World.findItem(r, code);
        String[] recipe = scroll == null ? null : World.RECIPES.get(scroll.def.id);
        String info;
        if (recipe == null) {
            info = "该物品无法制作";
        } else {
            boolean enough = true;
            for (int i = 1; i + 1 < recipe.length; i += 2)
                enough &= World.countItems(r, recipe[i]) >= Integer.parseInt(recipe[i + 1]);
            if (!enough) {
                info = "材料不足";
            } else if (World.freeSlot(r) < 0) {
                info = "背包已满";
            } else {
                for (int i = 1; i + 1 < recipe.length; i += 2)
                    World.takeItems(r, recipe[i], Integer.parseInt(recipe[i + 1]));
                World.takeFrom(r, scroll, 1);
                World.addItem(r, recipe[0], 1);
                for (int i = 1; i + 1 < recipe.length; i += 2)
                    World.pushHotKeys(c, recipe[i]);
                World.pushHotKeys(c, scroll.def.id);
                World.pushHotKeys(c, recipe[0]);
                info = "制作成功，获得" + World.ITEMS.get(recipe[0]).name;
            }
        }
        Packet.Out o = new Packet.Out().b(1).utf(info);
        World.writeItemData(o, World.item(recipe == null ? "101" : recipe[0], 1, 0));
        c.send(61760, o.b(0).bytes());
    }

    /** 1210 RequestHotKey(type, slot, value) -> 61210: value is an item id (keyType 1) or a skill id (0). */
    static void onHotKey(GameServer.Conn c, Packet.In in) throws java.io.IOException {
        in.b();
        String key = in.utf(), value = in.utf();
        World.Role r = c.role;
        int slot = key.matches("(hk)?\\d") ? key.charAt(key.length() - 1) - '0' : -1; // the client sends "hk5"
        Packet.Out o = new Packet.Out();
        if (r == null || slot < 1 || slot >= r.hotKeys.length) {
            c.send(61210, o.b(1).utf("快捷键不存在").b(0).bytes());
            return;
        }
        r.hotKeys[slot] = (World.ITEMS.containsKey(value) ? "1:" : "0:") + value;
        o.b(0).utf("快捷键设置成功");
        World.writeHotKeys(o, r);
        c.send(61210, o.bytes());
    }

    /** 1215 RequestRoleLookRoleInfoReq(roleId) -> 61215 RoleInfoBody with the worn items. */
    static void onLookRole(World w, GameServer.Conn c, Packet.In in) throws java.io.IOException {
        World.Role p = w.roles.get(in.i());
        Packet.Out o = new Packet.Out();
        if (p == null) {
            c.send(61215, o.b(1).utf("该玩家不存在").bytes());
            return;
        }
        o.b(0).utf("").i(p.id).utf(p.name).utf(p.avatar()).b(p.sex).utf("").utf("");
        int ap = 20, def = 10;
        int n = 0;
        for (World.Item it : p.worn) {
            if (it == null) continue;
            n++;
            if (it.def.propType == 8) ap += World.propValue(it);
            if (it.def.propType == 9) def += World.propValue(it);
        }
        o.i(p.hp).i(p.mp).i(p.hp).i(p.mp)                            // BattleAttribute as World.writeRoleBody
         .i(ap).i(def).i(20).i(10).i(90).i(5).i(100).i(0).i(5).i(0).i(0).i(0).b(0).b(0).i(0);
        o.i(0).i(100).i(p.level).i(p.silver).i(p.gold).i(0).i(0).i(0).i(0).i(0).i(0).i(0); // AttachAttribute
        o.b(n);
        for (World.Item it : p.worn)
            if (it != null) World.writeItemSimple(o, it);
        c.send(61215, o.bytes());
    }

    /** 1764 RequestItemSuitReq(roleId) -> 61764: no suits in this world (type 0 shows nothing). */
    static void onSuit(GameServer.Conn c, Packet.In in) throws java.io.IOException {
        int roleId = in.i();
        c.send(61764, new Packet.Out().b(0).utf("").i(roleId).bytes());
    }
}
