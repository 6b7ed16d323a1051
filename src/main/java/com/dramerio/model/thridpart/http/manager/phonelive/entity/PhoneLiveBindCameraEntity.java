/*
 * Phone cameras bound to the user: data lists their IDs, and isSuccess carries a separate boolean
 * flag alongside them.
 */
package com.dramerio.model.thridpart.http.manager.phonelive.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/*用户绑定的手机摄像头（device_auto_id 列表），通过 EventBus 发出*/
public class PhoneLiveBindCameraEntity extends BaseEntity {
    public boolean isSuccess;
    public List<String> data;
}
