// Replacement for the app's backend server (not available): one TCP port with the app's framing
// (int32 length, int32 version 1, protobuf Packet), AES bodies as SecurityLogic encodes them,
// in-memory state, pushes, and a loopback HTTP endpoint for log uploads and the app config. See server.md.
package rentserver;

import com.fennolin.common.proto.KeepAlive;
import com.fennolin.common.proto.Packet;
import com.fennolin.common.proto.RetCode;
import com.fennolin.common.proto.UploadDetail;
import com.fennolin.common.proto.UploadReq;
import com.fennolin.common.proto.UploadResp;
import com.fennolin.common.proto.UploadTicket;
import com.fennolin.common.proto.ImageInfo;
import com.fennolin.common.proto.UpgradeInfo;
import com.squareup.wire.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xl.rent.common.SecurityCode;
import com.xl.rent.util.Aes;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okio.ByteString;

public class RentServer {
    static final int ERR_PARAM = 1001, ERR_NOT_FOUND = 1002, ERR_DENIED = 1003, ERR_LOGIN = 1004,
            ERR_CODE = 1005, ERR_BALANCE = 110036;

    /** A failed command: a positive code and a readable text for the client's toast. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static void check(boolean ok, int code, String msg) {
        if (!ok) {
            throw new Fail(code, msg);
        }
    }

    interface Handler {
        Message handle(Call c) throws Exception;
    }

    /** One decrypted request. */
    static class Call {
        final long uin;
        final Packet packet;
        final byte[] body;

        Call(long uin, Packet packet, byte[] body) {
            this.uin = uin;
            this.packet = packet;
            this.body = body;
        }

        <M extends Message> M req(Class<M> cls) throws IOException {
            return Proto.parse(body, cls);
        }
    }

    /** A log zip the app posted to the upload URL. */
    public static final class UploadedLog {
        public final String fileName;
        public final String platform;
        public final byte[] data;

        UploadedLog(String fileName, String platform, byte[] data) {
            this.fileName = fileName;
            this.platform = platform;
            this.data = data;
        }
    }

    final Accounts accounts = new Accounts(this);
    final Rooms rooms = new Rooms(this);
    final Trades trades = new Trades(this);
    final Money money = new Money(this);
    final Collects collections = new Collects(this);
    final Sublets sublets = new Sublets(this);
    final Mailbox mailbox = new Mailbox(this);

    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Set<String> open = new HashSet<String>();
    private final Map<Long, Set<Conn>> online = new HashMap<Long, Set<Conn>>();
    private final List<UploadedLog> logs = new CopyOnWriteArrayList<UploadedLog>();
    private final AtomicLong uploadKeys = new AtomicLong();
    /** The app config (XLConfigEntity's JSON): no update, reporting on. */
    public static final String DEFAULT_CONFIG = "{\"update\":{\"enable\":0,\"version\":\"1.3.0\",\"force_update\":0,"
            + "\"update_tip\":\"\",\"update_url\":\"\"},\"features\":{\"report\":{\"enable\":1,\"desc\":\"举报\","
            + "\"report_url\":\"http://www.rentapp.example/app/report\"}}}";
    private volatile String config = DEFAULT_CONFIG;
    private ServerSocket serverSocket;
    private HttpServer http;
    private Thread acceptThread;

