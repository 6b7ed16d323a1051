/*
 * Models a response listing stores, each with its list of FaceDeviceBean devices. A device prints
 * as its alias and carries an isSelect flag for selection.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

public class FaceDeviceStoreEntity extends BaseEntity {

    public static class FaceDeviceBean {

        public String alias;
        private String channel_id;
        public String device_auto_id;
        public String device_id;
        public String group_id;
        public String group_type;
        public boolean isSelect;
        public String store_id;

        /**
         * Returns "1" when TextUtil.isEmpty reports channel_id empty. Because the field is
         * private, code outside the class reads it only through this default.
         */
        public String getChannel_id() {
            return TextUtil.isEmpty(channel_id) ? "1" : channel_id;
        }

        public void setChannel_id(String channelid) {
            this.channel_id = channelid;
        }

        @Override
        public String toString() {
            return alias;
        }
    }

    public static class FaceStoreBean{
        public String store_id;
        public String store_name;
        /**
         * Holds FaceDeviceBean items, the devices listed under this store.
         */
        public ArrayList<FaceDeviceBean> stores;
    }

    public ArrayList<FaceStoreBean> data;

}
