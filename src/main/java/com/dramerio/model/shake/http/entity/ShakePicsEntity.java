/*
 * Parsed body of the shake picture list: data holds one ShakePics entry per capture. Every field
 * is exposed through a getter only, so entries are read exactly as received.
 */
package com.dramerio.model.shake.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 摇一摇巡店返回的抓图列表。时间为秒级时间戳字符串。
 */
public class ShakePicsEntity extends BaseEntity {

    private List<ShakePics> data;

    /**
     * The field has no initialiser, so this returns null unless the parser set it; check for null
     * before iterating.
     */
    public List<ShakePics> getData() {
        return data;
    }

    public static class ShakePics {
        private String store_id;
        private String device_auto_id;
        private String channel_id;
        private String alias;
        private String image_name;
        private String image_size;
        private String cloud_storage_path;
        private String cloud_storage_type;
        /**
         * Holds seconds, not milliseconds, so multiply by 1000 before building a Java time: for
         * example, "1500000000" becomes 1500000000000L.
         */
        private String excute_time;
        private String upload_end_time;

        public String getStore_id() {
            return store_id;
        }

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getAlias() {
            return alias;
        }

        public String getImage_name() {
            return image_name;
        }

        public String getImage_size() {
            return image_size;
        }

        public String getCloud_storage_path() {
            return cloud_storage_path;
        }

        public String getCloud_storage_type() {
            return cloud_storage_type;
        }

        public String getExcute_time() {
            return excute_time;
        }

        public String getUpload_end_time() {
            return upload_end_time;
        }
    }
}
