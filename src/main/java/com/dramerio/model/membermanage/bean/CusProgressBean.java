/*
 * Holds both sides' labels and percentages as strings, all set by the constructor. The percentages
 * are not parsed here, so their format is whatever the caller supplies.
 */
package com.dramerio.model.membermanage.bean;

/**
 * 左右对比进度条的数据：两侧文字和两侧百分比
 */
public class CusProgressBean {
    public String leftInfo;
    public String rightInfo;
    public String leftPercent;
    public String rigtPercent;

    public CusProgressBean(String leftInfo, String rightInfo, String leftPercent, String rigtPercent) {
        this.leftInfo = leftInfo;
        this.rightInfo = rightInfo;
        this.leftPercent = leftPercent;
        this.rigtPercent = rigtPercent;
    }
}
