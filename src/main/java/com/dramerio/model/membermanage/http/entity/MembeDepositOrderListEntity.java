/*
 * Paged deposit-change history. data carries has_more and a list of MembeDepositOrderBean rows
 * with amount, reason, time, operator, remark and store strings. Each row also repeats has_more
 * and page, so the paging values can be read from the page or from any single row.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MembeDepositOrderListEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String has_more;
        public List<MembeDepositOrderBean> list;
    }

    public static class MembeDepositOrderBean implements Serializable {
        public String change_amount;
        public String change_reason;
        public String create_time;
        public String op;
        public String operator_name;
        public String remark;
        public String store_name;
        public String has_more;
        public String page;
    }
}
