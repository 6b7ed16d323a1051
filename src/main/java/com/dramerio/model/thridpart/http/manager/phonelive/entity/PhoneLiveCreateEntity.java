/*
 * Result of creating a phone camera stream: data returns the generated sn together with its
 * device_auto_id.
 */
package com.dramerio.model.thridpart.http.manager.phonelive.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/*生成手机序列号返回实体*/
public class PhoneLiveCreateEntity extends BaseEntity {
    public Data data;

    public class Data {
        public String sn;
        public String device_auto_id;
    }
}
