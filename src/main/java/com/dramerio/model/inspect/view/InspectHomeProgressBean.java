/*
 * Text holder for a progress view; all five values, the percentages included, are strings, so any
 * parsing happens where they are drawn.
 */
package com.dramerio.model.inspect.view;

/**
 * InspectHomeProgressView 画的内容：左上标题、左下右下说明和两段的百分比
 */
public class InspectHomeProgressBean {
    public String topleftInfo;
    public String downleftInfo;
    public String downrightInfo;
    public String leftPercent;
    public String rigtPercent;
}
