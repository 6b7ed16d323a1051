/*
 * Carries a per-date list of rows, each with a vip_all and an all count as strings.
 */
package com.dramerio.model.membermanage.http.entity;

import java.util.List;

public class ShopMemberAnalysDayEntity extends MemeberBaseEntity {

    public List<ShopMemberAnalysDayBean> data;

    public class ShopMemberAnalysDayBean {
        public String  date ;
        public  String vip_all;
        public  String all ;
    }
}
