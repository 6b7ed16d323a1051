/*
 * Data is a non-static inner class, so each instance needs an enclosing PhoneSNEntity.
 */
package com.dramerio.model.phonelive.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/*生成手机序列号返回实体*/
public class PhoneSNEntity extends BaseEntity {
    public Data data;

    public class Data {
        public String sn;// 手机作为摄像头的序列号
        public String device_auto_id;
    }
}
