/*
 * Lists cameras, each with identity, online status, offline time and its own list of channels, and
 * each channel has its own status. StoreCameraChannel sits beside StoreCamera rather than inside
 * it, so it is named StoreCameraEntity.StoreCameraChannel. The camera status and the channel
 * statuses are independent Strings, and no code here keeps them consistent.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Cameras of stores with their online state and channels.
 */
public class StoreCameraEntity extends BaseEntity {
    private List<StoreCamera> data;

    public List<StoreCamera> getData() {
        return data;
    }

    public static class StoreCamera {
        private String device_id;
        private String store_id;
        private String sn;
        private String status;
        private String type_id;
        /**
         * off_time is a String like the other times in this file, and this class enforces no
         * format on it.
         */
        private String off_time;
        private String create_time;
        private List<StoreCameraChannel> channel;

        public String getDevice_id() {
            return device_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getSn() {
            return sn;
        }

        public String getStatus() {
            return status;
        }

        public String getType_id() {
            return type_id;
        }

        public String getOff_time() {
            return off_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<StoreCameraChannel> getChannel() {
            return channel;
        }
    }

    public static class StoreCameraChannel {
        private String channel_id;
        private String status;

        public String getChannel_id() {
            return channel_id;
        }

        public String getStatus() {
            return status;
        }
    }
}
