/*
 * Models one page of the patrol shop report list response: data gives page, total and page_size
 * with a list of report summaries, each carrying its commit_id, plan_id, has_ai flag and pass/fail
 * counts, all kept as strings.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class PatrolShopReportEntity extends BaseEntity{

    public PatrolShopReportEntity.ReportData data;

    public class ReportData{

        public String page;
        public String total;
        public String page_size;
        public List<ReportDataItem> list;

    }

    public class ReportDataItem{

        public String commit_id;
        public String has_ai;
        public String title;
        public String plan_id;
        public String user_name;
        public String real_name;
        public String store_name;
        public String total;
        public String pass_num;
        public String unpass_num;
        public String create_time;

    }

}
