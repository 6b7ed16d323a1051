// Stand-in server, part of StubServer (see there): the computed answers of the analytics modules
// (foot traffic and its report by mail, vehicle flow, hot zones, POS and scan overlay) and of the WeChat members, from the
// per-store, per-day (and hour) records of seed-analytics.json and seed-others.json.

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@SuppressWarnings("unchecked")
public class AnalyticsRoutes {

    static double num(Object o) {
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String whole(double d) {
        return String.valueOf(Math.round(d));
    }

    static String twoDecimals(double d) {
        return String.format("%.2f", d);
    }

    static String day(String s) {
        return s == null || s.length() < 10 ? s : s.substring(0, 10);
    }

    /** Whether the record's store is among the ids (none given: all) and its date within from..to (each optional). */
    static boolean chosen(Map<String, Object> r, Set<String> stores, String from, String to, String date) {
        String d = day(date);
        if (!stores.isEmpty() && !stores.contains(String.valueOf(r.get("store_id")))) return false;
        if (from != null && !from.isEmpty() && d.compareTo(day(from)) < 0) return false;
        return to == null || to.isEmpty() || d.compareTo(day(to)) <= 0;
    }

    static Set<String> stores(StubServer.Ctx c, String... keys) {
        for (String k : keys) if (c.params.get(k) != null && !c.params.get(k).isEmpty()) return StubServer.ids(c.params.get(k));
        return new java.util.HashSet<>();
    }

    // ---- foot traffic ---------------------------------------------------------------------

    /** The day records (keliu_days) of the chosen stores or entry devices from start_date to end_date. */
    static List<Map<String, Object>> keliuDays(StubServer.Ctx c) {
        Set<String> st = stores(c, "store_ids", "store_id");
        Set<String> dev = stores(c, "entry_device_ids");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : StubServer.coll("keliu_days")) {
            if (!dev.isEmpty() && !dev.contains(String.valueOf(r.get("device_auto_id")))) continue;
            if (chosen(r, st, c.params.get("start_date"), c.params.get("end_date"), (String) r.get("date"))) out.add(r);
        }
        return out;
    }

