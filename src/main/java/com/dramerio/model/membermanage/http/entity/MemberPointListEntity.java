/*
 * Paged points history. data carries has_more and a list of MemberPointBean rows with points, op,
 * operator, time, remark and store strings. Each row repeats has_more and page as well.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MemberPointListEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String has_more;
        public List<MemberPointBean> list;
    }

    public static class MemberPointBean implements Serializable {
        public String points;
        public String op;
        public String operator_name;
        public String operator_time;
        public String remark;
        public String store_name;
        public String has_more;
        public String page;
    }
}
