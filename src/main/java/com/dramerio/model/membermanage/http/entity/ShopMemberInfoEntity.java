/*
 * Wraps one summary bean of store count, vip_all, all, vip_count and new_vip, each a string.
 */
package com.dramerio.model.membermanage.http.entity;

public class ShopMemberInfoEntity extends MemeberBaseEntity {
    public ShopMemberInfoBean data;

    public class ShopMemberInfoBean {
      public String   store_count ;
      public String  vip_all;
      public String  all ;
        public String vip_count;
        public String new_vip;

    }
}