    /** Totals of day records and the ratios the screens show. */
    static Map<String, Object> keliuSum(List<Map<String, Object>> days) {
        double enter = 0, pass = 0, amount = 0, invoice = 0, goods = 0;
        for (Map<String, Object> r : days) {
            enter += num(r.get("enter_count"));
            pass += num(r.get("pass_count"));
            amount += num(r.get("amount"));
            invoice += num(r.get("invoice_count"));
            goods += num(r.get("commodity_count"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("enter_count", whole(enter));
        m.put("pass_count", whole(pass));
        m.put("amount", twoDecimals(amount));
        m.put("invoice_count", whole(invoice));
        m.put("unit_price", twoDecimals(goods == 0 ? 0 : amount / goods));
        m.put("pct", twoDecimals(invoice == 0 ? 0 : amount / invoice));
        m.put("apr", String.format("%.1f", invoice == 0 ? 0 : goods / invoice));
        m.put("buy_rate", twoDecimals(enter == 0 ? 0 : invoice / enter));
        m.put("pcr", twoDecimals(pass == 0 ? 0 : enter / pass));
        return m;
    }

    /** keliu/statistic/summary: the chosen stores' totals over the dates, and the daily average. */
    public static Object keliuSummary(StubServer.Ctx c) {
        List<Map<String, Object>> days = keliuDays(c);
        Map<String, Object> m = keliuSum(days);
        long n = days.stream().map(r -> r.get("date")).distinct().count();
        m.put("average_enter_count", whole(n == 0 ? 0 : num(m.get("enter_count")) / n));
        return m;
    }

    /** keliu/statistic/daily/summary and keliu/store/daily/sum: one total per date. */
    public static Object keliuDaily(StubServer.Ctx c) {
        Map<String, List<Map<String, Object>>> by = new TreeMap<>();
        for (Map<String, Object> r : keliuDays(c)) by.computeIfAbsent(String.valueOf(r.get("date")), k -> new ArrayList<>()).add(r);
        List<Object> items = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : by.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", e.getKey());
            m.putAll(keliuSum(e.getValue()));
            items.add(m);
        }
        return StubServer.map("items", items);
    }

    /** keliu/statistic/store/summary and keliu/store/sort: the chosen stores' totals over the dates, one item a store (sort: the most first). */
    public static Object keliuStores(StubServer.Ctx c) {
        Map<String, List<Map<String, Object>>> by = new TreeMap<>();
        for (Map<String, Object> r : keliuDays(c)) by.computeIfAbsent(String.valueOf(r.get("store_id")), k -> new ArrayList<>()).add(r);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : by.entrySet()) {
            Map<String, Object> m = StubServer.map("store_id", e.getKey(), "store_name", StubServer.find("stores", "store_id", e.getKey()).get("store_name"));
            m.putAll(keliuSum(e.getValue()));
            items.add(m);
        }
        String sort = c.params.get("sort");
        if (sort != null) items.sort((a, b) -> Double.compare(num(b.get(sort)), num(a.get(sort))));
        return StubServer.map("items", items);
    }

    /** keliu/statistic/hourly/summary: the chosen stores' entries per hour of the date. */
    public static Object keliuHourly(StubServer.Ctx c) {
        Set<String> st = stores(c, "store_id", "store_ids");
        Set<String> dev = stores(c, "entry_device_ids");
        String date = day(c.params.get("date"));
        Map<Integer, Double> by = new TreeMap<>();
        for (Map<String, Object> r : StubServer.coll("keliu_hours")) {
            if (!dev.isEmpty() && !dev.contains(String.valueOf(r.get("device_auto_id")))) continue;
            if (!chosen(r, st, date, date, (String) r.get("date"))) continue;
            by.merge((int) num(r.get("hour")), num(r.get("enter_count")), Double::sum);
        }
        List<Object> items = new ArrayList<>();
        for (Map.Entry<Integer, Double> e : by.entrySet()) items.add(StubServer.map("hour", String.valueOf(e.getKey()), "enter_count", whole(e.getValue())));
        return StubServer.map("items", items);
    }

    /** keliu/email/notifyStatus: whether the signed-in user takes the traffic report by mail ("1") or not ("0"), from its record. */
    public static Object mailStatus(StubServer.Ctx c) {
        return StubServer.map("status", String.valueOf(AccountRoutes.info(c.user).getOrDefault("mail_notify", "0")));
    }

    /** keliu/email/notify: the user subscribes; 200001 when its record has no mail address, 200003 when no traffic counter is installed. */
    public static Object mailNotify(StubServer.Ctx c) {
        Map<String, Object> info = AccountRoutes.info(c.user);
        if (String.valueOf(info.getOrDefault("email", "")).isEmpty()) return StubServer.whole(StubServer.envelope("200001", "请先设置邮箱", null));
        if (StubServer.coll("keliu_devices").isEmpty()) return StubServer.whole(StubServer.envelope("200003", "没有客流设备", null));
        info.put("mail_notify", "1");
        return null;
    }

    /** keliu/email/unNotify: the user no longer takes the report. */
    public static Object mailUnNotify(StubServer.Ctx c) {
        AccountRoutes.info(c.user).put("mail_notify", "0");
        return null;
    }

    // ---- vehicle flow ---------------------------------------------------------------------

    /** The day records (cheliu_days) of the chosen stores from start_date to end_date (or of the one date). */
    static List<Map<String, Object>> cheliuDays(StubServer.Ctx c, String coll) {
        String from = c.params.getOrDefault("start_date", c.params.get("date"));
        String to = c.params.getOrDefault("end_date", c.params.get("date"));
        Set<String> st = stores(c, "store_ids");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : StubServer.coll(coll)) if (chosen(r, st, from, to, (String) r.get("date"))) out.add(r);
        return out;
    }

    /** Cars, first and repeated visits summed; stay time weighted by cars. */
    static Map<String, Object> cheliuSum(List<Map<String, Object>> days) {
        double all = 0, first = 0, plus = 0, stay = 0;
        for (Map<String, Object> r : days) {
            all += num(r.get("all"));
            first += num(r.get("first"));
            plus += num(r.get("firstplus"));
            stay += num(r.get("stay_time")) * num(r.get("all"));
        }
        return StubServer.map("all", whole(all), "stay_time", whole(all == 0 ? 0 : stay / all), "first", whole(first), "firstplus", whole(plus));
    }

