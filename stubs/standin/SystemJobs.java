// Part of the stand-in game server (see GameServer.java), which stands in for the game's servers that cannot be had here.
package standin;

import java.io.IOException;

/**
 * Stand-in side of the settings and of what runs by itself (part of the stand-in game server, see
 * GameServer): the in-game settings (2402 -> 62402, kept per role and sent in its RoleBody), the system
 * notice board (1321 / pushed 61321), a session kept across game connections (keepSession), and the
 * operator's hooks the tests use: push a notice, put a player in a scene, set a role's 元宝, drop the
 * game connections.
 */
public final class SystemJobs {
    private SystemJobs() {}

    /** The notice board's text (the operator's; pushNotice replaces it). */
    static volatile String notice = "欢迎来到本地替身服务器";

    /**
     * 2402 RequestSetSystem (UTF key, UTF value) -> 62402 ResponseSetSystem: byte type (0 ok), UTF info,
     * UTF key, UTF value. The role keeps the value (sent again in its RoleBody); the client applies key
     * and value itself (key 12: 1 hides the other players).
     */
    static void onSetSystem(GameServer.Conn c, Packet.In in) throws IOException {
        String key = in.utf(), value = in.utf();
        World.Role r = c.role;
        int k = r != null && key.matches("\\d{1,2}") && Integer.parseInt(key) < r.settings.length ? Integer.parseInt(key) : -1;
        boolean ok = k >= 0 && value.matches(k == 11 ? "\\d+-\\d+" : "[01]");
        if (ok)
            r.settings[k] = value;
        // the client applies whatever comes back: a refusal returns the value the role keeps
        k = Math.max(k, 0);
        c.send(62402, new Packet.Out().b(ok ? 0 : 1).utf(ok ? "设置成功" : "设置失败").utf(String.valueOf(k))
                .utf(r != null ? r.settings[k] : "0").bytes());
    }

    /** RoleBody settings: byte count, then per setting byte type, UTF key, UTF value (SetSystemBody). */
    static void writeSettings(Packet.Out o, World.Role r) {
        o.b(r.settings.length);
        for (int i = 0; i < r.settings.length; i++)
            o.b(0).utf(String.valueOf(i)).utf(r.settings[i]);
    }

    /** 1321 RequestSystemNotice -> 61321 ResponseSystemNotice: UTF notices. */
    static void onSystemNotice(GameServer.Conn c, World world) {
        c.send(61321, new Packet.Out().utf(notice).bytes());
    }

    /** Operator: replaces the notice and pushes it (61321) to every player in the game. */
    public static void pushNotice(GameServer server, String text) {
        notice = text;
        synchronized (server.world) {
            for (GameServer.Conn c : server.clients)
                if (c.role != null && c.inScene)
                    onSystemNotice(c, server.world);
        }
    }

    /**
     * Operator: an account with a role standing in the town without a client of its own (a player
     * whose device is elsewhere); the players there see it arrive (71303). Returns the role's name.
     */
    public static String addPlayerInTown(GameServer server, String account) throws IOException {
        synchronized (server.world) {
            World w = server.world;
            server.addAccount(account, "pw" + account);
            World.Role r = new World.Role(w.nextRoleId++, "路人" + w.nextName++, account, (byte) 0, (byte) 0, w.town(), "");
            w.accounts.get(account).roles.add(r);
            w.roles.put(r.id, r);
            GameServer.Conn c = server.new Conn(null);
            c.account = w.accounts.get(account);
            c.role = r;
            c.inScene = true;
            server.clients.add(c);
            Packet.Out o = new Packet.Out();
            World.writeTurnOver(o, 0, r);
            for (GameServer.Conn other : server.clients)
                if (other != c && other.role != null && other.inScene && other.role.sceneId.equals(r.sceneId))
                    other.send(71303, o.bytes());
            return r.name;
        }
    }

    /** Operator: sets the 元宝 of every role of the account (sent with the next heartbeat, 61001). */
    public static void setGold(GameServer server, String account, int gold) {
        synchronized (server.world) {
            World.Account a = server.world.accounts.get(account);
            for (int i = 0; a != null && i < a.roles.size(); i++)
                a.roles.get(i).gold = gold;
        }
    }

    /**
     * On every packet: a new game connection whose session ID belonged to a connection now gone (the
     * client reopened its socket after a failed send, NetWorker.sendCommandDataToServer) takes over that
     * connection's account and role, back in its scene (the others there see it return, 71303).
     */
    static void keepSession(GameServer server, GameServer.Conn c) {
        World w = server.world;
        GameServer.Conn old = w.sessions.get(c.session);
        if (c.socket != null && c.account == null && old != null && old != c && !server.clients.contains(old)) {
            c.account = old.account;
            c.role = old.role;
            c.inScene = old.role != null;
            Packet.Out o = new Packet.Out();
            if (c.inScene)
                World.writeTurnOver(o, 0, c.role);
            for (GameServer.Conn other : server.clients)
                if (c.inScene && other != c && other.role != null && other.inScene && other.role.sceneId.equals(c.role.sceneId))
                    other.send(71303, o.bytes());
        }
        if (c.socket != null && c.account != null)
            w.sessions.put(c.session, c);
    }

    /** Drops every game connection (the server side closes the sockets); returns how many. */
    public static int dropConnections(GameServer server) {
        int n = 0;
        for (GameServer.Conn c : server.clients)
            if (c.socket != null) {
                c.close();
                n++;
            }
        return n;
    }

    /** Game connections open whose role stands in its scene. */
    public static int playersConnected(GameServer server) {
        int n = 0;
        for (GameServer.Conn c : server.clients)
            if (c.socket != null && !c.socket.isClosed() && c.role != null && c.inScene)
                n++;
        return n;
    }
}
