/*
 * Carries a list of records, each with ids, creation and update times and an exception count,
 * every value kept as a string.
 */
package com.dramerio.model.membermanage.http.entity;

import java.util.List;

public class CustomerYCOldNumEntity extends MemeberBaseEntity {
   public List<CustomerYCOldNumBean> data;

    public class CustomerYCOldNumBean{
        public String  id;
        public String  b_auto_id;
        public String  create_time;
        public String  last_update_date;
        public String  exception_num;
    }



}
