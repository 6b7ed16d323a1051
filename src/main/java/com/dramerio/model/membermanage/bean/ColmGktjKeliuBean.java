/*
 * Public mutable fields with no logic, filled and read directly by chart code.
 */
package com.dramerio.model.membermanage.bean;

/**
 * 客流柱状图的一根柱子：本期、上期人数，环比和横轴文字
 */
public class ColmGktjKeliuBean {
    public long allnum;
    public long allnum_last;
    public float allrate;
    public String xValue;
}
