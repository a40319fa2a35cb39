// Stand-in for the game server (which cannot be had): a plain in-memory server
// written for this client so that it can run; not the real server.
//
// Run:   java stubs/GameServer.java [port] [accountsFile]   (defaults: 5555, stubs/accounts.txt)
// Frame: byte type, int payloadLength, payload (DataOutputStream encoding), both directions.
// Stdin admin commands: alert|note|status|version|chat|invite|invitefail|sms TEXT,
//                       bonus NAME AMOUNT, ping (each echo prints its round trip).

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class GameServer {
    static final short[] ITEM_PRICES = {0, 0, 100, 150, 200, 250, 300, 300, 400, 500, 500, 600, 1000, 1000};
    static final short[] CHARACTER_PRICES = {5, 8, 10}; // thousands, for characters 3, 4, 5
    static final int ISLANDS = 14, BOARDS = 6, SEATS = 8;
    static final String NUMBER = "8785";
    static final String NO_MONEY = "Bạn chưa đủ tiền để mua.";

    /** Every received message as "name:type" (name is "?" before login). */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    final Object lock = new Object();
    final List<Account> accounts = new ArrayList<Account>();
    final List<Client> clients = new ArrayList<Client>();
    final Board[][] islands = new Board[ISLANDS][BOARDS];
    final Random random = new Random();
    ServerSocket serverSocket;
    volatile boolean running = true;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5555;
        String file = args.length > 1 ? args[1] : "stubs/accounts.txt";
        GameServer server = start(port, file);
        System.out.println("Game server stand-in listening on localhost:" + port);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                server.admin(line.trim());
            } catch (RuntimeException e) {
                System.out.println("bad command: " + e);
            }
        }
        // stdin closed: keep serving (the accept thread is a daemon, so stay alive here)
        while (server.running) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static GameServer start(int port, String accountsFile) throws IOException {
        final GameServer s = new GameServer();
        s.load(accountsFile);
        for (int i = 0; i < ISLANDS; i++)
            for (int b = 0; b < BOARDS; b++)
                s.islands[i][b] = new Board(i, b + 1, b == BOARDS - 1 ? "123" : "");
        s.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(new Runnable() {
            public void run() {
                s.acceptLoop();
            }
        }, "game-accept");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (lock) {
            for (Client c : clients) c.close();
        }
    }

    public Account account(String name) {
        synchronized (lock) {
            for (Account a : accounts) if (a.name.equals(name)) return a;
            return null;
        }
    }

    /** Sends one message to every logged-in client. */
    public void broadcast(int type, byte[] payload) {
        List<Client> targets = new ArrayList<Client>();
        synchronized (lock) {
            for (Client c : clients) if (c.account != null) targets.add(c);
        }
        for (Client c : targets) send(c, type, payload);
    }

    void admin(String line) {
        if (line.isEmpty()) return;
        int sp = line.indexOf(' ');
        String cmd = sp < 0 ? line : line.substring(0, sp);
        String text = sp < 0 ? "" : line.substring(sp + 1);
        if (cmd.equals("alert")) broadcast(4, new Out().utf(text).bytes());
        else if (cmd.equals("note")) broadcast(10, new Out().utf(text).bytes());
        else if (cmd.equals("status")) broadcast(45, new Out().utf(text).bytes());
        else if (cmd.equals("version")) broadcast(46, new Out().utf(text).bytes());
        else if (cmd.equals("chat")) broadcast(48, new Out().utf(text).utf("Admin").bytes());
        else if (cmd.equals("invite")) broadcast(9, new Out().i(0).utf(text).bytes());
        else if (cmd.equals("invitefail")) broadcast(17, new Out().utf(text).bytes());
        else if (cmd.equals("sms")) broadcast(63, new Out().utf(text).utf("NAP 10").utf(NUMBER).bytes());
        else if (cmd.equals("ping")) broadcast(42, new Out().b(1).l(System.currentTimeMillis()).bytes());
        else if (cmd.equals("bonus")) {
            String[] p = text.trim().split("\\s+");
            int amount = Integer.parseInt(p[1]);
            byte[] payload;
            synchronized (lock) {
                Account a = find(p[0]);
                if (a == null) {
                    System.out.println("no such account: " + p[0]);
                    return;
                }
                a.money += amount;
                payload = new Out().i(a.id).i(amount).i(a.money).bytes();
            }
            broadcast(52, payload);
        } else System.out.println("unknown command: " + cmd);
    }

    // ---------------------------------------------------------------- I/O

    void load(String file) throws IOException {
        int id = 1;
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] p = line.split("\\s+");
            accounts.add(new Account(id++, p[0], p[1], Integer.parseInt(p[2])));
        }
    }

    void acceptLoop() {
        while (running) {
            try {
                final Client c = new Client(serverSocket.accept());
                synchronized (lock) {
                    clients.add(c);
                }
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        serve(c);
                    }
                }, "game-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    void serve(Client c) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(c.socket.getInputStream()));
            while (true) {
                int type = in.readByte();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                String name;
                synchronized (lock) {
                    name = c.name();
                }
                received.add(name + ":" + type);
                System.out.println("RECV " + name + " " + type);
                synchronized (lock) {
                    try {
                        handle(c, type, new DataInputStream(new ByteArrayInputStream(payload)));
                    } catch (IOException e) {
                        System.out.println("bad payload for type " + type + ": " + e);
                    }
                }
            }
        } catch (IOException e) {
            // connection closed
        } finally {
            synchronized (lock) {
                leave(c);
                clients.remove(c);
                if (c.account != null && c.account.client == c) c.account.client = null;
            }
            c.close();
        }
    }

    void send(Client c, int type, byte[] payload) {
        synchronized (c) {
            try {
                c.out.writeByte(type);
                c.out.writeInt(payload.length);
                c.out.write(payload);
                c.out.flush();
            } catch (IOException e) {
                return;
            }
        }
        System.out.println("SEND " + c.name() + " " + type);
    }

    void toBoard(Board b, int type, byte[] payload, Client except) {
        for (Client c : b.seats) if (c != null && c != except) send(c, type, payload);
    }

    void alert(Client c, String text) {
        send(c, 4, new Out().utf(text).bytes());
    }

    Account find(String name) {
        for (Account a : accounts) if (a.name.equals(name)) return a;
        return null;
    }

    Account find(int id) {
        for (Account a : accounts) if (a.id == id) return a;
        return null;
    }

    // ---------------------------------------------------------------- messages

    void handle(Client c, int type, DataInputStream in) throws IOException {
        switch (type) {
            case -27: case 58: return;
            case 42: // the echo of a ping
                in.readByte();
                System.out.println("PING " + c.name() + " " + (System.currentTimeMillis() - in.readLong()) + " ms");
                return;
            case 1: login(c, in.readUTF(), in.readUTF()); return;
            case 35: {
                String name = in.readUTF();
                if (find(name) != null)
                    send(c, 35, new Out().utf("Tên này đã có người dùng.").z(false).utf("").utf("").bytes());
                else
                    send(c, 35, new Out().utf("Soạn tin đăng ký gửi tổng đài để hoàn tất.").z(false)
                            .utf("TANK DK " + name).utf(NUMBER).bytes());
                return;
            }
            case 44:
                send(c, 44, new Out()
                        .utf("Nạp 10.000đ = 10.000~").utf("TANK NAP10").utf(NUMBER)
                        .utf("Nạp 15.000đ = 16.000~").utf("TANK NAP15").utf(NUMBER)
                        .utf("Nạp 50.000đ = 55.000~").utf("TANK NAP50").utf(NUMBER).bytes());
                return;
        }
        Account a = c.account;
        if (a == null) return; // everything else needs a login
        Board b = c.board;
        switch (type) {
            case 72: buyItems(c, a, in); break;
            case 74: {
                int k = in.readByte();
                if (k < 0 || k > 2) alert(c, "Không có nhân vật này.");
                else if (a.ownedCharacters[k + 3]) alert(c, "Bạn đã có nhân vật này.");
                else if (a.money < CHARACTER_PRICES[k] * 1000) alert(c, NO_MONEY);
                else {
                    a.ownedCharacters[k + 3] = true;
                    a.money -= CHARACTER_PRICES[k] * 1000;
                    send(c, 74, new Out().b(k).i(a.money).bytes());
                }
                break;
            }
            case 69: {
                int ch = in.readByte();
                if (ch < 0 || ch > 5 || !a.ownedCharacters[ch]) {
                    alert(c, "Bạn chưa có nhân vật này.");
                    break;
                }
                a.character = (byte) ch;
                byte[] p = new Out().i(a.id).b(ch).bytes();
                send(c, 69, p);
                if (b != null) toBoard(b, 69, p, c);
                break;
            }
            case 30: case 31: ranking(c, type == 31 ? 0 : 1, in.readByte()); break; // 31: the richest, 30: the best
            case 29: {
                Out o = new Out();
                for (int id : a.friends) {
                    Account f = find(id);
                    if (f != null) o.i(f.id).utf(f.name).i(f.money).b(f.character).b(f.client != null ? 1 : 0);
                }
                send(c, 29, o.bytes());
                break;
            }
            case 36: {
                String text = in.readUTF();
                Out o = new Out();
                for (Account x : accounts) if (x != a && x.name.contains(text)) o.i(x.id).utf(x.name);
                send(c, 36, o.bytes());
                break;
            }
            case 32: {
                int id = in.readInt();
                int code = find(id) == null || id == a.id ? 2 : a.friends.add(id) ? 0 : 1;
                send(c, 32, new Out().b(code).bytes());
                break;
            }
            case 33: send(c, 33, new Out().b(a.friends.remove(in.readInt()) ? 0 : 1).bytes()); break;
            case 34: {
                Account x = find(in.readInt());
                if (x == null) send(c, 34, new Out().i(-1).bytes());
                else send(c, 34, new Out().i(x.id).utf(x.name).i(x.money).i(x.stats)
                        .i(x.wins).i(x.runaways).i(x.draws).i(x.losses).bytes());
                break;
            }
            case 5: {
                Account to = find(in.readInt());
                if (to == null) break;
                byte[] p = new Out().i(a.id).utf(a.name).utf(in.readUTF()).bytes();
                if (to.client != null) send(to.client, 5, p);
                else to.stored.add(p);
                break;
            }
            case 6: {
                Out o = new Out();
                for (int i = 0; i < ISLANDS; i++) {
                    int filled = 0;
                    for (Board x : islands[i]) filled += x.seated();
                    o.b(i).b(filled).b(BOARDS * SEATS - filled).b(0);
                }
                send(c, 6, o.bytes());
                break;
            }
            case 7: {
                int i = in.readByte();
                if (i < 0 || i >= ISLANDS) break;
                Out o = new Out().b(i);
                for (Board x : islands[i])
                    o.b(x.id).b(SEATS).b(x.mode).z(!x.password.isEmpty()).i(x.bet).z(false)
                            .utf("Bàn " + x.id).b(x.seated());
                send(c, 7, o.bytes());
                break;
            }
            case 8: {
                int i = in.readByte(), id = in.readByte();
                String pw = in.readUTF();
                if (i < 0 || i >= ISLANDS || id < 1 || id > BOARDS) {
                    alert(c, "Không có bàn này.");
                    break;
                }
                Board x = islands[i][id - 1];
                if (x.playing) alert(c, "Bàn đang chơi.");
                else if (x.seated() >= SEATS) alert(c, "Bàn đã đầy.");
                else if (!x.password.isEmpty() && !x.password.equals(pw)) alert(c, "Sai mật khẩu.");
                else join(c, x);
                break;
            }
            case 28: {
                Board best = null;
                for (Board[] island : islands)
                    for (Board x : island)
                        if (x != b && !x.playing && x.password.isEmpty() && x.seated() < SEATS
                                && (best == null || best.seated() == 0 && x.seated() > 0)) best = x;
                if (best == null) alert(c, "Không còn bàn trống.");
                else join(c, best);
                break;
            }
            case 15: leave(c); break;
        }
        if (b == null) return; // the rest is about the board the player sits in
        int slot = c.slot;
        switch (type) {
            case 16: {
                b.ready[slot] = in.readBoolean();
                toBoard(b, 16, new Out().i(a.id).z(b.ready[slot]).bytes(), null);
                break;
            }
            case 54: toBoard(b, 48, new Out().utf(in.readUTF()).utf(a.name).bytes(), null); break;
            case 73: {
                int mode = in.readByte();
                if (slot != b.owner) alert(c, "Chỉ chủ bàn mới được đổi chế độ.");
                else if (b.playing) alert(c, "Bàn đang chơi.");
                else {
                    b.mode = (byte) mode;
                    toBoard(b, 73, new Out().b(mode).bytes(), null);
                }
                break;
            }
            case 19: {
                int bet = in.readInt();
                if (slot != b.owner) alert(c, "Chỉ chủ bàn mới được đặt cược.");
                else {
                    b.bet = bet;
                    toBoard(b, 19, new Out().s(0).i(bet).bytes(), null);
                }
                break;
            }
            case 20: startBattle(c, b); break;
            case 21: case 53: {
                b.x[slot] = in.readShort();
                b.y[slot] = in.readShort();
                toBoard(b, type, new Out().b(slot).s(b.x[slot]).s(b.y[slot]).bytes(), c);
                break;
            }
            case 22: {
                Out o = new Out().b(slot).b(in.readByte()).s(in.readShort()).s(in.readShort())
                        .s(in.readShort()).b(in.readByte());
                b.reports = in.readByte(); // the shooter reports each volley (23)
                toBoard(b, 22, o.b(b.reports).bytes(), null);
                break;
            }
            case 26: {
                int item = in.readByte();
                if (item >= 2 && item < 14 && a.items[item] > 0) a.items[item]--;
                toBoard(b, 26, new Out().b(slot).b(item).bytes(), null);
                break;
            }
            case 23: if (b.playing && b.turn == slot) shotResult(b, in); break;
            case 49: if (b.playing && b.turn == slot) nextTurn(b); break;
        }
    }

    void login(Client c, String name, String password) {
        Account a = find(name);
        if (a == null || !a.password.equals(password)) {
            send(c, 35, new Out().utf("Sai tên đăng nhập hoặc mật khẩu.").z(false).utf("").utf("").bytes());
            return;
        }
        if (c.account != null && c.account != a) { // this connection switches account
            leave(c);
            if (c.account.client == c) c.account.client = null;
        }
        Client old = a.client;
        if (old != null && old != c) { // a second login replaces the old connection
            leave(old);
            old.account = null;
            old.close();
        }
        c.account = a;
        a.client = c;
        Out o = new Out().i(a.id).i(a.money).b(a.character).i(a.stats);
        for (int i = 0; i < 14; i++) o.b(a.items[i]).s(ITEM_PRICES[i]);
        for (int k = 0; k < 3; k++) o.b(a.ownedCharacters[k + 3] ? 1 : 0).s(CHARACTER_PRICES[k]);
        send(c, 3, o.utf("SỰ KIỆN").utf("http://localhost/event").bytes());
        send(c, 45, new Out().utf("Chào mừng " + a.name + " đến với game!").bytes());
        for (byte[] p : a.stored) send(c, 5, p);
        a.stored.clear();
    }

    void buyItems(Client c, Account a, DataInputStream in) throws IOException {
        int n = in.readByte();
        int[] ids = new int[Math.max(n, 0)], qty = new int[ids.length];
        int total = 0;
        for (int k = 0; k < ids.length; k++) {
            ids[k] = in.readByte();
            qty[k] = in.readByte();
            if (ids[k] < 0 || ids[k] >= 14 || qty[k] < 0) {
                alert(c, "Vật phẩm không hợp lệ.");
                send(c, 72, new Out().b(-1).bytes());
                return;
            }
            total += ITEM_PRICES[ids[k]] * qty[k];
        }
        if (total > a.money) {
            alert(c, NO_MONEY);
            send(c, 72, new Out().b(-1).bytes());
            return;
        }
        a.money -= total;
        Out o = new Out().b(ids.length);
        for (int k = 0; k < ids.length; k++) {
            a.items[ids[k]] = (byte) Math.min(99, a.items[ids[k]] + qty[k]);
            o.b(ids[k]).b(a.items[ids[k]]);
        }
        send(c, 72, o.i(a.money).bytes());
    }

    void ranking(Client c, final int listType, int page) {
        List<Account> sorted = new ArrayList<Account>(accounts);
        Collections.sort(sorted, new Comparator<Account>() {
            public int compare(Account p, Account q) {
                return listType == 0 ? Integer.compare(q.money, p.money) : Integer.compare(q.stats, p.stats);
            }
        });
        Out o = new Out().b(listType);
        for (int k = Math.max(page, 0) * 10; k < sorted.size() && k < Math.max(page, 0) * 10 + 10; k++) {
            Account x = sorted.get(k);
            o.i(x.id).utf(x.name).i(x.money).b(x.character).i(x.stats);
        }
        send(c, 30, o.bytes());
    }

    // ---------------------------------------------------------------- boards

    void join(Client c, Board x) {
        leave(c);
        int slot = 0;
        while (x.seats[slot] != null) slot++;
        if (x.seated() == 0) x.owner = slot;
        x.seats[slot] = c;
        x.ready[slot] = false;
        c.board = x;
        c.slot = slot;
        Out o = new Out().i(x.uid).i(x.seats[x.owner].account.id).b(x.map).b(x.mode);
        for (int k = 0; k < SEATS; k++) {
            Client p = x.seats[k];
            if (p == null) o.i(-1);
            else o.i(p.account.id).utf(p.account.name).i(p.account.money).i(p.account.stats)
                    .b(p.account.character).z(x.ready[k]);
        }
        send(c, 8, o.bytes());
        send(c, 19, new Out().s(0).i(x.bet).bytes()); // 8 carries no bet
        Account a = c.account;
        toBoard(x, 12, new Out().b(slot).i(a.id).utf(a.name).i(a.money).i(a.stats).b(a.character).bytes(), c);
    }

    /** Frees the client's seat (no-op if not seated). */
    void leave(Client c) {
        Board b = c.board;
        if (b == null) return;
        int slot = c.slot;
        b.seats[slot] = null;
        b.ready[slot] = false;
        c.board = null;
        c.slot = -1;
        if (b.owner == slot) {
            b.owner = 0;
            for (int k = SEATS - 1; k >= 0; k--) if (b.seats[k] != null) b.owner = k;
        }
        int ownerId = b.seats[b.owner] != null ? b.seats[b.owner].account.id : -1;
        toBoard(b, 14, new Out().i(c.account.id).i(ownerId).bytes(), null);
        if (b.playing && b.health[slot] > 0) { // a runaway counts as dead
            b.health[slot] = 0;
            c.account.runaways++;
            toBoard(b, 51, new Out().b(slot).s(0).bytes(), null);
            if (!endCheck(b) && b.turn == slot) nextTurn(b);
        }
    }

    void startBattle(Client c, Board b) {
        if (c.slot != b.owner) {
            alert(c, "Chỉ chủ bàn mới được bắt đầu.");
            return;
        }
        if (b.playing) return;
        if (b.seated() < 2) {
            alert(c, "Cần ít nhất 2 người chơi.");
            return;
        }
        b.playing = true;
        Out o = new Out().b(b.map).b(b.mode);
        for (int k = 0; k < SEATS; k++) {
            Client p = b.seats[k];
            b.fighters[k] = p == null ? null : p.account;
            b.health[k] = p == null ? 0 : 100;
            b.x[k] = p == null ? -1 : 100 + k * 80;
            b.y[k] = p == null ? -1 : 100;
            o.s(b.x[k]);
            if (b.x[k] != -1) o.s(b.y[k]);
        }
        toBoard(b, 20, o.bytes(), null);
        b.turn = -1;
        nextTurn(b);
    }

    void nextTurn(Board b) {
        for (int step = 1; step <= SEATS; step++) {
            int k = ((b.turn < 0 ? -1 : b.turn) + step + SEATS) % SEATS;
            if (b.seats[k] != null && b.health[k] > 0) {
                b.turn = k;
                toBoard(b, 11, new Out().s(0).i(random.nextInt(61) - 30).bytes(), null);
                toBoard(b, 24, new Out().b(k).bytes(), null);
                return;
            }
        }
    }

    void shotResult(Board b, DataInputStream in) throws IOException {
        int n = in.readByte();
        int[] lx = new int[Math.max(n, 0)], ly = new int[lx.length];
        for (int k = 0; k < lx.length; k++) {
            lx[k] = in.readShort();
            ly[k] = in.readShort();
        }
        int m = in.readByte();
        for (int k = 0; k < m; k++) {
            int s = in.readByte();
            short x = in.readShort(), y = in.readShort();
            if (s >= 0 && s < SEATS) {
                b.x[s] = x;
                b.y[s] = y;
            }
        }
        for (int s = 0; s < SEATS; s++) {
            if (b.fighters[s] == null || b.health[s] <= 0) continue;
            int before = b.health[s];
            for (int k = 0; k < lx.length; k++) {
                if (lx[k] == -1) continue;
                double d = Math.hypot(lx[k] - b.x[s], ly[k] - (b.y[s] - 12));
                if (d < 40) b.health[s] = Math.max(0, b.health[s] - (int) (40 - d));
            }
            if (b.y[s] > 700) b.health[s] = 0;
            if (b.health[s] != before) toBoard(b, 51, new Out().b(s).s(b.health[s]).bytes(), null);
        }
        if (--b.reports <= 0 && !endCheck(b)) nextTurn(b);
    }

    /** Ends the battle if at most one side has living tanks; returns whether it ended. */
    boolean endCheck(Board b) {
        Set<Integer> sides = new LinkedHashSet<Integer>();
        int winner = -1, loser = -1;
        for (int s = 0; s < SEATS; s++) {
            if (b.fighters[s] == null) continue;
            if (b.health[s] > 0 && b.seats[s] != null) {
                sides.add(b.mode == 0 ? s % 2 : s);
                if (winner < 0) winner = s;
            } else if (loser < 0) loser = s;
        }
        if (sides.size() > 1) return false;
        int money = b.bet > 0 ? b.bet : 100;
        if (winner >= 0 && loser >= 0) {
            Account w = b.fighters[winner], l = b.fighters[loser];
            w.money += money;
            w.stats += 30;
            w.wins++;
            l.money = Math.max(0, l.money - money);
            l.losses++;
        } else { // nobody (or nobody beaten) left: a draw
            for (Account f : b.fighters) if (f != null) f.draws++;
            money = 0;
        }
        toBoard(b, 50, new Out().b(winner).b(loser).i(money).bytes(), null);
        b.playing = false;
        b.turn = -1;
        for (int s = 0; s < SEATS; s++) {
            b.ready[s] = false;
            b.fighters[s] = null;
        }
        return true;
    }
}

