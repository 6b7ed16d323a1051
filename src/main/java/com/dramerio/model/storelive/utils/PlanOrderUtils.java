/*
 * Groups device and channel pairs by store id into PlanOrderEntity objects, then serializes every
 * group as one JSON array with Gson. Repeated addProperty calls for the same store add to one
 * entity. clear empties the map so the next batch starts fresh.
 */
package com.dramerio.model.storelive.utils;

import com.google.gson.Gson;
import com.dramerio.model.storelive.http.entity.PlanOrderEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanOrderUtils {

    private Gson mGson;
    /**
     * Keyed by store id, so each store has one entity. HashMap iteration order is unspecified, so
     * array order is not call order.
     */
    private Map<String,PlanOrderEntity> mMapProperty;
    public PlanOrderUtils() {
        super();
        mGson = new Gson();
        mMapProperty = new HashMap<>();
    }

    /**
     * 添加计划顺序
     * @param store_id
     * @param device_auto_id
     * @param channel_id
     */
    public void addProperty(String store_id, String device_auto_id, String channel_id){
        PlanOrderEntity planOrderEntity = mMapProperty.get(store_id);
        if(planOrderEntity == null){
            planOrderEntity = new PlanOrderEntity(store_id);
        }
        planOrderEntity.addDevice(device_auto_id,channel_id);
        // The put is needed only for a newly created entity. Putting an existing one back replaces
        // it with itself.
        mMapProperty.put(store_id,planOrderEntity);

    }

    /***
     * 初始化成Json串
     * @return
     */
    public String convertJson(){
        List<PlanOrderEntity> list = new ArrayList<>();
        for (Map.Entry<String, PlanOrderEntity> entry : mMapProperty.entrySet()) {
            list.add(entry.getValue());
        }
        // With nothing added, the list is empty and Gson writes "[]".
        return mGson.toJson(list);
    }

    /**
     * 清除数据
     */
    public void clear(){
        mMapProperty.clear();
    }
}
