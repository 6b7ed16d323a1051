/*
 * Public mutable fields with no logic. One instance holds a full set of values.
 */
package com.dramerio.model.membermanage.bean;

/**
 * 消费分析柱状图的一组值：进店人数、成交率、客单价、连带率、销售总额
 */
public class ColmXffxBean {
    public long all;
    public float cjl;
    public float kdj;
    public float ldl;
    public float xsze;
}
