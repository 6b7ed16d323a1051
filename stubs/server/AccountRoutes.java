// Stand-in for the cloud service's account, store, device and player answers that are computed
// from the records (see StubServer.java and seed.json "call" routes): captcha, SMS codes,
// registration and password reset, app upgrade, profile and password, online counts, districts,
// store and sub-account management, POS trades by cursor and by time, a camera's cash registers,
// PTZ control, devices joining a store, NVR channels, phones as cameras (with a course camera's
// cloud recording and video switch) and shared cameras.

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@SuppressWarnings("unchecked")
public class AccountRoutes {
    static final Random RANDOM = new Random();

    static List<Object> coll(String name) {
        return StubServer.data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    static List<Object> accounts() {
        return (List<Object>) StubServer.seed.get("accounts");
    }

    static Map<String, Object> find(String coll, String field, Object value) {
        for (Object o : coll(coll)) {
            Map<String, Object> m = (Map<String, Object>) o;
            if (value != null && String.valueOf(value).equals(String.valueOf(m.get(field)))) return m;
        }
        return null;
    }

    static List<Map<String, Object>> all(String coll, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : coll(coll)) {
            Map<String, Object> m = (Map<String, Object>) o;
            if (String.valueOf(value).equals(String.valueOf(m.get(field)))) out.add(m);
        }
        return out;
    }

