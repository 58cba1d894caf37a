// Part of the stand-in game server (see GameServer.java), which stands in for the game's servers that cannot be had here.
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in handlers for the task jobs: task list (1412 -> 61412), guided map list
 * (1413 -> 61413), task control (1411 -> 61411: 0 abandon, 1 accept from an NPC, 3 hand in), and the
 * task NPC whose menu entries (61306) open them. Part of the game-server stand-in (see GameServer); each reply is in the
 * layout of the client's Response* reader for its ID, built from the request and the role's tasks
 * (World.Role.tasks).
 */
final class TaskJobs {
    private TaskJobs() {}

    /** One task: taken from the giver, handed in to the ender; talkOnly tasks are done once taken. */
    static final class Task {
        final String id, name, kind, giverSeq, enderSeq, destScene, desc, need, talks;
        final boolean talkOnly;
        final int silver;
        final String[] items;   // item reward ids (World.ITEMS), one of them chosen at hand-in

        Task(String id, String name, String kind, String giverSeq, String enderSeq, String destScene, String desc,
             String need, String talks, boolean talkOnly, int silver, String... items) {
            this.id = id; this.name = name; this.kind = kind; this.giverSeq = giverSeq; this.enderSeq = enderSeq;
            this.destScene = destScene; this.desc = desc; this.need = need; this.talks = talks;
            this.talkOnly = talkOnly; this.silver = silver; this.items = items;
        }
    }

    static final List<Task> TASKS = new ArrayList<Task>();
    static {
        TASKS.add(new Task("1001", "初入江湖", "主线", "n9", "n9", World.TOWN_SCENE, "任务使者让你熟悉一下新手村。",
                "回复任务使者", "年轻人,初来乍到吧?&是的。&先在村里四处看看吧。&好的,我这就去。", true, 200, "301", "302"));
        TASKS.add(new Task("1002", "野外除狼", "支线", "n9", "n9", World.FIELD_SCENE, "野外的野狼伤了不少村民。",
                "击败野狼", "野狼越来越多了。&交给我吧。", false, 300, "301"));
    }

    static Task task(String id) {
        for (Task t : TASKS)
            if (t.id.equals(id)) return t;
        return null;
    }

    /** The scene a task leads to, for auto-path by task id (1305 type 1); null if no such task. */
    static String target(String taskId) {
        Task t = task(taskId);
        return t == null ? null : t.destScene;
    }

    /** The id of the NPC a taken task's path ends at: its ender once the task is done (state 3: a talk-only task once
     * taken, a kill task once its target is met); null while there is still a target to meet (the path ends at its scene's
     * spawn) or no such task. */
    static String nextNpc(World world, World.Role r, String taskId) {
        Task t = task(taskId);
        World.Npc n = t == null || state(r, t) != 3 ? null : npcBySeq(world, t.enderSeq);
        return n == null ? null : n.id;
    }

    static World.Npc npcBySeq(World world, String seq) {
        for (World.Scene sc : world.scenes.values())
            for (World.Npc n : sc.npcs)
                if (n.seq.equals(seq)) return n;
        return null;
    }

    static int state(World.Role r, Task t) {
        Integer s = r.tasks.get(t.id);
        return s == null ? 1 : s;     // 1: can be taken
    }

    /** The state an NPC's task entry shows for this role: 1 take (giver), 3 hand in (ender); 0 = no entry. */
    static int entryState(World.Role r, Task t, World.Npc n) {
        int s = state(r, t);
        if (s == 1 && n.seq.equals(t.giverSeq)) return 1;
        if (s == 3 && n.seq.equals(t.enderSeq)) return 3;
        return 0;
    }

