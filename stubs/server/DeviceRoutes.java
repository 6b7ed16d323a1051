// Stand-in for the cloud service's device and player answers that are computed from the camera
// records (see StubServer.java and seed.json "call" routes): renaming a camera and taking it off its
// store.

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class DeviceRoutes {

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