    public static void main(String[] args) throws Exception {
        RentServer s = start(Integer.parseInt(args[0]));
        if (args.length > 1) {
            s.setConfig(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(args[1])), StandardCharsets.UTF_8));
        }
        log("listening on 127.0.0.1:" + s.getPort() + ", log upload " + s.logUploadUrl() + ", config " + s.configUrl());
        s.acceptThread.join();
    }

    /** Starts a server on 127.0.0.1 at port (0 = a free port). */
    public static RentServer start(int port) throws IOException {
        RentServer s = new RentServer();
        s.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.http.createContext("/component/log/upload", s::onLogUpload);
        s.http.createContext("/app/config", s::onConfig);
        s.http.start();
        s.acceptThread = new Thread(s::acceptLoop, "rentserver-accept");
        s.acceptThread.setDaemon(true);
        s.acceptThread.start();
        return s;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        synchronized (online) {
            for (Set<Conn> set : online.values()) {
                for (Conn c : set) {
                    c.close();
                }
            }
        }
    }

    /** The last SMS code handed out for phone (any action), or null. */
    public synchronized String lastSmsCode(String phone) {
        return accounts.lastCode.get(phone);
    }

    /** Test hook: forgets uid's session key (as when the account signs in elsewhere); its next request gets ERROR_NO_SESSION. */
    public synchronized void dropSession(long uid) {
        accounts.sessions.remove(uid);
    }

    /** Sends fuse.notifyUploadLog (last 24 h) to uid; url null = this server's own upload URL. */
    public boolean pushUploadLog(long uid, String url) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        UploadDetail d = new UploadDetail.Builder().start(f.format(new Date(now - 86400000L)))
                .end(f.format(new Date(now + 86400000L))).url(url != null ? url : logUploadUrl()).build();
        return push(uid, "fuse.notifyUploadLog", d);
    }

    public String logUploadUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/component/log/upload";
    }

    public String configUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/app/config";
    }

    /** The JSON the config URL answers from now on. */
    public void setConfig(String json) {
        config = json;
    }

    public List<UploadedLog> uploadedLogs() {
        return Collections.unmodifiableList(logs);
    }

    private RentServer() {
        accounts.register();
        rooms.register();
        trades.register();
        money.register();
        collections.register();
        sublets.register();
        mailbox.register();
        on("fuse.heatBeat", true, c -> new KeepAlive.Builder().ts(System.currentTimeMillis() / 1000).build());
        // No newer version exists: answer the caller's own version.
        on("updatelogic.checkUpdate", true, c -> new UpgradeInfo.Builder().newVer(c.packet.appVer)
                .newFeature("").downUrl("").build());
        on("component.getUploadTicket", true, c -> uploadTickets(c.req(UploadReq.class)));
    }

    void on(String cmd, boolean withoutLogin, Handler h) {
        handlers.put(cmd, h);
        if (withoutLogin) {
            open.add(cmd);
        }
    }

    private UploadResp uploadTickets(UploadReq r) {
        List<UploadTicket> tickets = new ArrayList<UploadTicket>();
        for (ImageInfo img : r.imgs) {
            String key = "img" + uploadKeys.incrementAndGet() + "_" + Long.toHexString(System.nanoTime());
            tickets.add(new UploadTicket.Builder().img(img).key(key).token("upload:" + key).build());
        }
        return new UploadResp.Builder().tickets(tickets).build();
    }

    // ---- network ----

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Conn c = new Conn(serverSocket.accept());
                Thread t = new Thread(c::run, "rentserver-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client connection; requests are answered in order on its own thread. */
    private class Conn {
        final Socket socket;
        long uin;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int len = in.readInt();
                    if (len < 8) {
                        throw new IOException("bad length " + len);
                    }
                    int version = in.readInt();
                    byte[] pb = new byte[len - 8];
                    in.readFully(pb);
                    if (version != 1) {
                        throw new IOException("wrong version " + version);
                    }
                    send(handle(this, Proto.parse(pb, Packet.class)));
                }
            } catch (IOException e) {
                close();
            }
        }

        synchronized void send(Packet p) throws IOException {
            byte[] pb = p.toByteArray();
            ByteBuffer buf = ByteBuffer.allocate(8 + pb.length);
            buf.putInt(8 + pb.length).putInt(1).put(pb);
            OutputStream out = socket.getOutputStream();
            out.write(buf.array());
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            synchronized (online) {
                Set<Conn> set = online.get(uin);
                if (set != null) {
                    set.remove(this);
                }
            }
        }
    }

    private Packet handle(Conn conn, Packet p) {
        long uin = p.uin == null ? 0 : p.uin;
        String cmd = p.cmd == null ? "" : p.cmd;
        byte[][] key = uin == 0 ? new byte[][]{SecurityCode.sDefaultKey, SecurityCode.sDefaultIv} : session(uin);
        if (key == null) {
            log(cmd + " uin " + uin + ": no session");
            return reply(p, null, RetCode.ERROR_NO_SESSION.getValue(), "登录已失效，请重新登录", null);
        }
        byte[] body;
        try {
            body = p.eBody == null || p.eBody.size() == 0 ? new byte[0] : Aes.decrypt(p.eBody.toByteArray(), key[0], key[1]);
        } catch (Exception e) {
            log(cmd + " uin " + uin + ": undecryptable body");
            return uin == 0 ? reply(p, key, RetCode.PROTO_ERROR.getValue(), "请求无法解密", null)
                    : reply(p, null, RetCode.ERROR_NO_SESSION.getValue(), "登录已失效，请重新登录", null);
        }
        if (uin > 0) {
            goOnline(conn, uin);
        }
        Handler h = handlers.get(cmd);
        int ret = 0;
        String error = null;
        Message resp = null;
        try {
            check(h != null, RetCode.EXCEPTION.getValue(), "未知命令 " + cmd);
            check(uin > 0 || open.contains(cmd), ERR_LOGIN, "请先登录");
            synchronized (this) {
                resp = h.handle(new Call(uin, p, body));
            }
        } catch (Fail f) {
            ret = f.code;
            error = f.getMessage();
        } catch (IOException e) {
            ret = RetCode.PROTO_ERROR.getValue();
            error = "请求格式错误";
        } catch (Exception e) {
            e.printStackTrace();
            ret = RetCode.EXCEPTION.getValue();
            error = "服务器错误: " + e;
        }
        log(cmd + " uin " + uin + " seq " + p.seq + " -> " + ret + (error != null ? " " + error : ""));
        return reply(p, key, ret, error, resp);
    }

    private byte[][] session(long uin) {
        synchronized (this) {
            return accounts.sessions.get(uin);
        }
    }

    private Packet reply(Packet req, byte[][] key, int ret, String error, Message body) {
        Packet.Builder b = new Packet.Builder().cmd(req.cmd).uin(req.uin).seq(req.seq).ret(ret).error(error);
        if (key != null) {
            b.eBody(ByteString.of(encrypt(body == null ? new byte[0] : Proto.bytes(body), key)));
        }
        return b.build();
    }

    private static byte[] encrypt(byte[] data, byte[][] key) {
        try {
            return Aes.encrypt(data, key[0], key[1]);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void goOnline(Conn conn, long uin) {
        synchronized (online) {
            if (conn.uin != uin) {
                Set<Conn> old = online.get(conn.uin);
                if (old != null) {
                    old.remove(conn);
                }
                conn.uin = uin;
            }
            Set<Conn> set = online.get(uin);
            if (set == null) {
                online.put(uin, set = new HashSet<Conn>());
            }
            set.add(conn);
        }
    }

    /** Sends an unsolicited ret=-4 frame to every connection of uin; false if none took it. */
    boolean push(long uin, String cmd, Message body) {
        byte[][] key = session(uin);
        List<Conn> conns;
        synchronized (online) {
            Set<Conn> set = online.get(uin);
            conns = set == null ? new ArrayList<Conn>() : new ArrayList<Conn>(set);
        }
        if (key == null || conns.isEmpty()) {
            return false;
        }
        Packet p = new Packet.Builder().cmd(cmd).uin(uin).seq(0).ret(RetCode.PUSH_MSG.getValue())
                .eBody(ByteString.of(encrypt(Proto.bytes(body), key))).build();
        boolean sent = false;
        for (Conn c : conns) {
            try {
                c.send(p);
                sent = true;
            } catch (IOException e) {
                c.close();
            }
        }
        return sent;
    }

    // ---- log upload (HTTP multipart: file, platform) ----

    private void onLogUpload(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int code = 400;
        if ("POST".equals(ex.getRequestMethod()) && type != null && type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String fileName = null, platform = null;
            byte[] data = null;
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                String name = attr(headers, "name");
                if ("file".equals(name)) {
                    fileName = attr(headers, "filename");
                    data = content.getBytes(StandardCharsets.ISO_8859_1);
                } else if ("platform".equals(name)) {
                    platform = content.trim();
                }
            }
            if (data != null) {
                logs.add(new UploadedLog(fileName, platform, data));
                log("log upload " + fileName + " " + data.length + " bytes, platform " + platform);
                code = 200;
            }
        }
        byte[] answer = (code == 200 ? "{\"ret\":0}" : "{\"ret\":1}").getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, answer.length);
        ex.getResponseBody().write(answer);
        ex.close();
    }

    // ---- app config (HTTP GET) ----

    private void onConfig(HttpExchange ex) throws IOException {
        byte[] answer = config.getBytes(StandardCharsets.UTF_8);
        log("config " + answer.length + " bytes");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, answer.length);
        ex.getResponseBody().write(answer);
        ex.close();
    }

    private static String attr(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void log(String s) {
        System.out.println("[rentserver] " + s);
    }

    static long now() {
        return System.currentTimeMillis();
    }
}