    /**
     * The task view split on '&' by the client: 1 task id, 2 name, 3 state, 4 progress, 5 "0" classic,
     * 6 kind, 7 description, 8 need, 12 the menu prefix (Widget_TaskList, Widget_TaskCatch/Deal, GameInfo.setMenuData).
     */
    static String view(Task t, int state) {
        String progress = state == 1 ? "可接" : state == 2 ? "进行中" : state == 3 ? "已完成" : "已交";
        return "0&" + t.id + "&" + t.name + "&" + state + "&" + progress + "&" + ("主线".equals(t.kind) ? "0" : "1") + "&"
                + t.kind + "&" + t.desc + "&" + t.need + "&&&&[" + t.kind.charAt(0) + "]";
    }

    /** SceneNpcMissionRewardBody records: silver as a named value (type 0), items as "id&image" (type 1). */
    static void writeRewards(Packet.Out o, Task t) {
        o.b(1 + t.items.length);
        o.b(0).b(0).utf("").utf("银币").i(t.silver);
        for (String id : t.items) {
            World.ItemDef d = World.ITEMS.get(id);
            o.b(1).b(0).utf(d.id + "&" + d.image()).utf(d.name).i(1);
        }
    }

    // ------------------------------------------------------------------ the task NPC and its menu (61306) entries

    /**
     * Adds the task NPC 任务使者 (n9) to the town. Its menu (World.MenuEntry, written by the 1306 handler) has a take
     * entry per task (state 1, carrying 1411 "1") and a hand-in entry for 初入江湖 (state 3; Widget_TaskDeal sends
     * 1411 "3" itself); the 1306 handler lists each only where entryState gives its state for the asking role.
     */
    static void addTaskNpc(World.Scene town) {
        World.Npc n = new World.Npc("n9", "1009", "任务使者", "任务", (byte) 0, 50, 1000, "npc_elder", "npc_elder", 700, 300, 0);
        for (Task t : TASKS)
            n.menu.add(entry(t, n, 1));
        n.menu.add(entry(TASKS.get(0), n, 3));
        town.npcs.add(n);
    }

    static World.MenuEntry entry(Task t, World.Npc n, int state) {
        World.MenuEntry m = new World.MenuEntry(-1, t.name, t.talks, 1411, new Packet.Out().utf("1").utf(t.id).utf(n.id).i(0));
        m.view = view(t, state);
        m.task = t;
        m.state = state;
        Packet.Out r = new Packet.Out();
        writeRewards(r, t);
        m.rewards = r.bytes();
        return m;
    }

    // ------------------------------------------------------------------ requests

    /** 1412 RequestTaskList (byte type: 0 taken, 1 can be taken) -> 61412: type, count, SynMissionBody (destID, view, rewards). */
    static void taskList(GameServer.Conn c, Packet.In in) throws IOException {
        byte type = in.b();
        List<Task> list = new ArrayList<Task>();
        for (Task t : TASKS) {
            int s = c.role == null ? 0 : state(c.role, t);
            if (type == 0 ? s == 2 || s == 3 : s == 1) list.add(t);
        }
        Packet.Out o = new Packet.Out().b(type).b(list.size());
        for (Task t : list) {
            o.utf(t.destScene).utf(view(t, state(c.role, t)));
            writeRewards(o, t);
        }
        c.send(61412, o.bytes());
    }

    /** 1413 RequestGuidedMapList -> 61413: guide type 0, info, count, then scene name and dest id (the scene id). */
    static void guidedMapList(GameServer.Conn c, World world) {
        Packet.Out o = new Packet.Out().b(0).utf("").b(world.scenes.size());
        for (World.Scene sc : world.scenes.values())
            o.utf(sc.name).utf(sc.sceneId);
        c.send(61413, o.bytes());
    }

