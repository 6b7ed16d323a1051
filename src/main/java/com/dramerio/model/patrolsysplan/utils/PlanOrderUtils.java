/*
 * Groups camera and channel pairs by store and turns the groups into a JSON array with Gson, one
 * element per store.
 */
package com.dramerio.model.patrolsysplan.utils;

import com.google.gson.Gson;
import com.dramerio.model.patrolsysplan.http.entity.PlanOrderEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanOrderUtils {

    private Gson mGson;
    private Map<String, PlanOrderEntity> mMapProperty;

    public PlanOrderUtils() {
        this.mGson = new Gson();
        this.mMapProperty = new HashMap();
    }

    public void addProperty(String store_id, String ipc_id, String channel_id) {
        // Reusing an existing entity keeps one entry per store; for example, adding
        // ("s1","c1","ch1") and then ("s1","c2","ch2") calls addDevice twice on the same s1
        // entity, and convertJson then yields a one-element array.
        PlanOrderEntity entity = this.mMapProperty.get(store_id);
        if (entity == null) {
            entity = new PlanOrderEntity(store_id);
        }
        entity.addDevice(ipc_id, channel_id);
        this.mMapProperty.put(store_id, entity);
    }

    public String convertJson() {
        List<PlanOrderEntity> list = new ArrayList();
        // The array follows HashMap iteration order, so the order of stores in the JSON is not
        // defined.
        for (Map.Entry<String, PlanOrderEntity> entity : this.mMapProperty.entrySet()) {
            list.add(entity.getValue());
        }
        return this.mGson.toJson(list);
    }

    public void clear() {
        this.mMapProperty.clear();
    }
}
