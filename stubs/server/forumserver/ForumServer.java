// Stand-in for the forum's servers (the forum site, its ads host and the app host for VIP), which
// can't be had here: one small HTTP server on this machine. It keeps its own state (seeded
// accounts, forums and threads, sessions by cookie) and computes every answer from it, with the
// JSON field names that the app's beans read. The VIP purchase is a billing service: it answers
// "not VIP" and refuses every purchase. Threads have posts, paged 20 a page with the opening post
// as floor 1; members reply, edit their own posts, rate others' (which moves coins), follow and
// favourite threads, upload avatars and upload pictures (answered, as the picture host does, by
// sending the client on to its callback address with "image=" or "error=" appended).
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
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        public String sightml = "";
        public String customstatus = "";
        public int gender;
        public String smartmessage = "";
        public final String regdate = LocalDate.now().toString();
        /** Coins (龙币, extcredits2): every member starts with 100; rates move them. */
        int coins = 100;
        /** How many of each list (notice, pm, rate, atme, fans) the member has already seen. */
        final Map<String, Integer> seen = new HashMap<>();
        /** Days signed in a row, and the last sign-in (epoch seconds, 0 for never). */
        int punchday;
        long punchtime;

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

    /**
     * A forum. A system forum (the site's own) is listed apart and takes no new threads; a group
     * forum has members, who join and leave it.
     */
    public static class Forum {
        public final int fid;
        public final String name;
        public final boolean system;
        public final boolean group;
        public final String description;
        public final List<Integer> moderators = new ArrayList<>();
        public final Set<Integer> members = new LinkedHashSet<>();

        Forum(int fid, String name, boolean system, boolean group, String description) {
            this.fid = fid;
            this.name = name;
            this.system = system;
            this.group = group;
            this.description = description;
        }
    }

    public static class Topic {
        public final int tid;
        public final int fid;
        public final int authorUid;
        public String subject;
        /** Floor n is posts.get(n - 1); floor 1 is the opening post. */
        public final List<Post> posts = new ArrayList<>();
        public int views;
        /** Marked 精华 (digest) by the site. */
        public boolean digest;

        Topic(int tid, int fid, int authorUid, String subject) {
            this.tid = tid;
            this.fid = fid;
            this.authorUid = authorUid;
            this.subject = subject;
        }
    }

    /** One post of a thread, with the coins members gave it. */
    public static class Post {
        public final int pid;
        public final int tid;
        public final int lou;
        public final int authorUid;
        public String message;
        public final String dateline;
        public final List<Map<String, Object>> ratelog = new ArrayList<>();

        Post(int pid, int tid, int lou, int authorUid, String message, String dateline) {
            this.pid = pid;
            this.tid = tid;
            this.lou = lou;
            this.authorUid = authorUid;
            this.message = message;
            this.dateline = dateline;
        }
    }

    public static class Pm {
        public final int from;
        public final int to;
        public final String message;
        public final String dateline;

        Pm(int from, int to, String message, String dateline) {
            this.from = from;
            this.to = to;
            this.message = message;
            this.dateline = dateline;
        }
    }

    public static class Notice {
        public final int to;
        public final int from;
        public final String note;
        public final String dateline;

        Notice(int to, int from, String note, String dateline) {
            this.to = to;
            this.from = from;
            this.note = note;
            this.dateline = dateline;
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
    public final Map<Integer, Post> posts = new HashMap<>();
    /** What each member follows, as the app names it: "tid-3", "fid-1", "uid-2", "black-2". */
    public final Map<Integer, Set<String>> follows = new HashMap<>();
    /** The threads each member has favourited. */
    public final Map<Integer, Set<Integer>> favorites = new HashMap<>();
    /** Private messages, oldest first. */
    public final List<Pm> pms = new ArrayList<>();
    /** Notices to members: replies to their threads. */
    public final List<Notice> notices = new ArrayList<>();
    /** Uploaded pictures by name, served under /static/. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private int nextPid = 1;
    private int nextTid = 1;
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
        for (Forum f : Arrays.asList(new Forum(1, "综合讨论", false, false, "什么都可以聊"),
                new Forum(2, "原创文学", false, true, "写作与评论的位面"), new Forum(3, "站务", true, false, "站点公告与建议"),
                new Forum(6139, "火书研究院", false, true, "推荐位面：读书与写作的研究"))) {
            forums.put(f.fid, f);
        }
        forums.get(1).moderators.add(1);
        forums.get(3).moderators.add(2);
        Topic vip = addTopic(3, 2, "会员购买与龙币评分", "给本帖评分即可购买会员。");
        addPost(vip, 1, "评分前请先看清价格。");
        // A thread of three pages (45 floors): alice opens it and speaks again only on floor 43.
        Topic hello = addTopic(1, 1, "新人报到", "新人请在这里报到。");
        for (int lou = 2; lou <= 45; lou++) addPost(hello, lou == 43 ? 1 : 2, "第" + lou + "楼报到");
        hello.digest = true;
        addPost(vip, 2, "@alice 欢迎来评分");
        addTopic(6139, 2, "研究院开张", "欢迎来火书研究院读书、写作、讨论。");
        // The thread that the feedback page's 我的相关帖子 opens (FeedBackFragment).
        Topic feedback = new Topic(1805256, 3, 2, "客户端意见反馈");
        topics.put(feedback.tid, feedback);
        addPost(feedback, 2, "遇到问题或有新想法，请在本帖回复。");
        pms.add(new Pm(2, 1, "你好，欢迎来到论坛", now()));
        vipTopic = 1;
        adverts.add(new Advert(1, "欢迎来到论坛", "ad-welcome", "/thread/2"));
        adverts.add(new Advert(2, "站务公告", "ad-notice", "/thread/1"));
        adverts.add(new Advert(2, "新人报到", "ad-newcomer", "/thread/2"));
        adverts.add(new Advert(3, "会员购买与龙币评分", "ad-vip", "/thread/1"));
        plans.add(new Plan(1, "一个月会员", 30));
        plans.add(new Plan(2, "三个月会员", 80));
        plans.add(new Plan(3, "一年会员", 300));
    }

    Topic addTopic(int fid, int authorUid, String subject, String message) {
        Topic t = new Topic(nextTid++, fid, authorUid, subject);
        topics.put(t.tid, t);
        addPost(t, authorUid, message);
        return t;
    }

    static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /** A dateline as epoch seconds, as some lists give it. */
    static String seconds(String dateline) {
        return String.valueOf(LocalDateTime.parse(dateline.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toEpochSecond());
    }

    Post addPost(Topic t, int authorUid, String message) {
        Post p = new Post(nextPid++, t.tid, t.posts.size() + 1, authorUid, message, now());
        if (t.authorUid != authorUid && !t.posts.isEmpty()) {
            notices.add(new Notice(t.authorUid, authorUid, accounts.get(authorUid).username + " 回复了您的主题 <a href=\"#\" dataitem=\"thread_"
                    + t.tid + "\">" + t.subject + "</a>", p.dateline));
        }
        t.posts.add(p);
        posts.put(p.pid, p);
        return p;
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
        /** Files of a multipart form, by field name. */
        final Map<String, byte[]> files = new HashMap<>();
        final String host;
        final String token;
        final List<String> setCookies = new ArrayList<>();

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            parseFields(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9));
            } else {
                parseFields(new String(body, StandardCharsets.UTF_8));
            }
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

        /** Each part: headers, a blank line, its bytes; parts are split by "--" + boundary. */
        private void parseMultipart(byte[] body, String boundary) {
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String headers = part.substring(0, split);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                if (headers.contains("filename=")) {
                    files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    fields.computeIfAbsent(name.group(1), k -> new ArrayList<>())
                            .add(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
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
            if (answer instanceof Redirect) {
                exchange.getResponseHeaders().set("Location", ((Redirect) answer).location);
                exchange.sendResponseHeaders(302, -1);
                return;
            }
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "image/png";
            } else if (answer instanceof Page) {
                body = ((Page) answer).html.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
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

    /** An HTML page. */
    static class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    /** An answer that sends the client on to another address. */
    static class Redirect {
        final String location;

        Redirect(String location) {
            this.location = location;
        }
    }

    private Object answer(Request r) {
        String mod = r.field("mod");
        String action = r.field("action");
        switch (r.path) {
            case "/":
            case "/.":
                return frontPage(r);
            case "/index.php":
                if (mod.equals("login")) return login(r);
                if (mod.equals("follow")) return follow(r);
                if (mod.equals("data")) return home(r);
                if (!mod.equals("ajax")) return null;
                if (action.equals("logout")) return logout(r);
                if (action.startsWith("threadconfig_")) return threadConfig(r, parseInt(action.substring(13)));
                if (action.equals("panelocation")) return postLocation(r);
                if (action.equals("favorite")) return favorite(r);
                if (action.equals("forumlist")) return forumList();
                if (action.startsWith("forumconfig_")) return forumConfig(r, forums.get(parseInt(action.substring(12))));
                if (action.equals("discover")) return discover();
                if (action.equals("hotthread") || action.equals("digest")) return hotAndDigest(action);
                if (action.equals("punch")) return punch(r);
                if (action.equals("notice")) return noticeCounts(r);
                if (action.equals("userconfig")) return userConfig(r, session(r));
                if (action.startsWith("userconfig_")) return userConfig(r, accounts.get(parseInt(action.substring(11))));
                if (action.equals("submitbox") && r.field("request").startsWith("pm_")) return sendPm(r);
                if (action.equals("submitbox") && r.field("request").equals("userconfig")) return updateProfile(r);
                if (action.equals("submitbox") && r.field("request").startsWith("rate_post_")) return rate(r);
                if (action.equals("submitbox") && r.field("request").matches("(join|exit)group_\\d+")) return joinGroup(r);
                return null;
            case "/my/index.php":
                return mod.equals("data") ? mine(r) : null;
            case "/user/index.php":
                if (mod.equals("data")) return user(r);
                if (action.equals("loadbox") && r.field("request").startsWith("banlog_")) return banLog(r);
                return null;
            case "/forum/index.php":
                return mod.equals("data") ? forumThreads(r) : null;
            case "/search/index.php":
                return mod.equals("data") ? search(r) : null;
            case "/thread/index.php":
                if (mod.equals("data")) return threadPage(r);
                if (mod.equals("post")) return reply(r);
                return null;
            case "/post/index.php":
                return mod.equals("post") ? newThread(r) : null;
            case "/post/new/index.php":
                return action.equals("postleft/new") ? canPost(r) : null;
            case "/post/edit/index.php":
                if (mod.equals("ajax") && action.equals("postleft/edit")) return editInfo(r);
                if (mod.equals("post")) return edit(r);
                return null;
            case "/upload":
                return upload(r);
            case "/respond/upavatar.php":
                return uploadAvatar(r);
            case "/get.php":
                return map("ok", true);
            case "/obnenex/vipList":
                return vipList(r);
            case "/obnenex/vipCheck":
                return vipCheck(r);
            case "/obnenex/vipBuy":
                return map("code", 402, "msg", "支付服务不可用，购买未完成");
            case "/api/lkong/adv":
                return adverts(r);
            default:
                if (r.path.startsWith("/static/") && uploads.containsKey(r.path.substring(8))) return uploads.get(r.path.substring(8));
                if (r.path.startsWith("/static/") && r.path.endsWith(".png")) return image(r.path);
                if (r.path.startsWith("/avatar/")) return avatar(r.path);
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

    static final int PAGE_SIZE = 20;

    private Object threadConfig(Request r, int tid) {
        Topic t = topics.get(tid);
        if (t == null) return map("error", "主题不存在");
        t.views++;
        Account me = session(r);
        return map("tid", t.tid, "fid", t.fid, "uid", me == null ? 0 : me.uid, "authorid", t.authorUid,
                "subject", t.subject, "forumname", forums.get(t.fid).name, "views", t.views,
                "replies", t.posts.size() - 1, "digest", t.digest);
    }

    /** sars "thread/<tid>/<page>": that page's posts; a page past the end is the last page. */
    private Object threadPage(Request r) {
        String[] sars = r.field("sars").split("/");
        Topic t = sars.length == 3 && sars[0].equals("thread") ? topics.get(parseInt(sars[1])) : null;
        if (t == null) return map("error", "主题不存在");
        int pages = (t.posts.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int page = Math.max(1, Math.min(parseInt(sars[2]), pages));
        Account me = session(r);
        boolean favorite = me != null && favorites.getOrDefault(me.uid, Set.of()).contains(t.tid);
        List<Object> data = new ArrayList<>();
        for (Post p : t.posts.subList((page - 1) * PAGE_SIZE, Math.min(page * PAGE_SIZE, t.posts.size()))) {
            data.add(map("id", String.valueOf(p.pid), "pid", String.valueOf(p.pid), "lou", p.lou,
                    "favorite", p.lou == 1 && favorite, "authorid", String.valueOf(p.authorUid),
                    "author", accounts.get(p.authorUid).username, "dateline", p.dateline,
                    "message", p.message, "ratelog", p.ratelog));
        }
        return map("data", data, "replies", t.posts.size() - 1, "page", page);
    }

    /** dataitem "post_<pid>": the floor of the post and the thread it is in. */
    private Object postLocation(Request r) {
        String item = r.field("dataitem");
        Post p = posts.get(parseInt(item.substring(item.indexOf('_') + 1)));
        if (p == null) return map("error", "帖子不存在");
        return map("location", "thread_" + p.tid, "lou", p.lou, "isload", true);
    }

    /** followid "<kind>-<id>" (kind tid, fid, uid or black), followtype "follow" or "unfollow". */
    private Object follow(Request r) {
        Account me = session(r);
        if (me == null) return map("error", "您还没有登录");
        String id = r.field("followid");
        boolean follow = r.field("followtype").equals("follow");
        Set<String> mine = follows.computeIfAbsent(me.uid, k -> new LinkedHashSet<>());
        if (follow) mine.add(id); else mine.remove(id);
        return map("dos", follow ? "follow" : "unfollow", "ok", true,
                "theid", parseInt(id.substring(id.indexOf('-') + 1)), "type", id.substring(0, Math.max(0, id.indexOf('-'))));
    }

    /** type "0" adds the thread to the member's favourites, "-1" takes it out. */
    private Object favorite(Request r) {
        Account me = session(r);
        if (me == null) return map("error", "您还没有登录");
        int tid = parseInt(r.field("tid"));
        if (!topics.containsKey(tid)) return map("error", "主题不存在");
        Set<Integer> mine = favorites.computeIfAbsent(me.uid, k -> new LinkedHashSet<>());
        if (r.field("type").equals("-1")) mine.remove(tid); else mine.add(tid);
        return map("isfavorite", mine.contains(tid) ? 1 : 0, "tid", tid);
    }

    private Object forumList() {
        List<Object> forumlist = new ArrayList<>();
        List<Object> system = new ArrayList<>();
        for (Forum f : forums.values()) (f.system ? system : forumlist).add(map("fid", f.fid, "name", f.name));
        return map("forumlist", forumlist, "sysweimian", system);
    }

    private Object canPost(Request r) {
        Forum f = forums.get(parseInt(r.field("id")));
        if (session(r) == null) return map("errormsg", "您还没有登录");
        if (f == null) return map("errormsg", "版块不存在");
        return map("errormsg", f.system ? "本版块不允许发表新主题" : "");
    }

    private Object newThread(Request r) {
        Account me = session(r);
        if (me == null) return map("error", "您还没有登录");
        Forum f = forums.get(parseInt(r.field("fid")));
        if (f == null || f.system) return map("error", "本版块不允许发表新主题");
        if (r.field("title").isBlank() || r.field("content").isBlank()) return map("error", "标题和内容不能为空");
        Topic t = addTopic(f.fid, me.uid, r.field("title"), emoji(r, r.field("content")));
        if (r.field("follow").equals("1")) follows.computeIfAbsent(me.uid, k -> new LinkedHashSet<>()).add("tid-" + t.tid);
        return map("tid", t.tid);
    }

    private Object reply(Request r) {
        Account me = session(r);
        if (me == null) return map("success", false, "error", "您还没有登录");
        Topic t = topics.get(parseInt(r.field("tid")));
        if (t == null) return map("success", false, "error", "主题不存在");
        if (r.field("content").isBlank()) return map("success", false, "error", "内容不能为空");
        return map("success", true, "lou", addPost(t, me.uid, emoji(r, r.field("content"))).lou);
    }

    /** A post's emoji codes ("[em3]") become their pictures under bq/, which the app shows as emoji. */
    private static String emoji(Request r, String content) {
        return content.replaceAll("\\[em(\\d+)\\]", "<img src=\"" + r.host + "/static/bq/em$1.png\" />");
    }

    /** id "thread_<tid>" (the opening post, with its title) or "post_<pid>" (a reply). */
    private Object editInfo(Request r) {
        String id = r.field("id");
        Post p = id.startsWith("thread_") ? firstPost(parseInt(id.substring(7))) : posts.get(parseInt(id.substring(id.indexOf('_') + 1)));
        Account me = session(r);
        if (p == null || me == null || me.uid != p.authorUid) return map("editorhtml", "", "info", "");
        String subject = topics.get(p.tid).subject;
        return map("editorhtml", p.message, "info", id.startsWith("thread_")
                ? "<input type=\"text\" name=\"title\" value=\"" + subject + "\">"
                : "<div class=\"post_onebox_content\"><span style=\"color:#08c\">" + subject + "</span></div>");
    }

    private Post firstPost(int tid) {
        Topic t = topics.get(tid);
        return t == null ? null : t.posts.get(0);
    }

    /** ac "thread" edits the opening post of tid and its title, "post" the reply pid. */
    private Object edit(Request r) {
        Account me = session(r);
        Post p = r.field("ac").equals("thread") ? firstPost(parseInt(r.field("tid"))) : posts.get(parseInt(r.field("pid")));
        if (me == null) return map("success", false, "error", "您还没有登录");
        if (p == null || p.authorUid != me.uid) return map("success", false, "error", "您没有权限编辑此帖");
        if (r.field("content").isBlank()) return map("success", false, "error", "内容不能为空");
        p.message = emoji(r, r.field("content"));
        if (r.field("ac").equals("thread") && !r.field("title").isBlank()) topics.get(p.tid).subject = r.field("title");
        return map("success", true, "lou", p.lou);
    }

    /**
     * request "rate_post_<pid>": gives the post's author num coins (not 0; below 0 takes them),
     * which costs the rater as many coins; refused when the rater has fewer.
     */
    private Object rate(Request r) {
        Account me = session(r);
        if (me == null) return map("error", "您还没有登录");
        Post p = posts.get(parseInt(r.field("request").substring(10)));
        if (p == null) return map("error", "帖子不存在");
        if (p.authorUid == me.uid) return map("error", "不能给自己评分");
        int num = parseInt(r.field("num"));
        if (num == 0) return map("error", "评分不能为0");
        if (Math.abs(num) > me.coins) return map("error", "您的龙币不足");
        me.coins -= Math.abs(num);
        accounts.get(p.authorUid).coins += num;
        Map<String, Object> log = map("uid", me.uid, "username", me.username,
                "dateline", LocalDateTime.now().withNano(0).toString().replace('T', ' '),
                "reason", r.field("reason"), "pid", String.valueOf(p.pid), "score", num, "extcredits", 2);
        p.ratelog.add(log);
        return map("ratelog", log);
    }

    /** Field "pic1", a PNG or JPEG picture; the answer sends the client to callback?image=<url>. */
    private Object upload(Request r) {
        String callback = r.field("callback");
        byte[] pic = r.files.get("pic1");
        String result;
        if (pic == null || pic.length == 0) {
            result = "error=nofile";
        } else if (!isPicture(pic)) {
            result = "error=notanimage";
        } else {
            String name = "upload-" + (uploads.size() + 1) + ".png";
            uploads.put(name, pic);
            result = "image=" + r.host + "/static/" + name;
        }
        return new Redirect(callback + (callback.contains("?") ? "&" : "?") + result);
    }

    /** Field "picdata", a picture, and "identity", the session cookie's value: the member's new avatar. */
    private Object uploadAvatar(Request r) {
        Integer uid = sessions.get(r.field("identity"));
        byte[] pic = r.files.get("picdata");
        if (uid == null) return map("error", "您还没有登录");
        if (pic == null || !isPicture(pic)) return map("error", "请上传图片");
        String name = "avatar-" + uid + ".png";
        uploads.put(name, pic);
        return map("avatar", r.host + "/static/" + name);
    }

    /**
     * "/avatar/000/12/34/56_avatar_small.jpg" (or _middle), the app's path for uid 123456: the
     * member's uploaded avatar, else a placeholder of one colour.
     */
    private Object avatar(String path) {
        Matcher m = Pattern.compile("/avatar/(\\d{3})/([\\d/]*)_avatar_(small|middle)\\.jpg").matcher(path);
        int uid = m.matches() ? parseInt(m.group(1) + m.group(2).replace("/", "")) : -1;
        if (!accounts.containsKey(uid)) return null;
        byte[] uploaded = uploads.get("avatar-" + uid + ".png");
        return uploaded != null ? uploaded : image("/avatar/" + accounts.get(uid).username);
    }

    private static boolean isPicture(byte[] b) {
        boolean png = b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        boolean jpeg = b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
        return png || jpeg;
    }

    private Object forumConfig(Request r, Forum f) {
        if (f == null) return map("error", "版块不存在");
        Account me = session(r);
        int today = 0;
        int fans = 0;
        String day = LocalDate.now().toString();
        for (Topic t : topics.values()) {
            if (t.fid != f.fid) continue;
            for (Post p : t.posts) if (p.dateline.startsWith(day)) today++;
        }
        for (Set<String> mine : follows.values()) if (mine.contains("fid-" + f.fid)) fans++;
        List<Object> moderators = new ArrayList<>();
        for (int uid : f.moderators) moderators.add(accounts.get(uid).username);
        return map("threads", String.valueOf(threadsOf(f.fid).size()), "todayposts", String.valueOf(today),
                "moderators", moderators, "type", f.group ? "sub" : "", "ismem",
                me != null && f.members.contains(me.uid) ? 1 : 0, "fansnum", fans);
    }

    private List<Topic> threadsOf(int fid) {
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics.values()) if (t.fid == fid) list.add(t);
        return list;
    }

    /** Newest first; each page gives the offset of the next one as nexttime, 0 after the last. */
    private static Map<String, Object> page(List<Object> items, String nexttime) {
        int from = Math.max(0, parseInt(nexttime));
        int to = Math.min(items.size(), from + PAGE_SIZE);
        return map("data", from >= items.size() ? List.of() : items.subList(from, to), "nexttime", to < items.size() ? to : 0);
    }

    /**
     * A page of a list that the app reverses before adding it: the same next-newest slice,
     * sent oldest first, so that the app shows it newest first.
     */
    private static Map<String, Object> reversedPage(List<Object> items, String nexttime) {
        Map<String, Object> page = page(items, nexttime);
        List<Object> data = new ArrayList<>((List<?>) page.get("data"));
        Collections.reverse(data);
        page.put("data", data);
        return page;
    }

    private Map<String, Object> threadItem(Topic t) {
        Post first = t.posts.get(0);
        return map("id", "thread_" + t.tid, "tid", String.valueOf(t.tid), "uid", t.authorUid,
                "username", accounts.get(t.authorUid).username, "subject", t.subject,
                "replynum", t.posts.size() - 1, "dateline", first.dateline);
    }

    /**
     * sars "forum/<fid>": threads by last reply; "/thread_dateline": by posting time; "/digest":
     * its digest threads.
     */
    private Object forumThreads(Request r) {
        String[] sars = r.field("sars").split("/");
        Forum f = sars.length >= 2 ? forums.get(parseInt(sars[1])) : null;
        if (f == null) return map("error", "版块不存在");
        String order = sars.length > 2 ? sars[2] : "";
        List<Topic> list = threadsOf(f.fid);
        if (order.equals("digest")) list.removeIf(t -> !t.digest);
        list.sort((a, b) -> order.equals("thread_dateline")
                ? b.tid - a.tid
                : b.posts.get(b.posts.size() - 1).pid - a.posts.get(a.posts.size() - 1).pid);
        List<Object> items = new ArrayList<>();
        for (Topic t : list) items.add(threadItem(t));
        return order.equals("thread_dateline") ? reversedPage(items, r.field("nexttime")) : page(items, r.field("nexttime"));
    }

    /** The group forums, then the members who wrote most. */
    private Object discover() {
        List<Object> groups = new ArrayList<>();
        for (Forum f : forums.values()) {
            if (f.group) groups.add(map("type", "group", "fid", String.valueOf(f.fid), "name", f.name, "message", f.description));
        }
        Map<Integer, Integer> counts = new HashMap<>();
        for (Post p : posts.values()) counts.merge(p.authorUid, 1, Integer::sum);
        List<Integer> writers = new ArrayList<>(counts.keySet());
        writers.sort((a, b) -> counts.get(b) - counts.get(a));
        List<Object> users = new ArrayList<>();
        for (int uid : writers) {
            users.add(map("type", "user", "uid", String.valueOf(uid), "name", accounts.get(uid).username,
                    "message", counts.get(uid) + "篇帖子"));
        }
        return map("discover", List.of(map("title", "推荐位面", "list", groups), map("title", "活跃用户", "list", users)));
    }

    /** request "joingroup_<fid>" or "exitgroup_<fid>": both answers empty means done. */
    private Object joinGroup(Request r) {
        Account me = session(r);
        if (me == null) return map("error", "您还没有登录", "message", "");
        String request = r.field("request");
        Forum f = forums.get(parseInt(request.substring(request.indexOf('_') + 1)));
        if (f == null || !f.group) return map("error", "这里不是位面", "message", "");
        boolean join = request.startsWith("join");
        if (join == f.members.contains(me.uid)) return map("error", "", "message", join ? "您已经是成员了" : "您不是成员");
        if (join) f.members.add(me.uid); else f.members.remove(me.uid);
        return map("error", "", "message", "");
    }

    /**
     * sars "search/<words>[/hot|/time]": "@name" finds members, "#name" forums, anything else
     * threads by subject; the match is wrapped in <em>. "/hot" orders by replies (members by
     * fans), "/time" newest first.
     */
    private Object search(Request r) {
        String sars = r.field("sars");
        String order = sars.endsWith("/hot") ? "hot" : sars.endsWith("/time") ? "time" : "";
        String words = sars.substring(7, sars.length() - (order.isEmpty() ? 0 : order.length() + 1));
        List<Object> items = new ArrayList<>();
        if (words.startsWith("@")) {
            List<Account> found = new ArrayList<>();
            for (Account a : accounts.values()) if (a.username.contains(words.substring(1))) found.add(a);
            if (order.equals("hot")) found.sort((a, b) -> fansOf(b.uid) - fansOf(a.uid));
            for (Account a : found) {
                items.add(map("id", "user_" + a.uid, "uid", String.valueOf(a.uid),
                        "username", em(a.username, words.substring(1)), "sightml", ""));
            }
        } else if (words.startsWith("#")) {
            for (Forum f : forums.values()) {
                if (f.name.contains(words.substring(1))) {
                    items.add(map("id", "forum_" + f.fid, "fid", String.valueOf(f.fid),
                            "name", em(f.name, words.substring(1)), "description", f.description));
                }
            }
        } else {
            List<Topic> found = new ArrayList<>();
            for (Topic t : topics.values()) if (t.subject.contains(words)) found.add(t);
            if (order.equals("hot")) found.sort((a, b) -> b.posts.size() - a.posts.size());
            if (order.equals("time")) found.sort((a, b) -> b.tid - a.tid);
            for (Topic t : found) {
                Map<String, Object> item = threadItem(t);
                item.put("subject", em(t.subject, words));
                items.add(item);
            }
        }
        return page(items, r.field("nexttime"));
    }

    private int fansOf(int uid) {
        int fans = 0;
        for (Set<String> mine : follows.values()) if (mine.contains("uid-" + uid)) fans++;
        return fans;
    }

    private static String em(String text, String words) {
        return words.isEmpty() ? text : text.replace(words, "<em>" + words + "</em>");
    }

    /**
     * The front page. For a signed-in member its script holds what they follow, as
     * {"uid":[..],"fid":[..],"tid":[..],"black":[..]}: members, forums, threads and blacklisted members.
     */
    private Object frontPage(Request r) {
        Account me = session(r);
        Map<String, Object> lists = new LinkedHashMap<>();
        for (String kind : List.of("uid", "fid", "tid", "black")) {
            List<Object> ids = new ArrayList<>();
            if (me != null) {
                for (String id : follows.getOrDefault(me.uid, Set.of())) {
                    if (id.startsWith(kind + "-")) ids.add(id.substring(kind.length() + 1));
                }
            }
            lists.put(kind, ids);
        }
        return new Page("<html><head><script>var followed = " + json(lists) + ";</script></head><body>"
                + (me == null ? "游客" : me.username) + "</body></html>");
    }

    /** sars "index/": every post, newest first ("post_<pid>" for replies); "index/thread": threads only. */
    private Object home(Request r) {
        boolean threadsOnly = r.field("sars").equals("index/thread");
        List<Post> all = new ArrayList<>(posts.values());
        all.sort((a, b) -> b.pid - a.pid);
        List<Object> items = new ArrayList<>();
        for (Post p : all) {
            if (threadsOnly && p.lou != 1) continue;
            Topic t = topics.get(p.tid);
            items.add(map("id", p.lou == 1 ? "thread_" + t.tid : "post_" + p.pid, "uid", String.valueOf(p.authorUid),
                    "username", accounts.get(p.authorUid).username, "message", p.message, "subject", t.subject,
                    "replynum", t.posts.size() - 1, "t_replynum", t.posts.size() - 1, "dateline", seconds(p.dateline)));
        }
        return reversedPage(items, r.field("nexttime"));
    }

    /** hotthread: the threads with most replies (up to 10); digest: the digest threads, the same way. */
    private Object hotAndDigest(String action) {
        List<Topic> list = new ArrayList<>(topics.values());
        if (action.equals("digest")) list.removeIf(t -> !t.digest);
        list.sort((a, b) -> b.posts.size() - a.posts.size());
        List<Object> threads = new ArrayList<>();
        for (Topic t : list.subList(0, Math.min(10, list.size()))) {
            threads.add(map("tid", String.valueOf(t.tid), "subject", t.subject));
        }
        return map("thread", threads);
    }

    /** The daily sign-in: once a day; a day missed starts the count again. */
    private Object punch(Request r) {
        Account me = session(r);
        if (me == null) return map("error", "您还没有登录");
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        LocalDate last = me.punchtime == 0 ? null : java.time.Instant.ofEpochSecond(me.punchtime).atZone(zone).toLocalDate();
        if (!today.equals(last)) {
            me.punchday = today.minusDays(1).equals(last) ? me.punchday + 1 : 1;
            me.punchtime = System.currentTimeMillis() / 1000;
        }
        return map("punchday", me.punchday, "punchtime", me.punchtime);
    }

    /** Unread counts: what each list holds now less what the member saw when last reading it. */
    private Object noticeCounts(Request r) {
        Account me = session(r);
        if (me == null) return map("isok", false, "error", "您还没有登录");
        Map<String, Integer> unread = new HashMap<>();
        for (String list : List.of("notice", "pm", "rate", "atme", "fans")) {
            unread.put(list, Math.max(0, count(me, list) - me.seen.getOrDefault(list, 0)));
        }
        return map("isok", true, "id", String.valueOf(me.uid), "notice", unread.get("notice"), "pm", unread.get("pm"),
                "rate", unread.get("rate"), "atme", unread.get("atme"), "fans", unread.get("fans"));
    }

    private int count(Account me, String list) {
        switch (list) {
            case "notice": return noticesOf(me).size();
            case "pm": {
                int n = 0;
                for (Pm pm : pms) if (pm.to == me.uid) n++;
                return n;
            }
            case "rate": return ratesOf(me).size();
            case "atme": return mentionsOf(me).size();
            default: return fansOf(me.uid);
        }
    }

    private List<Object> noticesOf(Account me) {
        List<Object> list = new ArrayList<>();
        for (Notice n : notices) if (n.to == me.uid) list.add(0, map("uid", n.from, "dateline", n.dateline, "note", n.note));
        return list;
    }

    private List<Object> ratesOf(Account me) {
        List<Object> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.authorUid != me.uid) continue;
            for (Map<String, Object> log : p.ratelog) {
                Map<String, Object> item = new LinkedHashMap<>(log);
                item.put("message", p.message);
                item.put("id", String.valueOf(p.tid));
                item.put("pid", p.pid);
                item.put("extcredits", "龙币");
                list.add(item);
            }
        }
        list.sort((a, b) -> String.valueOf(((Map<?, ?>) b).get("dateline")).compareTo(String.valueOf(((Map<?, ?>) a).get("dateline"))));
        return list;
    }

    /**
     * Posts that name the member as "@name", newest first. Each message is the post after a quote,
     * as the site marks it: the member's latest earlier post in the thread (else the opening
     * post), its author as "@name" and its time.
     */
    private List<Object> mentionsOf(Account me) {
        List<Object> list = new ArrayList<>();
        for (Topic t : topics.values()) {
            Post quoted = t.posts.get(0);
            for (Post p : t.posts) {
                if (!p.message.contains("@" + me.username)) {
                    if (p.authorUid == me.uid) quoted = p;
                    continue;
                }
                String quote = "<div class=\"quote\"><div class=\"quote_body\"><div class=\"quote_text\"><a href=\"#\">@"
                        + accounts.get(quoted.authorUid).username + "</a>：" + quoted.message + "</div><div class=\"quote_time\">"
                        + "<span class=\"timestamp\">" + quoted.dateline + "</span></div></div></div>";
                list.add(0, map("uid", String.valueOf(p.authorUid), "username", accounts.get(p.authorUid).username,
                        "dateline", seconds(p.dateline), "message", quote + p.message,
                        "t_author", accounts.get(t.authorUid).username, "subject", t.subject,
                        "tid", String.valueOf(t.tid), "id", "post_" + p.pid));
            }
        }
        return list;
    }

    /** sars my/notice, my/pm, my/atme, my/rate, my/favorite: the member's own lists. */
    private Object mine(Request r) {
        Account me = session(r);
        if (me == null) return map("error", "您还没有登录");
        String list = r.field("sars").substring(3);
        List<Object> items;
        switch (list) {
            case "notice": items = noticesOf(me); break;
            case "atme": items = mentionsOf(me); break;
            case "rate": items = ratesOf(me); break;
            case "pm": items = conversations(me); break;
            case "favorite": {
                items = new ArrayList<>();
                for (int tid : favorites.getOrDefault(me.uid, Set.of())) {
                    Map<String, Object> item = threadItem(topics.get(tid));
                    item.put("uid", String.valueOf(item.get("uid")));
                    items.add(0, item);
                }
                break;
            }
            default: return map("error", "not found");
        }
        me.seen.put(list, count(me, list));
        return list.equals("atme") || list.equals("favorite") ? reversedPage(items, r.field("nexttime")) : page(items, r.field("nexttime"));
    }

    /** The latest message with each partner, newest first. */
    private List<Object> conversations(Account me) {
        Map<Integer, Pm> latest = new LinkedHashMap<>();
        for (Pm pm : pms) {
            if (pm.from == me.uid) latest.put(pm.to, pm);
            else if (pm.to == me.uid) latest.put(pm.from, pm);
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Pm> e : latest.entrySet()) {
            list.add(0, map("uid", e.getKey(), "username", accounts.get(e.getKey()).username,
                    "message", e.getValue().message, "dateline", e.getValue().dateline));
        }
        return list;
    }

    /**
     * sars "pm/<uid>": the messages with that member, oldest first (msgfromid 0 for the
     * member's own); "user/<uid>[/thread|/digest]": what they wrote; "user/<uid>/fans|follow".
     */
    private Object user(Request r) {
        String[] sars = r.field("sars").split("/");
        Account who = sars.length >= 2 ? accounts.get(parseInt(sars[1])) : null;
        if (who == null) return map("error", "没有这个用户");
        List<Object> items = new ArrayList<>();
        String kind = sars.length > 2 ? sars[2] : "";
        if (sars[0].equals("pm")) {
            Account me = session(r);
            if (me == null) return map("error", "您还没有登录");
            for (Pm pm : pms) {
                if ((pm.from == me.uid && pm.to == who.uid) || (pm.from == who.uid && pm.to == me.uid)) {
                    items.add(map("uid", pm.from, "message", pm.message, "dateline", pm.dateline,
                            "msgfromid", pm.from == me.uid ? 0 : pm.from));
                }
            }
        } else if (kind.equals("fans") || kind.equals("follow")) {
            for (Account a : accounts.values()) {
                boolean match = kind.equals("fans")
                        ? follows.getOrDefault(a.uid, Set.of()).contains("uid-" + who.uid)
                        : follows.getOrDefault(who.uid, Set.of()).contains("uid-" + a.uid);
                if (match) items.add(map("uid", a.uid, "username", a.username, "sightml", a.sightml));
            }
        } else {
            List<Post> all = new ArrayList<>(posts.values());
            all.sort((a, b) -> b.pid - a.pid);
            for (Post p : all) {
                Topic t = topics.get(p.tid);
                boolean listed = kind.equals("digest") ? p.lou == 1 && t.digest : !kind.equals("thread") || p.lou == 1;
                if (p.authorUid == who.uid && listed) {
                    items.add(map("id", p.lou == 1 ? "thread_" + t.tid : "post_" + p.pid, "tid", String.valueOf(t.tid),
                            "uid", String.valueOf(who.uid), "username", who.username, "dateline", kind.isEmpty() ? seconds(p.dateline) : p.dateline,
                            "subject", t.subject, "message", p.message, "t_author", accounts.get(t.authorUid).username,
                            "replynum", t.posts.size() - 1));
                }
            }
        }
        return sars[0].equals("pm") ? page(items, r.field("nexttime")) : reversedPage(items, r.field("nexttime"));
    }

    /** request "pm_<uid>": a private message, refused to oneself and by a member who blacklisted the sender. */
    private Object sendPm(Request r) {
        Account me = session(r);
        if (me == null) return map("error", "您还没有登录");
        Account to = accounts.get(parseInt(r.field("request").substring(3)));
        if (to == null) return map("error", "没有这个用户");
        if (to.uid == me.uid) return map("error", "不能给自己发短消息");
        if (r.field("message").isBlank()) return map("error", "内容不能为空");
        if (follows.getOrDefault(to.uid, Set.of()).contains("black-" + me.uid)) return map("error", "对方拒绝接收您的短消息");
        pms.add(new Pm(me.uid, to.uid, r.field("message"), now()));
        return map("error", "");
    }

    /** The member's profile; blacklists lists whom they blacklisted. */
    private Object userConfig(Request r, Account who) {
        if (who == null) return map("error", "没有这个用户");
        int threads = 0;
        int replies = 0;
        int digests = 0;
        for (Post p : posts.values()) {
            if (p.authorUid != who.uid) continue;
            if (p.lou == 1) threads++; else replies++;
            if (p.lou == 1 && topics.get(p.tid).digest) digests++;
        }
        List<String> black = new ArrayList<>();
        int following = 0;
        for (String id : follows.getOrDefault(who.uid, Set.of())) {
            if (id.startsWith("black-")) black.add(accounts.get(parseInt(id.substring(6))).username);
            if (id.startsWith("uid-")) following++;
        }
        return map("uid", who.uid, "username", who.username, "gender", who.gender, "customstatus", who.customstatus,
                "sightml", who.sightml, "blacklists", String.join(",", black), "smartmessage", who.smartmessage, "regdate", who.regdate,
                "posts", threads + replies, "threads", threads, "digestposts", digests, "followuidnum", following,
                "fansnum", fansOf(who.uid), "extcredits2", who.coins, "extcredits3", 0, "punchday", who.punchday, "punchtime", who.punchtime);
    }

    /**
     * request "userconfig": the member's gender, status, signature (summary), reply setting
     * (smartmessage) and blacklist (albumpic: names split by commas, which replace the old list).
     */
    private Object updateProfile(Request r) {
        Account me = session(r);
        if (me == null) return map("error", "您还没有登录");
        me.gender = parseInt(r.field("gender")) < 0 ? 0 : parseInt(r.field("gender"));
        me.customstatus = r.field("customstatus");
        me.sightml = r.field("summary");
        me.smartmessage = r.field("smartmessage");
        Set<String> mine = follows.computeIfAbsent(me.uid, k -> new LinkedHashSet<>());
        mine.removeIf(id -> id.startsWith("black-"));
        List<String> black = new ArrayList<>();
        for (String name : r.field("albumpic").split(",")) {
            for (Account a : accounts.values()) {
                if (a.username.equals(name.trim()) && a.uid != me.uid) {
                    mine.add("black-" + a.uid);
                    black.add(a.username);
                }
            }
        }
        return map("type", "account", "userinfo", map("gender", me.gender, "customstatus", me.customstatus,
                "sightml", me.sightml, "blacklists", String.join(",", black), "smartmessage", me.smartmessage));
    }

    /** request "banlog_<uid>": the member's ban record as a page; nobody is banned here. */
    private Object banLog(Request r) {
        Account who = accounts.get(parseInt(r.field("request").substring(7)));
        if (who == null) return map("data", "<p>没有这个用户</p>");
        return map("data", "<html><body><p>" + who.username + " 没有被禁言的记录。</p></body></html>");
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
