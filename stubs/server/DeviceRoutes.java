// Stand-in for the cloud service's device and player answers that are computed from the camera
// records (see StubServer.java and seed.json "call" routes): firmware upgrade, picture flip,
// renaming a camera and taking it off its store.

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class DeviceRoutes {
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

    // ---- V5: firmware upgrade, picture flip ----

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

    // ---- V5, V7: a camera's name, taking it off its store ----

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
