/*
 * Plain data holder with public string fields for one plan template and a list of its check items,
 * each item held in the nested item type.
 */
package com.dramerio.patrolshop.adapter.bean;

import java.util.ArrayList;

public class PlatrolCommitJsonBean {

    public String plan_id;
    public String plan_items_id;
    public String title;
    public String templates_id;
    public String value_type;

    /**
     * Starts as an empty list, so callers can add items without a null check.
     */
    public ArrayList<PlatrolCommitJsonItemsBean> items = new ArrayList<>();

    public static class PlatrolCommitJsonItemsBean {

        public String title;
        public String check_type;
        public String items_id;
        public String score;
        public String pic_id;
        public String real_score;
        public String value_type;
        public String note;
        public String serious_type;


    }
}
