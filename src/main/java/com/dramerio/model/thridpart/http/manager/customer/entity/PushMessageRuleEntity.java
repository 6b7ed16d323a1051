/*
 * Holds one page of push message rules. Each ListBean is one store's rule with its rule type, push
 * type, push state and last update details, plus boolean flags for selection, showing a check box
 * and a successful add. rule_json holds the matching criteria, all as strings. hasNextPage reads
 * the row's own has_more copy.
 */
package com.dramerio.model.thridpart.http.manager.customer.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class PushMessageRuleEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String has_more;
        public List<ListBean> list;
    }

    public static class ListBean implements Serializable {
        public String store_id;
        public String store_name;
        public String rule_type;
        public String push_type;
        public String push_state;
        /**
         * rule_json is held as a nested object with string fields: VIP, sex, age and several
         * arrival measures, including the last arrival time.
         */
        public RuleJsonBean rule_json;
        public String last_update_date;
        public String last_update_user_name;
        public boolean isSelect;
        public boolean isShowCheck;
        public boolean isAddRuleSuccess;
        public String has_more;
        public int currentPage;

        public boolean hasNextPage() {
            // 只有 "1" 表示还有下一页
            return "1".equals(has_more);
        }
    }

    public static class RuleJsonBean implements Serializable {
        public String isvip;
        public String sex;
        public String age;
        public String arrive_day;
        public String arrive_num;
        public String arrive_frequency;
        public String last_arrive_time_now;
    }
}
