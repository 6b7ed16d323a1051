/*
 * Carries a list of named time ranges, each with id, status, b_auto_id, start and end times,
 * creation and update dates, and an is_default flag, every field a string.
 */
package com.dramerio.model.membermanage.http.entity;

import java.util.List;

public class ShopMemberVipTimeRangeEntity extends  MemeberBaseEntity{
    public List<MemberVipTimeRangeBean>  data ;

    public class MemberVipTimeRangeBean{
        public String
            id;
        public String status;
        public String  b_auto_id;
        public String   start_time;
        public String
                create_time;
        public String   end_time ;
        public String   name;
        public String last_update_date ;
        public String is_default ;
    }
}
