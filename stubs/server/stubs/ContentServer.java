// Stand-in for the vendor's content servers: a small HTTP server (JDK com.sun.net.httpserver) that
// answers every endpoint the app calls, in the XML its parsers read, computed from the catalogue
// (stubs/catalogue.xml). Tests reach it through -Djdk.net.hosts.file=stubs/hosts (all hosts -> 127.0.0.1).
//
// Test API: start(), stop(), requests(), clearRequests(), setVersionCode(int), reset().
// The running server, the request log, the favourites and the version override live in
// System.getProperties(), so they are shared by every class loader (Robolectric sandboxes) in the JVM.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.*;
import stubs.Catalogue.*;

public final class ContentServer {
    private static final String KEY = "stubs.ContentServer.";
    private static final String SERVER = KEY + "server", FRONT = KEY + "front", REQUESTS = KEY + "requests", FAVS = KEY + "favourites", VERSION = KEY + "versionCode";

    private final Catalogue cat;
    private final byte[] png;

    private ContentServer(Catalogue cat, byte[] png) { this.cat = cat; this.png = png; }

    // ---- test API --------------------------------------------------------------------------

    /**
     * Starts the server once per JVM; later calls do nothing while it runs. 127.0.0.1, port 80 (or -Dstubs.port)
     * is a small relay that percent-encodes what the JVM's HttpURLConnection leaves raw in the request target
     * (non-ASCII, spaces: Android's client encodes them, the JDK HttpServer would answer 400) and passes each
     * connection to the HttpServer on an ephemeral loopback port.
     */
    public static void start() {
        Properties props = System.getProperties();
        synchronized (props) {
            if (props.get(SERVER) != null) return;
            try {
                Path file = catalogueFile();
                Catalogue cat = Catalogue.load(file);
                Path pic = file.resolveSibling("placeholder.png");
                if (!Files.exists(pic)) pic = Path.of("stubs/placeholder.png");
                ContentServer cs = new ContentServer(cat, Files.exists(pic) ? Files.readAllBytes(pic) : new byte[0]);
                InetAddress lo = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
                ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-content"); t.setDaemon(true); return t; });
                HttpServer server = HttpServer.create(new InetSocketAddress(lo, 0), 64);
                server.createContext("/", cs::handle);
                server.setExecutor(pool);
                ServerSocket front = new ServerSocket();
                front.setReuseAddress(true);
                front.bind(new InetSocketAddress(lo, Integer.getInteger("stubs.port", 80)), 64);
                // Daemon threads only (the HttpServer dispatcher inherits the daemon flag of the thread starting it).
                pool.submit(server::start).get();
                pool.execute(() -> relay(front, server.getAddress(), pool));
                log();
                props.put(FAVS, cat.initialFavourites());
                props.put(FRONT, front);
                props.put(SERVER, server);
            } catch (Exception e) {
                throw new IllegalStateException("stub content server failed to start", e);
            }
        }
    }

    /** Stops the server (connections are then refused); start() brings it back with fresh favourites. */
    public static void stop() {
        Properties props = System.getProperties();
        synchronized (props) {
            try {
                if (props.remove(FRONT) instanceof ServerSocket front) front.close();
            } catch (IOException ignored) {
            }
            if (props.remove(SERVER) instanceof HttpServer server) {
                server.stop(0);
                if (server.getExecutor() instanceof ExecutorService ex) ex.shutdownNow();
            }
        }
    }

    /** A copy of every request received so far: "host/path?query", plus " " and the body for POSTs (both as sent). */
    public static List<String> requests() {
        List<String> l = log();
        synchronized (l) { return new ArrayList<>(l); }
    }

    public static void clearRequests() { log().clear(); }

    /** Overrides the catalogue's update version code for the rest of the JVM (or until reset()). */
    public static void setVersionCode(int code) { System.setProperty(VERSION, String.valueOf(code)); }

