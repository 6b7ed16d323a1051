// Stand-in server, part of StubServer (see there): the computed answers of inspection (点检),
// patrol shop (巡店), patrol-system plans and evaluation (考评); seed-inspect.json and
// seed-evaluation.json name them with "call".

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class InspectRoutes {

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** Whether the time lies from `from` to `to`, each compared on as many characters as it has (a date takes the whole day). */
    static boolean within(String t, String from, String to) {
        if (from != null && !from.isEmpty() && t.compareTo(from) < 0) return false;
        return to == null || to.isEmpty() || t.substring(0, Math.min(t.length(), to.length())).compareTo(to) <= 0;
    }

    static Object json(String text) {
        try {
            return text == null || text.isEmpty() ? new ArrayList<>() : new StubServer.Json(text).value();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    static String storeName(Object id) {
        Map<String, Object> s = StubServer.find("stores", "store_id", str(id));
        return s == null ? "" : str(s.get("store_name"));
    }

    static int num(Object o) {
        try {
            return (int) Double.parseDouble(str(o));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Counts sorted by count (desc unless asc), then by first appearance. */
    static List<Map.Entry<String, Integer>> ranked(Map<String, Integer> counts, boolean asc) {
        List<Map.Entry<String, Integer>> l = new ArrayList<>(counts.entrySet());
        l.sort((a, b) -> asc ? a.getValue() - b.getValue() : b.getValue() - a.getValue());
        return l;
    }

    static void add(Map<String, Integer> m, String k) {
        m.merge(k, 1, Integer::sum);
    }

    /** The days from start to end (at most a year), or the days that occur when either is missing. */
    static List<String> days(String start, String end, Set<String> seen) {
        List<String> out = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(start));
            Date last = f.parse(end);
            while (!c.getTime().after(last) && out.size() < 366) {
                out.add(f.format(c.getTime()));
                c.add(Calendar.DATE, 1);
            }
        } catch (Exception e) {
            out.addAll(new java.util.TreeSet<>(seen));
        }
        return out;
    }

    /** A page of a list: page numbers from 1, `limit` rows. */
    static List<Object> page(List<?> l, String page, String limit) {
        int p = Math.max(1, num(page));
        int n = num(limit) > 0 ? num(limit) : l.size();
        int from = Math.min(l.size(), (p - 1) * n);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + n)));
    }

    // ---- inspection statistics from the judged ordinary pictures -----------------------------

    /** Ordinary pictures of the chosen stores taken from start_date to end_date. */
    static List<Map<String, Object>> pictures(Map<String, String> p) {
        Set<String> stores = StubServer.ids(p.get("store_ids"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> pic : StubServer.coll("inspect_ptdj_pics")) {
            if (!stores.isEmpty() && !stores.contains(str(pic.get("store_id")))) continue;
            if (!within(str(pic.get("screenshot_time")), p.get("start_date"), p.get("end_date"))) continue;
            out.add(pic);
        }
        return out;
    }

    static boolean unqualified(Map<String, Object> pic) {
        return "1".equals(str(pic.get("status"))) && "0".equals(str(pic.get("ok_status")));
    }

    static List<String> itemNames(Map<String, Object> pic) {
        List<String> out = new ArrayList<>();
        for (Object o : (List<Object>) pic.getOrDefault("items", new ArrayList<>())) out.add(str(((Map<String, Object>) o).get("item_name")));
        if (out.isEmpty()) out.add(str(pic.get("item_name")));
        return out;
    }

    /** GET /dianjian/statistic/stores: totals, the most and least unqualified store and item, and the daily trend. */
    static Object statisticStores(StubServer.Ctx c) {
        Map<String, Integer> byStore = new LinkedHashMap<>();
        Map<String, Integer> byItem = new LinkedHashMap<>();
        Map<String, Map<String, Integer>> storeDays = new LinkedHashMap<>();
        Map<String, Map<String, Integer>> itemDays = new LinkedHashMap<>();
        Set<String> seen = new LinkedHashSet<>();
        int total = 0;
        for (Map<String, Object> pic : pictures(c.params)) {
            if (!unqualified(pic)) continue;
            total++;
            String day = str(pic.get("screenshot_time")).substring(0, 10);
            seen.add(day);
            String store = storeName(pic.get("store_id"));
            add(byStore, store);
            add(storeDays.computeIfAbsent(store, k -> new LinkedHashMap<>()), day);
            for (String item : itemNames(pic)) {
                add(byItem, item);
                add(itemDays.computeIfAbsent(item, k -> new LinkedHashMap<>()), day);
            }
        }
        List<String> days = days(c.params.get("start_date"), c.params.get("end_date"), seen);
        List<Object> trendStores = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> e : storeDays.entrySet()) trendStores.add(StubServer.map("store_name", e.getKey(), "list", perDay(days, e.getValue())));
        List<Object> trendItems = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> e : itemDays.entrySet()) trendItems.add(StubServer.map("item_name", e.getKey(), "list", perDay(days, e.getValue())));
        return StubServer.map("total_unqualified_pic", String.valueOf(total),
                "most_unqualified_store", extreme(byStore, "store_name", false),
                "least_unqualified_store", extreme(byStore, "store_name", true),
                "most_unqualified_item", extreme(byItem, "item_name", false),
                "least_unqualified_item", extreme(byItem, "item_name", true),
                "daily_trend", StubServer.map("by_store", trendStores, "by_item", trendItems));
    }

    static List<Object> perDay(List<String> days, Map<String, Integer> counts) {
        List<Object> out = new ArrayList<>();
        for (String d : days) out.add(StubServer.map("date", d, "unqualified_pic", String.valueOf(counts.getOrDefault(d, 0))));
        return out;
    }

    /** The first (most) or last (least) of the ranking. */
    static Map<String, Object> extreme(Map<String, Integer> counts, String key, boolean least) {
        List<Map.Entry<String, Integer>> l = ranked(counts, false);
        if (l.isEmpty()) return StubServer.map(key, "", "unqualified_pic", "0");
        Map.Entry<String, Integer> e = l.get(least ? l.size() - 1 : 0);
        return StubServer.map(key, e.getKey(), "unqualified_pic", String.valueOf(e.getValue()));
    }

    /** GET /dianjian/statistic/unqualified/items/page: items by unqualified pictures, each with its stores. */
    static Object unqualifiedItems(StubServer.Ctx c) {
        return unqualifiedRank(c, true);
    }

    /** GET /dianjian/statistic/unqualified/stores/page: stores by unqualified pictures, each with its items. */
    static Object unqualifiedStores(StubServer.Ctx c) {
        return unqualifiedRank(c, false);
    }

    static Object unqualifiedRank(StubServer.Ctx c, boolean byItem) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, Map<String, Integer>> inner = new LinkedHashMap<>();
        for (Map<String, Object> pic : pictures(c.params)) {
            if (!unqualified(pic)) continue;
            String store = storeName(pic.get("store_id"));
            // a picture counts once for its store and once for each of its items
            if (!byItem) add(counts, store);
            for (String item : itemNames(pic)) {
                if (byItem) add(counts, item);
                add(inner.computeIfAbsent(byItem ? item : store, x -> new LinkedHashMap<>()), byItem ? store : item);
            }
        }
        // the list screens send "2" for ascending; the statistics tab sends none (descending)
        boolean asc = "2".equals(c.params.get("sort"));
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : ranked(counts, asc)) {
            List<Object> sub = new ArrayList<>();
            for (Map.Entry<String, Integer> s : ranked(inner.get(e.getKey()), false)) {
                sub.add(StubServer.map(byItem ? "store_name" : "item_name", s.getKey(), "unqualified_pic", String.valueOf(s.getValue())));
            }
            rows.add(StubServer.map(byItem ? "item_name" : "store_name", e.getKey(), "unqualified_pic", String.valueOf(e.getValue()),
                    byItem ? "unqualified_stores" : "unqualified_items", sub));
        }
        List<Object> shown = page(rows, c.params.get("page"), c.params.get("count"));
        int p = Math.max(1, num(c.params.get("page")));
        boolean more = num(c.params.get("count")) > 0 && p * num(c.params.get("count")) < rows.size();
        return StubServer.map("next_page", more ? String.valueOf(p + 1) : "", "items", shown);
    }

    /** The pictures of the operator statistics: store, plan, executor and date filters. */
    static List<Map<String, Object>> operatorPictures(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> pic : pictures(p)) {
            if (!StubServer.ids(p.get("plan_id")).isEmpty() && !StubServer.ids(p.get("plan_id")).contains(str(pic.get("plan_id")))) continue;
            if (!StubServer.ids(p.get("user_id")).isEmpty() && !StubServer.ids(p.get("user_id")).contains(str(pic.get("user_id")))) continue;
            out.add(pic);
        }
        return out;
    }

    /** GET /dianjian/statistic/operator: pictures due, taken, judged and overdue. */
    static Object operator(StubServer.Ctx c) {
        int taken = 0, handled = 0, overdue = 0;
        List<Map<String, Object>> pics = operatorPictures(c.params);
        for (Map<String, Object> pic : pics) {
            if (!str(pic.get("pic_url")).isEmpty()) taken++;
            if ("1".equals(str(pic.get("status")))) handled++;
            else if ("1".equals(str(pic.get("exceed_status")))) overdue++;
        }
        return StubServer.map("should_screenshot", String.valueOf(pics.size()), "has_screenshot", String.valueOf(taken),
                "handled", String.valueOf(handled), "overdue", String.valueOf(overdue));
    }

    /** GET /dianjian/statistic/operator/rank/page: the executors by pictures judged ("1" ascending). */
    static Object operatorRank(StubServer.Ctx c) {
        Map<String, int[]> byUser = new LinkedHashMap<>();
        for (Map<String, Object> pic : operatorPictures(c.params)) {
            int[] n = byUser.computeIfAbsent(str(pic.get("user_id")), k -> new int[2]);
            n[0]++;
            if ("1".equals(str(pic.get("status")))) n[1]++;
        }
        boolean asc = "1".equals(c.params.get("sort"));
        List<Map.Entry<String, int[]>> l = new ArrayList<>(byUser.entrySet());
        l.sort((a, b) -> asc ? a.getValue()[1] - b.getValue()[1] : b.getValue()[1] - a.getValue()[1]);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, int[]> e : l) {
            Map<String, Object> u = StubServer.find("users", "user_id", e.getKey());
            out.add(StubServer.map("rank", String.valueOf(out.size() + 1), "username", u == null ? e.getKey() : u.get("realname"),
                    "account", u == null ? "" : u.get("username"), "role", u == null ? "" : u.get("roles_name"),
                    "should_handle", String.valueOf(e.getValue()[0]), "handled", String.valueOf(e.getValue()[1])));
        }
        return out;
    }

    // ---- ordinary pictures ---------------------------------------------------------------

    /** GET /dianjian/ordinary/pic/page: the filters of the three lists, newest first. */
    static Object ordinaryPictures(StubServer.Ctx c) {
        Map<String, String> p = c.params;
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> pic : operatorPictures(p)) {
            if (!match(p.get("handle_status"), pic.get("status")) || !match(p.get("ok_status"), pic.get("ok_status"))
                    || !match(p.get("exceed_status"), pic.get("exceed_status"))) continue;
            if (p.get("item_id") != null && !p.get("item_id").isEmpty()) {
                boolean hit = false;
                for (Object o : (List<Object>) pic.getOrDefault("items", new ArrayList<>())) hit |= p.get("item_id").equals(str(((Map<String, Object>) o).get("item_id")));
                if (!hit) continue;
            }
            l.add(pic);
        }
        l.sort((a, b) -> str(b.get("screenshot_time")).compareTo(str(a.get("screenshot_time"))));
        List<Object> shown = page(l, p.get("page"), p.get("count"));
        int pg = Math.max(1, num(p.get("page")));
        int pages = num(p.get("count")) > 0 ? Math.max(1, (l.size() + num(p.get("count")) - 1) / num(p.get("count"))) : 1;
        return StubServer.map("current_page", String.valueOf(pg), "prev_page", pg > 1 ? String.valueOf(pg - 1) : "",
                "next_page", pg < pages ? String.valueOf(pg + 1) : "", "page_count", String.valueOf(pages),
                "current_count", String.valueOf(shown.size()), "total_count", String.valueOf(l.size()), "items", shown);
    }

    static boolean match(String wanted, Object value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(str(value));
    }

    // ---- inspection tasks ----------------------------------------------------------------

    /** POST /dianjian/execute/users: per executor, the chosen stores it looks after (all for an administrator, else those it owns). */
    static Object executeUsers(StubServer.Ctx c) {
        List<Object> out = new ArrayList<>();
        for (String uid : StubServer.ids(c.params.get("user_ids"))) {
            Map<String, Object> u = StubServer.find("users", "user_id", uid);
            List<Object> stores = new ArrayList<>();
            for (String sid : StubServer.ids(c.params.get("store_ids"))) {
                Map<String, Object> s = StubServer.find("stores", "store_id", sid);
                if (u != null && s != null && ("101".equals(str(u.get("role_id"))) || str(u.get("realname")).equals(str(s.get("shopowner"))))) {
                    stores.add(StubServer.map("store_id", sid));
                }
            }
            out.add(StubServer.map("user_id", uid, "stores", stores));
        }
        return out;
    }

    /** POST /dianjian/plan/common/add. */
    static Object addCommonPlan(StubServer.Ctx c) {
        return addPlan(c, "0");
    }

    /** POST /dianjian/plan/smart/add. */
    static Object addSmartPlan(StubServer.Ctx c) {
        return addPlan(c, "1");
    }

    static Object addPlan(StubServer.Ctx c, String type) {
        Map<String, Object> plan = StubServer.map("plan_id", String.valueOf(StubServer.ids.incrementAndGet()), "type", type,
                "create_time", StubServer.now(), "close_status", "0",
                "today_count", StubServer.map("had_handle_count", "0", "should_handle_count", "0", "had_screenshot_count", "0", "should_screenshot_count", "0"),
                "total_count", StubServer.map("total_untreated", "0", "total_unqualified", "0"));
        keepPlan(plan, c.params);
        StubServer.coll("inspect_plans").add(plan);
        return null;
    }

    /** POST /dianjian/plan/common/edit and smart/edit: every field of the form. */
    static Object editPlan(StubServer.Ctx c) {
        Map<String, Object> plan = StubServer.find("inspect_plans", "plan_id", c.params.get("plan_id"));
        if (plan == null) return StubServer.whole(StubServer.envelope("404", "任务不存在", null));
        keepPlan(plan, c.params);
        return null;
    }

    /** The posted form on the task: title, dates, week, items, cameras with presets and times, executors with stores. */
    static void keepPlan(Map<String, Object> plan, Map<String, String> p) {
        plan.put("title", p.get("title"));
        plan.put("execute_date", StubServer.map("start_time", p.get("start_date"), "end_time", p.get("end_date")));
        plan.put("week", new ArrayList<>(StubServer.ids(p.get("execute_week"))));
        if (p.containsKey("items")) plan.put("items", json(p.get("items")));
        plan.put("yuzhiweis", json(p.get("yuzhiweis")));
        if (p.containsKey("users_by_stores")) plan.put("users_by_stores", json(p.get("users_by_stores")));
        List<Object> users = (List<Object>) plan.getOrDefault("users_by_stores", new ArrayList<>());
        plan.put("store_count", String.valueOf(planStores(plan).size()));
        plan.put("execute_count", String.valueOf(users.size()));
    }

    /** The stores of a task: those of its cameras and of its executors. */
    static Set<String> planStores(Map<String, Object> plan) {
        Set<String> out = new LinkedHashSet<>();
        for (Object o : (List<Object>) plan.getOrDefault("yuzhiweis", new ArrayList<>())) {
            Map<String, Object> cam = StubServer.find("cameras", "device_auto_id", str(((Map<String, Object>) o).get("device_auto_id")));
            if (cam != null) out.add(str(cam.get("store_id")));
        }
        for (Object o : (List<Object>) plan.getOrDefault("users_by_stores", new ArrayList<>())) {
            for (Object s : (List<Object>) ((Map<String, Object>) o).getOrDefault("stores", new ArrayList<>())) out.add(str(s instanceof Map ? ((Map<String, Object>) s).get("store_id") : s));
        }
        return out;
    }

    /**
     * GET /dianjian/device/judge_execute_time: per camera of devices ("<device>_<channel>" list), the
     * times asked (execute_time) that a task already runs on it, of the tasks whose dates and weekdays
     * meet those asked (start_date, end_date, execute_week); code 1 when any of them is taken.
     */
    static Object judgeTimes(StubServer.Ctx c) {
        Map<String, String> p = c.params;
        Set<String> asked = StubServer.ids(p.get("execute_time")), weeks = StubServer.ids(p.get("execute_week"));
        List<Object> out = new ArrayList<>();
        boolean clash = false;
        for (String dev : StubServer.ids(p.get("devices"))) {
            String id = dev.replaceAll("_[^_]*$", ""), ch = dev.substring(id.length()).replaceFirst("_", "");
            Set<String> taken = new LinkedHashSet<>();
            for (Map<String, Object> plan : StubServer.coll("inspect_plans")) {
                Map<String, Object> d = (Map<String, Object>) plan.getOrDefault("execute_date", new LinkedHashMap<>());
                Set<String> days = new LinkedHashSet<>((List<String>) plan.getOrDefault("week", new ArrayList<>()));
                days.retainAll(weeks);
                if (!within(str(d.get("start_time")), "", p.get("end_date")) || !within(str(p.get("start_date")), "", str(d.get("end_time")))
                        || (!weeks.isEmpty() && days.isEmpty())) continue;
                for (Object o : (List<Object>) plan.getOrDefault("yuzhiweis", new ArrayList<>())) {
                    Map<String, Object> cam = (Map<String, Object>) o;
                    if (!id.equals(str(cam.get("device_auto_id"))) || !ch.equals(str(cam.get("channel_id")))) continue;
                    for (Object y : (List<Object>) cam.getOrDefault("items", new ArrayList<>())) {
                        Map<String, Object> yz = (Map<String, Object>) y;
                        taken.addAll(StubServer.ids(str(yz.get("execute_times"))));
                        for (Object m : (List<Object>) yz.getOrDefault("model", new ArrayList<>())) taken.addAll(StubServer.ids(str(((Map<String, Object>) m).get("execute_times"))));
                    }
                }
            }
            taken.retainAll(asked);
            clash |= !taken.isEmpty();
            out.add(StubServer.map("device_auto_id", id, "channel_id", ch, "exists_execute_time", new ArrayList<>(taken)));
        }
        return clash ? StubServer.whole(StubServer.envelope("1", "执行时间冲突", out)) : out;
    }

    /** GET /dianjian/plan/info: the task as the edit screen reads it. */
    static Object planInfo(StubServer.Ctx c) {
        Map<String, Object> plan = StubServer.find("inspect_plans", "plan_id", c.params.get("plan_id"));
        if (plan == null) return StubServer.whole(StubServer.envelope("404", "任务不存在", null));
        Map<String, Object> out = new LinkedHashMap<>(plan);
        List<Object> stores = new ArrayList<>();
        for (String sid : planStores(plan)) stores.add(StubServer.map("store_id", sid, "store_name", storeName(sid)));
        out.put("stores", stores);
        List<Object> devices = new ArrayList<>();
        for (Object o : (List<Object>) plan.getOrDefault("yuzhiweis", new ArrayList<>())) {
            Map<String, Object> d = (Map<String, Object>) o;
            Map<String, Object> cam = StubServer.find("cameras", "device_auto_id", str(d.get("device_auto_id")));
            List<Object> presets = new ArrayList<>();
            for (Object y : (List<Object>) d.getOrDefault("items", new ArrayList<>())) {
                Map<String, Object> yz = (Map<String, Object>) y;
                presets.add(StubServer.map("yuzhiwei_name", yz.get("name"), "execute_times", new ArrayList<>(StubServer.ids(str(yz.get("execute_times"))))));
            }
            devices.add(StubServer.map("device_auto_id", str(d.get("device_auto_id")), "channel_id", str(d.get("channel_id")),
                    "alias", cam == null ? "" : cam.get("alias"), "store_id", cam == null ? "" : cam.get("store_id"),
                    "has_yuzhiwei", presets.isEmpty() ? "0" : "1", "items", presets));
        }
        out.put("devices", devices);
        List<Object> users = new ArrayList<>();
        for (Object o : (List<Object>) plan.getOrDefault("users_by_stores", new ArrayList<>())) {
            Map<String, Object> ub = (Map<String, Object>) o;
            Map<String, Object> u = StubServer.find("users", "user_id", str(ub.get("user_id")));
            List<Object> us = new ArrayList<>();
            for (Object s : (List<Object>) ub.getOrDefault("stores", new ArrayList<>())) us.add(StubServer.map("store_id", str(s), "store_name", storeName(s)));
            users.add(StubServer.map("user_id", str(ub.get("user_id")), "user_name", u == null ? "" : u.get("username"),
                    "real_name", u == null ? "" : u.get("realname"), "avatar", "", "mobile", u == null ? "" : u.get("mobile"), "stores", us));
        }
        out.put("users_by_stores", users);
        out.remove("yuzhiweis");
        return out;
    }

    // ---- patrol reports and their statistics ---------------------------------------------------

    /** The reports of the chosen store(s), plan, inspector and time span. */
    static List<Map<String, Object>> commits(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : StubServer.coll("youxun_commits")) {
            if (!StubServer.ids(p.get("store_id")).isEmpty() && !StubServer.ids(p.get("store_id")).contains(str(r.get("store_id")))) continue;
            if (!StubServer.ids(p.get("plan_id")).isEmpty() && !StubServer.ids(p.get("plan_id")).contains(str(r.get("plan_id")))) continue;
            if (!StubServer.ids(p.get("user_id")).isEmpty() && !StubServer.ids(p.get("user_id")).contains(str(r.get("user_id")))) continue;
            if (!within(str(r.get("create_time")), p.get("start_time"), p.get("end_time"))) continue;
            out.add(r);
        }
        out.sort((a, b) -> str(b.get("create_time")).compareTo(str(a.get("create_time"))));
        return out;
    }

    /** The checked items of a report. */
    static List<Map<String, Object>> checked(Map<String, Object> report) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object g : (List<Object>) report.getOrDefault("content", new ArrayList<>())) {
            for (Object i : (List<Object>) ((Map<String, Object>) g).getOrDefault("items", new ArrayList<>())) out.add((Map<String, Object>) i);
        }
        return out;
    }

    /** An item that got less than its score (不合格). */
    static boolean failed(Map<String, Object> item) {
        return !str(item.get("real_score")).isEmpty() && num(item.get("real_score")) < num(item.get("score"));
    }

    /** GET /youxun/statistic/total. */
    static Object patrolTotal(StubServer.Ctx c) {
        int offline = 0;
        Set<String> items = new LinkedHashSet<>(), stores = new LinkedHashSet<>(), users = new LinkedHashSet<>();
        List<Map<String, Object>> reports = commits(c.params);
        for (Map<String, Object> r : reports) {
            stores.add(str(r.get("store_id")));
            users.add(str(r.get("user_id")));
            for (Map<String, Object> i : checked(r)) {
                if (failed(i)) {
                    offline++;
                    items.add(str(i.get("items_id")));
                }
            }
        }
        return StubServer.map("offline_total", offline, "offline_item_total", items.size(), "store_total", stores.size(),
                "user_total", users.size(), "commit_total", reports.size());
    }

    /** GET /youxun/statistic/aidealitems: the intelligent-check items (check_type 2) of the reports. */
    static Object patrolAi(StubServer.Ctx c) {
        int shots = 0, judged = 0;
        Set<String> items = new LinkedHashSet<>(), stores = new LinkedHashSet<>();
        for (Map<String, Object> r : commits(c.params)) {
            for (Map<String, Object> i : checked(r)) {
                if (!"2".equals(str(i.get("check_type")))) continue;
                shots += ((List<Object>) i.getOrDefault("pic", new ArrayList<>())).size();
                if (!str(i.get("real_score")).isEmpty()) judged++;
                items.add(str(i.get("items_id")));
                stores.add(str(r.get("store_id")));
            }
        }
        return StubServer.map("screenshot_total", shots, "judge_total", judged, "store_total", stores.size(), "items_total", items.size());
    }

    /** GET /youxun/statistic/storetrend: failed items per day (type 0) or month (type 1). */
    static Object patrolTrend(StubServer.Ctx c) {
        boolean month = "1".equals(c.params.get("type"));
        Map<String, Integer> counts = new java.util.TreeMap<>();
        for (Map<String, Object> r : commits(c.params)) {
            String key = str(r.get("create_time")).substring(0, month ? 7 : 10);
            counts.putIfAbsent(key, 0);
            for (Map<String, Object> i : checked(r)) if (failed(i)) add(counts, key);
        }
        if (!month) {
            for (String d : days(c.params.get("start_time"), c.params.get("end_time"), counts.keySet())) counts.putIfAbsent(d, 0);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) out.add(StubServer.map("stattime", e.getKey(), "offline_total", e.getValue()));
        return out;
    }

    /** GET /youxun/statistic/offlineitemssort: items by failures. */
    static Object patrolItemSort(StubServer.Ctx c) {
        return patrolSort(c, true);
    }

    /** GET /youxun/statistic/offlinestoresort: stores by failed items. */
    static Object patrolStoreSort(StubServer.Ctx c) {
        return patrolSort(c, false);
    }

    static Object patrolSort(StubServer.Ctx c, boolean byItem) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        Set<String> chosen = StubServer.ids(c.params.get("item_id"));
        for (Map<String, Object> r : commits(c.params)) {
            for (Map<String, Object> i : checked(r)) {
                if (!failed(i)) continue;
                if (!chosen.isEmpty() && !chosen.contains(str(i.get("items_id")))) continue;
                String id = str(byItem ? i.get("items_id") : r.get("store_id"));
                names.put(id, byItem ? str(i.get("title")) : storeName(id));
                add(counts, id);
            }
        }
        // sort 1 (the default) lists the most failures first
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : ranked(counts, "2".equals(c.params.get("sort")))) {
            rows.add(StubServer.map(byItem ? "item_id" : "store_id", e.getKey(), byItem ? "item_name" : "store_name", names.get(e.getKey()), "offline_total", e.getValue()));
        }
        return StubServer.map("total", rows.size(), "page", Math.max(1, num(c.params.get("page"))), "page_size", num(c.params.get("page_size")),
                "list", page(rows, c.params.get("page"), c.params.get("page_size")));
    }

    /** GET /youxun/warning/list: one warning per store whose reports hold failed items, the latest first. */
    static Object patrolWarnings(StubServer.Ctx c) {
        Map<String, Map<String, Object>> byStore = new LinkedHashMap<>();
        for (Map<String, Object> r : commits(new LinkedHashMap<>())) {
            int failed = 0;
            for (Map<String, Object> i : checked(r)) if (failed(i)) failed++;
            if (failed == 0) continue;
            String sid = str(r.get("store_id"));
            Map<String, Object> w = byStore.get(sid);
            if (w == null) {
                w = StubServer.map("store_id", sid, "store_name", storeName(sid), "count", 0, "create_time", r.get("create_time"));
                byStore.put(sid, w);
            }
            w.put("count", (Integer) w.get("count") + failed);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> w : byStore.values()) {
            w.put("content", "巡店发现" + w.remove("count") + "项不合格");
            out.add(w);
        }
        return StubServer.map("list", page(out, c.params.get("page"), c.params.get("page_size")));
    }

    /** POST /youxun/plan/commit: the report built from the posted checklist and the poster. */
    static Object patrolCommit(StubServer.Ctx c) {
        List<Object> groups = (List<Object>) json(c.params.get("items"));
        Map<String, Object> info = c.user == null ? new LinkedHashMap<>() : (Map<String, Object>) c.user.get("info");
        String planId = groups.isEmpty() ? "" : str(((Map<String, Object>) groups.get(0)).get("plan_id"));
        Map<String, Object> plan = StubServer.find("youxun_plans", "plan_id", planId);
        Map<String, Object> report = StubServer.map("commit_id", String.valueOf(StubServer.ids.incrementAndGet()), "plan_id", planId,
                "store_id", c.params.get("store_id"), "store_name", storeName(c.params.get("store_id")),
                "title", plan == null ? "" : plan.get("title"), "user_id", info.get("user_id"), "user_name", info.get("username"),
                "real_name", info.get("realname"), "create_time", StubServer.now(), "content", groups);
        int pass = 0, unpass = 0;
        boolean ai = false;
        for (Map<String, Object> i : checked(report)) {
            List<Object> urls = new ArrayList<>();
            for (String pid : StubServer.ids(str(i.get("pic_id")))) {
                Map<String, Object> pic = StubServer.find("youxun_pics", "pic_id", pid);
                if (pic != null) urls.add(pic.get("url"));
            }
            i.put("pic", urls);
            if (failed(i)) unpass++;
            else pass++;
            ai |= "2".equals(str(i.get("check_type")));
        }
        report.put("pass_num", pass);
        report.put("unpass_num", unpass);
        report.put("total", String.valueOf(pass + unpass));
        report.put("has_ai", ai ? "1" : "0");
        StubServer.coll("youxun_commits").add(report);
        return null;
    }

    /** GET /youxun/commit/list: the reports of the filters, newest first, a page at a time. */
    static Object patrolReports(StubServer.Ctx c) {
        List<Map<String, Object>> l = commits(c.params);
        return StubServer.map("page", String.valueOf(Math.max(1, num(c.params.get("page")))), "total", String.valueOf(l.size()),
                "page_size", str(c.params.get("page_size")), "list", page(l, c.params.get("page"), c.params.get("page_size")));
    }

    // ---- the patrol gallery ----------------------------------------------------------------

    /** GET /youxun/pic/list: the pictures taken from start_time to end_time, newest first. */
    static Object patrolPictures(StubServer.Ctx c) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> pic : StubServer.coll("youxun_pics")) {
            if (within(str(pic.get("create_time")), c.params.get("start_time"), c.params.get("end_time"))) l.add(pic);
        }
        l.sort((a, b) -> str(b.get("create_time")).compareTo(str(a.get("create_time"))));
        return StubServer.map("list", page(l, c.params.get("page"), c.params.get("page_size")));
    }

    // ---- patrol-system plans ---------------------------------------------------------------

    /** POST plan/add: the plan with the stores of its posted plan_order and its times. */
    static Object addPatrolPlan(StubServer.Ctx c) {
        List<Object> stores = new ArrayList<>();
        for (Object o : (List<Object>) json(c.params.get("plan_order"))) {
            String sid = str(((Map<String, Object>) o).get("store_id")).replaceAll("\\.0$", "");
            if (!stores.contains(sid)) stores.add(sid);
        }
        List<Object> times = new ArrayList<>();
        for (String t : str(c.params.get("exec_time")).split("[,，\\s]+")) if (!t.isEmpty()) times.add(t);
        Map<String, Object> plan = StubServer.map("plan_id", String.valueOf(StubServer.ids.incrementAndGet()), "plan", c.params.get("plan"),
                "cover", str(c.params.get("cover")), "create_time", StubServer.now(), "status", "0", "store_list", stores,
                "exec_time", times, "cover_item", new ArrayList<>(), "plan_order", json(c.params.get("plan_order")));
        StubServer.coll("patrol_plans").add(plan);
        return plan;
    }

    // ---- evaluations -------------------------------------------------------------------------

    /** GET /i/examine/count: the manager's tab counts; the audit tab counts the records awaiting audit (status 0). */
    static Object examineCounts(StubServer.Ctx c) {
        int pending = 0;
        for (Map<String, Object> e : StubServer.coll("examines")) if ("0".equals(str(e.get("audit_status")))) pending++;
        String all = String.valueOf(StubServer.coll("examines").size());
        return StubServer.map("examine_count", all, "my_examine_count", all, "audit_count", String.valueOf(pending),
                "draft_count", String.valueOf(StubServer.coll("examine_drafts").size()));
    }

    /** GET /store/examine, /examine/draft: the record with its form (content) scored as the app posted its items. */
    static Object examine(StubServer.Ctx c) {
        return scored(StubServer.find("examines", "examine_id", c.params.get("examine_id")));
    }

    static Object draft(StubServer.Ctx c) {
        return scored(StubServer.find("examine_drafts", "draft_id", c.params.get("draft_id")));
    }

    static Map<String, Object> scored(Map<String, Object> rec) {
        if (rec == null || !(rec.get("items") instanceof List)) return rec;
        Map<String, Map<String, Object>> posted = new LinkedHashMap<>();
        for (Object o : (List<Object>) rec.get("items")) posted.put(str(((Map<String, Object>) o).get("items_id")), (Map<String, Object>) o);
        Map<String, Object> out = new LinkedHashMap<>(rec);
        out.put("content", json(StubServer.Json.write(rec.get("content"))));
        for (Object g : (List<Object>) out.get("content")) {
            for (Object o : (List<Object>) ((Map<String, Object>) g).getOrDefault("items", new ArrayList<>())) {
                Map<String, Object> item = (Map<String, Object>) o;
                Map<String, Object> mine = posted.get(str(item.get("items_id")));
                if (mine == null) continue;
                for (String k : new String[]{"score", "remark", "pic_list"}) if (mine.containsKey(k)) item.put(k, mine.get(k));
            }
        }
        return out;
    }

    /**
     * GET data/examine/page (the evaluation overview's ranking): the newest record of each chosen store (store_ids) of the
     * chosen missions, examiners (user_id) and time, by score (sort 1: lowest first).
     */
    static Object examineData(StubServer.Ctx c) {
        Set<String> stores = StubServer.ids(c.params.get("store_ids"));
        Set<String> missions = StubServer.ids(c.params.get("mission_ids"));
        Set<String> users = StubServer.ids(c.params.get("user_id"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Map<String, Object>> newest = new LinkedHashMap<>();
        for (Map<String, Object> e : StubServer.coll("examines")) {
            if (!stores.isEmpty() && !stores.contains(str(e.get("store_id")))) continue;
            if (!missions.isEmpty() && !missions.contains(str(e.get("mission_id")))) continue;
            if (!users.isEmpty() && !users.contains(str(e.get("user_id")))) continue;
            if (!within(f.format(new Date(num(e.get("create_time")) * 1000L)), c.params.get("start_time"), c.params.get("end_time"))) continue;
            Map<String, Object> had = newest.get(str(e.get("store_id")));
            if (had == null || num(e.get("create_time")) >= num(had.get("create_time"))) newest.put(str(e.get("store_id")), e);
        }
        List<Map<String, Object>> l = new ArrayList<>(newest.values());
        l.sort((a, b) -> "1".equals(c.params.get("sort")) ? num(a.get("score")) - num(b.get("score")) : num(b.get("score")) - num(a.get("score")));
        return page(l, c.params.get("page"), c.params.get("count"));
    }

    /** GET user/myMission: the stores of the user's missions, and those of them evaluated. */
    static Object myMission(StubServer.Ctx c) {
        Map<String, Object> me = (Map<String, Object>) c.user.get("info");
        int all = 0;
        int done = 0;
        for (Map<String, Object> x : StubServer.coll("kp_executors")) {
            if (!str(x.get("user_id")).equals(str(me.get("user_id")))) continue;
            for (Map<String, Object> s : StubServer.coll("kp_mission_stores")) {
                if (!str(s.get("mission_id")).equals(str(x.get("mission_id")))) continue;
                all++;
                for (Map<String, Object> e : StubServer.coll("examines")) {
                    if (str(e.get("mission_id")).equals(str(s.get("mission_id"))) && str(e.get("store_id")).equals(str(s.get("store_id")))) {
                        done++;
                        break;
                    }
                }
            }
        }
        return StubServer.map("mission_all", String.valueOf(all), "mission_hand", String.valueOf(done));
    }

    // ---- the evaluation detail page ----------------------------------------------------------

    /** GET ms.example/pages/examine/detail.html?id=…: a plain page of the stored evaluation, its items and scores. */
    static Object examineDetailPage(StubServer.Ctx c) {
        Map<String, Object> e = StubServer.find("examines", "examine_id", c.params.get("id"));
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>考评详情</title></head><body>");
        if (e == null) {
            return StubServer.page(h.append("<p>考评记录不存在</p></body></html>").toString());
        }
        h.append("<h1>").append(esc(e.get("title"))).append("</h1>");
        h.append("<p>门店：").append(esc(e.get("store_name"))).append("</p>");
        h.append("<p>得分：").append(esc(e.get("score"))).append(" / ").append(esc(e.get("total_score"))).append("</p>");
        h.append("<p>考评时间：").append(esc(e.get("start_examine"))).append(" ~ ").append(esc(e.get("end_examine"))).append("</p>");
        Map<String, String> titles = new LinkedHashMap<>();
        for (Object g : (List<Object>) e.getOrDefault("content", new ArrayList<>())) {
            for (Object i : (List<Object>) ((Map<String, Object>) g).getOrDefault("items", new ArrayList<>())) {
                titles.put(str(((Map<String, Object>) i).get("items_id")), str(((Map<String, Object>) i).get("title")));
            }
        }
        h.append("<table><tr><th>检查项</th><th>得分</th><th>备注</th></tr>");
        Object items = e.get("items");
        for (Object o : items instanceof List ? (List<Object>) items : new ArrayList<>()) {
            Map<String, Object> i = (Map<String, Object>) o;
            String title = str(i.get("title")).isEmpty() ? titles.getOrDefault(str(i.get("items_id")), str(i.get("items_id"))) : str(i.get("title"));
            h.append("<tr><td>").append(esc(title)).append("</td><td>").append(esc(i.get("score"))).append("</td><td>")
                    .append(esc(i.get("remark"))).append("</td></tr>");
        }
        return StubServer.page(h.append("</table></body></html>").toString());
    }

    static String esc(Object o) {
        return str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
