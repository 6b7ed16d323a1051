/*
 * User's phone camera IDs: data is a plain list of strings with no wrapper object around it.
 */
package com.dramerio.model.thridpart.http.manager.phonelive.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/*用户的手机摄像头列表（device_auto_id）*/
public class PhoneCameraList extends BaseEntity {
    public List<String> data;
}
