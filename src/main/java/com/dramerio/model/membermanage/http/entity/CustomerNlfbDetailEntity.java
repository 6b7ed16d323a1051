/*
 * Response wrapper whose data is a list of NlfbDetailBean rows, one per group_name. Each row
 * carries the same age-band strings that the single bean in CustomerNLFXEntity holds.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;
import java.util.List;

public class CustomerNlfbDetailEntity extends MemeberBaseEntity implements Serializable {
    public List<NlfbDetailBean> data;

    public static class NlfbDetailBean implements Serializable {
        public String group_name;
        public String age10;
        public String age20;
        public String age30;
        public String age40;
        public String age60;
        public String age60plus;
    }
}