    /** The records grouped by the fields' values (in the order met), each group summed and headed by those fields. */
    static List<Map<String, Object>> cheliuBy(List<Map<String, Object>> days, String... fields) {
        Map<String, List<Map<String, Object>>> by = new LinkedHashMap<>();
        for (Map<String, Object> r : days) {
            StringBuilder k = new StringBuilder();
            for (String f : fields) k.append(r.get(f)).append('|');
            by.computeIfAbsent(k.toString(), x -> new ArrayList<>()).add(r);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (List<Map<String, Object>> g : by.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String f : fields) m.put(f, g.get(0).get(f));
            m.putAll(cheliuSum(g));
            out.add(m);
        }
        return out;
    }

    /** cheliu/statistic/summary: the chosen stores' day records summed. */
    public static Object cheliuSummary(StubServer.Ctx c) {
        return cheliuSum(cheliuDays(c, "cheliu_days"));
    }

    /** cheliu/statistic/daily/summary: one total per date. */
    public static Object cheliuDaily(StubServer.Ctx c) {
        List<Map<String, Object>> items = cheliuBy(cheliuDays(c, "cheliu_days"), "date");
        items.sort((a, b) -> String.valueOf(a.get("date")).compareTo(String.valueOf(b.get("date"))));
        return StubServer.map("items", items);
    }

    /** cheliu/statistic/hourly/summary: one total per hour of the date. */
    public static Object cheliuHourly(StubServer.Ctx c) {
        List<Map<String, Object>> items = cheliuBy(cheliuDays(c, "cheliu_hours"), "hour");
        items.sort((a, b) -> Double.compare(num(a.get("hour")), num(b.get("hour"))));
        return StubServer.map("items", items);
    }

    /** cheliu/statistic/store/summary: one total per chosen store over the dates. */
    public static Object cheliuStores(StubServer.Ctx c) {
        List<Map<String, Object>> items = cheliuBy(cheliuDays(c, "cheliu_days"), "store_id", "group_name");
        for (Map<String, Object> m : items) m.put("store_name", m.remove("group_name"));
        return StubServer.map("items", items);
    }

    /** The stores (store_id) of a collection's records, each once. */
    static List<Object> storesOf(String coll) {
        Set<String> ids = new java.util.LinkedHashSet<>();
        for (Map<String, Object> r : StubServer.coll(coll)) ids.add(String.valueOf(r.get("store_id")));
        return new ArrayList<>(ids);
    }

    /** cheliu/device/store/id: the stores that have vehicle-flow records. */
    public static Object cheliuStoreIds(StubServer.Ctx c) {
        return storesOf("cheliu_days");
    }

    /** cheliu/cheliuanalys: type 8 a total per date and store (day_all: the date's), type 7 per camera (store_all: its store's). */
    public static Object cheliuAnalys(StubServer.Ctx c) {
        List<Map<String, Object>> days = cheliuDays(c, "cheliu_days");
        boolean store = "8".equals(c.params.get("type"));
        days.sort((a, b) -> String.valueOf(a.get("date")).compareTo(String.valueOf(b.get("date"))));
        List<Map<String, Object>> items = store ? cheliuBy(days, "date", "store_id", "group_name")
                : cheliuBy(days, "store_id", "group_name", "device_auto_id", "device_id", "alias");
        for (Map<String, Object> m : items) {
            double n = 0;
            for (Map<String, Object> o : items) if (o.get(store ? "date" : "store_id").equals(m.get(store ? "date" : "store_id"))) n += num(o.get("all"));
            m.put(store ? "day_all" : "store_all", whole(n));
        }
        c.list = new ArrayList<>(items);
        c.total = items.size();
        return null;
    }

    // ---- POS overlay ----------------------------------------------------------------------

