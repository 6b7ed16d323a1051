/*
 * The data is a flat list of id strings, with no further fields per entry.
 */
package com.dramerio.model.phonelive.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/*用户的手机摄像头列表（device_auto_id）*/
public class PhoneListEntity extends BaseEntity {
    public List<String> data;
}
