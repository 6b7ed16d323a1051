/*
 * Register bindings grouped by store: data lists one Obj per store, whose bindings each name a
 * user_id, pos_device_id, camera_device_id and channel_id.
 */
package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 各门店摄像头绑定的收银机
 */
public class PosOverlayBindEntity extends BaseEntity {
    /**
     * Both this list and each Obj's bindings start empty, so code that builds the object by hand
     * can add to them without null checks.
     */
    public List<Obj> data = new ArrayList<>();

    public static class Obj {
        public String store_id;
        public List<Bindings> bindings = new ArrayList<>();
    }

    public static class Bindings {
        public String user_id;
        public String pos_device_id;
        public String camera_device_id;
        public String channel_id;
    }
}
