/*
 * Models the check items of a patrol plan: data lists plan groups, each holding its items,
 * remaining screenshot quotas and an ischoose selection flag, and each item holds its check type,
 * score, tag ids, a pass/fail mark and its image beans. The string constants match the check_type
 * codes described on ItemsBean.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanCheckItemInfoEntity extends BaseEntity {

    public static final String ZDJT = "1";//自动截图
    public static final String ZNXC = "2";//智能巡查

    public static final String XXCX = "0";//信息采集

    public ArrayList<PlanCheckItemInfoBean> data;

    public static class PlanCheckItemInfoBean {

        public String plan_id;
        public String templates_id;
        public String plan_items_id;
        public String title;
        public String value_type;
        /**
         * Starts as an empty list so a freshly built bean never holds a null items list.
         */
        public ArrayList<ItemsBean> items = new ArrayList<>();
        public String auto_num;//剩余自动截屏数量
        public String screenshot_num;//剩余视频截屏数量
        public String offline_num;//剩余离线视频截屏数量
        public boolean ischoose;

    }

    public static class ItemsBean {
        public static final int HEGE = 1;
        public static final int BUHEGE = 0;

        public String screenshot_time;//截图时间
        public String title;
        public String items_id;
        public String check_type;//检查项类型 0-信息采集，1-自动巡检，2-智能巡检
        public String score;
        public String real_score;
        public String tag_ids;//标签主键
        public ArrayList<PatrolPlanImageBean> pic = new ArrayList<PlanCheckItemInfoEntity.PatrolPlanImageBean>();//图片
        public String note;
        public String serious_type;
        public String value_type;
        /**
         * Starts at -1, which is neither HEGE nor BUHEGE, so an unmarked item differs from one
         * marked as failing.
         */
        public int hege = -1;//0 不合格 1合格

    }

    public static class PatrolPlanImageBean implements Serializable {
        public String url;
        public String pic_id;
        public boolean addButtonFlag;

        public PatrolPlanImageBean() {
            super();
        }

        /**
         * Sets only addButtonFlag; url and pic_id stay null.
         */
        public PatrolPlanImageBean(boolean addButtonFlag) {
            super();
            this.addButtonFlag = addButtonFlag;
        }

    }


}
