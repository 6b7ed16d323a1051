// Stand-in server, part of StubServer (see there): the computed answers of events, messages,
// leave-post plans and human-figure alarms (seed-event.json names them with "call").

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class EventRoutes {

    static Map<String, Object> userInfo(StubServer.Ctx c) {
        return c.user == null ? new LinkedHashMap<>() : (Map<String, Object>) c.user.get("info");
    }

    // ---- event statistics -----------------------------------------------------------------

    /** The events of the chosen stores (store_ids), created from start_time to end_time, of the chosen property_ids. */
    static List<Map<String, Object>> chosenEvents(Map<String, String> p) {
        Set<String> stores = StubServer.ids(p.get("store_ids"));
        Set<String> props = StubServer.ids(p.get("property_ids"));
        String from = p.get("start_time");
        String to = p.get("end_time");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : StubServer.coll("events")) {
            String t = String.valueOf(e.get("create_time"));
            if (!stores.isEmpty() && !stores.contains(String.valueOf(e.get("store_id")))) continue;
            if (from != null && !from.isEmpty() && t.compareTo(from) < 0) continue;
            if (to != null && !to.isEmpty() && t.compareTo(to) > 0) continue;
            if (!props.isEmpty() && java.util.Collections.disjoint(props, propertyIds(e))) continue;
            out.add(e);
        }
        return out;
    }

    static List<String> propertyIds(Map<String, Object> e) {
        List<String> l = new ArrayList<>();
        for (Object o : (List<Object>) e.getOrDefault("property_list", new ArrayList<>())) l.add(String.valueOf(((Map<String, Object>) o).get("property_id")));
        return l;
    }

    static int withStatus(List<Map<String, Object>> events, String status) {
        int n = 0;
        for (Map<String, Object> e : events) if (status.equals(String.valueOf(e.get("event_status")))) n++;
        return n;
    }

    /** event/statis: the counts by status of the chosen events (0 pending, 1 handled, 2 awaiting audit). */
    public static Object statis(StubServer.Ctx c) {
        List<Map<String, Object>> ev = chosenEvents(c.params);
        Set<String> props = new HashSet<>();
        for (Map<String, Object> e : ev) props.addAll(propertyIds(e));
        return StubServer.map("propertyCount", String.valueOf(props.size()), "handleCount", String.valueOf(withStatus(ev, "1")),
                "overdue", "0", "delCount", "0", "waitHandleCount", String.valueOf(withStatus(ev, "0")),
                "eventsCount", String.valueOf(ev.size()), "auditCount", String.valueOf(withStatus(ev, "2")));
    }

    /** event/vrp: the chosen events per property, and per store within each property. */
    public static Object vrp(StubServer.Ctx c) {
        List<Map<String, Object>> ev = chosenEvents(c.params);
        Set<String> wanted = StubServer.ids(c.params.get("property_ids"));
        Map<String, Map<String, Object>> byProp = new LinkedHashMap<>();
        for (Map<String, Object> e : ev) {
            boolean handled = "1".equals(String.valueOf(e.get("event_status")));
            for (Object o : (List<Object>) e.getOrDefault("property_list", new ArrayList<>())) {
                Map<String, Object> p = (Map<String, Object>) o;
                String pid = String.valueOf(p.get("property_id"));
                if (!wanted.isEmpty() && !wanted.contains(pid)) continue;
                Map<String, Object> prop = byProp.computeIfAbsent(pid, k -> StubServer.map("property_id", pid, "property_name", p.get("property_name"),
                        "total_count", 0, "handle_count", 0, "stores", new ArrayList<>()));
                count(prop, handled);
                Map<String, Object> store = null;
                for (Object s : (List<Object>) prop.get("stores")) {
                    if (String.valueOf(e.get("store_id")).equals(((Map<String, Object>) s).get("store_id"))) store = (Map<String, Object>) s;
                }
                if (store == null) {
                    store = StubServer.map("store_id", String.valueOf(e.get("store_id")), "store_name", e.get("store_name"), "total_count", 0, "handle_count", 0);
                    ((List<Object>) prop.get("stores")).add(store);
                }
                count(store, handled);
            }
        }
        return StubServer.map("property_statistics", new ArrayList<>(byProp.values()),
                "total_statistics", StubServer.map("total_count", ev.size(), "handle_count", withStatus(ev, "1")));
    }

    static void count(Map<String, Object> m, boolean handled) {
        m.put("total_count", (Integer) m.get("total_count") + 1);
        if (handled) m.put("handle_count", (Integer) m.get("handle_count") + 1);
    }

    /** store/event/count (drill-down): events of each chosen store in the time. */
    public static Object storeCount(StubServer.Ctx c) {
        Map<String, Map<String, Object>> by = new LinkedHashMap<>();
        for (Map<String, Object> e : chosenEvents(c.params)) {
            Map<String, Object> s = by.computeIfAbsent(String.valueOf(e.get("store_id")), k -> StubServer.map("store_id", k, "store_name", e.get("store_name"), "event_count", "0"));
            s.put("event_count", String.valueOf(Integer.parseInt((String) s.get("event_count")) + 1));
        }
        return new ArrayList<>(by.values());
    }

    /** event/wait/statis: pending events per assigned user. */
    public static Object waitStatis(StubServer.Ctx c) {
        Map<String, Map<String, Object>> users = new LinkedHashMap<>();
        for (Map<String, Object> e : chosenEvents(c.params)) {
            if (!"0".equals(String.valueOf(e.get("event_status")))) continue;
            for (Object o : (List<Object>) e.getOrDefault("user_list", new ArrayList<>())) {
                Map<String, Object> u = (Map<String, Object>) o;
                if (!"1".equals(String.valueOf(u.get("flag")))) continue;
                Map<String, Object> row = users.computeIfAbsent(String.valueOf(u.get("user_id")), k -> StubServer.map("user_name", u.get("real_name"), "waitHandle", "0"));
                row.put("waitHandle", String.valueOf(Integer.parseInt((String) row.get("waitHandle")) + 1));
            }
        }
        return Arrays.asList(StubServer.map("roles_name", "管理员", "users", new ArrayList<>(users.values())));
    }

    /**
     * event/cursor (the event list, the statistics' drill-downs): the chosen events of the list's type (created: by the
     * user, waiting: pending with the user among the handlers, destroyed), status (handle_status)
     * and sources (event_type_ids), newest first.
     */
    public static Object cursor(StubServer.Ctx c) {
        String me = String.valueOf(userInfo(c).get("user_id"));
        String type = c.params.getOrDefault("type", "");
        Set<String> status = StubServer.ids(c.params.get("handle_status"));
        Set<String> sources = StubServer.ids(c.params.get("event_type_ids"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : chosenEvents(c.params)) {
            String st = String.valueOf(e.get("event_status"));
            if (!status.isEmpty() && !status.contains(st)) continue;
            if (!sources.isEmpty() && !sources.contains(String.valueOf(e.get("event_type")))) continue;
            if (type.equals("created") && !me.equals(String.valueOf(e.get("user_id")))) continue;
            if (type.equals("waiting") && !(st.equals("0") && handles(e, me))) continue;
            if (type.equals("destroyed") != "1".equals(String.valueOf(e.get("life_status")))) continue;
            out.add(e);
        }
        out.sort((a, b) -> String.valueOf(b.get("create_time")).compareTo(String.valueOf(a.get("create_time"))));
        return StubServer.map("items", out, "next_cursor", "", "current_cursor", "");
    }

    /** i/event/count: how many events each list (created, waiting, all, destroyed) holds under the filters sent. */
    public static Object count(StubServer.Ctx c) {
        Map<String, Object> n = new LinkedHashMap<>();
        String[][] lists = {{"my", "created"}, {"wait", "waiting"}, {"all", "visible"}, {"destroy", "destroyed"}};
        for (String[] l : lists) {
            c.params.put("type", l[1]);
            n.put(l[0], String.valueOf(((List<?>) ((Map<?, ?>) cursor(c)).get("items")).size()));
        }
        return n;
    }

    static boolean handles(Map<String, Object> e, String user) {
        for (Object o : (List<Object>) e.getOrDefault("user_list", new ArrayList<>())) {
            Map<String, Object> u = (Map<String, Object>) o;
            if (user.equals(String.valueOf(u.get("user_id"))) && "1".equals(String.valueOf(u.get("flag")))) return true;
        }
        return false;
    }

    /** event/add ("$call.EventRoutes.properties"): the posted types (property_ids) as property_list, named as the type catalogue (event/template) names its items. */
    public static Object properties(StubServer.Ctx c) {
        Set<String> ids = StubServer.ids(c.params.get("property_ids"));
        List<Object> out = new ArrayList<>();
        for (Object t : (List<Object>) ((Map<String, Object>) StubServer.routes.get("event.acme.example/event/template")).get("data")) {
            for (Object cat : (List<Object>) ((Map<String, Object>) t).get("content")) {
                for (Object o : (List<Object>) ((Map<String, Object>) cat).get("items")) {
                    Map<String, Object> item = (Map<String, Object>) o;
                    if (ids.contains(String.valueOf(item.get("items_id")))) out.add(StubServer.map("property_id", item.get("items_id"), "property_name", item.get("title")));
                }
            }
        }
        return out;
    }

    // ---- event handling -------------------------------------------------------------------

    static Map<String, Object> event(StubServer.Ctx c) {
        return StubServer.find("events", "event_id", c.params.get("event_id"));
    }

    static Object fail(String msg) {
        return StubServer.whole(StubServer.envelope("100001", msg, null));
    }

    /** comment/add: a text comment (content) or a photo comment (pic_name, pic_bucket), kept beside the earlier ones. */
    public static Object comment(StubServer.Ctx c) {
        Map<String, Object> e = event(c);
        if (e == null) return fail("事件不存在");
        Map<String, Object> u = userInfo(c);
        String pic = c.params.get("pic_name");
        List<Object> comments = (List<Object>) e.computeIfAbsent("comments", k -> new ArrayList<>());
        comments.add(StubServer.map("user_id", u.get("user_id"), "real_name", u.get("realname"), "mobile", u.get("mobile"), "avatar", "",
                "content", c.params.getOrDefault("content", ""), "comment_time", StubServer.now(),
                "pic_id", pic == null ? "" : pic, "pic_url", pic == null ? "" : picUrl(c)));
        return null;
    }

    /**
     * The address of a posted photo: the app sends the address it uploaded to without its scheme
     * (pic_name "//host/name.jpg"), else a name in the bucket pic_bucket.
     */
    static String picUrl(StubServer.Ctx c) {
        String pic = c.params.getOrDefault("pic_name", "");
        return pic.startsWith("//") ? "http:" + pic : "http://img.example/" + c.params.get("pic_bucket") + "/" + pic.replaceFirst("^/+", "");
    }

    /** event/assign: the picked users (user_ids) become handlers of the event. */
    public static Object assign(StubServer.Ctx c) {
        Map<String, Object> e = event(c);
        if (e == null) return fail("事件不存在");
        List<Object> list = (List<Object>) e.computeIfAbsent("user_list", k -> new ArrayList<>());
        for (String id : StubServer.ids(c.params.get("user_ids"))) {
            Map<String, Object> u = StubServer.find("users", "user_id", id);
            if (u == null) continue;
            Map<String, Object> had = null;
            for (Object o : list) if (id.equals(String.valueOf(((Map<String, Object>) o).get("user_id")))) had = (Map<String, Object>) o;
            if (had == null) {
                list.add(StubServer.map("user_id", id, "real_name", u.get("real_name"), "mobile", u.get("mobile"), "avatar", "",
                        "flag", "1", "read_status", "0", "read_time", ""));
            } else {
                had.put("flag", "1");
            }
        }
        return null;
    }

    /** event/audit: the handler's photo goes to the creator for approval; the event waits (status 2). */
    public static Object audit(StubServer.Ctx c) {
        Map<String, Object> e = event(c);
        if (e == null) return fail("事件不存在");
        Map<String, Object> u = userInfo(c);
        List<Object> audits = (List<Object>) e.computeIfAbsent("audit_list", k -> new ArrayList<>());
        audits.add(StubServer.map("audit_id", String.valueOf(StubServer.ids.incrementAndGet()), "user_id", u.get("user_id"), "real_name", u.get("realname"),
                "pic_url", picUrl(c),
                "screenshot_time", c.params.get("screenshot_time"), "audit_time", StubServer.now(), "audit_result", ""));
        e.put("event_status", "2");
        return null;
    }

    /**
     * event/handle: with audit_id and audit_result the creator answers the last photo audit (1:
     * handled, 0: back to pending); without them the event is handled at once.
     */
    public static Object handle(StubServer.Ctx c) {
        Map<String, Object> e = event(c);
        if (e == null) return fail("事件不存在");
        Map<String, Object> u = userInfo(c);
        String auditId = c.params.get("audit_id");
        Map<String, Object> handler = u;
        if (auditId != null) {
            Map<String, Object> audit = null;
            for (Object o : (List<Object>) e.getOrDefault("audit_list", new ArrayList<>())) {
                if (auditId.equals(((Map<String, Object>) o).get("audit_id"))) audit = (Map<String, Object>) o;
            }
            if (audit == null) return fail("审核记录不存在");
            audit.put("audit_result", c.params.get("audit_result"));
            if (!"1".equals(c.params.get("audit_result"))) {
                e.put("event_status", "0");
                return null;
            }
            handler = StubServer.map("user_id", audit.get("user_id"), "realname", audit.get("real_name"), "mobile", "");
        }
        e.put("event_status", "1");
        e.put("handle", StubServer.map("user_id", handler.get("user_id"), "real_name", handler.get("realname"), "mobile", handler.get("mobile"),
                "handle_time", StubServer.now(), "handle_result", c.params.getOrDefault("handle_result", "1"), "handle_conclusion", c.params.getOrDefault("handle_conclusion", "")));
        return null;
    }

    // ---- messages --------------------------------------------------------------------------

    /** user/message/first: the newest message of each group, with the group's unread count. */
    public static Object messageFirst(StubServer.Ctx c) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map<String, Object> m : StubServer.coll("messages")) {
            String g = String.valueOf(m.get("group"));
            Map<String, Object> had = (Map<String, Object>) out.get(g);
            if (had == null || String.valueOf(m.get("create_time")).compareTo(String.valueOf(had.get("create_time"))) > 0) {
                Map<String, Object> first = new LinkedHashMap<>(m);
                first.remove("group");
                out.put(g, first);
            }
        }
        for (Map.Entry<String, Object> g : out.entrySet()) {
            int unread = 0;
            for (Map<String, Object> m : StubServer.coll("messages")) if (g.getKey().equals(m.get("group")) && "0".equals(String.valueOf(m.get("stat")))) unread++;
            ((Map<String, Object>) g.getValue()).put("unread_count", String.valueOf(unread));
        }
        return out;
    }

    /** user/unpush: the groups named in message_group_ids stop pushing (status 1), the others push (0). */
    public static Object unpush(StubServer.Ctx c) {
        Set<String> off = StubServer.ids(c.params.get("message_group_ids"));
        for (Map<String, Object> g : StubServer.coll("message_groups")) g.put("status", off.contains(String.valueOf(g.get("id"))) ? 1 : 0);
        return null;
    }

    // ---- leave-post plans ------------------------------------------------------------------

    static Map<String, Object> plan(StubServer.Ctx c) {
        return StubServer.find("leavepost_plans", "plan_id", c.params.get("plan_id"));
    }

    /** plan/all: the plans, each with the count of its alarm pictures. */
    public static Object leavePostPlans(StubServer.Ctx c) {
        for (Map<String, Object> p : StubServer.coll("leavepost_plans")) {
            int n = 0;
            for (Map<String, Object> a : StubServer.coll("leavepost_alarms")) if (String.valueOf(p.get("plan_id")).equals(String.valueOf(a.get("plan_id")))) n++;
            p.put("count", String.valueOf(n));
        }
        return StubServer.coll("leavepost_plans");
    }

    /** plan/device/all: the plan's cameras with their channel names. */
    public static Object planDevices(StubServer.Ctx c) {
        Map<String, Object> p = plan(c);
        List<Object> out = new ArrayList<>();
        if (p == null) return out;
        for (Object o : (List<Object>) p.getOrDefault("devices", new ArrayList<>())) {
            Map<String, Object> d = (Map<String, Object>) o;
            String alias = "";
            for (Map<String, Object> ch : StubServer.coll("channels")) {
                if (String.valueOf(d.get("device_auto_id")).equals(String.valueOf(ch.get("device_auto_id"))) && String.valueOf(d.get("channel_id")).equals(String.valueOf(ch.get("channel_id")))) alias = String.valueOf(ch.get("alias"));
            }
            out.add(StubServer.map("device_auto_id", d.get("device_auto_id"), "channel_id", d.get("channel_id"), "alias", alias));
        }
        return out;
    }

    /** plan/receiver/all: the plan's alarm receivers (user_ids) with their names. */
    public static Object planReceivers(StubServer.Ctx c) {
        Map<String, Object> p = plan(c);
        List<Object> out = new ArrayList<>();
        if (p == null) return out;
        for (String id : StubServer.ids(String.valueOf(p.get("user_ids")))) {
            Map<String, Object> u = StubServer.find("users", "user_id", id);
            if (u != null) out.add(StubServer.map("user_id", id, "real_name", u.get("real_name")));
        }
        return out;
    }

    // ---- human-figure alarms -------------------------------------------------------------

    /** Human/alarm_count: stores and cameras under a running plan (plan_status 0), those online, and the alarms. */
    public static Object figureCount(StubServer.Ctx c) {
        Set<String> openStores = new HashSet<>();
        Set<String> openDevices = new HashSet<>();
        for (Map<String, Object> p : StubServer.coll("figure_plans")) {
            if (!"0".equals(String.valueOf(p.get("plan_status")))) continue;
            openStores.add(String.valueOf(p.get("store_id")));
            for (Object o : (List<Object>) p.getOrDefault("devices", new ArrayList<>())) openDevices.add(String.valueOf(((Map<String, Object>) o).get("device_auto_id")));
        }
        int online = 0;
        for (String d : openDevices) {
            Map<String, Object> cam = StubServer.find("cameras", "device_auto_id", d);
            if (cam != null && "1".equals(String.valueOf(cam.get("status")))) online++;
        }
        Set<String> alarmDevices = new HashSet<>();
        for (Map<String, Object> a : StubServer.coll("figure_alarms")) alarmDevices.add(String.valueOf(a.get("device_auto_id")));
        return StubServer.map("alarm_time_during", "", "count_store", StubServer.coll("stores").size(), "open_store", openStores.size(),
                "online_device", online, "open_device", openDevices.size(), "alarm_device", String.valueOf(alarmDevices.size()),
                "alarm_count", String.valueOf(StubServer.coll("figure_alarms").size()));
    }

    /** Human/list_store_alarm: the plans whose store name holds store_name, a page of page_size. */
    public static Object figurePlans(StubServer.Ctx c) {
        String word = c.params.getOrDefault("store_name", "");
        List<Object> hit = new ArrayList<>();
        for (Map<String, Object> p : StubServer.coll("figure_plans")) if (String.valueOf(p.get("store_name")).contains(word)) hit.add(p);
        try {
            int size = Integer.parseInt(c.params.get("page_size"));
            int from = (Math.max(1, Integer.parseInt(c.params.get("page_num"))) - 1) * size;
            return new ArrayList<>(hit.subList(Math.min(from, hit.size()), Math.min(from + size, hit.size())));
        } catch (RuntimeException e) {
            return hit;
        }
    }

    // ---- attendance records ---------------------------------------------------------------

    /** The check-ins (signs) from start_time to end_time (seconds) of the stores or users asked for (none asked: all), newest first. */
    static List<Map<String, Object>> signs(Map<String, String> p, String storeKey, String userKey) {
        Set<String> stores = StubServer.ids(p.get(storeKey));
        Set<String> users = StubServer.ids(p.get(userKey));
        long from = seconds(p.get("start_time"), 0), to = seconds(p.get("end_time"), Long.MAX_VALUE);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : StubServer.coll("signs")) {
            long at = java.time.LocalDateTime.parse(String.valueOf(s.get("create_time")).replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
            if ((stores.isEmpty() || stores.contains(String.valueOf(s.get("store_id")))) && (users.isEmpty() || users.contains(String.valueOf(s.get("user_id"))))
                    && at >= from && at <= to) out.add(s);
        }
        out.sort((a, b) -> String.valueOf(b.get("create_time")).compareTo(String.valueOf(a.get("create_time"))));
        return out;
    }

    static long seconds(String v, long none) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return none;
        }
    }

    static Map<String, Object> found(String coll, String field, Object value) {
        Map<String, Object> m = StubServer.find(coll, field, value);
        return m == null ? new LinkedHashMap<>() : m;
    }

    /**
     * sign/sign_record: the check-ins of each store of store_ids, or of each person of user_ids when
     * those are sent (name, role), with the days that have one and how many of the stores or people do.
     */
    public static Object signRecord(StubServer.Ctx c) {
        boolean people = c.params.containsKey("user_ids");
        String key = people ? "user_id" : "store_id";
        List<Map<String, Object>> signs = signs(c.params, "store_ids", "user_ids");
        Set<String> days = new HashSet<>();
        for (Map<String, Object> s : signs) days.add(String.valueOf(s.get("create_time")).substring(0, 10));
        List<Object> rows = new ArrayList<>();
        int signed = 0;
        for (String id : StubServer.ids(c.params.get(key + "s"))) {
            int n = 0;
            for (Map<String, Object> s : signs) if (id.equals(String.valueOf(s.get(key)))) n++;
            if (n > 0) signed++;
            Map<String, Object> u = found("users", "user_id", id);
            rows.add(people ? StubServer.map("user_id", id, "username", u.get("username"), "realname", u.get("realname"), "mobile", u.get("mobile"),
                    "role", u.get("roles_name"), "sign_count", String.valueOf(n))
                    : StubServer.map("store_id", id, "store_name", found("stores", "store_id", id).get("store_name"), "sign_count", String.valueOf(n)));
        }
        return StubServer.map("sign_day", days.size(), "sign_count", signed, people ? "user_count" : "store_count", rows.size(), people ? "user_list" : "store_list", rows);
    }

    /** A page of count check-ins from the cursor (crusor) on, under the key, with the next cursor ("" at the end). */
    static Map<String, Object> signPage(Map<String, Object> m, String key, List<Map<String, Object>> signs, Map<String, String> p) {
        int from = (int) Math.min(signs.size(), seconds(p.get("crusor"), 0));
        int to = (int) Math.min(signs.size(), from + seconds(p.get("count"), signs.size()));
        m.put("sign_count", String.valueOf(signs.size()));
        m.put("next_cursor", to < signs.size() ? String.valueOf(to) : "");
        m.put(key, new ArrayList<>(signs.subList(from, to)));
        return m;
    }

    /** sign/sign_store_list: one store's check-ins in the time. */
    public static Object signStoreList(StubServer.Ctx c) {
        return signPage(StubServer.map("store_name", found("stores", "store_id", c.params.get("store_id")).get("store_name")),
                "store_id_sign_list", signs(c.params, "store_id", null), c.params);
    }

    /** sign/sign_user_list: one person's check-ins in the time, with the name and role. */
    public static Object signUserList(StubServer.Ctx c) {
        Map<String, Object> u = found("users", "user_id", c.params.get("user_id"));
        return signPage(StubServer.map("real_name", u.get("realname"), "roles_name", u.get("roles_name")), "user_id_sign_list", signs(c.params, null, "user_id"), c.params);
    }

    /** sign/get_store: the user's stores, the nearest to lat/lng first, with the distance in metres. */
    public static Object signStores(StubServer.Ctx c) {
        double lat = Double.parseDouble(c.params.getOrDefault("lat", "0")), lng = Double.parseDouble(c.params.getOrDefault("lng", "0"));
        String me = String.valueOf(userInfo(c).get("user_id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : StubServer.coll("stores")) {
            if (!me.equals(String.valueOf(s.get("user_id")))) continue;
            double dy = (Double.parseDouble(String.valueOf(s.get("lat"))) - lat) * 110540;
            double dx = (Double.parseDouble(String.valueOf(s.get("lng"))) - lng) * 111320 * Math.cos(Math.toRadians(lat));
            Map<String, Object> row = new LinkedHashMap<>(s);
            row.put("distance", Math.round(Math.hypot(dx, dy)));
            out.add(row);
        }
        out.sort((a, b) -> Long.compare((Long) a.get("distance"), (Long) b.get("distance")));
        return out;
    }
}
