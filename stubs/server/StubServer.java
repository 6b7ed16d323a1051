// Stand-in for the app's cloud service (login, stores, devices, modules ...), see README.
// Plain JDK program: javac -d <dir> stubs/server/*.java && java -cp <dir> StubServer [port] [seed.json]
// It takes requests as an HTTP proxy does (absolute URLs; the app runs with -Dhttp.proxyHost/Port
// pointing here), routes by path and answers from seed.json and from what the app posted.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Route table (seed.json "routes"): key "[METHOD ][host]/path" -> spec. A spec has one operation:
 * "list", "detail", "create", "update" or "delete" naming a collection, or "login", or only "data".
 * A "detail" with "missing" answers that (whole, no envelope) when nothing matches. "set" also
 * applies to each record an update hits; "json" [fields] stores those posted fields parsed, "users" [fields]
 * those posted user id lists as users; "lookup"
 * {field: [collection, key, from]} copies a field from the first record of another collection with the
 * same key (create and update). "$sum.<path>.<key>" sums key over a list (or JSON text of one).
 * "call" "Class.method" hands the request to a static method (Ctx) of a class beside this file
 * (one file a part, e.g. MemberRoutes.java): its result is "$item", or the whole answer when it
 * returns whole(envelope(...)), or a web page when it returns page(html), or a file: file(type, bytes).
 * A key "host/*" takes the paths of that host that no other key names.
 * Options: "filter" {param: field} (comma lists allowed; "~field" matches a part of it), "where" {field: value}, "sort" "[-]field",
 * "page" {"page": param, "limit": param}, "group" {"by": [fields], "into": name}, "key" {param:
 * field} (update/delete), "id" field to number new records, "map" {param: field}, "set" {field:
 * template}, "data" template, "open" true (no token check), "error" {"code", "msg"}.
 * Templates: strings "$list", "$item[.f]", "$total", "$user[.f]", "$param.x", "$count.coll",
 * "$token", "$now", "$today", "$time" (HH:mm), "$ts" are replaced, "$call.Class.method" by what that
 * method (Ctx, as "call") returns, "${param.x}" inside a text;
 * everything else is copied.
 * Paths without a route answer code "404" (logged "NO ROUTE"); image paths answer the picture PUT
 * there (see picture) or a small PNG.
 * A non-empty unknown "token" gets 701006 (the app's token error). For tests: "/_stub/expire"
 * drops all issued tokens, "/_stub/reset" reloads the seed (sessions of its accounts stay signed in).
 */
public class StubServer {
    static final String TOKEN_ERROR = "701006";
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    static String seedPath;
    static Map<String, Object> seed;
    static Map<String, Object> routes;
    static Map<String, List<Object>> data = new HashMap<>();
    static Map<String, Map<String, Object>> tokens = new HashMap<>();
    static AtomicLong ids = new AtomicLong(90000);

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        seedPath = args.length > 1 ? args[1] : "stubs/server/seed.json";
        load();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", StubServer::handle);
        http.start();
        SSLContext tls = startTls();
        ServerSocket front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("stub server on 127.0.0.1:" + port + ", seed " + seedPath + ", " + routes.size() + " routes");
        while (true) {
            Socket s = front.accept();
            new Thread(() -> relay(s, http.getAddress().getPort(), tls)).start();
        }
    }

    /**
     * The proxy port, one request per connection (answers say "Connection: close"). A plain request
     * goes on to the http server; "CONNECT host:443" is answered "200" and the tunnel is opened
     * with a certificate naming the seed's "https_hosts" (the app's JVM trusts it with
     * -Djavax.net.ssl.trustStore=<keystore printed at start>). The request line is re-encoded on
     * the way, as the app's clients send spaces and UTF-8 in URLs as they are.
     */
    static void relay(Socket s, int httpPort, SSLContext tls) {
        try (Socket client = s) {
            Socket conn = client;
            String line = readLine(conn.getInputStream());
            if (line.startsWith("CONNECT ")) {
                while (!readLine(conn.getInputStream()).isEmpty()) { }
                conn.getOutputStream().write((tls == null ? "HTTP/1.1 502 No TLS\r\n\r\n" : "HTTP/1.1 200 Connection established\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                if (tls == null) return;
                conn = tls.getSocketFactory().createSocket(client, null, true);
                line = readLine(conn.getInputStream());
            }
            int a = line.indexOf(' ');
            int b = line.lastIndexOf(' ');
            StringBuilder target = new StringBuilder();
            for (char ch : line.substring(a + 1, Math.max(a + 1, b)).toCharArray()) {
                target.append(ch > 0x7e || " \"<>\\^`{|}".indexOf(ch) >= 0 ? String.format("%%%02X", (int) ch & 0xff) : String.valueOf(ch));
            }
            try (Socket server = new Socket("127.0.0.1", httpPort)) {
                server.getOutputStream().write((line.substring(0, a) + " " + target + line.substring(b) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                Socket from = conn;
                Thread back = new Thread(() -> pump(server, from));
                back.start();
                pump(conn, server);
                back.join();
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    static void pump(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (Exception e) {
            // closed
        }
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') b.append((char) c);
        return b.toString();
    }

    /** Makes a self-signed keystore with keytool for the https tunnels; null when that fails. */
    @SuppressWarnings("unchecked")
    static SSLContext startTls() {
        try {
            File ks = new File(System.getProperty("stub.keystore", System.getProperty("java.io.tmpdir") + "/stub-server.p12"));
            StringBuilder san = new StringBuilder("SAN=dns:localhost");
            for (Object h : (List<Object>) seed.getOrDefault("https_hosts", new ArrayList<>())) san.append(",dns:").append(h);
            ks.delete();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub",
                    "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=stub-server", "-validity", "3650", "-storetype", "PKCS12",
                    "-keystore", ks.getPath(), "-storepass", "changeit", "-keypass", "changeit", "-ext", san.toString())
                    .redirectErrorStream(true).start();
            p.getInputStream().transferTo(System.err);
            if (p.waitFor() != 0) return null;
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                store.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, "changeit".toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            System.out.println("https through CONNECT: trust store " + ks.getPath() + " (password changeit)");
            return ctx;
        } catch (Exception e) {
            System.out.println("no https: " + e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    static synchronized void load() throws IOException {
        seed = (Map<String, Object>) new Json(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).value();
        routes = (Map<String, Object>) seed.get("routes");
        // each module's collections and routes in seed-<module>.json beside the seed
        File[] parts = Paths.get(seedPath).toAbsolutePath().getParent().toFile().listFiles((d, n) -> n.startsWith("seed-") && n.endsWith(".json"));
        Arrays.sort(parts);
        for (File f : parts) {
            Map<String, Object> m = (Map<String, Object>) new Json(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).value();
            routes.putAll((Map<String, Object>) m.getOrDefault("routes", new HashMap<>()));
            ((Map<String, Object>) seed.get("collections")).putAll((Map<String, Object>) m.getOrDefault("collections", new HashMap<>()));
            ((List<Object>) seed.get("https_hosts")).addAll((List<Object>) m.getOrDefault("https_hosts", new ArrayList<>()));
        }
        data.clear();
        tokens.clear();
        Map<String, Object> colls = (Map<String, Object>) seed.get("collections");
        for (Map.Entry<String, Object> e : colls.entrySet()) {
            data.put(e.getKey(), new ArrayList<>((List<Object>) relDate(e.getValue())));
        }
    }

    /**
     * Seed dates relative to the day of the run: "$today-2 15:20:00" is two days ago at 15:20, "$today+9" nine days ahead;
     * "$ts-2 15:20:00" is that time in seconds since 1970. "$past 16:40:00" is today at 16:40 when the
     * run starts after it, else at the same share of the part of today gone by (so it is never ahead).
     */
    @SuppressWarnings("unchecked")
    static Object relDate(Object v) {
        if (v instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) e.setValue(relDate(e.getValue()));
        } else if (v instanceof List) {
            List<Object> l = (List<Object>) v;
            for (int i = 0; i < l.size(); i++) l.set(i, relDate(l.get(i)));
        } else if (v instanceof String && ((String) v).matches("\\$past \\d\\d:\\d\\d:\\d\\d")) {
            int at = java.time.LocalTime.parse(((String) v).substring(6)).toSecondOfDay(), gone = java.time.LocalTime.now().toSecondOfDay();
            return java.time.LocalDate.now() + " " + java.time.LocalTime.ofSecondOfDay(at <= gone ? at : (long) at * gone / 86400)
                    .format(java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss"));
        } else if (v instanceof String && ((String) v).matches("\\$(today|ts)([-+]\\d+)?( .*)?")) {
            boolean ts = ((String) v).startsWith("$ts");
            String s = ((String) v).substring(ts ? 3 : 6);
            int sp = s.indexOf(' ');
            String off = sp < 0 ? s : s.substring(0, sp);
            String day = java.time.LocalDate.now().plusDays(off.isEmpty() ? 0 : Long.parseLong(off)) + (sp < 0 ? "" : s.substring(sp));
            return ts ? String.valueOf(java.time.LocalDateTime.parse(day.replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toEpochSecond()) : day;
        }
        return v;
    }

    static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "");
        String path = ("/" + (uri.getPath() == null ? "" : uri.getPath())).replaceAll("/+", "/");
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        try {
            // a network's latency (-Dstub.delay, ms): an answer never comes back before the screen
            // that asked has drawn, as on a phone
            Thread.sleep(Long.getLong("stub.delay", 50));
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            if (path.matches("(?i).*\\.(png|jpe?g|gif|bmp|webp)$")) {
                out = picture(ex.getRequestMethod(), host, path, ex.getRequestBody().readAllBytes());
                type = "image/png";
                log(ex, host, path, out == PNG ? "image" : "uploaded image");
            } else {
                parseBody(ex, params);
                Map<String, Object> reply = answer(ex.getRequestMethod(), host, path, params);
                Object note = reply.remove("stub");
                Object html = reply.remove("$html");
                Object file = reply.remove("$file");
                out = file != null ? (byte[]) file : (html != null ? String.valueOf(html) : Json.write(reply)).getBytes(StandardCharsets.UTF_8);
                if (html != null) type = "text/html; charset=utf-8";
                if (file != null) type = String.valueOf(reply.remove("$type"));
                log(ex, host, path, (file != null ? type : reply.get("code")) + (note != null ? " " + note : ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = Json.write(envelope("500", "stub: " + e, null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * A picture path. A PUT of a picture into the picture store's bucket (/<bucketname>/<name>, as
     * other/upai_config names it) keeps the body in "uploads" at the address the app then shows it
     * at (<domian>/<name>); a picture is answered from there, else with the small PNG.
     */
    @SuppressWarnings("unchecked")
    static synchronized byte[] picture(String method, String host, String path, byte[] body) {
        Map<String, Object> store = (Map<String, Object>) ((Map<String, Object>) routes.get("/other/upai_config")).get("data");
        String bucket = "/" + store.get("bucketname") + "/";
        boolean put = method.equals("PUT") && path.startsWith(bucket);
        String url = put ? store.get("domian") + path.substring(bucket.length() - 1) : "http://" + host + path;
        if (put) {
            coll("uploads").removeIf(u -> url.equals(u.get("url")));
            coll("uploads").add(map("id", String.valueOf(ids.incrementAndGet()), "url", url, "bytes", body));
        }
        Map<String, Object> kept = find("uploads", "url", url);
        return kept == null ? PNG : (byte[]) kept.get("bytes");
    }

    static void log(HttpExchange ex, String host, String path, String what) {
        System.out.println(ex.getRequestMethod() + " " + host + path + " -> " + what);
    }

    @SuppressWarnings("unchecked")
    static synchronized Map<String, Object> answer(String method, String host, String path, Map<String, String> params) throws IOException {
        if (path.equals("/_stub/reset")) {
            // the sessions of accounts the seed still has stay signed in
            Map<String, Map<String, Object>> signedIn = new HashMap<>(tokens);
            load();
            for (Map.Entry<String, Map<String, Object>> t : signedIn.entrySet()) {
                for (Object o : (List<Object>) seed.get("accounts")) {
                    if (((Map<String, Object>) o).get("account").equals(t.getValue().get("account"))) tokens.put(t.getKey(), (Map<String, Object>) o);
                }
            }
            return envelope("0", "reset", null);
        }
        if (path.equals("/_stub/expire")) {
            tokens.clear();
            return envelope("0", "tokens expired", null);
        }
        Map<String, Object> spec = null;
        for (String key : new String[]{method + " " + host + path, host + path, method + " " + path, path, host + "/*"}) {
            if (spec == null) spec = (Map<String, Object>) routes.get(key);
        }
        if (spec == null) {
            Map<String, Object> r = envelope("404", "stub: no route for " + path, null);
            r.put("stub", "NO ROUTE");
            return r;
        }
        String token = params.get("token");
        Map<String, Object> user = token == null ? null : tokens.get(token);
        if (!Boolean.TRUE.equals(spec.get("open")) && !spec.containsKey("login")
                && token != null && !token.isEmpty() && user == null) {
            return envelope(TOKEN_ERROR, "token失效，请重新登录", null);
        }
        if (spec.containsKey("error")) {
            Map<String, Object> err = (Map<String, Object>) spec.get("error");
            return envelope(String.valueOf(err.get("code")), String.valueOf(err.get("msg")), null);
        }
        Ctx c = new Ctx();
        c.params = params;
        c.url = host + path;
        c.user = user != null ? user : firstAccount();
        c.token = token;
        if (spec.containsKey("login")) {
            Map<String, Object> err = login(params, c);
            if (err != null) return err;
        }
        Object dflt = null;
        c.spec = spec;
        if (spec.containsKey("call")) {
            Object r = call((String) spec.get("call"), c);
            if (r instanceof Whole) return ((Whole) r).answer;
            c.item = r;
            dflt = "$item";
        } else if (spec.containsKey("list")) {
            List<Object> list = select(spec, (String) spec.get("list"), params);
            c.total = list.size();
            c.list = group(spec, page(spec, list, params));
            dflt = "$list";
        } else if (spec.containsKey("detail")) {
            List<Object> list = select(spec, (String) spec.get("detail"), params);
            c.item = list.isEmpty() ? null : list.get(0);
            if (c.item == null && spec.containsKey("missing")) return (Map<String, Object>) render(spec.get("missing"), c);
            dflt = "$item";
        } else if (spec.containsKey("create")) {
            Map<String, Object> rec = new LinkedHashMap<>();
            Map<String, Object> map = (Map<String, Object>) spec.getOrDefault("map", new HashMap<>());
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (!p.getKey().matches("token|platform|av|channel|model|source")) {
                    rec.put(map.containsKey(p.getKey()) ? (String) map.get(p.getKey()) : p.getKey(), value(spec, p));
                }
            }
            String id = (String) spec.get("id");
            if (id != null && (rec.get(id) == null || "".equals(rec.get(id)))) rec.put(id, String.valueOf(ids.incrementAndGet()));
            c.item = rec;
            Map<String, Object> set = (Map<String, Object>) spec.getOrDefault("set", new HashMap<>());
            for (Map.Entry<String, Object> s : set.entrySet()) rec.put(s.getKey(), render(s.getValue(), c));
            lookup(spec, rec);
            data.computeIfAbsent((String) spec.get("create"), k -> new ArrayList<>()).add(rec);
            dflt = "$item";
        } else if (spec.containsKey("update") || spec.containsKey("delete")) {
            boolean del = spec.containsKey("delete");
            List<Object> coll = data.computeIfAbsent((String) spec.get(del ? "delete" : "update"), k -> new ArrayList<>());
            Map<String, Object> key = (Map<String, Object>) spec.getOrDefault("key", new HashMap<>());
            List<Object> hit = new ArrayList<>();
            for (Object o : coll) if (matches((Map<String, Object>) o, key, params, true)) hit.add(o);
            if (del) {
                coll.removeAll(hit);
            } else {
                for (Object o : hit) {
                    for (Map.Entry<String, String> p : params.entrySet()) {
                        if (!key.containsKey(p.getKey()) && ((Map<String, Object>) o).containsKey(p.getKey())) ((Map<String, Object>) o).put(p.getKey(), value(spec, p));
                    }
                    c.item = o;
                    Map<String, Object> set = (Map<String, Object>) spec.getOrDefault("set", new HashMap<>());
                    for (Map.Entry<String, Object> st : set.entrySet()) ((Map<String, Object>) o).put(st.getKey(), render(st.getValue(), c));
                    lookup(spec, (Map<String, Object>) o);
                }
            }
            c.item = hit.isEmpty() ? null : hit.get(0);
            c.total = hit.size();
        }
        Object tpl = spec.containsKey("data") ? spec.get("data") : dflt;
        Map<String, Object> env = (Map<String, Object>) spec.getOrDefault("envelope", seed.get("envelope"));
        c.data = render(tpl, c);
        return (Map<String, Object>) render(env, c);
    }

    /** "Class.method": the static method (Ctx) of a class beside this file, run on the request. */
    static Object call(String name, Ctx c) {
        String[] f = name.split("\\.");
        try {
            return Class.forName(f[0]).getDeclaredMethod(f[1], Ctx.class).invoke(null, c);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A posted field as stored: parsed when the route names it in "json" (the app posts some lists as JSON text);
     * a comma list of user ids named in "users" becomes the users (user_id, user_name, real_name).
     */
    @SuppressWarnings("unchecked")
    static Object value(Map<String, Object> spec, Map.Entry<String, String> p) {
        if (((List<Object>) spec.getOrDefault("users", new ArrayList<>())).contains(p.getKey())) return users(p.getValue());
        if (((List<Object>) spec.getOrDefault("json", new ArrayList<>())).contains(p.getKey())) {
            try {
                return new Json(p.getValue()).value();
            } catch (RuntimeException e) {
                return p.getValue();
            }
        }
        return p.getValue();
    }

    /** Checks account and password (plain or MD5); issues a token on success. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> login(Map<String, String> params, Ctx c) {
        String account = params.getOrDefault("account", params.get("username"));
        String pwd = params.getOrDefault("pwd", params.get("password"));
        if (account == null || account.isEmpty()) return envelope("701000", "账号错误", null);
        for (Object o : (List<Object>) seed.get("accounts")) {
            Map<String, Object> acc = (Map<String, Object>) o;
            if (!account.equals(acc.get("account"))) continue;
            String pass = String.valueOf(acc.get("password"));
            if (pwd == null || !(pwd.equals(pass) || pwd.equalsIgnoreCase(md5(pass)))) {
                return envelope("701001", "密码错误", null);
            }
            c.token = "tk" + Long.toHexString(Double.doubleToLongBits(Math.random())) + ids.incrementAndGet();
            tokens.put(c.token, acc);
            c.user = acc;
            return null;
        }
        return envelope("701002", "账号不存在", null);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> firstAccount() {
        List<Object> accs = (List<Object>) seed.get("accounts");
        return accs == null || accs.isEmpty() ? null : (Map<String, Object>) accs.get(0);
    }

    @SuppressWarnings("unchecked")
    static List<Object> select(Map<String, Object> spec, String coll, Map<String, String> params) {
        Map<String, Object> filter = (Map<String, Object>) spec.getOrDefault("filter", new HashMap<>());
        Map<String, Object> where = (Map<String, Object>) spec.getOrDefault("where", new HashMap<>());
        List<Object> out = new ArrayList<>();
        for (Object o : data.getOrDefault(coll, new ArrayList<>())) {
            Map<String, Object> rec = (Map<String, Object>) o;
            boolean ok = matches(rec, filter, params, false);
            for (Map.Entry<String, Object> w : where.entrySet()) ok &= String.valueOf(w.getValue()).equals(String.valueOf(rec.get(w.getKey())));
            if (ok) out.add(rec);
        }
        String sort = (String) spec.get("sort");
        if (sort != null) {
            boolean desc = sort.startsWith("-");
            String f = desc ? sort.substring(1) : sort;
            out.sort((a, b) -> (desc ? -1 : 1) * String.valueOf(((Map<String, Object>) a).get(f)).compareTo(String.valueOf(((Map<String, Object>) b).get(f))));
        }
        return out;
    }

    /** Each param given (non-empty) must match its field (or a part of a "~field"); a comma list matches any of its values. */
    static boolean matches(Map<String, Object> rec, Map<String, Object> fields, Map<String, String> params, boolean needOne) {
        boolean any = false;
        for (Map.Entry<String, Object> f : fields.entrySet()) {
            String v = params.get(f.getKey());
            if (v == null || v.isEmpty()) continue;
            any = true;
            boolean hit = false, part = ((String) f.getValue()).startsWith("~");
            String field = String.valueOf(rec.get(((String) f.getValue()).substring(part ? 1 : 0)));
            for (String one : v.split(",")) hit |= part ? field.contains(one.trim()) : one.trim().equals(field);
            if (!hit) return false;
        }
        return any || !needOne;
    }

    @SuppressWarnings("unchecked")
    static List<Object> page(Map<String, Object> spec, List<Object> list, Map<String, String> params) {
        Map<String, Object> pg = (Map<String, Object>) spec.get("page");
        if (pg == null) return list;
        try {
            int page = Integer.parseInt(params.get((String) pg.get("page")));
            int limit = Integer.parseInt(params.get((String) pg.get("limit")));
            int from = Math.max(0, (page - (pg.containsKey("base0") ? 0 : 1)) * limit);
            return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + limit, list.size())));
        } catch (RuntimeException e) {
            return list;
        }
    }

    @SuppressWarnings("unchecked")
    static List<Object> group(Map<String, Object> spec, List<Object> list) {
        Map<String, Object> g = (Map<String, Object>) spec.get("group");
        if (g == null) return list;
        List<Object> by = (List<Object>) g.get("by");
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Object o : list) {
            Map<String, Object> rec = (Map<String, Object>) o;
            String k = String.valueOf(rec.get((String) by.get(0)));
            Map<String, Object> grp = groups.get(k);
            if (grp == null) {
                grp = new LinkedHashMap<>();
                for (Object f : by) grp.put((String) f, rec.get((String) f));
                grp.put((String) g.get("into"), new ArrayList<>());
                groups.put(k, grp);
            }
            ((List<Object>) grp.get((String) g.get("into"))).add(rec);
        }
        return new ArrayList<>(groups.values());
    }

    /** A handler's whole answer (envelope included), e.g. an error. */
    static final class Whole {
        final Map<String, Object> answer;

        Whole(Map<String, Object> answer) {
            this.answer = answer;
        }
    }

    static Whole whole(Map<String, Object> answer) {
        return new Whole(answer);
    }

    /** A handler's answer that is a file (an image, a video) of the given content type instead of JSON. */
    static Whole file(String type, byte[] body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("$file", body);
        m.put("$type", type);
        return new Whole(m);
    }

    /** A handler's answer that is a web page (HTML) instead of JSON. */
    static Whole page(String html) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("$html", html);
        return new Whole(m);
    }

    // helpers of the per-part route classes

    /** A collection of the data, made empty when missing. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> coll(String name) {
        return (List<Map<String, Object>>) (List<?>) data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first record of the collection whose field equals the value; null when none. */
    static Map<String, Object> find(String coll, String field, Object value) {
        for (Map<String, Object> m : coll(coll)) {
            if (value != null && String.valueOf(value).equals(String.valueOf(m.get(field)))) return m;
        }
        return null;
    }

    /** The non-empty items of a comma list, in order. */
    static java.util.Set<String> ids(String commaList) {
        java.util.Set<String> s = new java.util.LinkedHashSet<>();
        if (commaList != null) for (String one : commaList.split(",")) if (!one.trim().isEmpty()) s.add(one.trim());
        return s;
    }

    /** The known users of a comma list of user ids, as the app's lists carry them (user_id, real_name, user_name). */
    static List<Object> users(String commaIds) {
        List<Object> users = new ArrayList<>();
        for (String id : ids(commaIds)) {
            Map<String, Object> u = find("users", "user_id", id);
            if (u != null) users.add(map("user_id", id, "real_name", u.get("real_name"), "user_name", u.get("user_name")));
        }
        return users;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A map of key, value, key, value ... */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static class Ctx {
        Map<String, Object> spec;
        Map<String, String> params;
        Map<String, Object> user;
        String token;
        String url;
        List<Object> list;
        Object item;
        Object data;
        int total;
    }

    @SuppressWarnings("unchecked")
    static Object render(Object tpl, Ctx c) {
        if (tpl instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) tpl).entrySet()) out.put(e.getKey(), render(e.getValue(), c));
            return out;
        }
        if (tpl instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) tpl) out.add(render(o, c));
            return out;
        }
        if (tpl instanceof String && ((String) tpl).contains("${")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$\\{([^}]*)}").matcher((String) tpl);
            StringBuffer sb = new StringBuffer();
            while (m.find()) m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(String.valueOf(render("$" + m.group(1), c))));
            return m.appendTail(sb).toString();
        }
        if (!(tpl instanceof String) || !((String) tpl).startsWith("$")) return tpl;
        String s = (String) tpl;
        String head = s.contains(".") ? s.substring(1, s.indexOf('.')) : s.substring(1);
        String rest = s.contains(".") ? s.substring(s.indexOf('.') + 1) : null;
        Object base;
        switch (head) {
            case "data": base = c.data; break;
            case "list": base = c.list; break;
            case "item": base = c.item; break;
            case "total": return String.valueOf(c.total);
            case "user": base = c.user == null ? null : c.user.get("info"); break;
            case "token": return c.token;
            case "param": return c.params.get(rest);
            case "count": return String.valueOf(data.getOrDefault(rest, new ArrayList<>()).size());
            case "now": return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            case "today": return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            case "time": return new SimpleDateFormat("HH:mm").format(new Date());
            case "ts": return String.valueOf(System.currentTimeMillis() / 1000);
            case "call": return call(rest, c);
            case "sum": return sum(render("$" + rest.substring(0, rest.lastIndexOf('.')), c), rest.substring(rest.lastIndexOf('.') + 1));
            default: return s;
        }
        if (rest != null) {
            for (String f : rest.split("\\.")) base = base instanceof Map ? ((Map<String, Object>) base).get(f) : null;
        }
        return base;
    }

    /** "$sum.<path>.<key>": the sum of key over the list at path (a list, or JSON text of one). */
    @SuppressWarnings("unchecked")
    static String sum(Object list, String key) {
        if (list instanceof String) {
            try {
                list = new Json((String) list).value();
            } catch (RuntimeException e) {
                list = null;
            }
        }
        double total = 0;
        if (list instanceof List) {
            for (Object o : (List<Object>) list) {
                try {
                    total += Double.parseDouble(String.valueOf(((Map<String, Object>) o).get(key)));
                } catch (RuntimeException e) {
                    // not a number: counts as 0
                }
            }
        }
        return total == Math.rint(total) ? String.valueOf((long) total) : String.valueOf(total);
    }

    /** "lookup" {field: [collection, key, from]}: field = from of the first record whose key equals the record's key. */
    @SuppressWarnings("unchecked")
    static void lookup(Map<String, Object> spec, Map<String, Object> rec) {
        Map<String, Object> look = (Map<String, Object>) spec.getOrDefault("lookup", new HashMap<>());
        for (Map.Entry<String, Object> e : look.entrySet()) {
            List<Object> l = (List<Object>) e.getValue();
            for (Object o : data.getOrDefault((String) l.get(0), new ArrayList<>())) {
                Map<String, Object> m = (Map<String, Object>) o;
                if (rec.get(l.get(1)) != null && String.valueOf(rec.get(l.get(1))).equals(String.valueOf(m.get(l.get(1))))) {
                    rec.put(e.getKey(), m.get(l.get(2)));
                    break;
                }
            }
        }
    }

    static Map<String, Object> envelope(String code, String msg, Object d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", d);
        return m;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    /** The file parts (name: bytes) of the multipart request being answered (one at a time). */
    static Map<String, byte[]> files = new HashMap<>();

    /** Form, JSON object (top-level keys; nested values kept as JSON text) or multipart text fields (files in "files"). */
    @SuppressWarnings("unchecked")
    static void parseBody(HttpExchange ex, Map<String, String> into) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
        }
        String body = buf.toString(StandardCharsets.UTF_8);
        files.clear();
        if (body.isEmpty()) return;
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.contains("multipart/")) {
            String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
            // split as ISO-8859-1 (one char a byte), so a file part keeps its bytes
            for (String part : buf.toString(StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) continue;
                String name = part.substring(0, end).replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
                byte[] value = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, end).contains("filename=")) files.put(name, value);
                else into.put(name, new String(value, StandardCharsets.UTF_8));
            }
        } else if (body.trim().startsWith("{")) {
            Object v = new Json(body).value();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                Object x = e.getValue();
                into.put(e.getKey(), x instanceof String ? (String) x : x == null ? "" : Json.write(x));
            }
        } else {
            parseForm(body, into);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Minimal JSON reader and writer (objects keep their key order). */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            ws();
            char ch = s.charAt(i);
            if (ch == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = str();
                    ws();
                    i++; // ':'
                    m.put(k, value());
                    ws();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (ch == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (ch == '"') return str();
            int st = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String w = s.substring(st, i);
            if (w.equals("null")) return null;
            if (w.equals("true") || w.equals("false")) return Boolean.valueOf(w);
            return w.matches("-?\\d+") ? (Object) Long.valueOf(w) : (Object) Double.valueOf(w);
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        String str() {
            StringBuilder b = new StringBuilder();
            i++;
            while (s.charAt(i) != '"') {
                char ch = s.charAt(i++);
                if (ch == '\\') {
                    char e = s.charAt(i++);
                    if (e == 'u') { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    else b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                } else {
                    b.append(ch);
                }
            }
            i++;
            return b.toString();
        }

        @SuppressWarnings("unchecked")
        static String write(Object v) {
            if (v == null) return "null";
            if (v instanceof String) {
                StringBuilder b = new StringBuilder("\"");
                for (char ch : ((String) v).toCharArray()) {
                    if (ch == '"' || ch == '\\') b.append('\\').append(ch);
                    else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
                    else b.append(ch);
                }
                return b.append('"').toString();
            }
            if (v instanceof Map) {
                StringBuilder b = new StringBuilder("{");
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    if (b.length() > 1) b.append(',');
                    b.append(write(e.getKey())).append(':').append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (v instanceof List) {
                StringBuilder b = new StringBuilder("[");
                for (Object o : (List<Object>) v) {
                    if (b.length() > 1) b.append(',');
                    b.append(write(o));
                }
                return b.append(']').toString();
            }
            return String.valueOf(v);
        }
    }
}
