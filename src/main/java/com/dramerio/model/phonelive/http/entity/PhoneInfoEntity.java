/*
 * Parsed answer whose data is untyped, so a reader has to cast or inspect it.
 */
package com.dramerio.model.phonelive.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/*通知服务端打开实体机返回实体*/
public class PhoneInfoEntity extends BaseEntity {
    public Object data;
}
