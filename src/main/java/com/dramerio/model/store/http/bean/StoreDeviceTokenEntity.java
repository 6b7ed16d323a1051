/*
 * Delivers what a player needs for one channel: a LiveToken and a PlayBackToken under data, plus a
 * customer string. The two tokens are separate objects, each with its own device_id, device_token
 * and channel_id, so live and playback can carry different values. LiveToken adds the stream rates
 * and a Cloud block of cycle, end_time and server_time. Any level may be null, so a caller reads
 * getData() and then checks getLive() or getPlayback() before using them.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Live and playback tokens of one device channel.
 */
public class StoreDeviceTokenEntity extends BaseEntity {
    private StoreDeviceToken data;

    public StoreDeviceToken getData() {
        return data;
    }

    public static class StoreDeviceToken {
        private LiveToken live;
        private PlayBackToken playback;
        private String customer;

        public LiveToken getLive() {
            return live;
        }

        public PlayBackToken getPlayback() {
            return playback;
        }

        public String getCustomer() {
            return customer;
        }
    }

    public static class LiveToken {
        private String device_id;
        private String device_token;
        /**
         * getRate returns this array itself, not a copy, so writing into it changes the entity for
         * every other reader; it may also be null.
         */
        private String[] rate;
        private String upload_rate;
        private String channel_id;
        private Cloud cloud;

        public String getDevice_id() {
            return device_id;
        }

        public String getDevice_token() {
            return device_token;
        }

        public String[] getRate() {
            return rate;
        }

        public String getUpload_rate() {
            return upload_rate;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public Cloud getCloud() {
            return cloud;
        }

        public static class Cloud {
            private String cycle;
            private String end_time;
            /**
             * end_time and server_time are both Strings, so any comparison between them has to
             * parse them first.
             */
            private String server_time;

            public String getCycle() {
                return cycle;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getServer_time() {
                return server_time;
            }
        }
    }

    public static class PlayBackToken {
        private String device_id;
        private String device_auto_id;
        private String device_token;
        private String channel_id;
        /**
         * play_type is a String, and this class gives no meaning to its values.
         */
        private String play_type;

        public String getDevice_id() {
            return device_id;
        }

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public String getDevice_token() {
            return device_token;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getPlay_type() {
            return play_type;
        }
    }
}
