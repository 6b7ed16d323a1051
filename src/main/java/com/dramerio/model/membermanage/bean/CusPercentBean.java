/*
 * Carries two text labels, a person count, a fractional percent and an int colour for one bar. The
 * constructor sets all five fields at once, and they remain public and mutable.
 */
package com.dramerio.model.membermanage.bean;

/**
 * 单个占比条的数据
 */
public class CusPercentBean {
    public String topLeftInfo;
    public String bottomRightInfo;
    public long personNum;
    public float percent;
    public int bgcolor;

    public CusPercentBean(String topLeftInfo, String bottomRightInfo, long personNum, float percent, int bgcolor) {
        this.topLeftInfo = topLeftInfo;
        this.bottomRightInfo = bottomRightInfo;
        this.personNum = personNum;
        this.percent = percent;
        this.bgcolor = bgcolor;
    }
}