    /**
     * 1411 RequestTaskControl (UTF control, taskId, npcId, int goodsId) -> 61411 ResponseTaskControl: byte type
     * (0 done), control, UTF info, npcID, events (type, eventType 0 = result panel, text), attribute changes,
     * NPC tags (npc id, tag; -1 none), path targets, UTF BeginTalk, taskId. Then the NPC refresh 71308 of the task's
     * giver and ender in the role's scene: the record a map entry gives, with the mark the change left.
     */
    static void taskControl(GameServer.Conn c, Packet.In in, World world) throws IOException {
        String control = in.utf(), taskId = in.utf(), npcId = in.utf();
        int goodsId = in.i();
        World.Role r = c.role;
        Task t = task(taskId);
        int s = r == null || t == null ? 0 : state(r, t);
        String refusal = null;
        if (r == null || t == null)
            refusal = "任务不存在";
        else if ("0".equals(control) && s != 2 && s != 3)
            refusal = "您没有接受该任务";
        else if ("1".equals(control) && s != 1)
            refusal = "您已接受过该任务";
        else if ("3".equals(control) && (s != 3 || !npcBySeq(world, t.enderSeq).id.equals(npcId)))
            refusal = "任务尚未完成";
        else if (!"0".equals(control) && !"1".equals(control) && !"3".equals(control))
            refusal = "无效的任务操作";
        Packet.Out o = new Packet.Out();
        int ctl = control.length() == 1 && Character.isDigit(control.charAt(0)) ? control.charAt(0) - '0' : -1;
        if (refusal != null) {
            o.b(1).b(ctl).utf(refusal).utf(npcId).b(0).b(0).b(0).b(0).utf("").utf(taskId);
            c.send(61411, o.bytes());
            return;
        }
        String info, item = null;
        boolean handIn = "3".equals(control);
        if ("0".equals(control)) {
            r.tasks.remove(t.id);
            info = "已放弃任务:" + t.name;
        } else if ("1".equals(control)) {
            r.tasks.put(t.id, t.talkOnly ? 3 : 2);
            info = "接受任务:" + t.name;
        } else {
            item = t.items.length > 0 ? t.items[0] : null;
            for (String id : t.items)
                if (id.equals(String.valueOf(goodsId))) item = id;
            if (item != null && !World.addItem(r, item, 1)) {
                o.b(1).b(ctl).utf("背包已满").utf(npcId).b(0).b(0).b(0).b(0).utf("").utf(taskId);
                c.send(61411, o.bytes());
                return;
            }
            r.tasks.put(t.id, 4);
            r.silver += t.silver;
            info = "完成任务:" + t.name + ",获得银币" + t.silver + (item != null ? "," + World.ITEMS.get(item).name : "");
        }
        o.b(0).b(ctl).utf(info).utf(npcId);
        if (handIn)
            o.b(1).b(0).b(0).utf(info);
        else
            o.b(0);
        if (handIn)
            o.b(1).b(1).i(24).i(r.silver);     // SetNum silver (attribute 24)
        else
            o.b(0);
        World.Npc n = npcBySeq(world, t.giverSeq);     // its mark: the first entry it still has for this role
        o.b(1).utf(n.id).b(mark(r, n));
        o.b(0).utf("").utf(t.id);
        c.send(61411, o.bytes());
        if (item != null)
            World.pushHotKeys(c, item);
        World.Scene sc = world.scene(r.sceneId);   // the task's NPCs here, anew with their marks (71308, type 2: replace)
        for (World.Npc npc : sc.npcs)
            if (npc.seq.equals(t.giverSeq) || npc.seq.equals(t.enderSeq)) {
                Packet.Out p = new Packet.Out().b(2);
                World.writeNpcBody(p, sc, npc, mark(r, npc));
                c.send(71308, p.bytes());
            }
    }

    /** An NPC's mark for the role: 3 ("?") a task to hand in, else 1 ("!") a task to take, else -1 (none). */
    static byte mark(World.Role r, World.Npc n) {
        int best = -1;
        for (Task t : TASKS) {
            int s = entryState(r, t, n);
            if (s == 3 || (s == 1 && best == -1)) best = s;
        }
        return (byte) best;
    }
}