    /** Restores the favourites of the catalogue's users and drops the version override (the server keeps running). */
    public static void reset() {
        System.clearProperty(VERSION);
        try {
            System.getProperties().put(FAVS, Catalogue.load(catalogueFile()).initialFavourites());
        } catch (Exception e) {
            throw new IllegalStateException("cannot reload the stub catalogue", e);
        }
    }

    private static Path catalogueFile() { return Path.of(System.getProperty("stubs.catalogue", "stubs/catalogue.xml")); }

    /** Runs the server by hand: java -Djdk.net.hosts.file=stubs/hosts -cp ... stubs.ContentServer */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub content server listening on 127.0.0.1:" + Integer.getInteger("stubs.port", 80));
        Thread.currentThread().join();
    }

    @SuppressWarnings("unchecked")
    private static List<String> log() {
        return (List<String>) System.getProperties().computeIfAbsent(REQUESTS, k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> favs(String uid) {
        Map<String, List<Map<String, String>>> m = (Map<String, List<Map<String, String>>>) System.getProperties().get(FAVS);
        return m.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private record Reply(int status, String type, byte[] body) {
        static Reply xml(String s) { return new Reply(200, "text/xml; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
        static Reply bytes(String type, byte[] b) { return new Reply(200, type, b); }
    }

    private static final Reply NOT_FOUND = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"), "").replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String rawQuery = ex.getRequestURI().getRawQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            String bodyText = new String(body, StandardCharsets.UTF_8);
            boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
            log().add(host + ex.getRequestURI().getRawPath() + (rawQuery == null ? "" : "?" + rawQuery) + (post ? " " + bodyText : ""));
            Map<String, String> q = form(rawQuery);
            if (post) q.putAll(form(bodyText));
            Reply r;
            try {
                r = route(Objects.requireNonNullElse(ex.getRequestURI().getPath(), "/"), q);
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.getResponseHeaders().set("Connection", "close");
            ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            if (r.body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(r.body); }
        } finally {
            ex.close();
        }
    }

    private static void relay(ServerSocket front, InetSocketAddress back, ExecutorService pool) {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                Runnable pass = () -> {
                    try (client; Socket backend = new Socket(back.getAddress(), back.getPort())) {
                        InputStream in = client.getInputStream();
                        OutputStream out = backend.getOutputStream();
                        ByteArrayOutputStream line = new ByteArrayOutputStream();
                        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) if (b != '\r') line.write(b);
                        byte[] l = line.toByteArray();
                        String raw = new String(l, StandardCharsets.ISO_8859_1);
                        int sp1 = raw.indexOf(' '), sp2 = raw.lastIndexOf(' ');
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < l.length; i++) {
                            int b = l[i] & 0xff;
                            boolean bad = b <= ' ' || b >= 0x7f || "\"<>\\^`{|}".indexOf(b) >= 0;
                            sb.append(i > sp1 && i < sp2 && bad ? String.format("%%%02X", b) : String.valueOf((char) b));
                        }
                        // One request per connection: the relay rewrites only the first request line.
                        out.write((sb + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
                        pool.execute(() -> { try { in.transferTo(out); } catch (IOException ignored) { } });
                        backend.getInputStream().transferTo(client.getOutputStream());
                    } catch (IOException ignored) {
                    }
                };
                try {
                    pool.execute(pass);
                } catch (RejectedExecutionException stopped) {
                    client.close();
                    return;
                }
            } catch (IOException closed) {
                return;
            }
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private static int num(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; }
    }

    // ---- routing ---------------------------------------------------------------------------

    private Reply route(String path, Map<String, String> q) {
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.matches(".*\\.(jpg|jpeg|png|gif)")) return Reply.bytes("image/png", png);
        if (lower.endsWith(".mp4")) return Reply.bytes("video/mp4", filler(256));
        if (lower.startsWith("/apk/") && lower.endsWith(".apk")) return Reply.bytes("application/vnd.android.package-archive", filler(4096));
        if (path.startsWith("/search/") || path.equals("/search")) return Reply.xml(Pages.search(cat, path.length() > 8 ? path.substring(8) : ""));
        String[] seg = path.substring(1).split("/", -1);
        String s1 = seg.length > 1 ? seg[1] : "";
        switch (seg[0]) {
            case "channel": return channel(s1, q);
            case "list": return seg.length == 5 ? list(cat.channels.get(seg[1]), seg[2], seg[3], seg[4], 18) : NOT_FOUND;
            case "info": { Item it = cat.byId.get(s1); return it == null ? NOT_FOUND : Reply.xml(Pages.detail(cat, it)); }
            case "play.php": return play(q);
            case "vzt.php": return Reply.xml(Pages.subjects(cat));
            case "vinfozt.php": return subjectItems(q.get("id"));
            case "client.php": return q.containsKey("mod") ? favSync(q) : Reply.xml(Pages.login(login(q.get("username"), q.get("pwd"))));
            case "fav": return fav(s1, seg.length > 2 ? seg[2] : "");
            case "hot.php": return Reply.xml(Pages.hot(cat, cat.channels.keySet()));
            case "hotlive.php": return Reply.xml(Pages.hot(cat, Set.of("drama")));
            case "interface.php": case "xml.php": return tv(seg[0], q);
            case "epg.php": return epg(q.get("id"));
            case "live.php": case "replay.php": return Reply.bytes("video/mp2t", filler(188));
            case "member":
                switch (s1) {
                    case "xml.php": case "interface.php": return tv(s1, q);
                    case "xmlinfodis.php": return Reply.xml(Pages.ok());
                    case "my_list_one.php": return Reply.xml(Pages.myList(cat));
                    default: return NOT_FOUND;
                }
            case "api":
                switch (s1) {
                    case "android.php": {
                        String v = System.getProperty(VERSION);
                        return Reply.xml(Pages.update(v == null ? cat.versionCode : Integer.parseInt(v), cat.apk));
                    }
                    case "checkcomm.php": case "checkapp.php": return Reply.xml(Pages.ok());
                    default: return NOT_FOUND;
                }
            case "": return seg.length == 1 ? Reply.xml(Pages.resources(cat)) : NOT_FOUND;
            default: return guozi(cat.channels.get(seg[0]), seg);
        }
    }

    /** /channel/<ch>?active=hot | <filter>&range=from-to (categories) | <filter>[-size] (item list of the whole channel). */
    private Reply channel(String id, Map<String, String> q) {
        Channel ch = cat.channels.get(id);
        String active = q.getOrDefault("active", "");
        if (ch == null) return NOT_FOUND;
        if (active.equals("hot")) return Reply.xml(Pages.hotRow(ch));
        String filter = active.replaceFirst("-\\d+$", "");
        if (!Catalogue.FILTERS.contains(filter)) return NOT_FOUND;
        String range = q.get("range");
        if (range != null) {
            String[] ends = range.split("-");
            int from = num(ends[0], 0), to = ends.length > 1 ? num(ends[1], from) : from;
            return Reply.xml(Pages.categories(cat.cats(ch, filter), from, to, c -> Pages.listUrl(ch.id, c)));
        }
        int size = active.equals(filter) ? ch.items.size() : num(active.substring(filter.length() + 1), 18);
        return Reply.xml(Pages.itemList(ch.items, 1, size));
    }

    /** /list/<ch>/<filter>/<slug>/<page>[-<size>] */
    private Reply list(Channel ch, String filter, String slug, String pageSpec, int defSize) {
        if (ch == null || cat.cat(ch, filter, slug) == null) return NOT_FOUND;
        String[] ps = pageSpec.split("-");
        int page = num(ps[0], -1), size = ps.length > 1 ? num(ps[1], -1) : defSize;
        if (page < 1 || size < 1) return NOT_FOUND;
        return Reply.xml(Pages.itemList(cat.items(ch, filter, slug), page, size));
    }

    private Reply subjectItems(String id) {
        for (Subject s : cat.subjects)
            if (s.id().equals(id)) return list(cat.channels.get(s.ch()), s.filter(), s.slug(), "1", 18);
        return NOT_FOUND;
    }

    /** /play.php?id=&site=&ep=[&st=] */
    private Reply play(Map<String, String> q) {
        Item it = cat.byId.get(q.getOrDefault("id", ""));
        if (it == null) return NOT_FOUND;
        int site = num(q.getOrDefault("site", "1"), 0), ep = num(q.getOrDefault("ep", "1"), 0);
        if (site < 1 || site > it.sites.size() || ep < 1 || ep > it.eps) return NOT_FOUND;
        return Reply.xml(Pages.play(cat, it, site, ep, q.get("st")));
    }

    private User login(String name, String pwd) {
        User u = name == null ? null : cat.users.get(name);
        return u != null && u.pwd().equals(pwd) ? u : null;
    }

    private User userByUid(String uid) {
        for (User u : cat.users.values()) if (u.uid().equals(uid)) return u;
        return null;
    }

    /** /fav/<uid>/vod | live */
    private Reply fav(String uid, String kind) {
        if (kind.equals("vod")) return Reply.xml(Pages.favVod(favs(uid)));
        if (kind.equals("live")) return Reply.xml(Pages.favLive(cat, userByUid(uid)));
        return NOT_FOUND;
    }

    /** client.php?mod=opseedbo&do=insert|delete&uid&tid[&name&imgpath&type&createtime] */
    private Reply favSync(Map<String, String> q) {
        String uid = q.getOrDefault("uid", ""), tid = q.getOrDefault("tid", "");
        String op = q.getOrDefault("do", "");
        if (!"opseedbo".equals(q.get("mod")) || uid.isEmpty() || tid.isEmpty() || !op.matches("insert|delete")) return NOT_FOUND;
        List<Map<String, String>> l = favs(uid);
        Item it = cat.byId.get(tid);
        synchronized (l) {
            l.removeIf(f -> tid.equals(f.get("tid")));
            if (op.equals("insert"))
                l.add(Map.of("tid", tid, "name", q.getOrDefault("name", it == null ? tid : it.name),
                        "img", q.getOrDefault("imgpath", it == null ? "" : Pages.img(it)),
                        "type", q.getOrDefault("type", it == null ? "film" : it.kind), "createtime", q.getOrDefault("createtime", "")));
        }
        return Reply.xml(Pages.ok());
    }

    /** interface.php?mod=Android[&classes=<id>] and xml.php[?active=recommend|hot]. */
    private Reply tv(String script, Map<String, String> q) {
        String classes = q.get("classes"), active = q.getOrDefault("active", "");
        boolean rec = script.equals("xml.php") && (active.equals("recommend") || active.equals("hot"));
        return Reply.xml(Pages.tvList(cat, c -> (!rec || c.rec()) && (classes == null || classes.equals(c.cls()))));
    }

    private Reply epg(String id) {
        for (TvChannel c : cat.tv)
            if (c.id().equals(id)) return c.guide() == null ? NOT_FOUND : Reply.xml(Pages.epg(c.guide()));
        return NOT_FOUND;
    }

    /** v.guozitv.com: /<ch>/ (type categories), /<ch>/sort (all filters), /<ch>/<slug>/<page> (pages of 10). */
    private Reply guozi(Channel ch, String[] seg) {
        if (ch == null) return NOT_FOUND;
        if (seg.length == 2 && seg[1].isEmpty())
            return Reply.xml(Pages.categories(cat.cats(ch, "type"), 0, Integer.MAX_VALUE, c -> Pages.GUOZI + ch.id + "/" + c.slug() + "/1"));
        if (seg.length == 2 && seg[1].equals("sort")) return Reply.xml(Pages.inSort(cat, ch));
        if (seg.length == 3)
            for (String f : Catalogue.FILTERS)
                if (cat.cat(ch, f, seg[1]) != null) return list(ch, f, seg[1], seg[2], 10);
        return NOT_FOUND;
    }

    private static byte[] filler(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (i * 31 + 7);
        return b;
    }
}
