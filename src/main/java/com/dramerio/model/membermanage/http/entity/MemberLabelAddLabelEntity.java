/*
 * BaseEntity response whose data is an ArrayList of MemberBqBean, a concrete list type, unlike the
 * List used by LabelAllEntity.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.membermanage.bean.MemberBqBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberLabelAddLabelEntity extends BaseEntity implements Serializable {
    public ArrayList<MemberBqBean> data;
}
