/*
 * Maps each store_id to an array of picture paths; getPic_list returns that array itself, not a
 * copy, so changes to it show in the entity.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Pictures of stores.
 */
public class StorePictureEntity extends BaseEntity {
    private List<StorePicture> data;

    public List<StorePicture> getData() {
        return data;
    }

    public static class StorePicture {
        private String store_id;
        private String[] pic_list;

        public String getStore_id() {
            return store_id;
        }

        public String[] getPic_list() {
            return pic_list;
        }
    }
}
