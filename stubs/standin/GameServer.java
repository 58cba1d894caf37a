package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's login/game/update/pay servers, which cannot be had here: a plain program
 * that lets the client's code run against 127.0.0.1 only. It is not the game's server and has no game
 * rules beyond what each reply needs; every reply is built in the byte layout that the client's
 * Response* reader for that ID expects, from the request and the state kept in memory (World).
 *
 * <p>Two sides, both bound to 127.0.0.1:
 * <ul>
 * <li>HTTP (port: arg 1 or -Dstandin.httpPort, default 8088). The client reaches it through the JVM's
 * proxy settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so it answers by the request's
 * absolute URL: the login server's packets (HttpModel: POST of a 4-byte length and a packet, reply the
 * same way), the update XML at http://www.game.example/update/noticeupdate.xml (MyHandler's layout; no
 * newer version for channel 17 unless -Dstandin.offerUpdate=true, then a newer one whose APK it also
 * serves), and the pay hosts of elnofen.Alipay / elnofen.djAlipay, which always answer "not paid".</li>
 * <li>Game socket (port: arg 2 or -Dstandin.gamePort, default 9000, the port the client reconnects to),
 * framed as SocketModel frames (4-byte length, then the packet); each client on its own thread.</li>
 * </ul>
 *
 * <p>Start: {@code java -cp CLASSES standin.GameServer [httpPort [gamePort]]}. Tests:
 * {@link #start(int, int)} (0 = any free port), {@link #stop()}, {@link #received()}.
 *
 * <p>Adding a request: add a {@code case} to {@link #dispatch} and one {@code onXxx} method. Replies
 * go through {@link Conn#send}; pushes to other players through {@link #othersInScene}.
 */
public final class GameServer {

    // ------------------------------------------------------------------ settings and state

    final World world = new World();                 // package-visible for the SystemJobs test hooks
    final List<Conn> clients = new CopyOnWriteArrayList<Conn>();
    private final List<Integer> received = Collections.synchronizedList(new ArrayList<Integer>());
    private final List<String> receivedUrls = Collections.synchronizedList(new ArrayList<String>());
    private final Random random = new Random();
    private volatile boolean offerUpdate = Boolean.getBoolean("standin.offerUpdate");
    private volatile boolean running;
    private ServerSocket httpSocket;
    private ServerSocket gameSocket;
    private int sessionCounter = 1;

    /** Host and port written into the server list and the quick-register reply. */
    private final String gameHost = "127.0.0.1";

    public static void main(String[] args) throws IOException, InterruptedException {
        int http = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.httpPort", 8088);
        int game = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("standin.gamePort", 9000);
        GameServer s = start(http, game);
        System.out.println("standin: HTTP on 127.0.0.1:" + s.httpPort()
                + " (client: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.httpPort() + ")");
        System.out.println("standin: game socket on 127.0.0.1:" + s.gamePort()
                + (s.offerUpdate ? "; offering an update" : ""));
        Thread.currentThread().join();                      // serve until the process is stopped (its threads are daemons)
    }

    /** Starts both sides in this process; a port of 0 takes any free port (see httpPort()/gamePort()). */
    public static GameServer start(int httpPort, int gamePort) throws IOException {
        GameServer s = new GameServer();
        InetAddress local = InetAddress.getByName("127.0.0.1");
        s.httpSocket = new ServerSocket(httpPort, 50, local);
        try {
            s.gameSocket = new ServerSocket(gamePort, 50, local);
        } catch (IOException e) {
            s.httpSocket.close();
            throw e;
        }
        s.running = true;
        s.thread("standin-http-accept", () -> s.acceptLoop(s.httpSocket, true));
        s.thread("standin-game-accept", () -> s.acceptLoop(s.gameSocket, false));
        return s;
    }

    /** Closes both listening sockets and every client connection. */
    public void stop() {
        running = false;
        closeQuietly(httpSocket);
        closeQuietly(gameSocket);
        for (Conn c : clients)
            c.close();
        clients.clear();
    }

    public int httpPort() { return httpSocket.getLocalPort(); }
    public int gamePort() { return gameSocket.getLocalPort(); }

    /** Every request ID received so far (HTTP and socket), in arrival order, handled or not. */
    public List<Integer> received() {
        synchronized (received) { return new ArrayList<Integer>(received); }
    }

    /** Every HTTP request received so far, as "METHOD absolute-URL". */
    public List<String> receivedUrls() {
        synchronized (receivedUrls) { return new ArrayList<String>(receivedUrls); }
    }

    /** Whether the update XML offers a newer version (with an APK URL served here). */
    public void setOfferUpdate(boolean offer) { offerUpdate = offer; }

    /** Adds an account, for tests that start logged-in flows. */
    public void addAccount(String name, String password) {
        synchronized (world) { newAccount(name, password); }
    }

    /** Number of game-socket clients currently in a scene. */
    public int playersInWorld() {
        int n = 0;
        for (Conn c : clients)
            if (c.role != null && c.inScene)
                n++;
        return n;
    }

    // ------------------------------------------------------------------ transport

    /** One client: a game socket, or (socket == null) a single HTTP exchange collecting its reply. */
    final class Conn {
        final Socket socket;
        final DataOutputStream out;
        final List<byte[]> collected = new ArrayList<byte[]>();
        String session = "";
        int seq;
        World.Account account;
        World.Role role;
        boolean inScene;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket == null ? null : new DataOutputStream(socket.getOutputStream());
        }

        /** Sends one packet: a frame on the socket, or the HTTP reply body. */
        void send(int cmd, byte[] body) {
            byte[] packet = new Packet(cmd, session, seq, body).toBytes();
            if (out == null) {
                collected.add(packet);
                return;
            }
            synchronized (out) {
                try {
                    out.writeInt(packet.length);
                    out.write(packet);
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void close() {
            if (socket != null)
                closeQuietly(socket);
        }
    }

    private void acceptLoop(ServerSocket server, boolean http) {
        while (running) {
            try {
                final Socket s = server.accept();
                if (http)
                    thread("standin-http", () -> serveHttp(s));
                else
                    thread("standin-client", () -> serveGame(s));
            } catch (IOException e) {
                if (running)
                    e.printStackTrace();
            }
        }
    }

    private void serveGame(Socket s) {
        Conn c;
        try {
            s.setTcpNoDelay(true);
            c = new Conn(s);
        } catch (IOException e) {
            closeQuietly(s);
            return;
        }
        clients.add(c);
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (running) {
                int len = in.readInt();
                if (len <= 0 || len > (1 << 20))
                    break;
                byte[] data = new byte[len];
                in.readFully(data);
                handle(c, data);
            }
        } catch (EOFException | SocketException e) {
            // client went away
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            clients.remove(c);
            synchronized (world) {
                leaveScene(c);
            }
            c.close();
        }
    }

    private void handle(Conn c, byte[] data) {
        Packet p;
        try {
            p = Packet.parse(data);
        } catch (IOException e) {
            System.err.println("standin: unreadable packet of " + data.length + " bytes");
            return;
        }
        received.add(p.cmd);
        synchronized (world) {
            if (p.session.length() > 0)
                c.session = p.session;
            else if (c.session.length() == 0)
                c.session = "S" + (sessionCounter++);
            SystemJobs.keepSession(this, c);
            c.seq = p.seq;
            try {
                dispatch(c, p.cmd, new Packet.In(p.body));
            } catch (IOException e) {
                System.err.println("standin: request " + p.cmd + " has a short body: " + e);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    // ------------------------------------------------------------------ dispatch: one method per ID

    private void dispatch(Conn c, int cmd, Packet.In in) throws IOException {
        switch (cmd) {
            case 1001: onHeartBeat(c); break;
            case 1101: onRegister(c, in); break;
            case 1102: onLogin(c, in); WorldJobs.kickOlder(c, clients); break;
            case 1104: onServerList(c, in); break;
            case 1105: break;                              // user logout: nothing to answer
            case 1109: onEasyRegister(c, in); break;
            case 1201: onRoleList(c, in); break;
            case 1202: onCreateRole(c, in); break;
            case 1203: onEnterRole(c, in); break;
            case 1206: onDeleteRole(c, in); break;
            case 1207: onRoleLogout(c, in); break;
            case 1222: onGetRoleName(c); break;
            case 1301: { boolean revived = WorldJobs.revive(c, in); String from = c.role == null ? "" : c.role.sceneId; onSceneEnter(c, in); MallJobs.afterEnter(c, world); if (revived) WorldJobs.syncHpMp(c, "虚弱复活,生命和法力已恢复"); if (World.PK_SCENE.equals(from)) endDuel(); } break;
            case 1302: onSceneWalk(c, in); break;
            case 1305: WorldJobs.autoWalk(c, in, world); break;
            case 1306: WorldJobs.npcMenu(c, in, world); break;
            case 1411: TaskJobs.taskControl(c, in, world); break;
            case 1412: TaskJobs.taskList(c, in); break;
            case 1413: TaskJobs.guidedMapList(c, world); break;
            case 1307: WorldJobs.action(c, in, world, clients); break;
            case 1314: WorldJobs.gather(c, in, world); break;
            case 1315: WorldJobs.pkInvite(c, in, world, clients); break;
            case 1316: WorldJobs.pkHandle(c, in, world, clients); break;
            case 1320: WorldJobs.consumeCheck(c, in); break;
            case 1714: WorldJobs.itemCdType(c, in); break;
            case 2201: if (!SocialJobs.teamMembers(c, world, clients)) onTeamGetMember(c); break;
            case 1321: SystemJobs.onSystemNotice(c, world); break;
            case 2402: SystemJobs.onSetSystem(c, in); break;
            case 1801: SocialJobs.chat(c, in, world, clients); break;
            case 1901: SocialJobs.relation(c, in, world); break;
            case 2202: SocialJobs.teamInvite(c, in, world, clients); break;
            case 2203: SocialJobs.teamAnswer(c, in, world, clients); break;
            case 1771: SocialJobs.mailSend(c, in, world, clients); break;
            case 1772: SocialJobs.mailList(c, in, world); break;
            case 1773: SocialJobs.mailRead(c, in, world); break;
            case 1774: SocialJobs.mailTake(c, in, world); break;
            case 1775: SocialJobs.mailReturn(c, in, world, clients); break;
            case 1776: SocialJobs.mailDelete(c, in, world); break;
            case 1777: SocialJobs.mailIsHave(c, world); break;
            case 1751: SocialJobs.tradeAsk(c, in, world, clients); break;
            case 1753: SocialJobs.tradeAnswer(c, in, world, clients); break;
            case 1755: SocialJobs.tradeLock(c, in, world, clients); break;
            case 1756: SocialJobs.tradeConfirm(c, world, clients); break;
            case 1757: SocialJobs.tradeCancel(c, in, world, clients); break;
            case 3001: SocialJobs.auctionAdd(c, in, world); break;
            case 3002: SocialJobs.auctionBuy(c, in, world, clients); break;
            case 3003: SocialJobs.auctionQuery(c, in, world); break;
            case 3004: SocialJobs.auctionMine(c, in, world); break;
            case 3005: SocialJobs.auctionView(c, in, world); break;
            case 3006: SocialJobs.auctionOpen(c); break;
            case 2301: FactionJobs.create(c, world, in); break;
            case 2302: FactionJobs.invite(c, world, clients, in); break;
            case 2303: FactionJobs.control(c, world, clients, in); break;
            case 2304: FactionJobs.member(c, world, 2304, in); break;
            case 2305: FactionJobs.modifyInfo(c, world, in); break;
            case 2307: FactionJobs.member(c, world, 2307, in); break;
            case 2308: FactionJobs.simple(c, world, 2308); break;
            case 2309: FactionJobs.simple(c, world, 2309); break;
            case 2310: FactionJobs.query(c, world, clients, in); break;
            case 2311: FactionJobs.apply(c, world, in); break;
            case 2312: FactionJobs.simple(c, world, 2312); break;
            case 2313: FactionJobs.battleInfo(c, world, in); break;
            case 2314: FactionJobs.simple(c, world, 2314); break;
            case 1702: BagJobs.onBagList(c, in); break;
            case 1703: if (!MallJobs.buy(c, in)) BagJobs.onItemHandle(c, in); break;
            case 2601: MallJobs.list(c, in); break;
            case 3101: MallJobs.payList(c); break;
            case 1221: MallJobs.receive(c, world); break;
            case 1226: MallJobs.loginReward(c, in, world); break;
            case 1704: if (WorldJobs.beforeUse(c, in)) BagJobs.onBeUse(c, in, clients); break;
            case 1707: BagJobs.onCleanBag(c, in); break;
            case 1708: BagJobs.onViewInfo(world, c, in); break;
            case 1760: BagJobs.onMakeHandler(c, in); break;
            case 1761: BagJobs.onMake(c, in); break;
            case 1764: BagJobs.onSuit(c, in); break;
            case 1766: BagJobs.onEquipScore(world, c, in); break;
            case 2001: BagJobs.onStrongHandler(c, in); break;
            case 2002: BagJobs.onStrengthen(c, in); break;
            case 1210: BagJobs.onHotKey(c, in); break;
            case 1215: BagJobs.onLookRole(world, c, in); break;
            case 1309: NpcServiceJobs.magicList(c, in); break;
            case 1310: NpcServiceJobs.learnMagic(c, in); break;
            case 1311: NpcServiceJobs.worldMap(c, in, world); break;
            case 1318: NpcServiceJobs.sceneObjects(c, in, world); break;
            case 1701: NpcServiceJobs.shopList(c, in); break;
            case 1715: NpcServiceJobs.exShop(c, in); break;
            case 1716: NpcServiceJobs.exchange(c, in); break;
            case 1322: NpcServiceJobs.copyList(c); break;
            case 1324: NpcServiceJobs.resetCopy(c, in); break;
            case 1330: NpcServiceJobs.heroMap(c, in); break;
            case 1332: { Packet.In jump = NpcServiceJobs.tower(c, in); if (jump != null) onSceneEnter(c, jump); } break;
            case 2501: NpcServiceJobs.activities(c); break;
            case 2502: NpcServiceJobs.answer(c, in); break;
            case 2503: NpcServiceJobs.codePanel(c); break;
            case 2504: NpcServiceJobs.redeem(c, in); break;
            case 2505: NpcServiceJobs.riddle(c); break;
            case 2506: NpcServiceJobs.riddleAnswer(c, in); break;
            // Later issues: shop/bag (17xx), tasks (141x), chat (1801), mail (177x), trade (175x),
            // teams (220x), factions (23xx), auction (300x), pay list (3101) ...
            default:
                System.out.println("standin: request " + cmd + " recorded, not handled");
        }
    }

    /** 1001 -> 61001 ResponseSysHeartBeat: long server time, int yuan bao. */
    private void onHeartBeat(Conn c) {
        int gold = c.role != null ? c.role.gold : 0;
        c.send(61001, new Packet.Out().l(System.currentTimeMillis()).i(gold).bytes());
    }

    /** 1101 RequestRegister -> 61101 ResponseRegister: byte type (0 ok), UTF info. */
    private void onRegister(Conn c, Packet.In in) throws IOException {
        String name = in.utf(), pass = in.utf(), pass2 = in.utf();
        in.utf(); // safe word
        String info;
        int type = 1;
        if (name.trim().isEmpty() || pass.isEmpty())
            info = "账号和密码不能为空";
        else if (!pass.equals(pass2))
            info = "两次输入的密码不一致";
        else if (world.accounts.containsKey(name))
            info = "该账号已被注册";
        else {
            newAccount(name, pass);
            type = 0;
            info = "注册成功";
        }
        c.send(61101, new Packet.Out().b(type).utf(info).bytes());
    }

    /**
     * 1102 RequestLogin -> 61102 ResponseLogin: byte updateAble (4 = failure, whose info the client
     * shows), UTF updateAddress, loginCode, userName, password, safePwd, info, batch.
     */
    private void onLogin(Conn c, Packet.In in) throws IOException {
        in.b();
        String name = in.utf(), pass = in.utf();
        World.Account a = world.accounts.get(name);
        Packet.Out o = new Packet.Out();
        if (a == null)
            o.b(4).utf("").utf("").utf(name).utf(pass).utf("").utf("账号不存在").utf("");
        else if (!a.password.equals(pass))
            o.b(4).utf("").utf("").utf(name).utf(pass).utf("").utf("密码错误").utf("");
        else {
            c.account = a;
            o.b(0).utf("").utf(a.loginCode).utf(a.name).utf(a.password).utf("").utf("登录成功").utf("1");
        }
        c.send(61102, o.bytes());
    }

    /**
     * 1104 RequestServerList -> 61104 ResponseServerList: byte count, then per server int id, UTF name,
     * byte type, UTF desc, byte status (1 smooth, 4 maintenance), byte roleNum, UTF host, int port.
     */
    private void onServerList(Conn c, Packet.In in) throws IOException {
        World.Account a = world.accounts.get(in.utf());
        int roles = a == null ? 0 : a.roles.size();
        Packet.Out o = new Packet.Out().b(2);
        o.i(1).utf("本地一区").b(0).utf("本机替身服务器").b(1).b(roles).utf(gameHost).i(gamePort());
        o.i(2).utf("维护二区").b(0).utf("服务器维护中").b(4).b(0).utf(gameHost).i(gamePort());
        c.send(61104, o.bytes());
    }

    /**
     * 1109 RequestUserEasyRegister -> 61109 ResponseUserEasyRegister: UTF info, userName, password,
     * int serverId, UTF host, int port, UTF loginCode, safePwd, byte updateAble (<= 1 ok), UTF serverDesc,
     * batch. Creates an account with a generated name and password.
     */
    private void onEasyRegister(Conn c, Packet.In in) throws IOException {
        String name;
        do {
            name = "guest" + (world.nextAccount++);
        } while (world.accounts.containsKey(name));
        String pass = String.valueOf(100000 + random.nextInt(900000));
        World.Account a = newAccount(name, pass);
        c.send(61109, new Packet.Out().utf("注册成功").utf(a.name).utf(a.password).i(1).utf(gameHost).i(gamePort())
                .utf(a.loginCode).utf("").b(0).utf("本地一区").utf("1").bytes());
    }

    /**
     * 1201 RequestRoleList -> 61201 ResponseRoleList: byte infoType (0 ok), UTF info, byte count, then per
     * role int id, UTF name, int level, UTF avatar, byte job, byte sex.
     */
    private void onRoleList(Conn c, Packet.In in) throws IOException {
        String name = in.utf(), code = in.utf();
        World.Account a = world.accounts.get(name);
        if (a == null || !a.loginCode.equals(code)) {
            c.send(61201, new Packet.Out().b(1).utf("登录验证失败,请重新登录").b(0).bytes());
            return;
        }
        c.account = a;
        sendRoleList(c, a, 0, "");
    }

    private void sendRoleList(Conn c, World.Account a, int type, String info) {
        Packet.Out o = new Packet.Out().b(type).utf(info).b(a == null ? 0 : a.roles.size());
        for (int i = 0; a != null && i < a.roles.size(); i++) {
            World.Role r = a.roles.get(i);
            o.i(r.id).utf(r.name).i(r.level).utf(r.avatar()).b(r.job).b(r.sex);
        }
        c.send(61201, o.bytes());
    }

    /**
     * 1202 RequestCreateRole (UTF userName, roleName, byte sex, job, userType, UTF batch). The client has
     * no reader for 61202; it waits for the role list (61201), so a refusal is a 61201 of infoType 1 whose
     * info Scene_RoleCreat.callTypeEvent shows (RoleModel passes it on for GameUser_Type 2).
     */
    private void onCreateRole(Conn c, Packet.In in) throws IOException {
        String userName = in.utf(), roleName = in.utf().trim();
        byte sex = in.b(), job = in.b();
        World.Account a = c.account != null ? c.account : world.accounts.get(userName);
        String refusal = null;
        if (a == null)
            refusal = "请先登录";
        else if (roleName.isEmpty() || roleName.length() > 12)
            refusal = "角色名长度不正确";
        else if (world.roleNameTaken(roleName))
            refusal = "该角色名已被使用";
        else if (a.roles.size() >= 4)
            refusal = "角色已满,无法创建新的角色";
        else if (job < 0 || job > 3)
            refusal = "职业不存在";
        if (refusal != null) {
            sendRoleList(c, a, 1, refusal);
            return;
        }
        World.Role r = new World.Role(world.nextRoleId++, roleName, a.name, job, sex, world.town(), now());
        a.roles.add(r);
        world.roles.put(r.id, r);
        sendRoleList(c, a, 0, "创建成功");
    }

    /** 1203 RequestEnterRole (int roleId, UTF loginCode) -> 61203 ResponseEnterRole: byte, UTF, RoleBody. */
    private void onEnterRole(Conn c, Packet.In in) throws IOException {
        int id = in.i();
        World.Role r = world.roles.get(id);
        if (c.account == null || r == null || !r.account.equals(c.account.name)) {
            c.send(61203, new Packet.Out().b(1).utf("角色不存在").bytes());
            return;
        }
        leaveScene(c);
        c.role = r;
        Packet.Out o = new Packet.Out().b(0).utf("");
        World.writeRoleBody(o, r, world);
        c.send(61203, o.bytes());
    }

    /** 1206 RequestDeleteRole (int roleId, byte confirm) -> 61206 ResponseDeleteRole: byte type, UTF info. */
    private void onDeleteRole(Conn c, Packet.In in) throws IOException {
        int id = in.i();
        World.Role r = world.roles.get(id);
        if (c.account == null || r == null || !r.account.equals(c.account.name)) {
            c.send(61206, new Packet.Out().b(1).utf("角色不存在").bytes());
            return;
        }
        c.account.roles.remove(r);
        world.roles.remove(id);
        c.send(61206, new Packet.Out().b(0).utf("角色已删除").bytes());
    }

    /** 1207 RequestRoleLogout (byte confirm) -> 61207 ResponseRoleLogout: byte type, UTF info, UTF dayTask. */
    private void onRoleLogout(Conn c, Packet.In in) throws IOException {
        in.b();
        leaveScene(c);
        c.role = null;
        c.send(61207, new Packet.Out().b(0).utf("").utf("").bytes());
    }

    /** 1222 RequestGetRoleName -> 61222 ResponseGetRoleName: byte type (0 ok), UTF info, UTF name. */
    private void onGetRoleName(Conn c) {
        String[] first = {"剑", "风", "云", "影", "月", "星", "雪", "炎"};
        String[] second = {"客", "侠", "刃", "行", "歌", "尘"};
        String name;
        do {
            name = first[random.nextInt(first.length)] + second[random.nextInt(second.length)] + (world.nextName++);
        } while (world.roleNameTaken(name));
        c.send(61222, new Packet.Out().b(0).utf("").utf(name).bytes());
    }

    /**
     * 1301 RequestSceneEnter (byte type, int money, UTF mapId, UTF sceneId, short x, short y, byte aspect,
     * boolean loadImage) -> 61301 ResponseSceneEnter: byte type, UTF info, SceneBody (with the players
     * already there); pushes 71303 to the players of the old and the new scene.
     */
    private void onSceneEnter(Conn c, Packet.In in) throws IOException {
        in.b();
        in.i();
        String mapId = in.utf(), sceneId = in.utf();
        short x = in.s(), y = in.s();
        byte aspect = in.b();
        World.Role r = c.role;
        if (r == null) {
            c.send(61301, new Packet.Out().b(1).utf("请先选择角色").bytes());
            return;
        }
        World.Scene sc = world.scene(sceneId);
        if (sc == null && c.inScene) {
            c.send(61301, new Packet.Out().b(1).utf("该地图暂未开放").bytes());
            return;
        }
        if (sc == null) {                       // first entry with an unknown position: the town
            sc = world.town();
            x = sc.spawnX;
            y = sc.spawnY;
        }
        leaveScene(c);
        r.mapId = sc.mapId;
        r.sceneId = sc.sceneId;
        r.x = x > 0 ? x : sc.spawnX;
        r.y = y > 0 ? y : sc.spawnY;
        r.aspect = aspect >= 0 && aspect < 8 ? aspect : 0;
        List<Conn> others = othersInScene(c, sc.sceneId);
        List<World.Role> otherRoles = new ArrayList<World.Role>();
        for (Conn o : others)
            otherRoles.add(o.role);
        Packet.Out o = new Packet.Out().b(0).utf("");
        World.writeSceneBody(o, sc, r, otherRoles);
        c.send(61301, o.bytes());
        c.inScene = true;
        byte[] appear = turnOver(0, r);
        for (Conn other : others)
            other.send(71303, appear);
    }

    /**
     * 1302 RequestSceneSynWalk (byte moveType, UTF trackList, UTF sendTime, UTF mapId, UTF sceneId): no
     * reply; the new position is kept and the track pushed to the others in the scene as 71302
     * ResponseSceneSynWalk (byte roleType, UTF roleId, byte moveType, int speed, UTF track, UTF sendTime,
     * UTF serverTime). Track entries are "x,y,..,..,face" separated by ';' (GameInfo.dealSysModel).
     */
    private void onSceneWalk(Conn c, Packet.In in) throws IOException {
        byte moveType = in.b();
        String track = in.utf(), sendTime = in.utf();
        World.Role r = c.role;
        if (r == null || !c.inScene)
            return;
        String[] steps = track.split(";");
        String[] last = steps[steps.length - 1].split(",");
        try {
            if (last.length > 1 && last[0].length() > 0 && last[1].length() > 0) {
                r.x = Short.parseShort(last[0].trim());
                r.y = Short.parseShort(last[1].trim());
            }
            if (last.length > 4 && last[4].length() > 0)
                r.aspect = Byte.parseByte(last[4].trim());
        } catch (NumberFormatException e) {
            // keep the old position
        }
        byte[] push = new Packet.Out().b(0).utf(String.valueOf(r.id)).b(moveType).i(4).utf(track).utf(sendTime)
                .utf(String.valueOf(System.currentTimeMillis())).bytes();
        for (Conn other : othersInScene(c, r.sceneId))
            other.send(71302, push);
    }

    /**
     * 2201 RequestTeamGetMember (sent on entering the game): the player is in no team, answered with the
     * common result 60004 for reqCmdID 2201, which the client swallows the first time.
     */
    private void onTeamGetMember(Conn c) {
        common(c, 2201, 1, 8, "您当前没有队伍");
    }

    // ------------------------------------------------------------------ helpers

    /** 60004 ResponseCommon: int reqCmdID, byte reqCmdType, byte reqAppID, UTF info. */
    private void common(Conn c, int reqCmdId, int type, int appId, String info) {
        c.send(60004, new Packet.Out().i(reqCmdId).b(type).b(appId).utf(info).bytes());
    }

    private byte[] turnOver(int type, World.Role r) {
        Packet.Out o = new Packet.Out();
        World.writeTurnOver(o, type, r);
        return o.bytes();
    }

    /**
     * After a 1301 out of the PK map: once no living player is left there the duel is over, and the ones lying dead
     * there are carried to the town with HP and MP back. On this map the client's weak revive only closes its death
     * alert, and it takes no 71316 jump while that alert shows, so they get the scene entry (61301) itself, as for the
     * tower (1332), which also closes the alert.
     */
    private void endDuel() throws IOException {
        for (Conn o : clients)
            if (o.role != null && o.inScene && World.PK_SCENE.equals(o.role.sceneId) && o.role.hp > 0)
                return;
        World.Scene town = world.town();
        for (Conn o : othersInScene(null, World.PK_SCENE)) {
            Packet.In jump = new Packet.In(NpcServiceJobs.enterBody(town.mapId, town.sceneId, town.spawnX, town.spawnY).bytes());
            WorldJobs.revive(o, jump);
            onSceneEnter(o, jump);
            WorldJobs.syncHpMp(o, "切磋结束,生命和法力已恢复");
        }
    }

    /** The other clients whose role stands in the given scene. */
    private List<Conn> othersInScene(Conn self, String sceneId) {
        List<Conn> list = new ArrayList<Conn>();
        for (Conn c : clients)
            if (c != self && c.role != null && c.inScene && c.role.sceneId.equals(sceneId))
                list.add(c);
        return list;
    }

    /** Takes the client's role out of its scene and tells the others there (71303, type 1). */
    private void leaveScene(Conn c) {
        if (c.role == null || !c.inScene)
            return;
        c.inScene = false;
        byte[] gone = turnOver(1, c.role);
        for (Conn other : othersInScene(c, c.role.sceneId))
            other.send(71303, gone);
    }

    private World.Account newAccount(String name, String password) {
        World.Account a = new World.Account(name, password, "LC" + Long.toHexString(random.nextLong() & 0xffffffffL));
        world.accounts.put(name, a);
        return a;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            if (c != null)
                c.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    // ------------------------------------------------------------------ HTTP side

    /** One HTTP/1.1 exchange (the reply closes the connection), routed by the absolute URL. */
    private void serveHttp(Socket s) {
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty())
                return;
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String target = parts.length > 1 ? parts[1] : "/";
            String hostHeader = "";
            int length = 0;
            boolean chunked = false;
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon < 0)
                    continue;
                String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (key.equals("content-length"))
                    length = Integer.parseInt(value);
                else if (key.equals("host"))
                    hostHeader = value;
                else if (key.equals("transfer-encoding") && value.toLowerCase(Locale.ROOT).contains("chunked"))
                    chunked = true;
            }
            byte[] body = chunked ? readChunked(in) : readFully(in, length);

            // host, port and path from the absolute URL (proxy form) or from Host + path
            String url = target.startsWith("http://") ? target : "http://" + hostHeader + target;
            String rest = url.substring("http://".length());
            int slash = rest.indexOf('/');
            String authority = slash < 0 ? rest : rest.substring(0, slash);
            String path = slash < 0 ? "/" : rest.substring(slash);
            int q = path.indexOf('?');
            String plainPath = q < 0 ? path : path.substring(0, q);
            String host = authority;
            int port = 80;
            int colon = authority.lastIndexOf(':');
            if (colon >= 0) {
                host = authority.substring(0, colon);
                port = Integer.parseInt(authority.substring(colon + 1));
            }
            receivedUrls.add(method + " " + url);
            route(s.getOutputStream(), method, host, port, plainPath, body);
        } catch (IOException | RuntimeException e) {
            if (running)
                System.err.println("standin: HTTP exchange failed: " + e);
        } finally {
            closeQuietly(s);
        }
    }

    private void route(OutputStream out, String method, String host, int port, String path, byte[] body)
            throws IOException {
        if (host.equals("www.game.example") && path.equals("/update/noticeupdate.xml")) {
            reply(out, 200, "text/xml; charset=UTF-8", updateXml().getBytes(StandardCharsets.UTF_8));
        } else if (host.equals("www.game.example") && path.equals("/update/elnofen.apk") && offerUpdate) {
            reply(out, 200, "application/vnd.android.package-archive",
                    "stand-in update package, not an APK".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/paycenter/")) {
            // elnofen.Alipay: a page opened in AlipayActivity's WebView
            reply(out, 200, "text/html; charset=UTF-8",
                    "<html><body>未支付 (not paid)</body></html>".getBytes(StandardCharsets.UTF_8));
        } else if (host.equals("pay.example") || host.equals("189hi.cn")) {
            // elnofen.djAlipay: DjAlipayTool / AlipayTool read "result" and "msg"; result != 1 is a failure
            reply(out, 200, "text/plain; charset=UTF-8", "result=0&msg=未支付".getBytes(StandardCharsets.UTF_8));
        } else if (port == 9000 && method.equals("POST")) {
            reply(out, 200, "application/octet-stream", loginPacket(body));
        } else {
            reply(out, 404, "text/plain", "not served by the stand-in".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** HttpModel's packet: 4-byte length + packet in, 4-byte length + reply packet out. */
    private byte[] loginPacket(byte[] body) throws IOException {
        if (body.length < 4)
            return new byte[0];
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body));
        int len = in.readInt();
        if (len <= 0 || len > body.length - 4)
            return new byte[0];
        byte[] data = new byte[len];
        in.readFully(data);
        Conn c = new Conn(null);
        handle(c, data);
        if (c.collected.isEmpty())
            return new byte[0];
        byte[] packet = c.collected.get(0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(packet.length);
        out.write(packet);
        return bytes.toByteArray();
    }

    /**
     * MyHandler's layout: updatenotice(isNotice) > request_notice > content, and request_update
     * (updatechannel, isUpdate, version) > content, updateversion (the APK URL). Only channel 17 has an
     * entry; by default its version is 0 (nothing newer than any installed versionCode).
     */
    private String updateXml() {
        boolean offer = offerUpdate;
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<updatenotice isNotice=\"0\">\n"
                + "  <request_notice><content>欢迎来到本地替身服务器</content></request_notice>\n"
                + "  <request_update updatechannel=\"17\" isUpdate=\"" + (offer ? 1 : 0) + "\" version=\""
                + (offer ? 99999 : 0) + "\">\n"
                + "    <content>" + (offer ? "发现新版本" : "当前已是最新版本") + "</content>\n"
                + "    <updateversion>http://www.game.example/update/elnofen.apk</updateversion>\n"
                + "  </request_update>\n"
                + "</updatenotice>\n";
    }

    private static void reply(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n')
                break;
            if (b != '\r')
                line.write(b);
        }
        if (b == -1 && line.size() == 0)
            return null;
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] body = new byte[length];
        int n = 0;
        while (n < length) {
            int r = in.read(body, n, length - n);
            if (r < 0)
                throw new EOFException("body ends after " + n + " of " + length + " bytes");
            n += r;
        }
        return body;
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        while (true) {
            String sizeLine = readLine(in);
            if (sizeLine == null)
                break;
            int semi = sizeLine.indexOf(';');
            int size = Integer.parseInt((semi < 0 ? sizeLine : sizeLine.substring(0, semi)).trim(), 16);
            if (size == 0) {
                String trailer;
                while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
                    // skip trailers
                }
                break;
            }
            body.write(readFully(in, size));
            readLine(in);
        }
        return body.toByteArray();
    }
}
