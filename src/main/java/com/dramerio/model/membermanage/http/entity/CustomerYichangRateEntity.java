/*
 * Response wrapper that holds one YichangData in data, with the all and abnormal values as
 * strings.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;

public class CustomerYichangRateEntity extends MemeberBaseEntity implements Serializable {
    public YichangData data;

    public static class YichangData implements Serializable {
        public String all;
        public String abnormal;
    }
}
