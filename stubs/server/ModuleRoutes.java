// Stand-in server, part of StubServer (see there): the computed answers of the modules opened from
// the find tab (store live, WeChat members, human-figure plans), of the photo upload and of the other
// build's university and shake, from the records of seed.json and seed-others.json and from what the app posts.

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ModuleRoutes {

    /** The channel record of a device's channel; null when none. */
    static Map<String, Object> channel(Object device, Object channel) {
        for (Map<String, Object> ch : StubServer.coll("channels")) {
            if (String.valueOf(device).equals(String.valueOf(ch.get("device_auto_id"))) && String.valueOf(channel).equals(String.valueOf(ch.get("channel_id")))) return ch;
        }
        return null;
    }

    // ---- store live --------------------------------------------------------------------------

    /** shop_app/list_plan: the plans with the names of their store and camera channel, and the channel's state. */
    public static Object storeLivePlans(StubServer.Ctx c) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : StubServer.coll("storelive_plans")) {
            Map<String, Object> row = new LinkedHashMap<>(p);
            Map<String, Object> s = StubServer.find("stores", "store_id", p.get("store_id"));
            Map<String, Object> ch = channel(p.get("device_auto_id"), p.get("channel_id"));
            if (s != null) row.put("store_name", s.get("store_name"));
            if (ch != null) {
                row.put("alias", ch.get("alias"));
                row.put("status", ch.get("status"));
            }
            out.add(row);
        }
        return out;
    }

    // ---- WeChat members ----------------------------------------------------------------------

    /** A member as the app's member rows read it (WechatVipV2, WechatVipInfo). */
    static Map<String, Object> member(Map<String, Object> u) {
        List<Object> tags = (List<Object>) u.computeIfAbsent("tag_ids", k -> new ArrayList<>());
        List<Object> names = new ArrayList<>();
        for (Object t : tags) {
            Map<String, Object> tag = StubServer.find("wx_tags", "tag_id", t);
            if (tag != null) names.add(tag.get("tag_name"));
        }
        return StubServer.map("wx_user_id", u.get("user_id"), "wx_nickname", u.get("nickname"), "wx_head_img_url", "http://img.example/wx/" + u.get("user_id") + ".png",
                "remark_name", u.getOrDefault("remark_name", ""), "fit_store", List.of(u.get("store_group_id")), "fit_tag_id", tags, "fit_tag_name", names);
    }

    /** User/get_user_list_by_tag: the store groups' members still following, of the tag (tag_id), whose name or remark holds nickname; a page. */
    public static Object membersByTag(StubServer.Ctx c) {
        String tag = c.params.getOrDefault("tag_id", "");
        String word = c.params.getOrDefault("nickname", "");
        List<Object> hit = new ArrayList<>();
        for (Map<String, Object> u : AnalyticsRoutes.members(c)) {
            Map<String, Object> m = member(u);
            boolean named = String.valueOf(m.get("wx_nickname")).contains(word) || String.valueOf(m.get("remark_name")).contains(word);
            if (AnalyticsRoutes.ago(u, "left_days_ago") < 0 && named && (tag.isEmpty() || ((List<Object>) m.get("fit_tag_id")).contains(tag))) hit.add(m);
        }
        int size = (int) AnalyticsRoutes.num(c.params.getOrDefault("page_size", "0"));
        int page = Math.max(1, (int) AnalyticsRoutes.num(c.params.getOrDefault("page_num", "1")));
        List<Object> pageOf = size <= 0 ? hit : hit.subList(Math.min(hit.size(), (page - 1) * size), Math.min(hit.size(), page * size));
        return StubServer.map("user_list", new ArrayList<>(pageOf), "count", String.valueOf(hit.size()));
    }

    /** User/add_user_tag: type "add" gives each user of user_id_str the tags of tag_id_str, "update" sets them as the users' tags. */
    public static Object addUserTag(StubServer.Ctx c) {
        for (String id : StubServer.ids(c.params.get("user_id_str"))) {
            Map<String, Object> u = StubServer.find("wx_users", "user_id", id);
            if (u == null) continue;
            List<Object> tags = (List<Object>) u.computeIfAbsent("tag_ids", k -> new ArrayList<>());
            if ("update".equals(c.params.get("type"))) tags.clear();
            for (String t : StubServer.ids(c.params.get("tag_id_str"))) if (!tags.contains(t)) tags.add(t);
        }
        return null;
    }

    /** User/del_user_tag: the member (wx_user_id) loses the tag (tag_id). */
    public static Object delUserTag(StubServer.Ctx c) {
        Map<String, Object> u = StubServer.find("wx_users", "user_id", c.params.get("wx_user_id"));
        if (u != null) ((List<Object>) u.computeIfAbsent("tag_ids", k -> new ArrayList<>())).remove(c.params.get("tag_id"));
        return null;
    }

    /** User/update_remark: the member's (wx_user_id) remark name. */
    public static Object updateRemark(StubServer.Ctx c) {
        Map<String, Object> u = StubServer.find("wx_users", "user_id", c.params.get("wx_user_id"));
        if (u == null) return EventRoutes.fail("会员不存在");
        u.put("remark_name", c.params.getOrDefault("remark_name", ""));
        return null;
    }

    /** The visits (wx_visits) to the store groups asked for, newest first. */
    static List<Map<String, Object>> visits(StubServer.Ctx c) {
        Set<String> groups = AnalyticsRoutes.stores(c, "store_group_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : StubServer.coll("wx_visits")) if (groups.isEmpty() || groups.contains(String.valueOf(v.get("store_group_id")))) out.add(v);
        out.sort((a, b) -> String.valueOf(b.get("create_time")).compareTo(String.valueOf(a.get("create_time"))));
        return out;
    }

    /** User/get_wx_user_browse_store: the members' visits to the store groups, newest first, ten from the cursor on. */
    public static Object browseList(StubServer.Ctx c) {
        List<Map<String, Object>> all = visits(c);
        int from = (int) AnalyticsRoutes.num(c.params.getOrDefault("cursor", "0"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> v : all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size()))) {
            Map<String, Object> u = StubServer.find("wx_users", "user_id", v.get("user_id"));
            Map<String, Object> m = u == null ? StubServer.map("wx_nickname", "", "remark_name", "") : member(u);
            list.add(StubServer.map("wx_head_img_url", m.get("wx_head_img_url"), "wx_nickname", m.get("wx_nickname"), "remark_name", m.get("remark_name"), "create_time", v.get("create_time")));
        }
        return StubServer.map("user_list", list, "next_cursor", from + 10 < all.size() ? String.valueOf(from + 10) : "");
    }

    /** User/stats_wx_user_browse_store: the visits to the store groups on each day from start_date to end_date. */
    public static Object browseStats(StubServer.Ctx c) {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> all = visits(c);
        try {
            for (LocalDate d = LocalDate.parse(c.params.get("start_date")); !d.isAfter(LocalDate.parse(c.params.get("end_date"))); d = d.plusDays(1)) {
                int n = 0;
                for (Map<String, Object> v : all) if (String.valueOf(v.get("create_time")).startsWith(d.toString())) n++;
                out.add(StubServer.map("date", d.toString(), "num", String.valueOf(n)));
            }
        } catch (RuntimeException e) {
            return EventRoutes.fail("日期错误");
        }
        return out;
    }

    /** Activity/get_detail: the promotion (activity_id), with the store groups it is for as a list. */
    public static Object activityDetail(StubServer.Ctx c) {
        Map<String, Object> a = StubServer.find("wx_activities", "id", c.params.get("activity_id"));
        if (a == null) return EventRoutes.fail("活动不存在");
        Map<String, Object> out = new LinkedHashMap<>(a);
        out.put("fit_group_id", new ArrayList<>(StubServer.ids(String.valueOf(a.get("fit_store_group_id")))));
        return out;
    }

    /** Store/get_code_img: the store's QR ticket (the image is served at showqrcode?ticket=). */
    public static Object codeImg(StubServer.Ctx c) {
        Map<String, Object> s = StubServer.find("stores", "store_id", c.params.get("store_group_id"));
        return s == null ? new ArrayList<>() : List.of("store_qr_" + s.get("store_id"));
    }

    /** cgi-bin/showqrcode: a 21 x 21 code image drawn from the ticket. */
    public static Object qrImage(StubServer.Ctx c) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(21, 21, java.awt.image.BufferedImage.TYPE_BYTE_BINARY);
        Random r = new Random(c.params.getOrDefault("ticket", "").hashCode());
        for (int x = 0; x < 21; x++) for (int y = 0; y < 21; y++) img.setRGB(x, y, r.nextBoolean() ? 0xff000000 : 0xffffffff);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        return StubServer.file("image/png", png.toByteArray());
    }

    // ---- a guide's or clerk's photo ---------------------------------------------------------

    /** img/upload: the posted picture (file part) is kept; the answer gives the url it is served at. */
    public static Object uploadImage(StubServer.Ctx c) {
        byte[] body = StubServer.files.get("file");
        if (body == null || body.length == 0) return EventRoutes.fail("请选择图片");
        String id = String.valueOf(StubServer.ids.incrementAndGet());
        String url = "http://website.acme.example/img/show?id=" + id;
        StubServer.coll("uploads").add(StubServer.map("id", id, "url", url, "bytes", body));
        return StubServer.map("url", url);
    }

    /** img/show: an uploaded picture (id) as it was posted (the app sends each as image/png); 404 for an id none has. */
    public static Object uploadedImage(StubServer.Ctx c) {
        Map<String, Object> u = StubServer.find("uploads", "id", c.params.get("id"));
        if (u == null) return StubServer.whole(StubServer.envelope("404", "stub: no picture " + c.params.get("id"), null));
        return StubServer.file("image/png", (byte[]) u.get("bytes"));
    }

    // ---- human-figure plans ------------------------------------------------------------------

    /**
     * Human/set_store_alarm (no plan_id: a new plan) and edit_store_alarm: the plan as posted, its
     * devices (JSON text) as a list with the channels' names, its receivers (accept_user_id) as
     * users, with its store's name.
     */
    public static Object figurePlanSave(StubServer.Ctx c) {
        Map<String, Object> p = StubServer.find("figure_plans", "id", c.params.get("plan_id"));
        if (p == null) {
            if (c.params.containsKey("plan_id")) return EventRoutes.fail("计划不存在");
            String id = String.valueOf(StubServer.ids.incrementAndGet());
            p = StubServer.map("id", id, "plan_id", id);
            StubServer.coll("figure_plans").add(p);
        }
        for (Map.Entry<String, String> e : c.params.entrySet()) if (!e.getKey().matches("token|plan_id")) p.put(e.getKey(), e.getValue());
        Map<String, Object> s = StubServer.find("stores", "store_id", p.get("store_id"));
        if (s != null) p.put("store_name", s.get("store_name"));
        List<Object> devices = new ArrayList<>();
        for (Object o : (List<Object>) new StubServer.Json(c.params.getOrDefault("devices", "[]")).value()) {
            Map<String, Object> d = (Map<String, Object>) o;
            Map<String, Object> ch = channel(d.get("device_auto_id"), d.get("channel_id"));
            devices.add(StubServer.map("device_auto_id", d.get("device_auto_id"), "alias", ch == null ? "" : ch.get("alias"), "channel_id", d.get("channel_id")));
        }
        p.put("devices", devices);
        p.put("accept_users", StubServer.users(c.params.get("accept_user_id")));
        return null;
    }

    /** user/user_list_by_group: the users with their role (role_auto_id, roles_name), as the receiver pickers group them. */
    public static Object usersByGroup(StubServer.Ctx c) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : StubServer.coll("users")) {
            Map<String, Object> row = new LinkedHashMap<>(u);
            row.put("role_auto_id", u.get("role_id"));
            out.add(row);
        }
        return out;
    }

    // ---- university --------------------------------------------------------------------------

    /** A course's video file (video_info url): video_size bytes; 404 for a url no course has. */
    public static Object video(StubServer.Ctx c) {
        for (Map<String, Object> course : StubServer.coll("college_courses")) {
            for (Object o : (List<Object>) course.getOrDefault("video_info", new ArrayList<>())) {
                Map<String, Object> v = (Map<String, Object>) o;
                if (String.valueOf(v.get("url")).endsWith("//" + c.url)) {
                    byte[] body = new byte[(int) AnalyticsRoutes.num(v.get("video_size"))];
                    new Random(c.url.hashCode()).nextBytes(body);
                    return StubServer.file("video/mp4", body);
                }
            }
        }
        return StubServer.whole(StubServer.envelope("404", "stub: no video " + c.url, null));
    }

    /**
     * college/collect: type 1 keeps the course among the favourites (with its title, cover, state and
     * type), type 0 takes it out; the course then reads as favourited (is_colleted 2) or not (0).
     */
    public static Object collect(StubServer.Ctx c) {
        Map<String, Object> course = StubServer.find("college_courses", "id", c.params.get("course_id"));
        StubServer.coll("college_collects").removeIf(r -> String.valueOf(r.get("id")).equals(c.params.get("course_id")));
        if (course == null) return null;
        boolean keep = "1".equals(c.params.get("type"));
        course.put("is_colleted", keep ? "2" : "0");
        if (keep) StubServer.coll("college_collects").add(StubServer.map("id", course.get("id"), "collect", "1", "title", course.get("title"),
                "cover_url", course.get("cover_url"), "state", course.get("state"), "type", course.get("type"), "create_time", StubServer.now()));
        return null;
    }

    // ---- shake -------------------------------------------------------------------------------

    /** store/patrol_stores: snapshots of up to 15 online cameras of the account's stores, picked at random. */
    public static Object shakePics(StubServer.Ctx c) {
        List<Map<String, Object>> online = new ArrayList<>();
        for (Map<String, Object> ch : StubServer.coll("channels")) {
            if ("1".equals(String.valueOf(ch.get("status"))) && StubServer.find("stores", "store_id", ch.get("store_id")) != null) online.add(ch);
        }
        Collections.shuffle(online);
        long now = System.currentTimeMillis() / 1000;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> ch : online.subList(0, Math.min(15, online.size()))) {
            out.add(StubServer.map("store_id", ch.get("store_id"), "device_auto_id", ch.get("device_auto_id"), "channel_id", ch.get("channel_id"), "alias", ch.get("alias"),
                    "image_name", ch.get("device_auto_id") + "_" + ch.get("channel_id") + ".jpg", "image_size", String.valueOf(StubServer.PNG.length),
                    "cloud_storage_path", "img.example/shake", "cloud_storage_type", "1", "excute_time", String.valueOf(now), "upload_end_time", String.valueOf(now + 5)));
        }
        return out;
    }
}
