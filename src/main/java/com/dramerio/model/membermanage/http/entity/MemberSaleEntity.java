/*
 * BaseEntity response whose data lists DataBean entries, each a sales_id with its sales_name.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MemberSaleEntity extends BaseEntity implements Serializable {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String sales_id;
        public String sales_name;
    }
}
