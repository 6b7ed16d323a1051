/*
 * BaseEntity response whose data lists FaceLikeBean matches. Each match has an id, a uid, an image
 * url and a similarity value, all as strings.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class FaceLikeEntity extends BaseEntity implements Serializable {
    public List<FaceLikeBean> data;

    public static class FaceLikeBean implements Serializable {
        public String id;
        public String uid;
        public String imgurl;
        public String similarity;
    }
}
