/*
 * Reports whether a camera's store has a recording channel bound and published, together with
 * three string ids: nvr_device_auto_id, channel_id and ipc_device_auto_id. All fields are private
 * with getters only.
 */
package com.dramerio.model.thridpart.http.manager.traffic.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 车牌识别摄像机对应的门店录像通道；is_bind_channel、is_publish 为 "1" 表示已绑定、已发布
 */
public class TrafficStoreChannelReponse extends BaseEntity {

    private Channel data;

    public Channel getData() {
        return data;
    }

    public static class Channel {
        /**
         * A string flag: test it with "1".equals(value) so a null flag reads as not bound instead
         * of throwing.
         */
        private String is_bind_channel;
        private String is_publish;
        private String nvr_device_auto_id;
        private String channel_id;
        private String ipc_device_auto_id;

        public String getIs_bind_channel() {
            return is_bind_channel;
        }

        public String getIs_publish() {
            return is_publish;
        }

        public String getNvr_device_auto_id() {
            return nvr_device_auto_id;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getIpc_device_auto_id() {
            return ipc_device_auto_id;
        }
    }
}
