/*
 * Describes one NVR as a single Data object: the recorder's own identity fields plus a list of its
 * channels, each saying which camera, if any, is bound to it. A caller goes getData(), then
 * getChannel_list(), and walks the NvrChannelList entries. Every value is a String, including
 * flags such as is_bind and is_publish, so checks on them are string comparisons, not numeric
 * tests.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Channels of one NVR and the cameras bound to them.
 */
public class NvrChannelListEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String device_id;
        private String store_id;
        private String type;
        private String sn;
        private String model;
        private List<NvrChannelList> channel_list;

        public String getDevice_id() {
            return device_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getType() {
            return type;
        }

        public String getSn() {
            return sn;
        }

        public String getModel() {
            return model;
        }

        public List<NvrChannelList> getChannel_list() {
            return channel_list;
        }

        /**
         * NvrChannelList is nested inside Data, so outside code names it
         * NvrChannelListEntity.Data.NvrChannelList.
         */
        public static class NvrChannelList {
            private String channel_id;
            private String alias;
            private String is_bind;
            /**
             * bind_device_id and bind_sn identify the camera on this channel; nothing here ties
             * them to is_bind, so each may be filled or null independently.
             */
            private String bind_device_id;
            private String bind_sn;
            private String is_publish;
            private String property_id;
            private String upload_rate;

            public String getChannel_id() {
                return channel_id;
            }

            public String getAlias() {
                return alias;
            }

            public String getIs_bind() {
                return is_bind;
            }

            public String getBind_device_id() {
                return bind_device_id;
            }

            public String getBind_sn() {
                return bind_sn;
            }

            public String getIs_publish() {
                return is_publish;
            }

            public String getProperty_id() {
                return property_id;
            }

            public String getUpload_rate() {
                return upload_rate;
            }
        }
    }
}
