/*
 * A plain holder for the two percentage strings, kept unparsed as the constructor receives them.
 */
package com.dramerio.model.event.bean;

/**
 * 比例条左右两侧的百分比
 */
public class CusSexBean {

    public String leftPercent;
    public String rigtPercent;

    public CusSexBean(String leftPercent, String rigtPercent) {
        this.leftPercent = leftPercent;
        this.rigtPercent = rigtPercent;
    }

}
