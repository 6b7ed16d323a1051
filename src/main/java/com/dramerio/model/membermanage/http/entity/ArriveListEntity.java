/*
 * Holds one page of store arrival records: a total count, the current and next cursor strings, and
 * the StoreRecordBean list for that page.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.membermanage.bean.StoreRecordBean;
import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

public class ArriveListEntity extends BaseEntity {
    public ArriveListBean data;

    public class ArriveListBean {
        public String allcount;
        public String current_cursor;
        public String next_cursor;
        public ArrayList<StoreRecordBean> data;
    }

}