    static String p(StubServer.Ctx c, String name) {
        String v = c.params.get(name);
        return v == null ? "" : v.trim();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String newId() {
        return String.valueOf(StubServer.ids.incrementAndGet());
    }

    static StubServer.Whole error(String code, String msg) {
        return StubServer.whole(StubServer.envelope(code, msg, null));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> info(Map<String, Object> account) {
        return account == null ? null : (Map<String, Object>) account.get("info");
    }

    /** The login account with that account name or (for a phone number) that mobile. */
    static Map<String, Object> accountOf(String name) {
        for (Object o : accounts()) {
            Map<String, Object> a = (Map<String, Object>) o;
            if (name.equals(a.get("account")) || name.equals(info(a).get("mobile"))) return a;
        }
        return null;
    }

    static Map<String, Object> accountById(String userId) {
        for (Object o : accounts()) {
            Map<String, Object> a = (Map<String, Object>) o;
            if (userId.equals(String.valueOf(info(a).get("user_id")))) return a;
        }
        return null;
    }

    static boolean samePassword(Map<String, Object> account, String pwd) {
        String pass = String.valueOf(account.get("password"));
        return pwd.equals(pass) || pwd.equalsIgnoreCase(StubServer.md5(pass));
    }

    // ---- slider check, SMS code, register, reset password ----

    /** The slider check's page: a data URL whose script hands a ticket (issued here) to the app's jsBridge. */
    static Object captchaJsurl(StubServer.Ctx c) {
        String ticket = "tk" + newId();
        coll("captcha_tickets").add(map("ticket", ticket, "create_time", now()));
        String result = "{\"ret\":0,\"ticket\":\"" + ticket + "\",\"randstr\":\"@" + Integer.toHexString(RANDOM.nextInt(0xffff)) + "\"}";
        // The returned page's script passes the check as soon as it loads, so no slider is ever
        // shown or dragged. A real slider check hands out a ticket only after the user solves it.
        // Here every call gets a fresh ticket, and smsCode accepts that ticket exactly once.
        return map("js_url", "data:text/html;charset=utf-8,<script>jsBridge.getData('" + result + "')</script>");
    }

    /** Sends a 6-digit code to the phone (kept in "sms", the phone's inbox) after a valid slider ticket. */
    static Object smsCode(StubServer.Ctx c, String purpose) {
        String phone = p(c, "account");
        Map<String, Object> t = find("captcha_tickets", "ticket", p(c, "ticket"));
        if (t == null) return error("301029", "滑动验证失败");
        coll("captcha_tickets").remove(t);
        if ("reset".equals(purpose) && accountOf(phone) == null) return error("301024", "该手机号未注册");
        coll("sms").removeIf(o -> phone.equals(((Map<String, Object>) o).get("mobile")) && purpose.equals(((Map<String, Object>) o).get("purpose")));
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        // No text message is sent; the code is only stored in the "sms" collection. To finish
        // register or resetPassword, a tester must read the code from that collection.
        coll("sms").add(map("mobile", phone, "purpose", purpose, "code", code, "create_time", now()));
        return null;
    }

    static Object registerCode(StubServer.Ctx c) {
        return smsCode(c, "register");
    }

    static Object resetCode(StubServer.Ctx c) {
        return smsCode(c, "reset");
    }

    /** Takes the phone's code for that purpose when it matches. */
    static boolean useCode(String phone, String purpose, String code) {
        for (Object o : coll("sms")) {
            Map<String, Object> m = (Map<String, Object>) o;
            if (phone.equals(m.get("mobile")) && purpose.equals(m.get("purpose")) && code.equals(m.get("code"))) {
                coll("sms").remove(o);
                return true;
            }
        }
        return false;
    }

    /** A new account named by its phone, then able to log in; also listed among the users. */
    static Object register(StubServer.Ctx c) {
        String phone = p(c, "account");
        String pwd = c.params.getOrDefault("password", "");
        if (accountOf(phone) != null) return error("301015", "该手机号已注册");
        if (pwd.length() < 6 || pwd.length() > 16) return error("701004", "密码长度为6-16位");
        if (!useCode(phone, "register", p(c, "vailno"))) return error("301016", "验证码错误");
        String id = newId();
        Map<String, Object> info = map("user_id", id, "b_auto_id", id, "username", phone, "realname", phone, "mobile", phone,
                "email", "", "status", "1", "avatar", "", "create_time", now(), "usertype_id", "2",
                "role_list", new ArrayList<>(List.of(map("role_id", "101", "role_name", "管理员"))));
        accounts().add(map("account", phone, "password", pwd, "business", "1", "info", info));
        return null;
    }

    static Object resetPassword(StubServer.Ctx c) {
        Map<String, Object> a = accountOf(p(c, "account"));
        String pwd = c.params.getOrDefault("password", "");
        if (a == null) return error("301024", "该手机号未注册");
        if (!pwd.equals(c.params.get("password_again"))) return error("301023", "两次输入的密码不一致");
        if (pwd.length() < 6 || pwd.length() > 16) return error("301025", "密码长度为6-16位");
        if (!useCode(p(c, "account"), "reset", p(c, "verify"))) return error("301026", "验证码错误");
        a.put("password", pwd);
        return null;
    }

    // ---- app upgrade ----

    static long number(Object v) {
        try {
            return Long.parseLong(String.valueOf(v).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The newest release of the package when the app's build is older, else strategy 0. */
    static Object upgrade(StubServer.Ctx c) {
        Map<String, Object> latest = null;
        for (Map<String, Object> v : all("app_versions", "package_name", p(c, "package_name"))) {
            if (latest == null || number(v.get("build")) > number(latest.get("build"))) latest = v;
        }
        String version = p(c, "version");
        long build = c.params.containsKey("build") ? number(p(c, "build")) : number(version.substring(version.lastIndexOf('_') + 1));
        if (latest == null || build >= number(latest.get("build"))) {
            return map("strategy", "0", "version", latest == null ? version : latest.get("version") + "_" + latest.get("build"));
        }
        return map("version", latest.get("version") + "_" + latest.get("build"), "link", latest.get("link"),
                "info", latest.get("info"), "strategy", latest.get("strategy"));
    }

    /** The file at a release's link: a placeholder body (not an apk) that names the release; 404 for a link no release has. */
    static Object apk(StubServer.Ctx c) {
        Map<String, Object> v = find("app_versions", "link", "http://" + c.url);
        if (v == null) return StubServer.whole(StubServer.envelope("404", "stub: no apk " + c.url, null));
        return StubServer.file("application/vnd.android.package-archive", ("stand-in apk: " + v.get("package_name") + " "
                + v.get("version") + "_" + v.get("build") + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ---- profile and password of the signed-in account ----

    static Object editSelf(StubServer.Ctx c) {
        Map<String, Object> info = info(c.user);
        Map<String, Object> user = find("users", "user_id", info.get("user_id"));
        String[][] fields = {{"real_name", "realname", "real_name"}, {"mobile", "mobile", "phone"}, {"email", "email", "email"}, {"avatar", "avatar", "head"}};
        for (String[] f : fields) {
            if (!c.params.containsKey(f[0])) continue;
            info.put(f[1], c.params.get(f[0]));
            if (user != null) {
                user.put(f[1], c.params.get(f[0]));
                user.put(f[2], c.params.get(f[0]));
            }
        }
        return null;
    }

    static Object changePwd(StubServer.Ctx c) {
        String old = c.params.getOrDefault("old_pwd", "");
        String pwd = c.params.getOrDefault("new_pwd", "");
        if (!samePassword(c.user, old)) return error("301001", "原密码错误");
        if (pwd.equals(old)) return error("304015", "新密码不能与旧密码相同");
        c.user.put("password", pwd);
        return null;
    }

    // ---- online counts ----

    /** Stores, cameras and channels of the stores asked for (all when none), and of the collected ones (c_). */
    static Object onlineRate(StubServer.Ctx c) {
        List<String> ids = new ArrayList<>();
        for (String s : p(c, "store_id").split(",")) if (!s.trim().isEmpty()) ids.add(s.trim());
        Map<String, Object> out = new LinkedHashMap<>();
        for (String prefix : new String[]{"", "c_"}) {
            int stores = 0, onlineStores = 0, devices = 0, onlineDevices = 0, channels = 0, onlineChannels = 0;
            for (Object o : coll("stores")) {
                String id = String.valueOf(((Map<String, Object>) o).get("store_id"));
                if (!ids.isEmpty() && !ids.contains(id)) continue;
                if (!prefix.isEmpty() && find("collects", "store_id", id) == null) continue;
                stores++;
                boolean online = false;
                for (Map<String, Object> d : all("cameras", "store_id", id)) {
                    devices++;
                    if ("1".equals(String.valueOf(d.get("status")))) {
                        onlineDevices++;
                        online = true;
                    }
                }
                for (Map<String, Object> ch : all("channels", "store_id", id)) {
                    channels++;
                    if ("1".equals(String.valueOf(ch.get("status")))) onlineChannels++;
                }
                if (online) onlineStores++;
            }
            out.put(prefix + "total_store", String.valueOf(stores));
            out.put(prefix + "online_store", String.valueOf(onlineStores));
            out.put(prefix + "total_device", String.valueOf(devices));
            out.put(prefix + "online_device", String.valueOf(onlineDevices));
            out.put(prefix + "total_channel", String.valueOf(channels));
            out.put(prefix + "online_channel", String.valueOf(onlineChannels));
            out.put(prefix + "rate", String.valueOf(channels == 0 ? 0 : Math.round(100.0 * onlineChannels / channels)));
        }
        return out;
    }

    // ---- districts, POS trades by cursor ----

    static final String[] LEVELS = {"country", "province", "city", "district"};

    /** The district tree under the asked code (100000: the country) from the seed's areas. */
    static Object district(StubServer.Ctx c) {
        String code = p(c, "adcode").isEmpty() ? "100000" : p(c, "adcode");
        Map<String, Object> area = find("areas", "area_id", code);
        Map<String, Object> root = map("adcode", code, "name", area == null ? "中国" : area.get("area_name"),
                "level", area == null ? "country" : LEVELS[(int) number(area.get("level"))]);
        root.put("districts", districts(area == null ? "0" : code));
        return root;
    }

    static List<Object> districts(String parent) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : all("areas", "parent_area_id", parent)) {
            String id = String.valueOf(a.get("area_id"));
            out.add(map("adcode", id, "name", a.get("area_name"), "level", LEVELS[(int) number(a.get("level"))], "districts", districts(id)));
        }
        return out;
    }

    static String cursorOf(Map<String, Object> t) {
        return t.get("upload_time") + "|" + t.get("trade_id");
    }

    /** The store's trades, of the POS devices asked for (device_ids; all when none is asked). */
    static List<Map<String, Object>> storeTrades(StubServer.Ctx c) {
        java.util.Set<String> devices = StubServer.ids(p(c, "device_ids"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : all("pos_trades", "store_id", p(c, "store_id"))) {
            if (devices.isEmpty() || devices.contains(String.valueOf(t.get("device_auto_id")))) out.add(t);
        }
        return out;
    }

    /** The store's trades (of the POS devices asked for) after the cursor, in upload order, with the next cursor. */
    static Object tradesByCursor(StubServer.Ctx c) {
        String cursor = p(c, "cursor");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> t : storeTrades(c)) {
            if (cursorOf(t).compareTo(cursor) > 0) items.add(t);
        }
        items.sort((a, b) -> cursorOf(a).compareTo(cursorOf(b)));
        return map("items", items, "next_cursor", items.isEmpty() ? cursor : cursorOf(items.get(items.size() - 1)));
    }

    /** The store's trades (of the POS devices asked for) made from start_time up to end_time, in time order. */
    static Object tradesByTime(StubServer.Ctx c) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> t : storeTrades(c)) {
            String at = String.valueOf(t.get("trade_time"));
            if (at.compareTo(p(c, "start_time")) >= 0 && at.compareTo(p(c, "end_time")) < 0) items.add(t);
        }
        items.sort((a, b) -> String.valueOf(a.get("trade_time")).compareTo(String.valueOf(b.get("trade_time"))));
        return map("items", items);
    }

    // ---- a camera's cash registers (POS devices of its store) ----

    static Object posDevices(StubServer.Ctx c) {
        List<Object> devices = new ArrayList<>();
        for (Map<String, Object> d : all("pos_devices", "store_id", p(c, "store_id"))) devices.add(map("device_auto_id", d.get("device_auto_id"), "alias", d.get("alias")));
        return map("devices", devices);
    }

    /** The store's record of bindings (POS to camera channel), made when asked for. */
    static List<Object> storeBindings(String storeId) {
        Map<String, Object> s = find("pos_bindings", "store_id", storeId);
        if (s == null) {
            s = map("store_id", storeId, "bindings", new ArrayList<>());
            coll("pos_bindings").add(s);
        }
        return (List<Object>) s.get("bindings");
    }

    static boolean sameBinding(Object o, StubServer.Ctx c) {
        Map<String, Object> b = (Map<String, Object>) o;
        return p(c, "pos_device_id").equals(String.valueOf(b.get("pos_device_id"))) && p(c, "camera_device_id").equals(String.valueOf(b.get("camera_device_id")))
                && p(c, "channel_id").equals(String.valueOf(b.get("channel_id")));
    }

    /** The signed-in user's bindings in the store. */
    static Object userBindings(StubServer.Ctx c) {
        List<Object> out = new ArrayList<>();
        for (Object o : storeBindings(p(c, "store_id"))) if (info(c.user).get("user_id").equals(((Map<String, Object>) o).get("user_id"))) out.add(o);
        return map("bindings", out);
    }

    static Object bindPos(StubServer.Ctx c) {
        Map<String, Object> pos = find("pos_devices", "device_auto_id", p(c, "pos_device_id"));
        Map<String, Object> cam = find("cameras", "device_auto_id", p(c, "camera_device_id"));
        if (pos == null || !p(c, "store_id").equals(pos.get("store_id"))) return error("307001", "收银机不存在");
        if (cam == null || !p(c, "store_id").equals(cam.get("store_id"))) return error("305011", "设备不存在");
        List<Object> bindings = storeBindings(p(c, "store_id"));
        for (Object o : bindings) if (sameBinding(o, c)) return error("307002", "已绑定");
        bindings.add(map("id", newId(), "user_id", info(c.user).get("user_id"), "pos_device_id", p(c, "pos_device_id"),
                "camera_device_id", p(c, "camera_device_id"), "channel_id", p(c, "channel_id")));
        return null;
    }

    static Object unbindPos(StubServer.Ctx c) {
        if (!storeBindings(p(c, "store_id")).removeIf(o -> sameBinding(o, c))) return error("307003", "未绑定");
        return null;
    }

    // ---- store management ----

    static void putStore(Map<String, Object> s, StubServer.Ctx c) {
        String[][] fields = {{"store", "store"}, {"store", "store_name"}, {"tel", "store_phone"}, {"tel", "shopowner_phone"}, {"prov", "prov"},
                {"city", "city"}, {"area", "area"}, {"addr", "addr"}, {"status", "store_status"}, {"slogan", "slogan"}, {"store_code", "store_code"}};
        for (String[] f : fields) if (c.params.containsKey(f[0])) s.put(f[1], c.params.get(f[0]));
        s.put("last_uptime", now());
    }

    /** A new store under the root group: its branch code is the root's followed by its own id. */
    static Object addStore(StubServer.Ctx c) {
        String id = newId();
        Map<String, Object> root = find("groups", "parent_id", "0");
        Map<String, Object> s = map("store_id", id, "group_id", root.get("group_id"), "branch_code", root.get("branch_code") + id + "-",
                "user_id", info(c.user).get("user_id"), "user_name", info(c.user).get("username"), "create_time", now(), "more_phone", new ArrayList<>());
        putStore(s, c);
        coll("stores").add(s);
        return null;
    }

    static Object editStore(StubServer.Ctx c) {
        Map<String, Object> s = find("stores", "store_id", p(c, "store_id"));
        if (s == null) return error("302001", "门店不存在");
        putStore(s, c);
        return null;
    }

    static Object delStore(StubServer.Ctx c) {
        Map<String, Object> s = find("stores", "store_id", p(c, "store_id"));
        if (s == null) return error("302001", "门店不存在");
        coll("stores").remove(s);
        coll("collects").removeIf(o -> s.get("store_id").equals(((Map<String, Object>) o).get("store_id")));
        return null;
    }

    // ---- sub-accounts (a user record and its login account) ----

    static void putUser(Map<String, Object> u, Map<String, Object> account, StubServer.Ctx c) {
        if (c.params.containsKey("username")) {
            for (String f : new String[]{"username", "user_name"}) u.put(f, p(c, "username"));
            account.put("account", p(c, "username"));
            info(account).put("username", p(c, "username"));
        }
        if (c.params.containsKey("real_name")) {
            u.put("realname", p(c, "real_name"));
            u.put("real_name", p(c, "real_name"));
            info(account).put("realname", p(c, "real_name"));
        }
        if (c.params.containsKey("role_id")) {
            Map<String, Object> role = find("roles", "role_id", p(c, "role_id"));
            String name = role == null ? "" : String.valueOf(role.get("roles_name"));
            u.put("role_id", p(c, "role_id"));
            u.put("roles_name", name);
            u.put("role", map("role_auto_id", p(c, "role_id"), "roles_name", name));
            info(account).put("role_list", new ArrayList<>(List.of(map("role_id", p(c, "role_id"), "role_name", name))));
        }
        if (c.params.containsKey("possess_id")) {
            List<Object> groups = new ArrayList<>();
            for (String s : p(c, "possess_id").split(",")) if (!s.isEmpty()) groups.add(map("group_id", s));
            u.put("possess_id", p(c, "possess_id"));
            u.put("group_list", groups);
        }
    }

    static Object addUser(StubServer.Ctx c) {
        String name = p(c, "username");
        if (name.isEmpty() || find("users", "username", name) != null || accountOf(name) != null) return error("303001", "账号已存在");
        String id = newId();
        Map<String, Object> u = map("user_id", id, "status", p(c, "status").isEmpty() ? "1" : p(c, "status"), "user_status", "1",
                "b_auto_id", info(c.user).get("b_auto_id"), "create_time", now(), "head", "", "mobile", "", "phone", "", "email", "");
        Map<String, Object> info = map("user_id", id, "b_auto_id", info(c.user).get("b_auto_id"), "username", name, "realname", name,
                "mobile", "", "email", "", "status", "1", "avatar", "", "create_time", now(), "usertype_id", "2");
        Map<String, Object> account = map("account", name, "password", c.params.getOrDefault("pwd", ""), "business", "1", "info", info);
        putUser(u, account, c);
        coll("users").add(u);
        accounts().add(account);
        return null;
    }

    static Object editUser(StubServer.Ctx c) {
        Map<String, Object> u = find("users", "user_id", p(c, "user_id"));
        Map<String, Object> a = accountById(p(c, "user_id"));
        if (u == null || a == null) return error("303002", "用户不存在");
        putUser(u, a, c);
        return null;
    }

    static Object delUser(StubServer.Ctx c) {
        Map<String, Object> u = find("users", "user_id", p(c, "user_id"));
        if (u == null) return error("303002", "用户不存在");
        coll("users").remove(u);
        accounts().remove(accountById(p(c, "user_id")));
        return null;
    }

    static Object resetUserPwd(StubServer.Ctx c) {
        Map<String, Object> a = accountById(p(c, "user_id"));
        if (a == null) return error("303002", "用户不存在");
        if (p(c, "new_pwd").isEmpty()) return error("301025", "密码不能为空");
        a.put("password", c.params.get("new_pwd"));
        return null;
    }

    // ---- PTZ control, settings ----

    /** The channel's PTZ is held by one user at a time: the first to move it until they stop (or 60 s pass). */
    static Object ptzStart(StubServer.Ctx c) {
        String key = p(c, "device_auto_id") + "/" + p(c, "channel_id");
        Map<String, Object> hold = find("ptz_holds", "channel", key);
        Map<String, Object> me = info(c.user);
        long nowSec = System.currentTimeMillis() / 1000;
        if (hold != null && !hold.get("user_id").equals(me.get("user_id")) && nowSec - number(hold.get("since")) < 60) {
            Map<String, Object> holder = accountById(String.valueOf(hold.get("user_id")));
            return map("user_id", hold.get("user_id"), "user_name", info(holder).get("username"), "real_name", info(holder).get("realname"));
        }
        coll("ptz_holds").remove(hold);
        coll("ptz_holds").add(map("channel", key, "user_id", me.get("user_id"), "since", String.valueOf(nowSec), "type", p(c, "type"), "speed", p(c, "speed")));
        return map("user_id", me.get("user_id"), "user_name", me.get("username"), "real_name", me.get("realname"));
    }

    static Object ptzStop(StubServer.Ctx c) {
        String key = p(c, "device_auto_id") + "/" + p(c, "channel_id");
        Object me = info(c.user).get("user_id");
        coll("ptz_holds").removeIf(o -> key.equals(((Map<String, Object>) o).get("channel")) && me.equals(((Map<String, Object>) o).get("user_id")));
        return null;
    }

    /** A channel's point (its property's name). */
    static Object getPoint(StubServer.Ctx c) {
        for (Map<String, Object> ch : all("channels", "device_auto_id", p(c, "device_auto_id"))) {
            if (!p(c, "channel_id").isEmpty() && !p(c, "channel_id").equals(String.valueOf(ch.get("channel_id")))) continue;
            Map<String, Object> prop = find("properties", "property_id", ch.get("property_id"));
            return map("point_name", prop == null ? "" : prop.get("property_name"), "property_id", ch.get("property_id"));
        }
        return error("305011", "设备不存在");
    }

    static Map<String, Object> setting(StubServer.Ctx c) {
        String key = p(c, "device_auto_id") + "/" + p(c, "channel_id");
        Map<String, Object> s = find("device_settings", "channel", key);
        if (s == null) {
            s = map("channel", key, "scan_code_setting", "0");
            coll("device_settings").add(s);
        }
        return s;
    }

    static Object getSetting(StubServer.Ctx c) {
        return map("scan_code_setting", setting(c).get("scan_code_setting"));
    }

    static Object setSetting(StubServer.Ctx c) {
        if (c.params.containsKey("scan_code_setting")) setting(c).put("scan_code_setting", p(c, "scan_code_setting"));
        return null;
    }

    /** The store's channels whose camera has the capability asked for (type_id 1: hot zones), as hot_area. */
    static Object capability(StubServer.Ctx c) {
        List<Object> hot = new ArrayList<>();
        for (Map<String, Object> d : all("cameras", "store_id", p(c, "store_id"))) {
            if (!List.of(String.valueOf(d.getOrDefault("capability", "")).split(",")).contains(p(c, "type_id"))) continue;
            for (Map<String, Object> ch : all("channels", "device_auto_id", d.get("device_auto_id"))) {
                hot.add(map("nvr_id", d.get("device_auto_id"), "nvr_channel_id", ch.get("channel_id")));
            }
        }
        return map("hot_area", hot);
    }

    /** Until when (seconds) the camera records to the cloud: now while it is online, else its off_time (0 when unknown). */
    static long cloudUntil(Map<String, Object> d) {
        if ("1".equals(String.valueOf(d.get("status")))) return System.currentTimeMillis() / 1000;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(d.get("off_time"))).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Cloud recordings of a channel between start_time and end_time (seconds): one entry per hour, a
     * bit per 20 s recorded, while the camera was online within its 7-day cycle.
     */
    static Object cloudHistory(StubServer.Ctx c) {
        Map<String, Object> d = find("cameras", "sn", p(c, "device_id"));
        List<Object> out = new ArrayList<>();
        if (d == null) return out;
        long now = System.currentTimeMillis() / 1000;
        long from = Math.max(number(p(c, "start_time")), now - 7 * 86400L);
        long to = Math.min(number(p(c, "end_time")), cloudUntil(d));
        for (long h = from - from % 3600; h < to; h += 3600) {
            long start = Math.max(h, from);
            int bits = (int) ((Math.min(h + 3600, to) - start) / 20);
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < bits / 4; i++) hex.append('F');
            if (hex.length() > 0) out.add(map("start_utc", start, "uploadinfo", hex.toString()));
        }
        return out;
    }

    // ---- firmware, TF card, publishing channels ----

    static Object checkFirmware(StubServer.Ctx c) {
        Map<String, Object> d = find("cameras", "device_auto_id", p(c, "device_auto_id"));
        if (d == null) return error("305011", "设备不存在");
        Map<String, Object> f = find("firmwares", "type", d.get("type"));
        String current = String.valueOf(d.getOrDefault("firmware", ""));
        boolean older = f != null && compareVersions(current, String.valueOf(f.get("version"))) < 0;
        Map<String, Object> out = map("currentVersion", current, "updateVersion", older ? f.get("version") : current, "needUpdate", older ? 1 : 0);
        if (older) {
            out.put("file_url", f.get("file_url"));
            out.put("file_size", f.get("file_size"));
        }
        return out;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = number(i < x.length ? x[i] : "0") - number(i < y.length ? y[i] : "0");
            if (d != 0) return d < 0 ? -1 : 1;
        }
        return 0;
    }

    static Object supportMemory(StubServer.Ctx c) {
        Map<String, Object> d = find("cameras", "device_auto_id", p(c, "device_auto_id"));
        if (d == null) return error("305011", "设备不存在");
        return map("support", d.getOrDefault("tf_support", "0"));
    }

    /** Takes an NVR channel off the store (it stays on the NVR, unpublished). */
    static Object unpublish(StubServer.Ctx c) {
        Map<String, Object> ch = nvrChannel(c);
        if (ch == null) return error("305011", "通道不存在");
        ch.put("is_publish", "0");
        coll("channels").removeIf(o -> p(c, "device_auto_id").equals(String.valueOf(((Map<String, Object>) o).get("device_auto_id")))
                && p(c, "channel_id").equals(String.valueOf(((Map<String, Object>) o).get("channel_id"))));
        return null;
    }

    /** Publishes an NVR channel to the NVR's store under the alias. */
    static Object channelAdd(StubServer.Ctx c) {
        Map<String, Object> ch = nvrChannel(c);
        Map<String, Object> d = find("cameras", "device_auto_id", p(c, "device_auto_id"));
        if (ch == null || d == null) return error("305011", "通道不存在");
        ch.put("is_publish", "1");
        if (!p(c, "alias").isEmpty()) ch.put("alias", p(c, "alias"));
        coll("channels").add(map("channel_id", ch.get("channel_id"), "device_auto_id", d.get("device_auto_id"), "device_id", d.get("sn"),
                "store_id", d.get("store_id"), "alias", ch.get("alias"), "last_uptime", now(), "property_id", ch.get("property_id"),
                "upload_rate", ch.get("upload_rate"), "sharedevice_flag", "0", "index", newId(), "device_type_id", d.get("type"), "status", ch.get("status")));
        return null;
    }

    static Map<String, Object> nvrChannel(StubServer.Ctx c) {
        Map<String, Object> d = find("cameras", "device_auto_id", p(c, "device_auto_id"));
        if (d == null || !(d.get("channel") instanceof List)) return null;
        for (Object o : (List<Object>) d.get("channel")) {
            if (p(c, "channel_id").equals(String.valueOf(((Map<String, Object>) o).get("channel_id")))) return (Map<String, Object>) o;
        }
        return null;
    }

    // ---- an NVR's channels ----

    static Object nvrChannels(StubServer.Ctx c) {
        Map<String, Object> d = find("cameras", "device_auto_id", p(c, "device_id"));
        if (d == null) d = find("cameras", "sn", p(c, "device_id"));
        if (d == null) return error("305011", "设备不存在");
        List<Object> list = new ArrayList<>();
        for (Object o : (List<Object>) d.getOrDefault("channel", new ArrayList<>())) {
            Map<String, Object> ch = new LinkedHashMap<>((Map<String, Object>) o);
            ch.putIfAbsent("is_publish", "1");
            ch.putIfAbsent("is_bind", "0");
            list.add(ch);
        }
        return map("device_id", d.get("device_auto_id"), "store_id", d.get("store_id"), "type", d.get("type"), "sn", d.get("sn"),
                "model", d.getOrDefault("model", ""), "channel_list", list);
    }

    // ---- a device joins a store ----

    /** A serial number of a device the service knows: new, already in a store, or a phone. */
    static Object snValid(StubServer.Ctx c) {
        String sn = p(c, "sn");
        if (find("new_devices", "sn", sn) == null && find("cameras", "sn", sn) == null && find("phone_binds", "sn", sn) == null) {
            return error("305011", "设备序列号不存在");
        }
        return null;
    }

    /** A device that is online answers with its id: one of the stores' cameras, or a new device or phone that has come online. */
    static Object snInfo(StubServer.Ctx c) {
        Map<String, Object> cam = find("cameras", "sn", p(c, "sn"));
        if (cam != null) return map("device_id", cam.get("device_auto_id"), "alias", cam.get("alias"));
        Map<String, Object> d = find("new_devices", "sn", p(c, "sn"));
        if (d == null) d = find("phone_binds", "sn", p(c, "sn"));
        if (d == null || "0".equals(String.valueOf(d.get("online")))) return error("305012", "设备未上线");
        d.putIfAbsent("device_auto_id", newId());
        return map("device_id", d.get("device_auto_id"), "alias", d.getOrDefault("alias", d.get("sn")));
    }

    /** Binds a new device (or a phone) to the store: it becomes one of the store's cameras with one channel. */
    static Object addDevice(StubServer.Ctx c) {
        String sn = p(c, "sn");
        Map<String, Object> store = find("stores", "store_id", p(c, "store_id"));
        // the business's unlisted store for course cameras (college/get/invalidstore) takes them too
        if (store == null) store = find("college_stores", "store_id", p(c, "store_id"));
        if (store == null) return error("302001", "门店不存在");
        if (find("cameras", "sn", sn) != null) return error("305025", "设备已添加");
        Map<String, Object> d = find("new_devices", "sn", sn);
        Map<String, Object> phone = find("phone_binds", "sn", sn);
        if (d == null && phone == null) return error("305011", "设备序列号不存在");
        Map<String, Object> src = d != null ? d : phone;
        src.putIfAbsent("device_auto_id", newId());
        String id = String.valueOf(src.get("device_auto_id"));
        String alias = p(c, "alias").isEmpty() ? sn : p(c, "alias");
        String type = String.valueOf(src.getOrDefault("type", "1"));
        String status = String.valueOf(src.getOrDefault("online", "1"));
        String rate = p(c, "upload_rate").isEmpty() ? "700" : p(c, "upload_rate");
        coll("cameras").add(map("device_id", id, "device_auto_id", id, "sn", sn, "store_id", store.get("store_id"), "status", status,
                "type_id", type, "type", type, "off_time", "", "create_time", now(), "last_uptime", now(), "sharedevice_flag", "0", "alias", alias,
                "channel", new ArrayList<>(List.of(map("channel_id", "1", "status", status, "alias", alias)))));
        coll("channels").add(map("channel_id", "1", "device_auto_id", id, "device_id", sn, "store_id", store.get("store_id"), "alias", alias,
                "last_uptime", now(), "property_id", "", "upload_rate", rate, "sharedevice_flag", "0", "index", id, "device_type_id", type, "status", status));
        if (phone != null) {
            phone.put("store_id", store.get("store_id"));
            phone.put("status", "1");
        }
        return null;
    }

    /** The signed-in user's phone as a camera: made once per user, then the same. */
    static Object createPhoneSn(StubServer.Ctx c) {
        Object me = info(c.user).get("user_id");
        Map<String, Object> phone = find("phone_binds", "user_id", me);
        if (phone == null) {
            String id = newId();
            phone = map("device_auto_id", id, "sn", "PHONE000" + id, "store_id", "", "status", "0", "user_id", me, "type", "6");
            coll("phone_binds").add(phone);
        }
        return map("sn", phone.get("sn"), "device_auto_id", phone.get("device_auto_id"));
    }

    /** A course camera records to the cloud from start_time to end_time, played back over cycle seconds. */
    static Object setCloud(StubServer.Ctx c) {
        Map<String, Object> d = find("cameras", "device_auto_id", p(c, "device_auto_id"));
        if (d == null) return error("305011", "设备不存在");
        d.put("cloud", map("start_time", p(c, "start_time"), "end_time", p(c, "end_time"), "cycle", p(c, "cycle")));
        return null;
    }

    /** A course camera's video is switched on by its sn, once it stands in a store. */
    static Object setToken(StubServer.Ctx c) {
        return find("cameras", "sn", p(c, "device_id")) == null ? error("305011", "设备不存在") : null;
    }

    /** The business's phones that are bound to a store. */
    static Object enterprisePhones(StubServer.Ctx c) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> phone : all("phone_binds", "status", "1")) out.add(String.valueOf(phone.get("device_auto_id")));
        return out;
    }

