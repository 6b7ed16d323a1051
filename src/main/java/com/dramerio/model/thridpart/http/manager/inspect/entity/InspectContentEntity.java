/*
 * Holds inspection templates as a three-level tree: each InspectData lists InspectContentFirst
 * categories, and each category lists InspectContentSecend check items. None of the lists start
 * initialized, so each may be null.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

//巡检项目查询 -- (已巡检,不合格)
public class InspectContentEntity extends BaseEntity {

    public ArrayList<InspectData> data;

    public class InspectData {
        public String title;
        public String value_type;
        public String items_count;
        public String businesses_id;
        public String created_at;
        public String updated_at;
        public String templates_id;
        public String hash;
        public String kind;

        public ArrayList<InspectContentFirst> content;

    }

    public class InspectContentFirst {
        public String title;
        public String categories_id;

        public ArrayList<InspectContentSecend> items;
    }

    public class InspectContentSecend {
        public String title;
        public String value_type;//0,1,2
        public String serious_type;//0,1,2
        public String items_id;

        /**
         * isSelect and isShow are booleans defaulting to false; score is a String, like value_type
         * and serious_type.
         */
        public boolean isSelect;
        public String score;//0
        /** 在模板的检查项里（搜索时只列出这些） */
        public boolean isShow;
    }
}
