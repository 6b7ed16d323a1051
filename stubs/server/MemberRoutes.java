// Stand-in for the app's cloud service, member and customer part (seed-member.json routes with
// "call"): answers computed from the visit, purchase, guide and task records and from what the
// app sends (stores, dates, user, keyword). Plain JDK, see StubServer.java.

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class MemberRoutes {

    // ---------------------------------------------------------------- records and helpers

    static List<Object> coll(String name) {
        return StubServer.data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    static Map<String, Object> rec(Object o) {
        return (Map<String, Object>) o;
    }

    static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static String p(StubServer.Ctx c, String name) {
        return s(c.params.get(name)).trim();
    }

    static double n(Object o) {
        try {
            return Double.parseDouble(s(o).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d);
    }

    /** Money as the analysis screens read it: whole cents. */
    static String cents(double d) {
        return String.valueOf(Math.round(d * 100));
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    static String rate(double part, double whole) {
        return whole <= 0 ? "0" : num(Math.round(part * 1000.0 / whole) / 10.0);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    static Map<String, Object> first(String coll, String field, String value) {
        for (Object o : coll(coll)) if (value != null && value.equals(s(rec(o).get(field)))) return rec(o);
        return null;
    }

    static Set<String> ids(String list) {
        Set<String> out = new LinkedHashSet<>();
        for (String one : s(list).split(",")) if (!one.trim().isEmpty()) out.add(one.trim());
        return out;
    }

    static String storeName(String storeId) {
        Map<String, Object> st = first("face_stores", "store_id", storeId);
        return st == null ? "" : s(st.get("store_name"));
    }

    static Object json(Object v) {
        if (v instanceof String && (((String) v).trim().startsWith("{") || ((String) v).trim().startsWith("["))) {
            try {
                return new StubServer.Json((String) v).value();
            } catch (RuntimeException e) {
                return v;
            }
        }
        return v;
    }

    static String day(Object time) {
        String t = s(time).trim();
        return t.length() >= 10 ? t.substring(0, 10) : t;
    }

    /** The dates asked for: start/end (or their *_arrive_time forms), as yyyy-MM-dd; today when none. */
    static String[] range(StubServer.Ctx c) {
        String from = day(p(c, "start_date").isEmpty() ? p(c, "start_arrive_time") : p(c, "start_date"));
        String to = day(p(c, "end_date").isEmpty() ? p(c, "end_arrive_time") : p(c, "end_date"));
        if (from.isEmpty()) from = to.isEmpty() ? LocalDate.now().toString() : to;
        if (to.isEmpty()) to = from;
        return new String[]{from, to};
    }

    /** The same number of days just before the range. */
    static String[] before(String[] r) {
        LocalDate a = LocalDate.parse(r[0]);
        long len = LocalDate.parse(r[1]).toEpochDay() - a.toEpochDay() + 1;
        return new String[]{a.minusDays(len).toString(), a.minusDays(1).toString()};
    }

    static List<String> days(String[] r) {
        List<String> out = new ArrayList<>();
        for (LocalDate d = LocalDate.parse(r[0]); !d.isAfter(LocalDate.parse(r[1])) && out.size() < 400; d = d.plusDays(1)) out.add(d.toString());
        return out;
    }

    static boolean inRange(Object time, String[] r) {
        String d = day(time);
        return r == null || (d.compareTo(r[0]) >= 0 && d.compareTo(r[1]) <= 0);
    }

    /** store_ids (or store_id) sent: a comma list; none sent means every store. */
    static boolean storeOk(StubServer.Ctx c, Object storeId) {
        Set<String> want = ids(p(c, "store_ids").isEmpty() ? p(c, "store_id") : p(c, "store_ids"));
        return want.isEmpty() || want.contains(s(storeId));
    }

    static Map<String, Object> person(Object userId) {
        return first("face_people", "user_id", s(userId));
    }

    /** Customers' visits (face_visits; clerks left out) of the stores asked for in the range, of the camera group type ("1" entrance, "3" cashier). */
    static List<Map<String, Object>> visits(StubServer.Ctx c, String[] r, String group) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : arrivals(c, r, group)) if (!"2".equals(personField(v, "isvip"))) out.add(v);
        return out;
    }

    /** Everyone's visits, clerks too, newest first. */
    static List<Map<String, Object>> arrivals(StubServer.Ctx c, String[] r, String group) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : coll("face_visits")) {
            Map<String, Object> v = rec(o);
            if ((group == null || group.equals(s(v.get("group_type")))) && storeOk(c, v.get("store_id")) && inRange(v.get("arrive_time"), r)
                    && person(v.get("user_id")) != null) {
                out.add(v);
            }
        }
        out.sort((a, b) -> s(b.get("arrive_time")).compareTo(s(a.get("arrive_time"))));
        return out;
    }

    static String personField(Map<String, Object> v, String field) {
        Map<String, Object> who = person(v.get("user_id"));
        return who == null ? "" : s(who.get(field));
    }

    static boolean male(Map<String, Object> v) {
        return "1".equals(personField(v, "sex"));
    }

    static boolean member(Map<String, Object> v) {
        return "1".equals(personField(v, "isvip"));
    }

    /** Age bands of the app's age charts, "1" (to 10) ... "10" (over 60). */
    static String ageBand(Map<String, Object> v) {
        int a = (int) n(personField(v, "age"));
        int[] top = {10, 17, 24, 29, 34, 39, 44, 50, 60};
        for (int i = 0; i < top.length; i++) if (a <= top[i]) return String.valueOf(i + 1);
        return "10";
    }

    static String hour(Map<String, Object> v) {
        String t = s(v.get("arrive_time"));
        return t.length() >= 13 ? String.valueOf(Integer.parseInt(t.substring(11, 13))) : "0";
    }

    /** Whether the visitor came before this visit (anywhere): an old customer then, else new. */
    static boolean returning(Map<String, Object> v) {
        for (Object o : coll("face_visits")) {
            Map<String, Object> w = rec(o);
            if (s(w.get("user_id")).equals(s(v.get("user_id"))) && day(w.get("arrive_time")).compareTo(day(v.get("arrive_time"))) < 0) return true;
        }
        return false;
    }

    static Set<String> people(List<Map<String, Object>> vs) {
        Set<String> out = new LinkedHashSet<>();
        for (Map<String, Object> v : vs) out.add(s(v.get("user_id")));
        return out;
    }

    interface Test {
        boolean on(Map<String, Object> v);
    }

    static int count(List<Map<String, Object>> vs, Test t) {
        int k = 0;
        for (Map<String, Object> v : vs) if (t.on(v)) k++;
        return k;
    }

    static Map<String, Object> numRate(int part, int whole) {
        return map("num", String.valueOf(part), "rate", rate(part, whole));
    }

    // ---------------------------------------------------------------- visits

    /**
     * face/get: arrival records, one per visit at an entrance, newest first; filtered by sex, age
     * ("18-24"), arrival hours ("9-18", both ends included) and visit count (arrive_num, exactly
     * with arrive_num_type 1, more than it with 2).
     */
    public static Object faceGet(StubServer.Ctx c) {
        String id = p(c, "id");
        String user = p(c, "user_id");
        Set<String> vip = ids(p(c, "isvip"));
        String sex = p(c, "sex");
        String[] age = p(c, "age").split("-");
        String[] hours = p(c, "arrive_hour").split("-");
        String num = p(c, "arrive_num");
        boolean dated = !p(c, "start_arrive_time").isEmpty() || !p(c, "end_arrive_time").isEmpty();
        List<Object> rows = new ArrayList<>();
        List<Map<String, Object>> all = arrivals(c, null, "1");
        for (Map<String, Object> v : arrivals(c, dated ? range(c) : null, "1")) {
            Map<String, Object> who = person(v.get("user_id"));
            int times = count(all, w -> s(w.get("user_id")).equals(s(who.get("user_id"))));
            if ((!vip.isEmpty() && !vip.contains(s(who.get("isvip")))) || (!user.isEmpty() && !user.equals(s(who.get("user_id"))))
                    || (!id.isEmpty() && !id.equals(s(who.get("id")))) || (!sex.isEmpty() && !sex.equals(s(who.get("sex"))))
                    || (age.length == 2 && (n(who.get("age")) < n(age[0]) || n(who.get("age")) > n(age[1])))
                    || (hours.length == 2 && (n(hour(v)) < n(hours[0]) || n(hour(v)) > n(hours[1])))
                    || (!num.isEmpty() && ("2".equals(p(c, "arrive_num_type")) ? times <= n(num) : times != n(num)))) continue;
            Map<String, Object> row = new LinkedHashMap<>(who);
            for (String f : new String[]{"store_id", "arrive_time", "leave_time", "device_id", "device_auto_id", "channel_id", "alias", "arrive_imgurl"}) {
                if (v.containsKey(f)) row.put(f, v.get(f));
            }
            row.put("store_name", storeName(s(v.get("store_id"))));
            row.put("last_arrive_time", v.get("arrive_time"));
            row.put("stay_time", v.get("stay"));
            row.put("arrivecount", String.valueOf(times));
            row.put("arrive_num", String.valueOf(times));
            rows.add(row);
            if (!id.isEmpty()) break;
        }
        int total = rows.size();
        int limit = (int) n(p(c, "count"));
        if (limit > 0 && rows.size() > limit) rows = new ArrayList<>(rows.subList(0, limit));
        return map("data", rows, "current_cursor", "0", "next_cursor", "0", "allcount", String.valueOf(total));
    }

    /** face/addtag: each of the comma-joined tag_name the company has not yet becomes a tag; the answer is all the company's tags. */
    public static Object addTags(StubServer.Ctx c) {
        for (String name : ids(p(c, "tag_name"))) {
            if (first("face_tags", "tag_name", name) != null) continue;
            String id = String.valueOf(StubServer.ids.incrementAndGet());
            coll("face_tags").add(map("id", id, "tag_id", id, "tag_name", name));
        }
        return coll("face_tags");
    }

    /** face/add_user_tag: the customer's tags become the company's tags of tag_id_str. */
    public static Object addUserTag(StubServer.Ctx c) {
        Map<String, Object> who = person(p(c, "user_id"));
        if (who == null) return StubServer.whole(StubServer.envelope("1", "顾客不存在", null));
        List<Object> tags = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String id : ids(p(c, "tag_id_str"))) {
            Map<String, Object> t = first("face_tags", "id", id);
            if (t == null) continue;
            tags.add(new LinkedHashMap<>(t));
            names.add(s(t.get("tag_name")));
        }
        who.put("tag", tags);
        who.put("tag_id_str", p(c, "tag_id_str"));
        who.put("tag_id", p(c, "tag_id_str"));
        who.put("tag_name", String.join(",", names));
        return null;
    }

    /** face/updateuser: the posted fields; a changed type (isvip) is the row's user_isvip as well. */
    public static Object updateUser(StubServer.Ctx c) {
        Map<String, Object> who = person(p(c, "user_id"));
        if (who == null) return StubServer.whole(StubServer.envelope("1", "顾客不存在", null));
        for (Map.Entry<String, String> e : c.params.entrySet()) {
            if (who.containsKey(e.getKey()) && !e.getKey().equals("user_id") && !e.getKey().equals("id")) who.put(e.getKey(), e.getValue());
        }
        if (c.params.containsKey("isvip")) who.put("user_isvip", c.params.get("isvip"));
        return null;
    }

    // ---------------------------------------------------------------- passenger flow

    public static Object passengerOverview(StubServer.Ctx c) {
        String[] r = range(c);
        String[] b = before(r);
        List<Map<String, Object>> now = visits(c, r, "1");
        List<Map<String, Object>> last = visits(c, b, "1");
        double stay = avgStay(now);
        double lastStay = avgStay(last);
        return map("arrive", map("total", String.valueOf(now.size()), "last_total", String.valueOf(last.size()),
                        "circle_rate", change(now.size(), last.size()), "start_date", r[0], "end_date", r[1]),
                "stay", map("total", num(Math.round(stay)), "last_total", num(Math.round(lastStay)), "circle_rate", change(stay, lastStay),
                        "start_date", r[0], "end_date", r[1]),
                "zitai", map("total", String.valueOf(people(now).size()), "circle_rate", change(people(now).size(), people(last).size()),
                        "start_date", r[0], "end_date", r[1]));
    }

    static String change(double now, double last) {
        return last <= 0 ? "0" : num(Math.round((now - last) * 1000.0 / last) / 10.0);
    }

    static double avgStay(List<Map<String, Object>> vs) {
        double t = 0;
        for (Map<String, Object> v : vs) t += n(v.get("stay"));
        return vs.isEmpty() ? 0 : t / vs.size();
    }

    /** daily_distribute: one value per date asked for, in each series. */
    public static Object dailyDistribute(StubServer.Ctx c) {
        return distribute(c, false);
    }

    public static Object hourlyDistribute(StubServer.Ctx c) {
        return distribute(c, true);
    }

    static Object distribute(StubServer.Ctx c, boolean hourly) {
        String[] r = range(c);
        List<Map<String, Object>> now = visits(c, r, "1");
        List<Map<String, Object>> last = visits(c, before(r), "1");
        List<String> slots = slots(r, hourly, 0, 23);
        List<String> lastDays = days(before(r));
        List<Object> passengers = new ArrayList<>();
        for (int i = 0; i < slots.size(); i++) {
            String slot = slots.get(i);
            String lastDay = i < lastDays.size() ? lastDays.get(i) : "";
            int cur = count(now, v -> inSlot(v, slot, hourly));
            int old = count(last, v -> inSlot(v, hourly ? slot : lastDay, hourly));
            passengers.add(hourly ? map("hour", slot, "current_value", String.valueOf(cur), "last_value", String.valueOf(old))
                    : map("current_date", slot, "hour", "", "current_value", String.valueOf(cur), "last_value", String.valueOf(old)));
        }
        List<Object> sex = new ArrayList<>();
        sex.add(series("1", slots, now, hourly, v -> male(v)));
        sex.add(series("2", slots, now, hourly, v -> !male(v)));
        List<Object> age = new ArrayList<>();
        for (int band = 1; band <= 10; band++) {
            String b = String.valueOf(band);
            age.add(series(b, slots, now, hourly, v -> ageBand(v).equals(b)));
        }
        // the most frequent bands first: the app charts the first three
        age.sort((x, y) -> Integer.compare(sum(rec(y)), sum(rec(x))));
        List<Object> identity = new ArrayList<>();
        identity.add(series("1", slots, now, hourly, v -> !member(v)));
        identity.add(series("2", slots, now, hourly, v -> member(v)));
        return map("passengers", passengers, "sex", sex, "age", age, "identity", identity);
    }

    /** The hours from..to of a day, or the days of the range. */
    static List<String> slots(String[] r, boolean hourly, int from, int to) {
        List<String> slots = new ArrayList<>();
        if (hourly) for (int h = from; h <= to; h++) slots.add(String.valueOf(h));
        else slots.addAll(days(r));
        return slots;
    }

    /** Whether a visit falls in the slot: its hour, or its date. */
    static boolean inSlot(Map<String, Object> v, String slot, boolean hourly) {
        return hourly ? hour(v).equals(slot) : day(v.get("arrive_time")).equals(slot);
    }

    static int sum(Map<String, Object> series) {
        int t = 0;
        for (Object o : (List<Object>) series.get("info")) t += (int) n(rec(o).get("value"));
        return t;
    }

    static Map<String, Object> series(String type, List<String> slots, List<Map<String, Object>> vs, boolean hourly, Test t) {
        List<Object> info = new ArrayList<>();
        for (String slot : slots) {
            int k = count(vs, v -> t.on(v) && inSlot(v, slot, hourly));
            info.add(hourly ? map("date", "", "hour", slot, "value", String.valueOf(k)) : map("date", slot, "hour", "", "value", String.valueOf(k)));
        }
        return map("type", type, "info", info);
    }

    /** passengerflow/stay: stay minutes per date, by length, age band, sex and member or not. */
    public static Object passengerStay(StubServer.Ctx c) {
        String[] r = range(c);
        List<Map<String, Object>> now = visits(c, r, "1");
        List<Object> total = new ArrayList<>();
        List<Object> avg = new ArrayList<>();
        for (String d : days(r)) {
            List<Map<String, Object>> that = new ArrayList<>();
            for (Map<String, Object> v : now) if (day(v.get("arrive_time")).equals(d)) that.add(v);
            total.add(map("date", d, "value", num(avgStay(that) * that.size())));
            avg.add(map("date", d, "value", num(Math.round(avgStay(that)))));
        }
        int[] tops = {10, 30, 60, 120, Integer.MAX_VALUE};
        String[] names = {"10", "30", "60", "120", "120+"};
        List<Object> stay = new ArrayList<>();
        for (int i = 0; i < tops.length; i++) {
            int lo = i == 0 ? 0 : tops[i - 1];
            int hi = tops[i];
            stay.add(map("minutes", names[i], "value", String.valueOf(count(now, v -> n(v.get("stay")) > lo && n(v.get("stay")) <= hi || (lo == 0 && n(v.get("stay")) == 0)))));
        }
        List<Object> ages = new ArrayList<>();
        for (int band = 1; band <= 10; band++) {
            String b = String.valueOf(band);
            List<Map<String, Object>> that = new ArrayList<>();
            for (Map<String, Object> v : now) if (ageBand(v).equals(b)) that.add(v);
            ages.add(map("ages", b, "value", num(Math.round(avgStay(that)))));
        }
        return map("duration", map("total", total, "avg", avg), "stay_distribute", stay, "age_distribute", ages,
                "sex_distribute", Arrays.asList(split("1", now, v -> male(v)), split("2", now, v -> !male(v))),
                "identiy_distribute", Arrays.asList(split("1", now, v -> member(v)), split("2", now, v -> !member(v))));
    }

    /** One part's average stay (num) and its share of the visits (rate). */
    static Map<String, Object> split(String type, List<Map<String, Object>> vs, Test t) {
        List<Map<String, Object>> part = new ArrayList<>();
        for (Map<String, Object> v : vs) if (t.on(v)) part.add(v);
        return map("type", type, "avg", map("num", num(Math.round(avgStay(part))), "rate", rate(part.size(), vs.size())));
    }

    /** GET face/managestore: the face stores as groups, named as FaceStoreEntity reads them (group_id, group_name). */
    static Object manageStores(StubServer.Ctx c) {
        List<Object> out = new ArrayList<>();
        for (Object o : coll("face_stores")) out.add(map("group_id", rec(o).get("store_id"), "group_name", rec(o).get("store_name")));
        return out;
    }

    static List<Map<String, Object>> askedStores(StubServer.Ctx c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : coll("face_stores")) if (storeOk(c, rec(o).get("store_id"))) out.add(rec(o));
        return out;
    }

    static Object paged(StubServer.Ctx c, List<Object> list) {
        int page = Math.max(1, (int) n(p(c, "page")));
        int size = (int) n(p(c, "page_size"));
        if (size <= 0) return map("has_more", "0", "list", list);
        int from = Math.min(list.size(), (page - 1) * size);
        int to = Math.min(list.size(), from + size);
        return map("has_more", to < list.size() ? "1" : "0", "list", new ArrayList<>(list.subList(from, to)));
    }

    public static Object storeRank(StubServer.Ctx c) {
        String[] r = range(c);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> st : askedStores(c)) {
            String id = s(st.get("store_id"));
            int now = count(visits(c, r, "1"), v -> id.equals(s(v.get("store_id"))));
            int last = count(visits(c, before(r), "1"), v -> id.equals(s(v.get("store_id"))));
            list.add(map("store_id", id, "store_name", st.get("store_name"), "passenger_num", String.valueOf(now), "increase_rate", change(now, last)));
        }
        boolean asc = "asc".equals(p(c, "order"));
        list.sort((a, b) -> (asc ? 1 : -1) * Double.compare(n(rec(a).get("passenger_num")), n(rec(b).get("passenger_num"))));
        return paged(c, list);
    }

    public static Object cashierConversion(StubServer.Ctx c) {
        String[] r = range(c);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> st : askedStores(c)) {
            String id = s(st.get("store_id"));
            list.add(map("store_id", id, "store_name", st.get("store_name"),
                    "in_count", String.valueOf(people(filter(visits(c, r, "1"), id)).size()),
                    "cashier_count", String.valueOf(people(filter(visits(c, r, "3"), id)).size())));
        }
        return paged(c, list);
    }

    static List<Map<String, Object>> filter(List<Map<String, Object>> vs, String storeId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : vs) if (storeId.equals(s(v.get("store_id")))) out.add(v);
        return out;
    }

    /** face/get_store_weather: one record per date (from the store's weather records, "--" where none). */
    public static Object weather(StubServer.Ctx c) {
        List<Object> out = new ArrayList<>();
        for (String d : days(range(c))) {
            Map<String, Object> w = null;
            for (Object o : coll("store_weather")) {
                if (d.equals(day(rec(o).get("add_date"))) && s(rec(o).get("store_id")).equals(p(c, "store_id"))) w = rec(o);
            }
            out.add(map("add_date", d, "temperature", w == null ? "--" : w.get("temperature"), "url", w == null ? "" : w.get("url")));
        }
        return out;
    }

    // ---------------------------------------------------------------- portrait

    /** face/customeranalys and face/accurate_passenger: the visitors of the stores and dates asked for. */
    public static Object customerAnalysis(StubServer.Ctx c) {
        String[] r = range(c);
        List<Map<String, Object>> vs = visits(c, r, "1");
        Map<String, Integer> times = new LinkedHashMap<>();
        for (Map<String, Object> v : vs) times.merge(s(v.get("user_id")), 1, Integer::sum);
        int[] k = new int[5];
        int female = 0;
        int black = 0;
        int[] ages = new int[10];
        int[] tops = {18, 25, 30, 35, 40, 45, 50, 55, 60};
        for (Map.Entry<String, Integer> e : times.entrySet()) {
            Map<String, Object> who = person(e.getKey());
            k[Math.min(4, e.getValue())]++;
            if ("0".equals(s(who.get("sex")))) female++;
            if ("4".equals(s(who.get("isvip")))) black++;
            int a = (int) n(who.get("age"));
            int band = 9;
            for (int i = tops.length - 1; i >= 0; i--) if (a <= tops[i]) band = i;
            ages[band]++;
        }
        int all = times.size();
        int fresh = 0;
        for (Map<String, Object> v : vs) if (!returning(v)) fresh++;
        List<Map<String, Object>> orders = orders(c, r);
        // first / firstplus: the visits of new and of returning customers; all: the visits (人次)
        Map<String, Object> out = map("first", String.valueOf(fresh), "second", String.valueOf(k[2]), "third", String.valueOf(k[3]),
                "fouth", String.valueOf(k[4]), "firstplus", String.valueOf(vs.size() - fresh), "secondplus", String.valueOf(k[2] + k[3] + k[4]),
                "thirdplus", String.valueOf(k[3] + k[4]), "fouthplus", String.valueOf(k[4]),
                "total_account", cents(sumOf(orders, "order_amount")), "user_count", String.valueOf(all),
                "commodity_count", num(items(orders)), "trade_count", String.valueOf(orders.size()),
                "female", String.valueOf(female), "male", String.valueOf(all - female), "all", String.valueOf(vs.size()), "black", String.valueOf(black));
        String[] names = {"age18", "age25", "age30", "age35", "age40", "age45", "age50", "age55", "age60", "age60plus"};
        for (int i = 0; i < names.length; i++) out.put(names[i], String.valueOf(ages[i]));
        return out;
    }

    // ---------------------------------------------------------------- repeat customers

    static List<Map<String, Object>> repeatVisits(StubServer.Ctx c, String[] r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : visits(c, r, "1")) if (returning(v)) out.add(v);
        return out;
    }

    public static Object repeatOverview(StubServer.Ctx c) {
        String[] r = range(c);
        int[] now = repeatCounts(c, r);
        int[] last = repeatCounts(c, before(r));
        return map("total", String.valueOf(now[0]), "one", String.valueOf(now[1]), "more", String.valueOf(now[2]),
                "last_total", String.valueOf(last[0]), "last_one", String.valueOf(last[1]), "last_more", String.valueOf(last[2]));
    }

    /** Returning customers: all, those back once in the range, those back more often. */
    static int[] repeatCounts(StubServer.Ctx c, String[] r) {
        Map<String, Integer> times = new LinkedHashMap<>();
        for (Map<String, Object> v : repeatVisits(c, r)) times.merge(s(v.get("user_id")), 1, Integer::sum);
        int one = 0;
        for (int t : times.values()) if (t == 1) one++;
        return new int[]{times.size(), one, times.size() - one};
    }

    public static Object repeatLoyalty(StubServer.Ctx c) {
        String[] r = range(c);
        Map<String, Set<String>> stores = new LinkedHashMap<>();
        Map<String, Integer> times = new LinkedHashMap<>();
        for (Map<String, Object> v : repeatVisits(c, r)) {
            stores.computeIfAbsent(s(v.get("user_id")), k -> new LinkedHashSet<>()).add(s(v.get("store_id")));
            times.merge(s(v.get("user_id")), 1, Integer::sum);
        }
        int[] by = new int[5];
        for (Set<String> st : stores.values()) by[Math.min(4, st.size())]++;
        int two = 0;
        for (int t : times.values()) if (t < 3) two++;
        return map("cross_store", map("one", String.valueOf(by[1]), "two", String.valueOf(by[2]), "three", String.valueOf(by[3]), "more", String.valueOf(by[4])),
                "repeat_store", map("total", String.valueOf(times.size()), "two", String.valueOf(two), "more_than_three", String.valueOf(times.size() - two)));
    }

    public static Object repeatAnalyse(StubServer.Ctx c) {
        String[] r = range(c);
        List<Map<String, Object>> now = visits(c, r, "1");
        List<Map<String, Object>> back = repeatVisits(c, r);
        List<Map<String, Object>> lastBack = repeatVisits(c, before(r));
        List<String> lastDays = days(before(r));
        List<Object> daily = new ArrayList<>();
        List<String> ds = days(r);
        for (int i = 0; i < ds.size(); i++) {
            String d = ds.get(i);
            String ld = i < lastDays.size() ? lastDays.get(i) : "";
            int cur = count(back, v -> day(v.get("arrive_time")).equals(d));
            int old = count(lastBack, v -> day(v.get("arrive_time")).equals(ld));
            daily.add(map("current_date", d, "current_value", String.valueOf(cur), "last_date", ld, "last_value", String.valueOf(old), "circle_rate", change(cur, old)));
        }
        List<Object> hourly = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            String hs = String.valueOf(h);
            int cur = count(back, v -> hour(v).equals(hs));
            int old = count(lastBack, v -> hour(v).equals(hs));
            hourly.add(map("hour", hs, "current_value", String.valueOf(cur), "last_value", String.valueOf(old), "circle_rate", change(cur, old)));
        }
        String[] bands = {"10岁以下", "11-17岁", "18-24岁", "25-29岁", "30-34岁", "35-39岁", "40-44岁", "45-50岁", "51-60岁", "60岁以上"};
        int[] tops = {10, 17, 24, 29, 34, 39, 44, 50, 60, Integer.MAX_VALUE};
        List<Object> distribute = new ArrayList<>();
        List<Object> top3 = new ArrayList<>();
        for (int i = 0; i < bands.length; i++) {
            int lo = i == 0 ? -1 : tops[i - 1];
            int hi = tops[i];
            Test in = v -> n(personField(v, "age")) > lo && n(personField(v, "age")) <= hi;
            distribute.add(map("ages", bands[i], "old_man", String.valueOf(count(now, v -> in.on(v) && returning(v))),
                    "new_man", String.valueOf(count(now, v -> in.on(v) && !returning(v)))));
            top3.add(map("ages", bands[i], "value", String.valueOf(count(now, in))));
        }
        top3.sort((a, b) -> Double.compare(n(rec(b).get("value")), n(rec(a).get("value"))));
        return map("return_customer", map("daily", daily, "hourly", hourly),
                "ages", map("top3", new ArrayList<>(top3.subList(0, 3)), "distribute", distribute),
                "customer_contrast", contrast(now, ds, "new_man", v -> !returning(v), "old_man", v -> returning(v)),
                "identity", contrast(now, ds, "customer", v -> !member(v), "member", v -> member(v)),
                "sex", contrast(now, ds, "male", v -> male(v), "female", v -> !male(v)));
    }

    static Map<String, Object> contrast(List<Map<String, Object>> vs, List<String> ds, String a, Test ta, String b, Test tb) {
        return map("arrive", map(a, numRate(count(vs, ta), vs.size()), b, numRate(count(vs, tb), vs.size())),
                "distribute", map(a, perDay(vs, ds, ta), b, perDay(vs, ds, tb)));
    }

    static List<Object> perDay(List<Map<String, Object>> vs, List<String> ds, Test t) {
        List<Object> out = new ArrayList<>();
        for (String d : ds) out.add(map("date", d, "value", String.valueOf(count(vs, v -> t.on(v) && day(v.get("arrive_time")).equals(d)))));
        return out;
    }

    public static Object repeatStay(StubServer.Ctx c) {
        List<Map<String, Object>> now = visits(c, range(c), "1");
        List<Map<String, Object>> fresh = new ArrayList<>();
        List<Map<String, Object>> old = new ArrayList<>();
        for (Map<String, Object> v : now) (returning(v) ? old : fresh).add(v);
        return map("customer", map("stay", map("new_man", map("num", num(Math.round(avgStay(fresh))), "rate", rate(fresh.size(), now.size())),
                "old_man", map("num", num(Math.round(avgStay(old))), "rate", rate(old.size(), now.size())))));
    }

    /** The drill-downs: one row per date and store asked for. */
    static List<Object> perStoreDay(StubServer.Ctx c, String kind) {
        List<Object> out = new ArrayList<>();
        for (String d : days(range(c))) {
            for (Map<String, Object> st : askedStores(c)) {
                String id = s(st.get("store_id"));
                List<Map<String, Object>> vs = filter(visits(c, new String[]{d, d}, "1"), id);
                Map<String, Object> row = map("date", d, "store_id", id, "store_name", st.get("store_name"));
                if (kind.equals("age")) {
                    for (int band = 1; band <= 10; band++) {
                        String b = String.valueOf(band);
                        row.put("age" + band, String.valueOf(count(vs, v -> returning(v) && ageBand(v).equals(b))));
                    }
                } else if (kind.equals("sex")) {
                    row.put("sex", map("store_id", id, "store_name", st.get("store_name"),
                            "male", map("num", String.valueOf(count(vs, v -> returning(v) && male(v)))),
                            "female", map("num", String.valueOf(count(vs, v -> returning(v) && !male(v))))));
                } else {
                    int back = count(vs, v -> returning(v));
                    row.put("return_data", map("store_id", id, "store_name", st.get("store_name"), "rate", rate(back, vs.size()), "more", String.valueOf(back)));
                }
                out.add(row);
            }
        }
        return out;
    }

    public static Object repeatAgeDetail(StubServer.Ctx c) {
        return perStoreDay(c, "age");
    }

    public static Object repeatSexDetail(StubServer.Ctx c) {
        return perStoreDay(c, "sex");
    }

    public static Object repeatFlowDetail(StubServer.Ctx c) {
        return perStoreDay(c, "flow");
    }

    // ---------------------------------------------------------------- member statistics (shop dashboard 统计)

    /**
     * face/vipanalys: the visits (all) and the members' visits (vip_all) of the stores and dates
     * asked for; type 1 the totals, 2 per date, 3 per hour; start_time/end_time (whole hours, both
     * ends included) keep only the visits of those hours.
     */
    public static Object vipAnalysis(StubServer.Ctx c) {
        String[] r = range(c);
        String type = p(c, "type");
        int from = p(c, "start_time").isEmpty() ? 0 : (int) n(p(c, "start_time"));
        int to = p(c, "end_time").isEmpty() ? 23 : (int) n(p(c, "end_time"));
        List<Map<String, Object>> vs = new ArrayList<>();
        for (Map<String, Object> v : visits(c, r, "1")) if (n(hour(v)) >= from && n(hour(v)) <= to) vs.add(v);
        if (type.equals("1")) return map("all", String.valueOf(vs.size()), "vip_all", String.valueOf(count(vs, v -> member(v))));
        boolean hourly = type.equals("3");
        List<Object> out = new ArrayList<>();
        for (String slot : slots(r, hourly, from, to)) {
            List<Map<String, Object>> that = new ArrayList<>();
            for (Map<String, Object> v : vs) if (inSlot(v, slot, hourly)) that.add(v);
            out.add(map(hourly ? "hour" : "date", slot, "all", String.valueOf(that.size()), "vip_all", String.valueOf(count(that, v -> member(v)))));
        }
        return out;
    }

    // ---------------------------------------------------------------- consumption

    static List<Map<String, Object>> orders(StubServer.Ctx c, String[] r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : coll("consume_orders")) if (storeOk(c, rec(o).get("store_id")) && inRange(rec(o).get("create_time"), r)) out.add(rec(o));
        out.sort((a, b) -> s(b.get("create_time")).compareTo(s(a.get("create_time"))));
        return out;
    }

    static double sumOf(List<Map<String, Object>> rs, String f) {
        double t = 0;
        for (Map<String, Object> o : rs) t += n(o.get(f));
        return t;
    }

    static double items(List<Map<String, Object>> orders) {
        double t = 0;
        for (Map<String, Object> o : orders) for (Object i : list(o.get("items"))) t += n(rec(i).get("count"));
        return t;
    }

    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static int kinds(List<Map<String, Object>> orders) {
        Set<String> k = new LinkedHashSet<>();
        for (Map<String, Object> o : orders) for (Object i : list(o.get("items"))) k.add(s(rec(i).get("commodity_title")));
        return k.size();
    }

    static Map<String, Object> tradeFigures(StubServer.Ctx c, List<Map<String, Object>> vs, List<Map<String, Object>> orders) {
        return map("all", String.valueOf(people(vs).size()), "trade_count", String.valueOf(orders.size()),
                "total_account", cents(sumOf(orders, "order_amount")), "commodity_count", num(items(orders)),
                "commodity_type_count", String.valueOf(kinds(orders)));
    }

    /** face/tradeanalys: type 3 the overview, 1 the list per date and store, 4 per date, 5 per hour. */
    public static Object tradeAnalysis(StubServer.Ctx c) {
        String[] r = range(c);
        String type = p(c, "type");
        if (type.equals("4") || type.equals("5")) {
            List<Object> out = new ArrayList<>();
            List<String> slots = new ArrayList<>();
            if (type.equals("5")) for (int h = 0; h < 24; h++) slots.add(String.valueOf(h));
            else slots.addAll(days(r));
            for (String slot : slots) {
                List<Map<String, Object>> vs = new ArrayList<>();
                for (Map<String, Object> v : visits(c, r, "1")) if (type.equals("5") ? hour(v).equals(slot) : day(v.get("arrive_time")).equals(slot)) vs.add(v);
                List<Map<String, Object>> os = new ArrayList<>();
                for (Map<String, Object> o : orders(c, r)) if (type.equals("5") ? orderHour(o).equals(slot) : day(o.get("create_time")).equals(slot)) os.add(o);
                Map<String, Object> row = tradeFigures(c, vs, os);
                row.put(type.equals("5") ? "hour" : "date", slot);
                out.add(row);
            }
            return out;
        }
        List<Map<String, Object>> vs = visits(c, r, "1");
        List<Map<String, Object>> orders = orders(c, r);
        if (!type.equals("1")) {
            Map<String, Object> out = tradeFigures(c, vs, orders);
            Set<String> buyers = new LinkedHashSet<>();
            for (Map<String, Object> o : orders) buyers.add(s(o.get("user_id")));
            out.put("first", String.valueOf(buyers.size()));
            out.put("firstplus", String.valueOf(Math.max(0, people(vs).size() - buyers.size())));
            return out;
        }
        List<Object> rows = new ArrayList<>();
        for (String d : days(r)) {
            for (Map<String, Object> st : askedStores(c)) {
                String id = s(st.get("store_id"));
                List<Map<String, Object>> dv = filter(visits(c, new String[]{d, d}, "1"), id);
                List<Map<String, Object>> os = new ArrayList<>();
                for (Map<String, Object> o : orders) if (id.equals(s(o.get("store_id"))) && day(o.get("create_time")).equals(d)) os.add(o);
                if (dv.isEmpty() && os.isEmpty()) continue;
                Map<String, Object> row = tradeFigures(c, dv, os);
                StringBuilder trades = new StringBuilder();
                for (Map<String, Object> o : os) trades.append(trades.length() > 0 ? "," : "").append(s(o.get("bh")));
                double amount = sumOf(os, "order_amount");
                row.putAll(map("store_id", id, "group_name", st.get("store_name"), "date", d, "trade_ids", trades.toString(),
                        "pct", os.isEmpty() ? "0" : cents(amount / os.size()), "conversion_rate", dv.isEmpty() ? "0" : String.format("%.2f", people(os).size() * 1.0 / people(dv).size()),
                        "joint_rate", os.isEmpty() ? "0" : num(Math.round(items(os) * 10.0 / os.size()) / 10.0)));
                rows.add(row);
            }
        }
        String sort = p(c, "sort");
        if (!sort.isEmpty()) {
            boolean asc = "asc".equals(p(c, "order"));
            rows.sort((a, b) -> (asc ? 1 : -1) * Double.compare(n(rec(a).get(sort)), n(rec(b).get(sort))));
        }
        return map("data", rows, "current_cursor", "0", "next_cursor", "", "allcount", String.valueOf(rows.size()));
    }

    static String orderHour(Map<String, Object> o) {
        String t = s(o.get("create_time"));
        // the app's hourly axis shows hour h + 1 ("10:00" for 9:xx)
        return t.length() >= 13 ? String.valueOf(Integer.parseInt(t.substring(11, 13))) : "0";
    }

    /** face/getcommoditydetail: the goods of the orders named in trade_ids. */
    public static Object commodityDetail(StubServer.Ctx c) {
        Set<String> want = ids(p(c, "trade_ids"));
        Map<String, Double> goods = new LinkedHashMap<>();
        for (Object o : coll("consume_orders")) {
            if (!want.contains(s(rec(o).get("bh")))) continue;
            for (Object i : list(rec(o).get("items"))) goods.merge(s(rec(i).get("commodity_title")), n(rec(i).get("count")), Double::sum);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Double> g : goods.entrySet()) out.add(map("commodity_title", g.getKey(), "count", num(g.getValue()), "next_cursor", ""));
        out.sort((a, b) -> Double.compare(n(rec(b).get("count")), n(rec(a).get("count"))));
        return out;
    }

    // ---------------------------------------------------------------- one customer

    /** face/get_like_user: the other visitors of the same sex and a near age, the likeness as a fraction. */
    public static Object likeUsers(StubServer.Ctx c) {
        Map<String, Object> me = person(p(c, "user_id"));
        List<Object> out = new ArrayList<>();
        if (me == null) return out;
        for (Object o : coll("face_people")) {
            Map<String, Object> other = rec(o);
            double gap = Math.abs(n(other.get("age")) - n(me.get("age")));
            if (other == me || !s(other.get("sex")).equals(s(me.get("sex"))) || gap > 15) continue;
            out.add(map("id", other.get("id"), "uid", other.get("user_id"), "imgurl", other.get("imgurl"),
                    "similarity", String.format("%.2f", 0.95 - gap / 50.0)));
        }
        out.sort((a, b) -> s(rec(b).get("similarity")).compareTo(s(rec(a).get("similarity"))));
        return out;
    }

    /** face/mergeuser: user2 is folded into user1 (its visits and orders move over). */
    public static Object mergeUser(StubServer.Ctx c) {
        String keep = p(c, "user1");
        String gone = p(c, "user2");
        if (person(keep) == null || person(gone) == null || keep.equals(gone)) return StubServer.whole(StubServer.envelope("1", "顾客不存在", null));
        for (String coll : new String[]{"face_visits", "consume_orders", "deposit_orders", "point_records", "level_records"}) {
            for (Object o : coll(coll)) if (gone.equals(s(rec(o).get("user_id")))) rec(o).put("user_id", keep);
        }
        coll("face_people").remove(person(gone));
        return null;
    }

    /** member/sales/modify_member_sales: the member's guide, its name from the guides. */
    public static Object modifySales(StubServer.Ctx c) {
        Map<String, Object> guide = first("guides", "user_id", p(c, "sales_id"));
        if (guide == null) return StubServer.whole(StubServer.envelope("1", "导购不存在", null));
        Map<String, Object> row = first("member_sales", "member_id", p(c, "member_id"));
        if (row == null) {
            row = map("member_id", p(c, "member_id"));
            coll("member_sales").add(row);
        }
        row.put("sales_id", guide.get("user_id"));
        row.put("sales_name", guide.get("name"));
        row.put("store_id", p(c, "store_id").isEmpty() ? guide.get("store_id") : p(c, "store_id"));
        return null;
    }

    static Map<String, Object> rules() {
        return coll("member_rules").isEmpty() ? map() : rec(coll("member_rules").get(0));
    }

    static Map<String, Object> levelRule(String level) {
        for (Object o : list(rec(rec(rules().get("level")).get("rules")).get("level_rule"))) if (level.equals(s(rec(o).get("level")))) return rec(o);
        return null;
    }

    /** member/rules/get_list: the group's rules; type 2 levels, 3 points, 4 deposit, none all. */
    public static Object memberRules(StubServer.Ctx c) {
        Map<String, Object> all = rules();
        if (!s(all.get("b_auto_id")).equals(p(c, "b_auto_id"))) return StubServer.whole(StubServer.envelope("1", "会员规则不存在", null));
        String want = map("2", "level", "3", "points", "4", "deposit").getOrDefault(p(c, "type"), "").toString();
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"deposit", "points", "level"}) if (want.isEmpty() || want.equals(k)) out.put(k, all.get(k));
        return out;
    }

    static List<Map<String, Object>> of(String coll, String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : coll(coll)) if (userId.equals(s(rec(o).get("user_id")))) out.add(rec(o));
        out.sort((a, b) -> s(b.get("create_time")).compareTo(s(a.get("create_time"))));
        return out;
    }

    /**
     * What is left of the member's balance: [topped-up part, gifted part]. A top-up adds to both,
     * a reduction of type 3 takes off the first, of type 4 the second; balance payments take off
     * the topped-up part first, then the gifted part.
     */
    static double[] balanceParts(String userId) {
        double deposited = 0;
        double present = 0;
        for (Map<String, Object> d : of("deposit_orders", userId)) {
            if ("3".equals(s(d.get("type")))) deposited -= n(d.get("change_amount"));
            else if ("4".equals(s(d.get("type")))) present -= n(d.get("change_amount"));
            else {
                deposited += n(d.get("change_amount"));
                present += n(d.get("present_amount"));
            }
        }
        double paid = sumOf(of("consume_orders", userId), "balance_pay_amount");
        double fromDeposit = Math.min(paid, Math.max(0, deposited));
        return new double[]{deposited - fromDeposit, present - (paid - fromDeposit)};
    }

    static double balance(String userId) {
        double[] parts = balanceParts(userId);
        return parts[0] + parts[1];
    }

    /** Usable points: the records of op "0" take off, the others add (as the app's lists read them). */
    static double points(String userId) {
        double t = 0;
        for (Map<String, Object> d : of("point_records", userId)) t += ("0".equals(s(d.get("op"))) ? -1 : 1) * n(d.get("points"));
        return t;
    }

    /** member/user/detail: the customer's record, level, points, balance and orders, all of this customer. */
    public static Object userDetail(StubServer.Ctx c) {
        String id = p(c, "user_id");
        Map<String, Object> who = person(id);
        if (who == null) return StubServer.whole(StubServer.envelope("1", "顾客不存在", null));
        Map<String, Object> lv = levelRule(s(who.get("level")));
        List<Map<String, Object>> orders = of("consume_orders", id);
        List<Map<String, Object>> deposits = new ArrayList<>();
        for (Map<String, Object> d : of("deposit_orders", id)) if (!"0".equals(s(d.get("op")))) deposits.add(d);
        List<Map<String, Object>> vs = new ArrayList<>();
        for (Object o : coll("face_visits")) if (id.equals(s(rec(o).get("user_id")))) vs.add(rec(o));
        vs.sort((a, b) -> s(b.get("arrive_time")).compareTo(s(a.get("arrive_time"))));
        double deposited = sumOf(deposits, "change_amount");
        double[] left = balanceParts(id);
        Map<String, Object> out = map("base_info", who,
                "member_info", map("level", who.get("level"), "level_name", lv == null ? "" : lv.get("name"),
                        "level_discount", lv == null ? "" : lv.get("discount"), "growth_value", who.get("growth_value"),
                        "usable_points", num(points(id)), "usable_balance", money(left[0] + left[1]),
                        "deposit_amount", money(left[0]), "present_amount", money(left[1])),
                "consumption_ability", map("total_arrive", String.valueOf(vs.size()), "order_amount", money(sumOf(orders, "order_amount")),
                        "order_count", String.valueOf(orders.size()), "deposit_amount", money(deposited), "deposit_count", String.valueOf(deposits.size()),
                        "last_arrive_time", vs.isEmpty() ? "" : vs.get(0).get("arrive_time"),
                        "last_order_time", orders.isEmpty() ? "" : orders.get(0).get("create_time"),
                        "last_deposit_time", deposits.isEmpty() ? "" : deposits.get(0).get("create_time")));
        out.put("deposit", rules().get("deposit"));
        out.put("points", rules().get("points"));
        return out;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static String operator(StubServer.Ctx c) {
        return c.user == null ? "" : s(rec(c.user.get("info")).get("realname"));
    }

    /** member/consume/order_create: the order with the level discount, points and balance the app chose; points for the money paid. */
    public static Object orderCreate(StubServer.Ctx c) {
        String id = p(c, "user_id");
        Map<String, Object> who = person(id);
        double amount = n(p(c, "order_amount"));
        if (who == null || amount <= 0) return StubServer.whole(StubServer.envelope("1", who == null ? "顾客不存在" : "消费金额有误", null));
        Map<String, Object> lv = levelRule(s(who.get("level")));
        double pay = amount;
        if ("1".equals(p(c, "use_level_discount")) && lv != null && n(lv.get("discount")) > 0) pay = amount * n(lv.get("discount"));
        double byPoints = 0;
        Map<String, Object> deduct = rec(rec(rec(rules().get("points")).get("rules")).get("deduct_rule"));
        if ("1".equals(p(c, "use_points_deduction")) && deduct != null) {
            double per = n(rec(deduct.get("rule")).get("number"));
            double value = n(rec(deduct.get("rule")).get("value"));
            byPoints = per <= 0 ? 0 : Math.min(pay, Math.floor(points(id) / per) * value);
        }
        double fromBalance = "1".equals(p(c, "use_balance")) ? Math.max(0, Math.min(pay - byPoints, balance(id))) : 0;
        Map<String, Object> order = map("bh", String.valueOf(StubServer.ids.incrementAndGet()), "user_id", id, "store_id", p(c, "store_id"),
                "order_amount", money(amount), "actual_pay_amount", money(pay - byPoints), "balance_pay_amount", money(fromBalance),
                "discount_amount", money(amount - pay), "points_deduction_amount", money(byPoints), "create_time", now(),
                "store_name", storeName(p(c, "store_id")), "items", new ArrayList<>());
        coll("consume_orders").add(order);
        double per = deduct == null ? 0 : n(rec(deduct.get("rule")).get("number"));
        if (byPoints > 0) addPoints(c, id, "0", num(byPoints / n(rec(deduct.get("rule")).get("value")) * per), "消费抵扣");
        long earned = (long) Math.floor(pay - byPoints);
        if (earned > 0) addPoints(c, id, "1", String.valueOf(earned), "消费赠送");
        who.put("growth_value", num(n(who.get("growth_value")) + earned));
        return map("present_amount", "0", "present_points", String.valueOf(earned), "present_growth", String.valueOf(earned));
    }

    static void addPoints(StubServer.Ctx c, String id, String op, String points, String remark) {
        coll("point_records").add(map("user_id", id, "store_id", p(c, "store_id"), "points", points, "op", op, "operator_name", operator(c),
                "operator_time", now(), "create_time", now(), "remark", remark, "store_name", storeName(p(c, "store_id"))));
    }

    /**
     * member/deposit/order_create: type 1 top-up (with the rule's gift of balance, points and growth),
     * 3 takes money off the topped-up part, 4 off the gifted part; the record's op is "1" for a
     * top-up and "0" for a reduction, as the app's lists read it.
     */
    public static Object depositCreate(StubServer.Ctx c) {
        String id = p(c, "user_id");
        Map<String, Object> who = person(id);
        double amount = n(p(c, "amount"));
        String type = p(c, "type");
        if (who == null || amount <= 0) return StubServer.whole(StubServer.envelope("1", "充值金额有误", null));
        double[] left = balanceParts(id);
        if ((type.equals("3") && amount > left[0]) || (type.equals("4") && amount > left[1])) return StubServer.whole(StubServer.envelope("1", "余额不足", null));
        double gift = 0;
        double giftPoints = 0;
        double growth = 0;
        if (type.equals("1")) {
            for (Object o : list(rec(rec(rec(rules().get("deposit")).get("rules")).get("deposit_rule")).get("content"))) {
                if (amount >= n(rec(o).get("deposit_amount"))) {
                    gift = n(rec(rec(o).get("add")).get("balance"));
                    giftPoints = n(rec(rec(o).get("add")).get("points"));
                    growth = n(rec(rec(o).get("add")).get("growth"));
                }
            }
        }
        coll("deposit_orders").add(map("user_id", id, "store_id", p(c, "store_id"), "change_amount", money(amount), "present_amount", money(gift),
                "change_reason", type.equals("1") ? "充值" : "扣减", "create_time", now(), "type", type, "op", type.equals("1") ? "1" : "0",
                "operator_name", operator(c), "remark", p(c, "remark"), "store_name", storeName(p(c, "store_id"))));
        if (giftPoints > 0) addPoints(c, id, "1", num(giftPoints), "充值赠送");
        who.put("growth_value", num(n(who.get("growth_value")) + growth));
        return map("present_amount", money(gift), "present_points", num(giftPoints), "present_growth", num(growth));
    }

    /** member/points/create: type 4 adds, 6 takes off (not below zero); stored with op "1" or "0". */
    public static Object pointsCreate(StubServer.Ctx c) {
        String id = p(c, "user_id");
        double pts = n(p(c, "points"));
        boolean off = "6".equals(p(c, "type"));
        if (person(id) == null || pts <= 0) return StubServer.whole(StubServer.envelope("1", "积分有误", null));
        if (off && pts > points(id)) return StubServer.whole(StubServer.envelope("1", "积分不足", null));
        addPoints(c, id, off ? "0" : "1", num(pts), p(c, "remark"));
        return null;
    }

    /** member/level/update: the customer's level becomes the new one (a level of the rules). */
    public static Object levelUpdate(StubServer.Ctx c) {
        Map<String, Object> who = person(p(c, "user_id"));
        Map<String, Object> lv = levelRule(p(c, "new_level"));
        if (who == null || lv == null) return StubServer.whole(StubServer.envelope("1", "会员等级不存在", null));
        who.put("level", lv.get("level"));
        who.put("level_name", lv.get("name"));
        who.put("level_discount", lv.get("discount"));
        coll("level_records").add(map("user_id", who.get("user_id"), "store_id", p(c, "store_id"), "level", lv.get("level"), "level_name", lv.get("name"),
                "growth_value", who.get("growth_value"), "op", "调整等级", "operator_name", operator(c), "operator_time", now(), "create_time", now(),
                "remark", p(c, "remark"), "store_name", storeName(p(c, "store_id"))));
        return null;
    }

    // ---------------------------------------------------------------- guides

    /** guider_list: the guides of the stores asked for; kw matches a part of the name. */
    public static Object guideList(StubServer.Ctx c) {
        String kw = p(c, "kw");
        List<Object> out = new ArrayList<>();
        for (Object o : coll("guides")) {
            Map<String, Object> g = rec(o);
            if (!storeOk(c, g.get("store_id")) || (!kw.isEmpty() && !s(g.get("name")).contains(kw))) continue;
            g.put("bind_customer", String.valueOf(served(s(g.get("user_id"))).size()));
            g.put("total_bind_customers", g.get("bind_customer"));
            out.add(g);
        }
        return paged(c, out);
    }

    static List<Map<String, Object>> served(String guideId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : coll("member_sales")) if (guideId.equals(s(rec(o).get("sales_id"))) && person(rec(o).get("member_id")) != null) out.add(person(rec(o).get("member_id")));
        return out;
    }

    /** guider_service_list: the customers this guide serves. */
    public static Object guideCustomers(StubServer.Ctx c) {
        return paged(c, new ArrayList<>(served(p(c, "user_id"))));
    }

    /** guider_import: each clerk chosen (a visitor of type 2) becomes a guide of its store, once. */
    public static Object guideImport(StubServer.Ctx c) {
        Set<String> want = ids(p(c, "user_ids"));
        if (want.isEmpty()) return StubServer.whole(StubServer.envelope("1", "请选择店员", null));
        for (String id : want) {
            Map<String, Object> clerk = person(id);
            if (clerk == null || first("guides", "face_user_id", id) != null) continue;
            coll("guides").add(map("user_id", String.valueOf(StubServer.ids.incrementAndGet()), "face_user_id", id, "name", clerk.get("realname"),
                    "b_auto_id", clerk.get("b_auto_id"), "agent_man_id", "", "sex", clerk.get("sex"), "age", clerk.get("age"), "mobile", clerk.get("mobile"),
                    "img_url", clerk.get("imgurl"), "mark", "", "agent_state", "0", "bind_account", "", "account", "",
                    "total_bind_customers", "0", "bind_customer", "0", "agent_man", map("user_id", "", "name", "", "bind_acount", ""),
                    "store_id", clerk.get("store_id"), "store_name", storeName(s(clerk.get("store_id"))), "auth_user_id", "", "state", "0", "agent_user_id", ""));
        }
        return null;
    }

    /** set_agent: the agent must be another guide; agent_man carries its name. */
    public static Object setAgent(StubServer.Ctx c) {
        Map<String, Object> g = first("guides", "user_id", p(c, "user_id"));
        Map<String, Object> agent = first("guides", "user_id", p(c, "agent_user_id"));
        if (g == null || agent == null || g == agent) return StubServer.whole(StubServer.envelope("711113", "请选择代理导购", null));
        g.put("agent_user_id", agent.get("user_id"));
        g.put("agent_man_id", agent.get("user_id"));
        g.put("agent_man", map("user_id", agent.get("user_id"), "name", agent.get("name"), "bind_acount", agent.get("bind_account")));
        return null;
    }

    static Map<String, Object> schedule(String userId) {
        return first("guide_schedules", "user_id", userId);
    }

    /** set_schedule: the posted rule for each guide; a single shift's hours and lunch break as text. */
    public static Object setSchedule(StubServer.Ctx c) {
        Set<String> users = ids(p(c, "user_ids"));
        if (users.isEmpty()) return StubServer.whole(StubServer.envelope("1", "请选择导购", null));
        List<Object> works = list(json(p(c, "works")));
        Map<String, Object> w = works.isEmpty() ? map() : rec(works.get(0));
        for (String u : users) {
            Map<String, Object> rule = schedule(u);
            if (rule == null) {
                rule = map("user_id", u);
                coll("guide_schedules").add(rule);
            }
            rule.put("form_type", p(c, "form_type"));
            rule.put("allow_official_holiday", p(c, "allow_official_holiday").isEmpty() ? "0" : p(c, "allow_official_holiday"));
            rule.put("start_date", p(c, "start_date"));
            rule.put("arrangement", new ArrayList<>(Arrays.asList(p(c, "arrangement").split(","))));
            rule.put("schedule", s(w.get("work_start_time")) + "-" + s(w.get("work_end_time")));
            rule.put("rest_time", w.get("rest_start_time") == null ? "" : s(w.get("rest_start_time")) + "-" + s(w.get("rest_end_time")));
            rule.put("schedules", new ArrayList<>(Arrays.asList(map("schedule_id", "1", "title", "班次1", "work_count", String.valueOf(works.size()),
                    "absent_buffer_minutes", "30", "late_buffer_minutes", "10", "works", works))));
            Map<String, Object> g = first("guides", "user_id", u);
            if (g != null) rule.put("store_id", g.get("store_id"));
        }
        return null;
    }

    /** sync_schedule: each guide takes the rule set last for another guide of its store. */
    public static Object syncSchedule(StubServer.Ctx c) {
        int done = 0;
        for (String u : ids(p(c, "user_ids"))) {
            Map<String, Object> g = first("guides", "user_id", u);
            Map<String, Object> from = null;
            for (Object o : coll("guide_schedules")) {
                if (g != null && !u.equals(s(rec(o).get("user_id"))) && s(g.get("store_id")).equals(s(rec(o).get("store_id")))) from = rec(o);
            }
            if (from == null) continue;
            Map<String, Object> rule = schedule(u);
            if (rule == null) {
                rule = map();
                coll("guide_schedules").add(rule);
            }
            rule.putAll(from);
            rule.put("user_id", u);
            done++;
        }
        return done == 0 ? StubServer.whole(StubServer.envelope("1", "门店内没有可同步的排班", null)) : null;
    }

    public static Object mySchedule(StubServer.Ctx c) {
        Map<String, Object> rule = schedule(p(c, "user_id"));
        return rule == null ? map("form_type", "") : rule;
    }

    static String[] taskNames = {"", "绑定导购", "发展会员", "绑定手机号"};
    static String[] taskKeys = {"", "no_guider_customers", "no_vip_customers", "no_mobile_customers"};

    /** add_task / update_task: the task as posted, its types, stores and amounts kept as the app sent them. */
    public static Object saveTask(StubServer.Ctx c) {
        Map<String, Object> t;
        if (!p(c, "task_id").isEmpty()) {
            t = first("guide_tasks", "task_id", p(c, "task_id"));
            if (t == null) return StubServer.whole(StubServer.envelope("1", "任务不存在", null));
        } else {
            t = map("task_id", String.valueOf(StubServer.ids.incrementAndGet()), "state", "1");
            coll("guide_tasks").add(t);
        }
        for (String f : new String[]{"task_name", "start_date", "end_date", "store_ids", "task_types", "task_amount", "task_rule"}) {
            if (c.params.containsKey(f)) t.put(f, c.params.get(f));
        }
        Map<String, Object> names = new LinkedHashMap<>();
        for (String type : ids(s(t.get("task_types")))) names.put(type, taskNames[Math.min(3, (int) n(type))]);
        t.put("task_types_name", names);
        t.put("store_count", String.valueOf(ids(s(t.get("store_ids"))).size()));
        return null;
    }

    public static Object taskList(StubServer.Ctx c) {
        String kw = p(c, "kw");
        List<Object> out = new ArrayList<>();
        for (Object o : coll("guide_tasks")) if (kw.isEmpty() || s(rec(o).get("task_name")).contains(kw)) out.add(o);
        return paged(c, out);
    }

    /** task_detail: the saved task in the detail's shape (store ids and sexes as numbers). */
    public static Object taskDetail(StubServer.Ctx c) {
        Map<String, Object> t = first("guide_tasks", "task_id", p(c, "task_id"));
        if (t == null) return StubServer.whole(StubServer.envelope("1", "任务不存在", null));
        List<Object> stores = new ArrayList<>();
        for (String id : ids(s(t.get("store_ids")))) stores.add(Long.valueOf(id));
        return map("task_id", t.get("task_id"), "task_name", t.get("task_name"), "start_date", t.get("start_date"), "end_date", t.get("end_date"),
                "task_amount", json(t.get("task_amount")), "store_ids", stores, "task_rule", rule(t, true));
    }

    /** The task's rule as posted ({"sex":"0,1","age":{...}}) with the sexes as the list the screens read (numbers or text). */
    static Map<String, Object> rule(Map<String, Object> t, boolean numbers) {
        Map<String, Object> rule = json(t.get("task_rule")) instanceof Map ? new LinkedHashMap<>(rec(json(t.get("task_rule")))) : map();
        List<Object> sex = new ArrayList<>();
        Object given = rule.get("sex");
        for (Object one : given instanceof List ? list(given) : Arrays.asList((Object[]) s(given).split(","))) {
            if (!s(one).trim().isEmpty()) sex.add(numbers ? (Object) Long.valueOf(s(one).trim()) : s(one).trim());
        }
        rule.put("sex", sex);
        return rule;
    }

    /** The task's target for one type: a share (percent) of the stores' customers. */
    static double target(Map<String, Object> task, String type) {
        Object amounts = json(task.get("task_amount"));
        return amounts instanceof Map ? n(rec(amounts).get(taskKeys[Math.min(3, (int) n(type))])) : 0;
    }

    static int customers(Set<String> stores) {
        int k = 0;
        for (Object o : coll("face_people")) if (stores.isEmpty() || stores.contains(s(rec(o).get("store_id")))) k++;
        return k;
    }

    /** How far one task type is done in the stores: the share reached against the share set, in percent. */
    static double progress(StubServer.Ctx c, Map<String, Object> task, String type, Set<String> stores) {
        double goal = target(task, type) * customers(stores) / 100.0;
        return goal <= 0 ? 0 : Math.min(100, Math.round(done(type, stores) * 100.0 / goal));
    }

    /** Customers of the stores who have a guide (1), are members (2), have a phone (3). */
    static int done(String type, Set<String> stores) {
        int k = 0;
        for (Object o : coll("face_people")) {
            Map<String, Object> who = rec(o);
            if (!stores.isEmpty() && !stores.contains(s(who.get("store_id")))) continue;
            if (type.equals("1") && first("member_sales", "member_id", s(who.get("user_id"))) != null) k++;
            if (type.equals("2") && "1".equals(s(who.get("isvip")))) k++;
            if (type.equals("3") && !s(who.get("mobile")).isEmpty()) k++;
        }
        return k;
    }

    static List<Map<String, Object>> runningTasks(Set<String> stores) {
        String today = LocalDate.now().toString();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : coll("guide_tasks")) {
            Map<String, Object> t = rec(o);
            Set<String> own = ids(s(t.get("store_ids")));
            boolean hit = stores.isEmpty();
            for (String st : stores) hit |= own.contains(st);
            if (hit && s(t.get("start_date")).compareTo(today) <= 0 && s(t.get("end_date")).compareTo(today) >= 0) out.add(t);
        }
        return out;
    }

    /** task_overview: per task type, how far the running tasks are done. */
    public static Object taskOverview(StubServer.Ctx c) {
        List<Object> out = new ArrayList<>();
        for (String type : new String[]{"1", "2", "3"}) {
            double best = 0;
            for (Map<String, Object> t : runningTasks(new LinkedHashSet<>())) {
                if (ids(s(t.get("task_types"))).contains(type)) best = Math.max(best, progress(c, t, type, ids(s(t.get("store_ids")))));
            }
            out.add(map("type", type, "complete_percent", num(best)));
        }
        return out;
    }

    static Map<String, Object> guideOf(String faceUserId) {
        Map<String, Object> g = first("guides", "user_id", faceUserId);
        return g != null ? g : first("guides", "auth_user_id", faceUserId);
    }

    /** my_task: the running tasks of the guide's store, one row per type. */
    public static Object myTask(StubServer.Ctx c) {
        Map<String, Object> g = guideOf(p(c, "face_user_id"));
        List<Object> out = new ArrayList<>();
        if (g == null) return out;
        Set<String> store = ids(s(g.get("store_id")));
        for (Map<String, Object> t : runningTasks(store)) {
            for (String type : ids(s(t.get("task_types")))) {
                double goal = Math.ceil(target(t, type) * customers(store) / 100.0);
                out.add(map("type", type, "state", t.get("state"), "complete_percent", num(progress(c, t, type, store)),
                        "need_bind_count", num(Math.max(0, goal - done(type, store))), "task_amount", json(t.get("task_amount")), "task_rule", rule(t, false)));
            }
        }
        return out;
    }

    /**
     * my_task_statistics: per period of the dimension asked (1 day, 2 week, 3 month, 4 quarter, 5 year) of the guide's
     * running task of that type (newest first, paged), the arrivals summed over the period's days from the task's start
     * to today, and what was done.
     */
    public static Object myTaskStatistics(StubServer.Ctx c) {
        Map<String, Object> g = guideOf(p(c, "face_user_id"));
        List<Object> days = new ArrayList<>();
        if (g != null) {
            String store = s(g.get("store_id"));
            String type = p(c, "task_type");
            StubServer.Ctx one = new StubServer.Ctx();
            one.params = new LinkedHashMap<>();
            one.params.put("store_ids", store);
            for (Map<String, Object> t : runningTasks(ids(store))) {
                if (!ids(s(t.get("task_types"))).contains(type)) continue;
                double goal = Math.ceil(target(t, type) * customers(ids(store)) / 100.0);
                Map<String, Integer> periods = new LinkedHashMap<>();
                for (String d : days(new String[]{s(t.get("start_date")), LocalDate.now().toString()})) {
                    periods.merge(period(LocalDate.parse(d), p(c, "dimension")), people(visits(one, new String[]{d, d}, "1")).size(), Integer::sum);
                }
                int k = done(type, ids(store));
                for (Map.Entry<String, Integer> e : periods.entrySet()) {
                    days.add(map("day", e.getKey(), "target_customer", String.valueOf(e.getValue()), "arrive_customer", String.valueOf(e.getValue()),
                            "task_amount", num(goal), "complete_amount", String.valueOf(k), "complete_percent", rate(k, goal)));
                }
            }
        }
        java.util.Collections.reverse(days);
        Map<String, Object> page = rec(paged(c, days));
        return map("has_more", page.get("has_more"), "list", Arrays.asList(map("list", page.get("list"))));
    }

    /** The period of the dimension that a day falls in, named as the list shows it: 2024-05-10, 2024-05-06~05-12, 2024-05, 2024年第2季度, 2024年. */
    static String period(LocalDate d, String dimension) {
        LocalDate monday = d.minusDays(d.getDayOfWeek().getValue() - 1);
        switch (dimension) {
            case "2": return monday + "~" + monday.plusDays(6).toString().substring(5);
            case "3": return d.toString().substring(0, 7);
            case "4": return d.getYear() + "年第" + ((d.getMonthValue() + 2) / 3) + "季度";
            case "5": return d.getYear() + "年";
            default: return d.toString();
        }
    }

    /** overview: customers of the stores' visits, those bound to a guide, guides. */
    public static Object guideOverview(StubServer.Ctx c) {
        Set<String> customers = people(visits(c, range(c), "1"));
        int bound = 0;
        for (String id : customers) if (first("member_sales", "member_id", id) != null) bound++;
        int guides = 0;
        for (Object o : coll("guides")) if (storeOk(c, rec(o).get("store_id"))) guides++;
        return map("total_customers", String.valueOf(customers.size()), "bind_guide_customers", String.valueOf(bound),
                "shopping_guiders", String.valueOf(guides), "avg_bind_customer", guides == 0 ? "0" : num(Math.round(bound * 10.0 / guides) / 10.0));
    }

    static int boundIn(String storeId) {
        int k = 0;
        for (Object o : coll("member_sales")) if (storeId.equals(s(rec(o).get("store_id"))) && person(rec(o).get("member_id")) != null) k++;
        return k;
    }

    public static Object guidersRank(StubServer.Ctx c) {
        List<Object> out = new ArrayList<>();
        for (Object o : coll("guides")) {
            Map<String, Object> g = rec(o);
            if (storeOk(c, g.get("store_id"))) out.add(map("user_id", g.get("user_id"), "realname", g.get("name"), "store_name", g.get("store_name"),
                    "bind_customer", String.valueOf(served(s(g.get("user_id"))).size())));
        }
        out.sort((a, b) -> Double.compare(n(rec(b).get("bind_customer")), n(rec(a).get("bind_customer"))));
        return paged(c, out);
    }

    public static Object guideStoreRank(StubServer.Ctx c) {
        String[] r = range(c);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> st : askedStores(c)) {
            String id = s(st.get("store_id"));
            int arrived = people(filter(visits(c, r, "1"), id)).size();
            int bound = boundIn(id);
            int guides = 0;
            for (Object o : coll("guides")) if (id.equals(s(rec(o).get("store_id")))) guides++;
            out.add(map("store_id", id, "store_name", st.get("store_name"), "arrive_customer", String.valueOf(arrived), "bind_customer", String.valueOf(bound),
                    "bind_rate", rate(bound, arrived), "shopping_guider", String.valueOf(guides), "avg_bind", guides == 0 ? "0" : num(Math.round(bound * 10.0 / guides) / 10.0)));
        }
        out.sort((a, b) -> Double.compare(n(rec(b).get("bind_customer")), n(rec(a).get("bind_customer"))));
        return paged(c, out);
    }

    public static Object bindDistribute(StubServer.Ctx c) {
        List<Object> out = new ArrayList<>();
        for (String d : days(range(c))) {
            Set<String> who = people(visits(c, new String[]{d, d}, "1"));
            int bound = 0;
            for (String id : who) if (first("member_sales", "member_id", id) != null) bound++;
            out.add(map("day", d, "arrive_customer", String.valueOf(who.size()), "bind_customer", String.valueOf(bound)));
        }
        return out;
    }

    public static Object storeBindDistribute(StubServer.Ctx c) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> st : askedStores(c)) {
            String id = s(st.get("store_id"));
            out.add(map("store_id", id, "store_name", st.get("store_name"), "arrive_customer", String.valueOf(people(filter(visits(c, range(c), "1"), id)).size()),
                    "bind_customer", String.valueOf(boundIn(id))));
        }
        return out;
    }

    public static Object storeTask(StubServer.Ctx c) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> st : askedStores(c)) {
            Set<String> one = ids(s(st.get("store_id")));
            out.add(map("store_id", st.get("store_id"), "store_name", st.get("store_name"), "bind_guider_customers", String.valueOf(done("1", one)),
                    "bind_vip_customers", String.valueOf(done("2", one)), "bind_mobile_customers", String.valueOf(done("3", one))));
        }
        return paged(c, out);
    }

    /** store/user_list (the account picker): the users grouped by role, each with its login account. */
    public static Object storeUsers(StubServer.Ctx c) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Object o : coll("users")) {
            Map<String, Object> u = new LinkedHashMap<>(rec(o));
            u.putIfAbsent("account", u.get("username"));
            Map<String, Object> role = rec(u.get("role"));
            Map<String, Object> g = groups.computeIfAbsent(s(role.get("role_auto_id")), k -> map("role", role, "user_list", new ArrayList<>()));
            ((List<Object>) g.get("user_list")).add(u);
        }
        return new ArrayList<>(groups.values());
    }

    /** set_push_message: the rule for each store of the comma list; rule_json kept as the object the list reads. */
    public static Object setPushRule(StubServer.Ctx c) {
        Set<String> stores = ids(p(c, "store_id"));
        if (stores.isEmpty()) return StubServer.whole(StubServer.envelope("1", "请选择门店", null));
        for (String id : stores) {
            Map<String, Object> rule = first("push_rules", "store_id", id);
            if (rule == null) {
                rule = map("store_id", id, "store_name", storeName(id));
                coll("push_rules").add(rule);
            }
            rule.put("push_state", p(c, "push_state"));
            if (c.params.containsKey("push_type")) rule.put("push_type", p(c, "push_type"));
            if (c.params.containsKey("rule_type")) rule.put("rule_type", p(c, "rule_type"));
            if (c.params.containsKey("rule_json")) rule.put("rule_json", json(p(c, "rule_json")));
            rule.put("last_update_date", now());
            rule.put("last_update_user_name", operator(c));
        }
        return null;
    }
}
