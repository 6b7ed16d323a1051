/*
 * Cursor-paged response in which data wraps a list of FaceXfDetailBean rows together with
 * current_cursor, next_cursor and allcount strings. The same cursor fields therefore appear at
 * this level and inside each row.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;
import java.util.List;

public class FaceCustomerTradeanalysXfDetailListListEntity extends MemeberBaseEntity implements Serializable {
    public FaceXfDetailData1 data;

    public static class FaceXfDetailData1 implements Serializable {
        public List<FaceXfDetailBean> data;
        public String current_cursor;
        public String next_cursor;
        public String allcount;
    }
}