    /** store/trade/tradeNum: trades of the chosen stores in the dates, stores with and without trades. */
    public static Object tradeNum(StubServer.Ctx c) {
        Set<String> st = stores(c, "store_ids");
        int total = 0;
        Set<String> used = new java.util.HashSet<>();
        for (Map<String, Object> t : StubServer.coll("pos_trades")) {
            if (!chosen(t, st, c.params.get("start_date"), c.params.get("end_date"), (String) t.get("trade_time"))) continue;
            total++;
            used.add(String.valueOf(t.get("store_id")));
        }
        return StubServer.map("tTotalNum", total, "tUseTradeStore", used.size(), "tNoUseTradeStore", Math.max(0, st.size() - used.size()));
    }

    /** store/trade/tradeNumByTimeQuantum: the trades per hour of the dates, and per chosen store (the most first). */
    public static Object tradeGraph(StubServer.Ctx c) {
        Set<String> st = stores(c, "store_ids");
        int[] hours = new int[24];
        Map<String, Integer> by = new LinkedHashMap<>();
        for (String s : st) by.put(s, 0);
        for (Map<String, Object> t : StubServer.coll("pos_trades")) {
            if (!chosen(t, st, c.params.get("start_date"), c.params.get("end_date"), (String) t.get("trade_time"))) continue;
            hours[Integer.parseInt(((String) t.get("trade_time")).substring(11, 13))]++;
            by.merge(String.valueOf(t.get("store_id")), 1, Integer::sum);
        }
        List<Object> item = new ArrayList<>();
        for (int h = 0; h < 24; h++) item.add(StubServer.map("stats_time", String.format("%02d:00", h), "num", String.valueOf(hours[h])));
        List<Map.Entry<String, Integer>> most = new ArrayList<>(by.entrySet());
        most.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> sort = new ArrayList<>();
        for (Map.Entry<String, Integer> e : most) sort.add(StubServer.map("store_id", e.getKey(), "num", String.valueOf(e.getValue())));
        return StubServer.map("item", item, "sort_by_store", sort);
    }

    /** pos/trade/page: the route's store and number filters, then the trades from start_time to end_time, a page of them. */
    public static Object tradePage(StubServer.Ctx c) {
        List<Object> hit = new ArrayList<>();
        for (Object t : StubServer.select(c.spec, "pos_trades", c.params)) {
            if (InspectRoutes.within((String) ((Map<String, Object>) t).get("trade_time"), c.params.get("start_time"), c.params.get("end_time"))) hit.add(t);
        }
        c.total = hit.size();
        c.list = StubServer.page(c.spec, hit, c.params);
        return null;
    }

    // ---- hot zones ------------------------------------------------------------------------

    /** hotarea/analyze/getpeoplecount: per zone of the camera, visitors over the dates and those who stayed step seconds or more ([seconds, people] stays). */
    public static Object hotCounts(StubServer.Ctx c) {
        double step = num(c.params.get("step"));
        Map<String, Map<String, Object>> by = new LinkedHashMap<>();
        for (Map<String, Object> r : StubServer.coll("hot_counts")) {
            if (!String.valueOf(r.get("sn")).equals(c.params.get("sn")) || !chosen(r, new java.util.HashSet<>(), c.params.get("start_time"), c.params.get("end_time"), (String) r.get("date"))) continue;
            Map<String, Object> m = by.computeIfAbsent((String) r.get("area_id"), k -> StubServer.map("area_id", k, "area_name", r.get("area_name"), "keliu_count", 0.0, "stop_count", 0.0, "stop_time", 0.0));
            m.put("keliu_count", num(m.get("keliu_count")) + num(r.get("keliu_count")));
            for (Object o : (List<Object>) r.get("stays")) {
                List<Object> stay = (List<Object>) o;
                if (num(stay.get(0)) < step) continue;
                m.put("stop_count", num(m.get("stop_count")) + num(stay.get(1)));
                m.put("stop_time", num(m.get("stop_time")) + num(stay.get(0)) * num(stay.get(1)));
            }
        }
        for (Map<String, Object> m : by.values()) for (String k : new String[]{"keliu_count", "stop_count", "stop_time"}) m.put(k, whole(num(m.get(k))));
        return new ArrayList<>(by.values());
    }

