/*
 * Wraps a paged member list: data holds count, page and limit as Strings next to the MemberBean
 * rows.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

public class MemberListEntity extends BaseEntity {

    public MemberListBean data;

    /**
     * Non-static, so creating one directly requires an enclosing MemberListEntity instance.
     */
    public class MemberListBean {
        public String count;
        public String page;
        public String limit;
        public ArrayList<MemberBean> data;
    }
}
