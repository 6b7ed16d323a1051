/*
 * Patrol tasks with check templates: data lists one bean per plan with its templates_id and title
 * and the counts total, auto_num, screenshot_num and offline_num, all as strings.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 附近门店的巡店任务及其检查模板
 */
public class PlanCheckitemsEntity extends BaseEntity {
    public List<PlanCheckitemsBean> data;

    public static class PlanCheckitemsBean {
        public String plan_id;
        public String templates_id;
        public String title;
        public String total;
        public String auto_num;
        public String screenshot_num;
        public String offline_num;
    }
}
