// Stand-in for the cloud service's device and player answers that are computed from the camera
// records (see StubServer.java and seed.json "call" routes): a channel's presets, firmware upgrade,
// picture flip, the TF card (its recording switch and mode), the days with recordings, an NVR
// channel's abilities, a camera's rotation, renaming a camera and taking it off its store.

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class DeviceRoutes {
    /** Preset slots a camera with the preset function keeps per channel. */
    static final int PRESET_SLOTS = 6;
    /** A camera's picture: "closed" as mounted, "center" turned upside down. */
    static final List<Object> FLIPS = List.of("closed", "center");

    static String p(StubServer.Ctx c, String name) {
        String v = c.params.get(name);
        return v == null ? "" : v.trim();
    }

    static StubServer.Whole error(String code, String msg) {
        return StubServer.whole(StubServer.envelope(code, msg, null));
    }

    static Map<String, Object> camera(StubServer.Ctx c) {
        return StubServer.find("cameras", "device_auto_id", p(c, "device_auto_id"));
    }

    static boolean sameChannel(Map<String, Object> m, StubServer.Ctx c) {
        return p(c, "device_auto_id").equals(String.valueOf(m.get("device_auto_id"))) && p(c, "channel_id").equals(String.valueOf(m.get("channel_id")));
    }

    // ---- presets ("10" in a camera's device_function) ----

    static boolean hasPresets(Map<String, Object> d) {
        return d != null && List.of(String.valueOf(d.get("device_function")).split(",")).contains("10");
    }

    static Map<String, Object> preset(StubServer.Ctx c, String number) {
        for (Map<String, Object> m : StubServer.coll("presets")) if (sameChannel(m, c) && number.equals(m.get("number"))) return m;
        return null;
    }

    /** The channel's slots 1..PRESET_SLOTS: status 1 with its name where a preset is kept, else 0. */
    static Object listPresets(StubServer.Ctx c) {
        if (!hasPresets(camera(c))) return error("305013", "设备不支持预置点");
        List<Object> out = new ArrayList<>();
        for (int i = 1; i <= PRESET_SLOTS; i++) {
            Map<String, Object> kept = preset(c, String.valueOf(i));
            out.add(StubServer.map("number", String.valueOf(i), "name", kept == null ? "" : kept.get("name"), "status", kept == null ? 0L : 1L));
        }
        return out;
    }

    /** The names a preset can take: the business's point names. */
    static Object presetNames(StubServer.Ctx c) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> prop : StubServer.coll("properties")) out.add(StubServer.map("point_name", prop.get("property_name")));
        return out;
    }

    /** Keeps the camera's present position in slot dot_id under dot_name. */
    static Object setPreset(StubServer.Ctx c) {
        if (!hasPresets(camera(c))) return error("305013", "设备不支持预置点");
        if (!p(c, "dot_id").matches("\\d+") || Integer.parseInt(p(c, "dot_id")) < 1 || Integer.parseInt(p(c, "dot_id")) > PRESET_SLOTS) {
            return error("305014", "预置点编号无效");
        }
        Map<String, Object> kept = preset(c, p(c, "dot_id"));
        if (kept == null) {
            kept = StubServer.map("device_auto_id", p(c, "device_auto_id"), "channel_id", p(c, "channel_id"), "number", p(c, "dot_id"));
            StubServer.coll("presets").add(kept);
        }
        kept.put("name", p(c, "dot_name"));
        kept.put("create_time", StubServer.now());
        return null;
    }

    /** Turns the camera to a kept preset: the channel is then at that point. */
    static Object turnPreset(StubServer.Ctx c) {
        Map<String, Object> kept = preset(c, p(c, "dot_id"));
        if (kept == null) return error("305015", "预置点不存在");
        kept.put("turn_time", StubServer.now());
        for (Map<String, Object> ch : StubServer.coll("channels")) if (sameChannel(ch, c)) ch.put("preset_at", kept.get("number"));
        return null;
    }

    static Object delPreset(StubServer.Ctx c) {
        Map<String, Object> kept = preset(c, p(c, "dot_id"));
        if (kept == null) return error("305015", "预置点不存在");
        StubServer.coll("presets").remove(kept);
        StubServer.coll("preset_defaults").removeIf(d -> sameChannel(d, c) && kept.get("number").equals(d.get("default_point")));
        return null;
    }

    /** The preset the channel goes back to after time seconds idle; none yet: "" and 0. */
    static Object defaultPreset(StubServer.Ctx c) {
        for (Map<String, Object> d : StubServer.coll("preset_defaults")) if (sameChannel(d, c)) return StubServer.map("default_point", d.get("default_point"), "time", d.get("time"));
        return StubServer.map("default_point", "", "time", "0");
    }

    static Object setDefaultPreset(StubServer.Ctx c) {
        if (preset(c, p(c, "dot_id")) == null) return error("305015", "预置点不存在");
        StubServer.coll("preset_defaults").removeIf(d -> sameChannel(d, c));
        StubServer.coll("preset_defaults").add(StubServer.map("device_auto_id", p(c, "device_auto_id"), "channel_id", p(c, "channel_id"),
                "default_point", p(c, "dot_id"), "time", p(c, "time"), "enable", p(c, "enable")));
        return null;
    }

    // ---- firmware upgrade, picture flip ----

    /** Upgrades the camera to the firmware its check offered; from then on it runs that version. */
    static Object upgradeFirmware(StubServer.Ctx c) {
        Map<String, Object> d = camera(c);
        if (d == null) return error("305011", "设备不存在");
        Map<String, Object> f = StubServer.find("firmwares", "type", d.get("type"));
        if (f == null || !p(c, "update_version").equals(f.get("version"))
                || AccountRoutes.compareVersions(String.valueOf(d.getOrDefault("firmware", "")), p(c, "update_version")) >= 0) {
            return error("410031", "已是最新版本");
        }
        d.put("firmware", f.get("version"));
        return null;
    }

    /** The camera's picture flip; a recorder has none to offer. */
    static Object mirror(StubServer.Ctx c) {
        Map<String, Object> d = camera(c);
        if (d == null) return error("305011", "设备不存在");
        boolean cam = "3".equals(String.valueOf(d.get("type")));
        return StubServer.map("mirror", cam ? d.getOrDefault("mirror", "closed") : "", "support_list", cam ? FLIPS : new ArrayList<>());
    }

    static Object setMirror(StubServer.Ctx c) {
        Map<String, Object> d = camera(c);
        if (d == null) return error("305011", "设备不存在");
        if (!"3".equals(String.valueOf(d.get("type"))) || !FLIPS.contains(p(c, "mirror"))) return error("305016", "摄像机不支持该方向");
        d.put("mirror", p(c, "mirror"));
        return null;
    }

    // ---- the TF card ("tf_card" on a camera that has one) ----

    /** Seconds a format of the stand-in's card takes. */
    static final long FORMAT_SECS = 3;

    /** The camera's card (sizes in MB), "4" formatting until the format's time has run; none: "2", standard 0. */
    static Object memoryInfo(StubServer.Ctx c) {
        Map<String, Object> d = camera(c);
        if (d == null) return error("305011", "设备不存在");
        Map<String, Object> card = (Map<String, Object>) d.get("tf_card");
        if (card == null) return StubServer.map("card_status", "2", "record_status", 0L, "vol_unit", "MB", "total_vol", 0L, "free_vol", 0L, "standard", 0L);
        Map<String, Object> out = new java.util.LinkedHashMap<>(card);
        if (System.currentTimeMillis() < ((Number) card.getOrDefault("format_end", 0L)).longValue()) out.put("card_status", "4");
        out.remove("format_end");
        out.remove("record_days");
        return out;
    }

    /** Formats the card: empty (its recordings gone) and sound ("1") once the time it answers has run. */
    static Object formatMemory(StubServer.Ctx c) {
        Map<String, Object> d = camera(c);
        if (d == null) return error("305011", "设备不存在");
        Map<String, Object> card = (Map<String, Object>) d.get("tf_card");
        if (card == null) return error("305017", "设备未插入存储卡");
        card.put("card_status", "1");
        card.put("free_vol", card.get("total_vol"));
        card.put("format_time", StubServer.now());
        card.put("format_end", System.currentTimeMillis() + FORMAT_SECS * 1000);
        card.put("record_days", new ArrayList<>());
        return StubServer.map("estimated_cost_secs", FORMAT_SECS);
    }

    /** Switches the card's recording on (record_status 2); a card that is not sound ("1"), or is formatting, cannot record. */
    static Object startTf(StubServer.Ctx c) {
        Map<String, Object> d = camera(c);
        if (d == null) return error("305011", "设备不存在");
        Map<String, Object> card = (Map<String, Object>) d.get("tf_card");
        if (card == null) return error("305017", "设备未插入存储卡");
        if (!"1".equals(((Map<String, Object>) memoryInfo(c)).get("card_status"))) return error("305018", "存储卡不可用");
        card.put("record_status", 2L);
        return null;
    }

    static Object stopTf(StubServer.Ctx c) {
        Map<String, Object> d = camera(c);
        if (d == null) return error("305011", "设备不存在");
        Map<String, Object> card = (Map<String, Object>) d.get("tf_card");
        if (card == null) return error("305017", "设备未插入存储卡");
        card.put("record_status", 0L);
        return null;
    }

    /** The card's recording mode: type 2 records all day ("normal"), 1 on motion ("motion_detect_event"). */
    static Object modifyStorage(StubServer.Ctx c) {
        Map<String, Object> d = camera(c);
        if (d == null) return error("305011", "设备不存在");
        Map<String, Object> card = (Map<String, Object>) d.get("tf_card");
        if (card == null) return error("305017", "设备未插入存储卡");
        String mode = "2".equals(p(c, "type")) ? "normal" : "1".equals(p(c, "type")) ? "motion_detect_event" : null;
        if (mode == null) return error("305019", "录像方式无效");
        card.put("record_mode", mode);
        return null;
    }

    // ---- days with recordings, an NVR channel's abilities, a camera's rotation ----

    /** A channel of the camera's record ("channel" list) by its id. */
    static Map<String, Object> channelOf(Map<String, Object> d, String channelId) {
        for (Object o : (List<Object>) d.getOrDefault("channel", new ArrayList<>())) {
            if (channelId.equals(String.valueOf(((Map<String, Object>) o).get("channel_id")))) return (Map<String, Object>) o;
        }
        return null;
    }

    /**
     * Each day of the months start_month..end_month up to today, recorded 1 where the channel has a
     * recording: its local ones (the NVR channel's or the camera card's record_days, today while the
     * card records) and the cloud's, kept the last 7 days while the camera was online (as
     * /video/history answers).
     */
    static Object recorded(StubServer.Ctx c) {
        Map<String, Object> d = StubServer.find("cameras", "device_auto_id", p(c, "device_id"));
        if (d == null) return error("305011", "设备不存在");
        java.util.Set<Object> days = new java.util.HashSet<>();
        Map<String, Object> ch = channelOf(d, p(c, "channel_id"));
        Map<String, Object> card = (Map<String, Object>) d.get("tf_card");
        if (ch != null) days.addAll((List<Object>) ch.getOrDefault("record_days", new ArrayList<>()));
        java.time.LocalDate today = java.time.LocalDate.now();
        if (card != null) days.addAll((List<Object>) card.getOrDefault("record_days", new ArrayList<>()));
        if (card != null && "2".equals(String.valueOf(card.get("record_status")))) days.add(today.toString());
        java.time.LocalDate cloudTo = java.time.Instant.ofEpochSecond(AccountRoutes.cloudUntil(d)).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
        for (java.time.LocalDate day = today.minusDays(7); !day.isAfter(cloudTo); day = day.plusDays(1)) days.add(day.toString());
        List<Object> items = new ArrayList<>();
        try {
            java.time.LocalDate day = java.time.YearMonth.parse(p(c, "start_month")).atDay(1);
            java.time.LocalDate end = java.time.YearMonth.parse(p(c, "end_month")).atEndOfMonth();
            for (; !day.isAfter(end) && !day.isAfter(today); day = day.plusDays(1)) {
                items.add(StubServer.map("date", day.toString(), "recorded", days.contains(day.toString()) ? 1L : 0L));
            }
        } catch (RuntimeException e) {
            return error("305020", "月份无效");
        }
        return StubServer.map("items", items);
    }

    /** An ability (abl_name, e.g. talk) of an NVR channel, from its record; the app numbers channels from 0. */
    static Object nvrChannelAbility(StubServer.Ctx c) {
        Map<String, Object> d = camera(c);
        Map<String, Object> ch = d == null || !p(c, "channel").matches("\\d+") ? null : channelOf(d, String.valueOf(Integer.parseInt(p(c, "channel")) + 1));
        if (ch == null) return error("305011", "通道不存在");
        return StubServer.map("abl_name", p(c, "abl_name"), "abl_val", String.valueOf(ch.getOrDefault(p(c, "abl_name"), "0")));
    }

    /** Whether the camera's picture is turned to portrait (corridor), from its record: "1" on; answered as error/reason. */
    static Object rotateSwitch(StubServer.Ctx c) {
        Map<String, Object> d = camera(c);
        if (d == null) d = StubServer.find("plate_cameras", "device_auto_id", p(c, "device_auto_id"));
        if (d == null) return StubServer.whole(StubServer.map("error", "305011", "reason", "设备不存在", "data", null));
        return StubServer.map("switchVal", String.valueOf(d.getOrDefault("video_rotate", "0")));
    }

    // ---- a camera's name, taking it off its store ----

    /** Renames the camera and its channel, which the stores' device lists show. */
    static Object editIpc(StubServer.Ctx c) {
        Map<String, Object> d = StubServer.find("cameras", "device_auto_id", p(c, "device_id"));
        if (d == null) return error("305011", "设备不存在");
        d.put("alias", p(c, "alias"));
        for (Object o : (List<Object>) d.getOrDefault("channel", new ArrayList<>())) ((Map<String, Object>) o).put("alias", p(c, "alias"));
        for (Map<String, Object> ch : StubServer.coll("channels")) {
            if (!d.get("device_auto_id").equals(ch.get("device_auto_id"))) continue;
            ch.put("alias", p(c, "alias"));
            ch.put("last_uptime", StubServer.now());
        }
        return null;
    }

    /** Takes the camera off its store: it leaves the store's lists and can join a store again. */
    static Object unbind(StubServer.Ctx c) {
        Map<String, Object> d = camera(c);
        if (d == null) return error("305011", "设备不存在");
        StubServer.coll("cameras").remove(d);
        StubServer.coll("channels").removeIf(ch -> d.get("device_auto_id").equals(ch.get("device_auto_id")));
        if (StubServer.find("new_devices", "sn", d.get("sn")) == null) {
            StubServer.coll("new_devices").add(StubServer.map("sn", d.get("sn"), "type", d.get("type"), "status", "0", "online", d.get("status")));
        }
        return null;
    }
}
