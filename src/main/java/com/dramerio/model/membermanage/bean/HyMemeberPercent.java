/*
 * Serializable holder whose counts are all strings. Callers parse them before computing any share.
 */
package com.dramerio.model.membermanage.bean;

import java.io.Serializable;

/**
 * 活跃会员统计：全部会员数及最近 7 天、1/3/6 个月、1 年内到店的会员数
 */
public class HyMemeberPercent implements Serializable {
    public String alluser;
    public String day7;
    public String month1;
    public String month3;
    public String month6;
    public String year1;
}
