/*
 * Gallery pictures grouped by day: date and currentpage label the group, and list starts empty so
 * PlatrolPlanTukuBean pictures can be appended to it directly.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图库中同一天的一组图片
 */
public class PlatrolPlanTukuList {
    public String date;
    public int currentpage;
    public ArrayList<PlatrolPlanTukuBean> list = new ArrayList<>();

    public static class PlatrolPlanTukuBean implements Serializable {
        public String pic_id;
        public String url;
        public String create_time;
        public String provinces;
        /**
         * Starts false on every new bean; it is stored on the bean itself, so it travels with the
         * bean wherever the bean goes.
         */
        public boolean choose;
    }
}
