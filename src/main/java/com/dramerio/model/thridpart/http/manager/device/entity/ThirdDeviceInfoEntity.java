/*
 * Response entity holding a list of device records, each with identifier and status strings and
 * two int fields, plus String codes for device categories.
 */
package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class ThirdDeviceInfoEntity extends BaseEntity {
    public List<DataBean> data;

    public static class DataBean {
        public String device_type_id;
        public String store_id;
        public String device_id;
        public String alias;
        public String active_status;
        public String oem_auto_id;
        public String last_update_time;
        public String b_auto_id;
        public String device_auto_id;
        public String bind_last_update_time;
        public String first_access_time;
        public int type;
        public int channel_id;
    }

    /**
     * These codes are Strings while DataBean.type is an int, so comparing the two needs a
     * conversion first.
     */
    public static final String TYPE_FACE_DEVICE = "1";// 人脸
    public static final String TYPE_TRAFFIC_DEVICE = "2";// 客流
    public static final String TYPE_POS_DEVICE = "3";// POS
    public static final String TYPE_KELIU_DEVICE = "4";// 物联客流
    public static final String TYPE_GUODIAN_DEVICE = "5";
}