    // ---- shared cameras ----

    static Map<String, Object> share(Map<String, Object> camera) {
        Map<String, Object> s = find("share_devices", "device_auto_id", camera.get("device_auto_id"));
        if (s == null) {
            s = map("device_auto_id", camera.get("device_auto_id"), "sn", camera.get("sn"), "alias", camera.get("alias"), "max", 3L, "have", 0L,
                    "isnew", 0L, "apply", new ArrayList<>());
            coll("share_devices").add(s);
        }
        return s;
    }

    static Object shareCheck(StubServer.Ctx c) {
        Map<String, Object> d = find("cameras", "device_auto_id", p(c, "device_auto_id"));
        if (d == null) return error("305011", "设备不存在");
        Map<String, Object> s = find("share_devices", "device_auto_id", d.get("device_auto_id"));
        if (s != null && number(s.get("have")) >= number(s.get("max"))) return error("306001", "该设备分享已达上限");
        return map("alias", d.get("alias"));
    }

    /** The signed-in user asks the camera's owner to share it: a new, unanswered application. */
    static Object shareApply(StubServer.Ctx c) {
        Map<String, Object> d = find("cameras", "device_auto_id", p(c, "device_auto_id"));
        if (d == null) return error("305011", "设备不存在");
        Map<String, Object> s = share(d);
        Map<String, Object> me = info(c.user);
        List<Object> apply = (List<Object>) s.get("apply");
        for (Object o : apply) if (me.get("user_id").equals(((Map<String, Object>) o).get("user_id"))) return error("999999999", "该设备已在分享中");
        apply.add(map("id", newId(), "name", me.get("realname"), "status", 0L, "user_id", me.get("user_id"),
                "store_id", p(c, "store_id"), "alias", p(c, "alias"), "create_time", now()));
        s.put("isnew", 1L);
        return null;
    }

    /** The owner answers an application: status 1 allows it, anything else removes it. */
    static Object shareApplyStatus(StubServer.Ctx c) {
        for (Object o : coll("share_devices")) {
            Map<String, Object> s = (Map<String, Object>) o;
            if (!p(c, "device_auto_id").isEmpty() && !p(c, "device_auto_id").equals(String.valueOf(s.get("device_auto_id")))) continue;
            List<Object> apply = (List<Object>) s.get("apply");
            for (Object a : new ArrayList<>(apply)) {
                Map<String, Object> m = (Map<String, Object>) a;
                if (!p(c, "id").equals(String.valueOf(m.get("id")))) continue;
                if ("1".equals(p(c, "status"))) m.put("status", 1L);
                else apply.remove(a);
                long have = 0;
                for (Object x : apply) if (number(((Map<String, Object>) x).get("status")) == 1) have++;
                s.put("have", have);
                s.put("isnew", 0L);
                return null;
            }
        }
        return error("306003", "申请不存在");
    }
}
