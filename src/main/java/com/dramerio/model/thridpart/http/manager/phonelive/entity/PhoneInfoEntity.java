package com.dramerio.model.thridpart.http.manager.phonelive.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/*打开手机摄像头返回实体*/
public class PhoneInfoEntity extends BaseEntity {
}