class Account {
    public final int id;
    public String name, password;
    public int money, stats = 100;
    public byte character;
    public byte[] items = new byte[14];
    public boolean[] ownedCharacters = {true, true, true, false, false, false};
    public final Set<Integer> friends = new LinkedHashSet<Integer>();
    public int wins, losses, draws, runaways;
    final List<byte[]> stored = new ArrayList<byte[]>(); // messages waiting for the next login
    Client client; // the connection while online

    Account(int id, String name, String password, int money) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.money = money;
        for (int i = 2; i < 14; i++) items[i] = 2;
    }
}

class Board {
    final int id, uid;
    final String password;
    final byte map;
    byte mode = 1;
    int bet, owner, turn = -1, reports;
    boolean playing;
    final Client[] seats = new Client[GameServer.SEATS];
    final boolean[] ready = new boolean[GameServer.SEATS];
    final Account[] fighters = new Account[GameServer.SEATS]; // who started the battle in each slot
    final int[] health = new int[GameServer.SEATS], x = new int[GameServer.SEATS], y = new int[GameServer.SEATS];

    Board(int island, int id, String password) {
        this.id = id;
        this.uid = island * GameServer.BOARDS + id;
        this.password = password;
        this.map = (byte) ((island + id) % 4);
    }

    int seated() {
        int n = 0;
        for (Client c : seats) if (c != null) n++;
        return n;
    }
}

class Client {
    final Socket socket;
    final DataOutputStream out;
    Account account;
    Board board;
    int slot = -1;

    Client(Socket socket) throws IOException {
        this.socket = socket;
        this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    String name() {
        Account a = account;
        return a == null ? "?" : a.name;
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}

/** Builds a payload the way DataOutputStream writes it. */
class Out {
    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private final DataOutputStream d = new DataOutputStream(buf);

    Out utf(String v) { try { d.writeUTF(v); } catch (IOException e) { throw new RuntimeException(e); } return this; }
    Out i(int v) { try { d.writeInt(v); } catch (IOException e) { throw new RuntimeException(e); } return this; }
    Out s(int v) { try { d.writeShort(v); } catch (IOException e) { throw new RuntimeException(e); } return this; }
    Out b(int v) { try { d.writeByte(v); } catch (IOException e) { throw new RuntimeException(e); } return this; }
    Out z(boolean v) { try { d.writeBoolean(v); } catch (IOException e) { throw new RuntimeException(e); } return this; }
    Out l(long v) { try { d.writeLong(v); } catch (IOException e) { throw new RuntimeException(e); } return this; }

    byte[] bytes() { return buf.toByteArray(); }
}
