// Stand-in server, part of StubServer (see there): the computed answers of the modules opened from
// the find tab (store live, WeChat members, human-figure plans) and of the other build's university
// and shake, from the records of seed.json and seed-others.json and from what the app posts.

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

    // ---- O6: store live ----------------------------------------------------------------------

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
}
