/*
 * Lists channels as flat records that refer to their device by both device_id and device_auto_id,
 * to their store by store_id, and to a property by property_id, the same key that
 * StorePropertyEntity pairs with a name.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Channels of the user's devices.
 */
public class StoreChannelEntity extends BaseEntity {
    private List<StoreChannel> data;

    public List<StoreChannel> getData() {
        return data;
    }

    public static class StoreChannel {
        private String channel_id;
        private String device_auto_id;
        private String device_id;
        private String store_id;
        private String property_id;
        /**
         * upload_rate also appears on NvrChannelList and StoreDeviceList, each time as its own
         * independent String.
         */
        private String upload_rate;
        private String alias;
        /**
         * sharedevice_flag, index and device_type_id are all Strings, so sorting by index must
         * parse it first; as text, "10" sorts before "9".
         */
        private String sharedevice_flag;
        private String index;
        private String device_type_id;
        private String last_uptime;

        public String getChannel_id() {
            return channel_id;
        }

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public String getDevice_id() {
            return device_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getProperty_id() {
            return property_id;
        }

        public String getUpload_rate() {
            return upload_rate;
        }

        public String getAlias() {
            return alias;
        }

        public String getSharedevice_flag() {
            return sharedevice_flag;
        }

        public String getIndex() {
            return index;
        }

        public String getDevice_type_id() {
            return device_type_id;
        }

        public String getLast_uptime() {
            return last_uptime;
        }
    }
}
