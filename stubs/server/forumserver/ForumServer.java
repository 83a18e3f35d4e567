// Stand-in for the forum's servers (the forum site, its ads host and the app host for VIP), which
// can't be had here: one small HTTP server on this machine. It keeps its own state (seeded
// accounts, forums and threads, sessions by cookie) and computes every answer from it, with the
// JSON field names that the app's beans read. The VIP purchase is a billing service: it answers
// "not VIP" and refuses every purchase.
// Start: java stubs/server/forumserver/ForumServer.java [port]   (default 8090, on 127.0.0.1)
package forumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ForumServer {
    public static final String SESSION_COOKIE = "identity";

    /** A forum member. vipUntil is the last day of VIP, or null: nothing over HTTP sets it. */
    public static class Account {
        public final int uid;
        public final String username;
        public final String email;
        public final String password;
        public LocalDate vipUntil;

        Account(int uid, String username, String email, String password) {
            this.uid = uid;
            this.username = username;
            this.email = email;
            this.password = password;
        }

        boolean isVip() {
            return vipUntil != null && !vipUntil.isBefore(LocalDate.now());
        }
    }

    public static class Forum {
        public final int fid;
        public final String name;

        Forum(int fid, String name) {
            this.fid = fid;
            this.name = name;
        }
    }

    public static class Topic {
        public final int tid;
        public final int fid;
        public final int authorUid;
        public final String subject;

        Topic(int tid, int fid, int authorUid, String subject) {
            this.tid = tid;
            this.fid = fid;
            this.authorUid = authorUid;
            this.subject = subject;
        }
    }

    /** An advert of one kind: 1 the home pop-up, 2 the find page's banner, 3 the home list's header. */
    static class Advert {
        final int type;
        final String title;
        final String image;
        final String path;

        Advert(int type, String title, String image, String path) {
            this.type = type;
            this.title = title;
            this.image = image;
            this.path = path;
        }
    }

    /** A VIP plan on sale, priced in the forum's coins. */
    static class Plan {
        final int id;
        final String title;
        final int money;

        Plan(int id, String title, int money) {
            this.id = id;
            this.title = title;
            this.money = money;
        }
    }

    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    public final Map<Integer, Forum> forums = new LinkedHashMap<>();
    public final Map<Integer, Topic> topics = new LinkedHashMap<>();
    final List<Advert> adverts = new ArrayList<>();
    final List<Plan> plans = new ArrayList<>();
    /** The thread whose posts members rate to pay for VIP. */
    int vipTopic;
    private final Map<String, Integer> sessions = new HashMap<>();
    private final HttpServer server;

    public ForumServer(int port) throws IOException {
        seed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    private void seed() {
        for (Account a : Arrays.asList(new Account(1, "alice", "alice@example.com", "alice123"),
                new Account(2, "bob", "bob@example.com", "bob123"))) {
            accounts.put(a.uid, a);
        }
        for (Forum f : Arrays.asList(new Forum(1, "综合讨论"), new Forum(2, "原创文学"), new Forum(3, "站务"))) {
            forums.put(f.fid, f);
        }
        for (Topic t : Arrays.asList(new Topic(1, 3, 2, "会员购买与龙币评分"), new Topic(2, 1, 1, "新人报到"))) {
            topics.put(t.tid, t);
        }
        vipTopic = 1;
        adverts.add(new Advert(1, "欢迎来到论坛", "ad-welcome", "/thread/2"));
        adverts.add(new Advert(2, "站务公告", "ad-notice", "/thread/1"));
        adverts.add(new Advert(2, "新人报到", "ad-newcomer", "/thread/2"));
        adverts.add(new Advert(3, "原创文学征文", "ad-writing", "/forum/2"));
        plans.add(new Plan(1, "一个月会员", 30));
        plans.add(new Plan(2, "三个月会员", 80));
        plans.add(new Plan(3, "一年会员", 300));
    }

    public ForumServer start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ForumServer forum = new ForumServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090).start();
        System.out.println("forum stand-in listening on http://127.0.0.1:" + forum.port());
    }

    /** One request: its path, its query and form fields, its session and the cookies to set. */
    static class Request {
        final String path;
        final Map<String, List<String>> fields = new HashMap<>();
        final String host;
        final String token;
        final List<String> setCookies = new ArrayList<>();

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            parseFields(exchange.getRequestURI().getRawQuery());
            parseFields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = "http://" + (h == null ? "127.0.0.1" : h);
            String found = null;
            for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) found = pair[1];
                }
            }
            token = found;
        }

        private void parseFields(String encoded) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
                String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                fields.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }

        String field(String name) {
            List<String> values = fields.get(name);
            return values == null ? "" : values.get(0);
        }

        List<String> all(String name) {
            return fields.getOrDefault(name, List.of());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Object answer;
            byte[] body;
            String type = "application/json; charset=utf-8";
            synchronized (this) {
                answer = answer(request);
            }
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "image/png";
            } else {
                body = (answer == null ? "{\"error\":\"not found\"}" : json(answer)).getBytes(StandardCharsets.UTF_8);
            }
            for (String cookie : request.setCookies) exchange.getResponseHeaders().add("Set-Cookie", cookie);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private Object answer(Request r) {
        String mod = r.field("mod");
        String action = r.field("action");
        switch (r.path) {
            case "/index.php":
                if (mod.equals("login")) return login(r);
                if (mod.equals("ajax") && action.equals("logout")) return logout(r);
                return null;
            case "/obnenex/vipList":
                return vipList(r);
            case "/obnenex/vipCheck":
                return vipCheck(r);
            case "/obnenex/vipBuy":
                return map("code", 402, "msg", "支付服务不可用，购买未完成");
            case "/api/lkong/adv":
                return adverts(r);
            default:
                if (r.path.startsWith("/static/") && r.path.endsWith(".png")) return image(r.path);
                return null;
        }
    }

    Account session(Request r) {
        Integer uid = r.token == null ? null : sessions.get(r.token);
        return uid == null ? null : accounts.get(uid);
    }

    private Object login(Request r) {
        for (Account a : accounts.values()) {
            if (a.email.equalsIgnoreCase(r.field("email")) && a.password.equals(r.field("password"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, a.uid);
                r.setCookies.add(SESSION_COOKIE + "=" + token + "; Path=/; Max-Age=2592000; HttpOnly");
                return map("success", "1", "uid", String.valueOf(a.uid));
            }
        }
        return map("error", "邮箱或密码错误");
    }

    private Object logout(Request r) {
        if (session(r) == null) return map("error", "您还没有登录");
        sessions.remove(r.token);
        r.setCookies.add(SESSION_COOKIE + "=; Path=/; Max-Age=0");
        return map("success", "1");
    }

    private Object vipList(Request r) {
        Account a = accounts.get(parseInt(r.field("uid")));
        if (a == null) return map("code", 404, "msg", "没有这个用户");
        List<Object> list = new ArrayList<>();
        for (Plan p : plans) list.add(map("id", p.id, "title", p.title, "money", p.money));
        return map("code", 200, "data", map("isVIP", a.isVip(),
                "expiredAt", a.vipUntil == null ? "" : a.vipUntil.toString(), "tid", vipTopic, "list", list));
    }

    private Object vipCheck(Request r) {
        List<Object> vips = new ArrayList<>();
        for (String uid : r.all("uids")) {
            Account a = accounts.get(parseInt(uid));
            if (a != null && a.isVip()) vips.add(a.uid);
        }
        return map("code", 200, "data", map("vips", vips));
    }

    private Object adverts(Request r) {
        List<Object> data = new ArrayList<>();
        for (Advert ad : adverts) {
            if (String.valueOf(ad.type).equals(r.field("type"))) {
                data.add(map("title", ad.title, "img", r.host + "/static/" + ad.image + ".png", "url", r.host + ad.path));
            }
        }
        return map("code", 200, "data", data);
    }

    /** A plain placeholder picture: one solid colour, picked from the name. */
    private static byte[] image(String path) {
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else if (value instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sep);
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object item : (List<?>) value) {
                sb.append(sep);
                writeJson(sb, item);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
