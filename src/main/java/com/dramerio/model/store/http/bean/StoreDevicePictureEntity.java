/*
 * Pairs each device_id with one snapshot path and its create_time; pic_path is kept as a String,
 * and no base address is added to it here.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Latest snapshot of each device.
 */
public class StoreDevicePictureEntity extends BaseEntity {
    private List<StoreDevicePicture> data;

    public List<StoreDevicePicture> getData() {
        return data;
    }

    public static class StoreDevicePicture {
        private String device_id;
        private String pic_path;
        private String create_time;
        /**
         * b_auto_id is carried through unchanged; a field of the same name appears on
         * StoreUserEntity.UserList.
         */
        private String b_auto_id;

        public String getDevice_id() {
            return device_id;
        }

        public String getPic_path() {
            return pic_path;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getB_auto_id() {
            return b_auto_id;
        }
    }
}