    /** hotarea/device/getStoreAll: the stores that have hot-zone cameras. */
    public static Object hotStores(StubServer.Ctx c) {
        return storesOf("hot_devices");
    }

    // ---- scan overlay ---------------------------------------------------------------------

    static String scanDay(Map<String, Object> r, String fmt) {
        return new SimpleDateFormat(fmt).format(new Date((long) num(r.get("create_time")) * 1000));
    }

    static String shift(String date, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return f.format(new Date(f.parse(day(date)).getTime() + days * 86400000L));
        } catch (Exception e) {
            return date;
        }
    }

    static int daysBetween(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return (int) Math.round((f.parse(day(to)).getTime() - f.parse(day(from)).getTime()) / 86400000.0) + 1;
        } catch (Exception e) {
            return 1;
        }
    }

    static List<Map<String, Object>> scans(Set<String> st, String from, String to) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : StubServer.coll("scan_goods")) if (chosen(r, st, from, to, scanDay(r, "yyyy-MM-dd"))) out.add(r);
        return out;
    }

    /** scan/commodity/cursor and page: the route's store filter, then the scans from start_time to end_time, a page of them. */
    public static Object scanPage(StubServer.Ctx c) {
        List<Object> hit = new ArrayList<>();
        for (Object r : StubServer.select(c.spec, "scan_goods", c.params)) {
            if (InspectRoutes.within(scanDay((Map<String, Object>) r, "yyyy-MM-dd HH:mm:ss"), c.params.get("start_time"), c.params.get("end_time"))) hit.add(r);
        }
        c.total = hit.size();
        c.list = StubServer.page(c.spec, hit, c.params);
        return null;
    }

    /** scan/stats/hourly: the chosen stores' scans per hour of the date, against the day before. */
    public static Object scanHourly(StubServer.Ctx c) {
        Set<String> st = stores(c, "store_ids");
        String date = day(c.params.get("date"));
        Map<Integer, Integer> by = new TreeMap<>();
        List<Map<String, Object>> now = scans(st, date, date);
        for (Map<String, Object> r : now) by.merge(Integer.parseInt(scanDay(r, "H")), 1, Integer::sum);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : by.entrySet()) list.add(StubServer.map("hour", String.valueOf(e.getKey()), "count", String.valueOf(e.getValue())));
        String before = shift(date, -1);
        return StubServer.map("current_cycle_count", String.valueOf(now.size()),
                "previous_cycle_count", String.valueOf(scans(st, before, before).size()), "list", list);
    }

    /** scan/stats/daily: scans per date of the range, against the range of the same length before it. */
    public static Object scanDaily(StubServer.Ctx c) {
        Set<String> st = stores(c, "store_ids");
        String from = day(c.params.get("start_date"));
        String to = day(c.params.get("end_date"));
        Map<String, Integer> by = new TreeMap<>();
        List<Map<String, Object>> now = scans(st, from, to);
        for (Map<String, Object> r : now) by.merge(scanDay(r, "yyyy-MM-dd"), 1, Integer::sum);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : by.entrySet()) list.add(StubServer.map("date", e.getKey(), "count", String.valueOf(e.getValue())));
        int n = daysBetween(from, to);
        return StubServer.map("current_cycle_count", String.valueOf(now.size()),
                "previous_cycle_count", String.valueOf(scans(st, shift(from, -n), shift(from, -1)).size()), "list", list);
    }

    /** scan/stats/store: scans of each chosen store in the range. */
    public static Object scanStore(StubServer.Ctx c) {
        Map<String, Map<String, Object>> by = new LinkedHashMap<>();
        for (Map<String, Object> r : scans(stores(c, "store_ids"), c.params.get("start_date"), c.params.get("end_date"))) {
            Map<String, Object> s = by.computeIfAbsent(String.valueOf(r.get("store_id")), k -> StubServer.map("store_id", k, "store_name", r.get("store_name"), "count", 0));
            s.put("count", (Integer) s.get("count") + 1);
        }
        List<Object> list = new ArrayList<>(by.values());
        list.sort((a, b) -> (Integer) ((Map<String, Object>) b).get("count") - (Integer) ((Map<String, Object>) a).get("count"));
        return StubServer.map("list", list);
    }

    // ---- WeChat members --------------------------------------------------------------------

    static List<Map<String, Object>> members(StubServer.Ctx c) {
        Set<String> groups = stores(c, "store_group_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : StubServer.coll("wx_users")) {
            if (groups.isEmpty() || groups.contains(String.valueOf(u.get("store_group_id")))) out.add(u);
        }
        return out;
    }

    /** How many days before the request a member came (or left); -1: never. */
    static int ago(Map<String, Object> u, String field) {
        Object v = u.get(field);
        return v == null || "".equals(v) ? -1 : (int) num(v);
    }

    /** User/user_num: the store groups' members still following. */
    public static Object userNum(StubServer.Ctx c) {
        int n = 0;
        for (Map<String, Object> u : members(c)) if (ago(u, "left_days_ago") < 0) n++;
        return StubServer.map("total_user_num", String.valueOf(n));
    }

    /** User/stats_wx_user_day_week_month: members come and gone today, in the last 7 and the last 30 days. */
    public static Object userStats(StubServer.Ctx c) {
        Map<String, Object> out = new LinkedHashMap<>();
        String[] names = {"today", "week", "month"};
        int[] spans = {1, 7, 30};
        for (int i = 0; i < names.length; i++) {
            int up = 0, lose = 0;
            for (Map<String, Object> u : members(c)) {
                int came = ago(u, "came_days_ago");
                int left = ago(u, "left_days_ago");
                if (came >= 0 && came < spans[i]) up++;
                if (left >= 0 && left < spans[i]) lose++;
            }
            out.put(names[i], StubServer.map("up_num", String.valueOf(up), "lose_num", String.valueOf(lose), "real_up_num", String.valueOf(up - lose)));
        }
        return out;
    }

    /** Activity/get: the store group's promotions whose name holds key_word, newest first, a page of page_size. */
    public static Object activities(StubServer.Ctx c) {
        Set<String> groups = stores(c, "store_group_id");
        String key = c.params.getOrDefault("key_word", "");
        List<Map<String, Object>> hit = new ArrayList<>();
        for (Map<String, Object> a : StubServer.coll("wx_activities")) {
            boolean inGroup = groups.isEmpty();
            for (String g : StubServer.ids(String.valueOf(a.get("fit_store_group_id")))) inGroup |= groups.contains(g);
            if (inGroup && String.valueOf(a.get("activity_name")).contains(key)) hit.add(a);
        }
        hit.sort((a, b) -> String.valueOf(b.get("create_time")).compareTo(String.valueOf(a.get("create_time"))));
        int size = (int) num(c.params.getOrDefault("page_size", "0"));
        int page = Math.max(1, (int) num(c.params.getOrDefault("page_num", "1")));
        List<Map<String, Object>> pageOf = size <= 0 ? hit : hit.subList(Math.min(hit.size(), (page - 1) * size), Math.min(hit.size(), page * size));
        return StubServer.map("activity_list", new ArrayList<>(pageOf));
    }

    /**
     * Activity/update: activity_id "0" adds a promotion, another id changes that one. The posted days
     * are kept as date and time (00:00:00), the form the seed's promotions have and the edit screen reads.
     */
    public static Object activityEdit(StubServer.Ctx c) {
        String id = c.params.getOrDefault("activity_id", "0");
        Map<String, Object> a = StubServer.find("wx_activities", "id", id);
        if (a == null) {
            if (!"0".equals(id)) return EventRoutes.fail("活动不存在");
            a = StubServer.map("id", String.valueOf(StubServer.ids.incrementAndGet()), "create_time", StubServer.now());
            StubServer.coll("wx_activities").add(a);
        }
        for (Map.Entry<String, String> p : c.params.entrySet()) if (!p.getKey().matches("token|activity_id")) a.put(p.getKey(), p.getValue());
        for (String f : new String[]{"start_datetime", "end_datetime"}) if (String.valueOf(a.get(f)).matches("\\d{4}-\\d\\d-\\d\\d")) a.put(f, a.get(f) + " 00:00:00");
        return null;
    }
}
