/*
 * Pairs an int colour with a float percent, set by the constructor, in public mutable fields.
 */
package com.dramerio.model.membermanage.bean;

/**
 * 活跃度色块：颜色和百分比
 */
public class RectInfo {
    public int color;
    public float percent;

    public RectInfo(int color, float percent) {
        this.color = color;
        this.percent = percent;
    }
}
