/*
 * Like the per-day rows, but each row also carries an hour string next to its date, vip_all and
 * all.
 */
package com.dramerio.model.membermanage.http.entity;

import java.util.List;

public class ShopMemberAnalysHourEntity  extends  MemeberBaseEntity{
    public List<ShopMemberAnalysHourBean> data;

    public class ShopMemberAnalysHourBean {
        public String  date ;
        public String  vip_all;
        public String  all ;
        public String hour;
    }
}
