/*
 * BaseEntity response whose data is a List of MemberBqBean labels, the same bean type that
 * FlowLayout renders as tags.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.membermanage.bean.MemberBqBean;

import java.io.Serializable;
import java.util.List;

public class LabelAllEntity extends BaseEntity implements Serializable {
    public List<MemberBqBean> data;
}
