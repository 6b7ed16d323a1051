/*
 * Lists the devices of one store as flat records, each with its serial, type, alias, creation
 * time, upload rate and two flags.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Devices of one store.
 */
public class StoreDeviceListEntity extends BaseEntity {
    private List<StoreDeviceList> data;

    public List<StoreDeviceList> getData() {
        return data;
    }

    public static class StoreDeviceList {
        private String device_id;
        private String sn;
        /**
         * type_id shares its name with the field in StoreCameraEntity.StoreCamera, but the two
         * classes are separate and nothing here links them.
         */
        private String type_id;
        private String alias;
        private String create_time;
        private String upload_rate;
        /**
         * is_bind and sharedevice_flag are Strings that may be null. A comparison written as
         * literal.equals(flag) returns false for a null flag, while flag.equals(literal) throws.
         */
        private String is_bind;
        private String sharedevice_flag;

        public String getDevice_id() {
            return device_id;
        }

        public String getSn() {
            return sn;
        }

        public String getType_id() {
            return type_id;
        }

        public String getAlias() {
            return alias;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpload_rate() {
            return upload_rate;
        }

        public String getIs_bind() {
            return is_bind;
        }

        public String getSharedevice_flag() {
            return sharedevice_flag;
        }
    }
}
